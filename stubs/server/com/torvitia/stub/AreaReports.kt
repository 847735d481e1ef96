/* Stand-in server: the calls of the app's reports area (see StubServer.kt).
 * Search recharge filters the stored "transactions"; the transaction and payment reports read the asker's ledger:
 * balance moves ("balanceMoves": FromId -> ToId), approved top-ups ("topups": ParentId -> UserId) and recharges
 * ("transactions" paid by UserId, failed ones not charged), with the balance after each entry worked back from
 * the user's stored Balance. */
package com.torvitia.stub

import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.fail
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.StubServer.Companion.ok
import java.time.LocalDate

/** The date part of "2024-3-5", "2024-03-05" or "2024-03-05T10:00:00"; null when unreadable. */
fun day(text: String): LocalDate? = text.take(10).split('T', ' ')[0].split('-').let {
    if (it.size < 3) null else runCatching { LocalDate.of(it[0].toInt(), it[1].toInt(), it[2].toInt()) }.getOrNull() }

/** One move of a user's wallet: sign +1 credit, -1 debit; other = the other party (a user row, or null). */
class Entry(val id: String, val sign: Int, val amount: Double, val name: String, val other: JsonObject?, val otherName: String,
            val otherMobile: String, val ref: String, val remark: String, val date: String, val recharge: Boolean) {
    var after = 0.0
}

fun areaReports(s: StubServer) {
    fun roleName(u: JsonObject?) = when (u?.i("RoleId")) { 1 -> "Admin"; 2 -> "MDS"; 3 -> "Distributor"; 4 -> "Retailer"; else -> "" }
    fun payer(x: JsonObject) = x.s("UserId").ifEmpty { x.s("DealerId") }
    /** True when user [id] is [anc] or below it in the ParentId chain. */
    fun under(id: String, anc: String): Boolean {
        var u = s.user(id); var guard = 0
        while (u != null && guard++ < 10) { if (u.s("UserId") == anc) return true; u = s.user(u.s("ParentId")) }
        return false
    }
    fun asker(r: Req) = r.str("userId").ifEmpty { r.user?.s("UserId") ?: "" }

    fun ledger(uid: String): List<Entry> {
        val list = ArrayList<Entry>()
        fun move(row: JsonObject, from: String, to: String, amount: Double, name: String, date: String = row.s("CreatedDate")) {
            val sign = if (to == uid) 1 else if (from == uid) -1 else return
            val o = s.user(if (sign > 0) from else to)
            list.add(Entry(row.s("Id"), sign, amount, name, o, o?.s("UserName") ?: "", o?.s("MobileNo") ?: "",
                row.s("RefrenceId"), row.s("Remark"), date, false))
        }
        for (m in s.table("balanceMoves")) move(m, m.s("FromId"), m.s("ToId"), m.n("Amount"), m.s("TransactionName").ifEmpty { "Balance Transfer" })
        for (t in s.table("topups")) if (t.i("PaymetStatus") == 2) move(t, t.s("ParentId"), t.s("UserId"), t.n("ApproveAmount"), "Topup",
            t.s("ModifiedDate").ifEmpty { t.s("CreatedDate") })
        for (x in s.table("transactions")) if (payer(x) == uid && x.i("Status") != 1)
            list.add(Entry(x.s("Id"), -1, x.n("Amount"), "Recharge", null, x.s("ServiceName"), x.s("MobileNo"),
                x.s("TransactionId"), x.s("RechargeType"), x.s("CreatedDate"), true))
        list.sortWith(compareBy<Entry>({ it.date }, { it.id.toIntOrNull() ?: 0 }))
        var bal = s.user(uid)?.n("Balance") ?: 0.0
        for (e in list.asReversed()) { e.after = bal; bal -= e.sign * e.amount }
        return list
    }
    fun range(r: Req, key: String, from: String = "fromDate", to: String = "toDate"): Pair<LocalDate, LocalDate> {
        val o = r.body.get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: r.body
        val today = LocalDate.now()
        return Pair(day(o.s(from)) ?: today, day(o.s(to)) ?: today)
    }
    fun inRange(e: Entry, d: Pair<LocalDate, LocalDate>) = day(e.date)?.let { it >= d.first && it <= d.second } ?: false
    fun entries(r: Req) = asker(r).let { uid -> ledger(uid).filter { inRange(it, range(r, "fromToDate")) } }
    fun debitRow(e: Entry, me: JsonObject?, statement: Boolean) = obj("Id" to (e.id.toIntOrNull() ?: 0),
        "UserId" to me?.i("UserId"), "UserName" to if (statement) e.otherName else me?.s("UserName"),
        "MobileNo" to if (statement) e.otherMobile else me?.s("MobileNo"), "CreditUserName" to e.otherName,
        "CreditMobileNo" to e.otherMobile, "Amount" to wholeOrCents(e.amount), "CurrentAmount" to wholeOrCents(e.after),
        "RefrenceId" to e.ref, "TransactionName" to e.name, "Remark" to e.remark, "Type" to if (e.sign < 0) "D" else "C",
        "CreatedDate" to e.date)
    fun page(r: Req, rows: List<JsonObject>): List<JsonObject> {
        val size = r.int("pageSize").takeIf { it > 0 } ?: 10
        return rows.drop((maxOf(r.int("pageNo"), 1) - 1) * size).take(size)
    }

    s.post("ReChargeSearch") { r ->
        val me = r.user ?: return@post fail("Please login again")
        val d = range(r, "fromToDateRequestModel")
        val b = r.body
        val rows = s.table("transactions").filter { x ->
            val day = day(x.s("CreatedDate"))
            under(payer(x), me.s("UserId")) && day != null && day >= d.first && day <= d.second &&
                (r.int("status") == -1 || x.i("Status") == r.int("status")) &&
                (!b.has("serviceId") || x.s("ServiceId") == r.str("serviceId")) &&
                (!b.has("mobileNo") || x.s("MobileNo").contains(r.str("mobileNo"))) &&
                (!b.has("amount") || x.n("Amount") == r.num("amount")) &&
                (!b.has("gatewayName") || r.str("gatewayName").let { x.s("GateWayLogic") == it || x.s("GateWayName") == it }) &&
                (!b.has("rechargeTypeId") || x.s("RechargeTypeId") == r.str("rechargeTypeId")) &&
                (!b.has("source") || x.s("Source").equals(r.str("source"), true)) &&
                listOf("mdsId", "distId", "dealerId").all { !b.has(it) || under(payer(x), r.str(it)) }
        }.sortedWith(compareByDescending<JsonObject>({ it.s("CreatedDate") }).thenByDescending { it.i("Id") })
        ok(page(r, rows))
    }

    s.post("Credit") { r ->
        val me = s.user(asker(r))
        ok(entries(r).filter { it.sign > 0 }.map { e -> obj("Id" to e.id, "UserId" to me?.i("UserId"),
            "UserName" to me?.s("UserName"), "MobileNo" to me?.s("MobileNo"), "DebitFromUserName" to e.otherName,
            "DebitFromMobileNo" to e.otherMobile, "Amount" to wholeOrCents(e.amount), "CurrentAmount" to wholeOrCents(e.after),
            "RefrenceId" to e.ref, "TransactionName" to e.name, "Remark" to e.remark, "CreatedDate" to e.date) })
    }
    s.post("Debit") { r -> val me = s.user(asker(r)); ok(entries(r).filter { it.sign < 0 }.map { debitRow(it, me, false) }) }
    s.post("statement") { r -> val me = s.user(asker(r)); ok(entries(r).map { debitRow(it, me, true) }) }

    s.post("DailyReport") { r ->
        val all = ledger(asker(r))
        val (from, to) = range(r, "fromToDate")
        val days = generateSequence(from) { it.plusDays(1) }.takeWhile { it <= to }.take(366).toList()
        ok(days.map { dd ->
            val today = all.filter { day(it.date) == dd }
            val later = all.filter { (day(it.date) ?: dd) >= dd }
            val closingAll = s.user(asker(r))?.n("Balance") ?: 0.0
            val opening = closingAll - later.sumOf { it.sign * it.amount }
            fun sum(f: (Entry) -> Boolean) = wholeOrCents(today.filter(f).sumOf { it.amount })
            obj("CreatedDate" to "${dd}T00:00:00", "OpeningBalance" to wholeOrCents(opening),
                "PaymentIn" to sum { it.sign > 0 }, "PaymentOut" to sum { it.sign < 0 && !it.recharge },
                "Recharge" to sum { it.recharge }, "Refund" to "0", "ComIn" to "0", "ComOut" to "0",
                "ClosingBalance" to wholeOrCents(opening + today.sumOf { it.sign * it.amount }))
        })
    }

    /** The statement row's detail: a recharge, or the balance move / top-up it stands for. */
    fun detail(id: String): Any {
        s.table("transactions").firstOrNull { it.s("Id") == id }?.let { return ok(it) }
        val row = (s.table("balanceMoves") + s.table("topups")).firstOrNull { it.s("Id") == id } ?: return fail("No record found")
        val other = s.user(row.s("ToId").ifEmpty { row.s("UserId") })
        return ok(obj("MobileNo" to other?.s("MobileNo"), "ServiceName" to row.s("TransactionName").ifEmpty { "Balance Transfer" },
            "Amount" to row.s("Amount").ifEmpty { row.s("ApproveAmount") }, "RechargeType" to row.s("Remark"),
            "TransactionId" to row.s("RefrenceId").ifEmpty { row.s("Id") }))
    }
    s.get("RechargeDetailbyRechargeId/{id}") { r -> detail(r.str("id")) }
    s.get("CrDrDetailbyRechargeId/{id}") { r -> detail(r.str("id")) }

    /** Payment in: what reached the user from others; payment out: what the user sent to others (no recharges). */
    fun payments(r: Req, sign: Int): Any {
        val me = s.user(asker(r))
        val d = range(r, "", "startDate", "endDate")
        val rows = ledger(asker(r)).filter { it.sign == sign && !it.recharge && inRange(it, d) }.asReversed().map { e ->
            obj("Id" to e.id, "UserName" to if (sign > 0) me?.s("UserName") else e.otherName,
                "MobileNo" to if (sign > 0) me?.s("MobileNo") else e.otherMobile, "DebitUserName" to e.otherName,
                "DebitUserMobileNo" to e.otherMobile, "UserType" to roleName(e.other), "Amount" to wholeOrCents(e.amount),
                "CurrentAmount" to wholeOrCents(e.after), "CreatedDate" to e.date, "Remark" to e.remark)
        }
        return ok(page(r, rows))
    }
    s.post("MyTopUp") { r -> payments(r, 1) }
    s.post("MyDownLine") { r -> payments(r, -1) }
}
