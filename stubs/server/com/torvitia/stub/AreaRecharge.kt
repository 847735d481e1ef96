/* Stand-in server: the calls of the app's recharge area (see StubServer.kt). */
package com.torvitia.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.fail
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.StubServer.Companion.ok
import com.torvitia.stub.StubServer.Companion.today
import java.math.BigDecimal

/** A sum as the app shows it: "4900", "12.5". */
fun money(d: Double): String = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString()

/** Ids of the user and of every user below them (the admin, role 1, sees everyone). */
fun userIdsUnder(s: StubServer, uid: Int): Set<Int> {
    val users = s.table("users")
    if (users.firstOrNull { it.i("UserId") == uid }?.i("RoleId") == 1) return users.map { it.i("UserId") }.toSet()
    val ids = mutableSetOf(uid)
    while (ids.addAll(users.filter { it.i("ParentId") in ids }.map { it.i("UserId") })) { }
    return ids
}

/** The transactions of a user and of the users below them, newest first. */
fun transactionsUnder(s: StubServer, uid: Int) =
    userIdsUnder(s, uid).let { ids -> s.table("transactions").filter { it.i("UserId") in ids }.sortedByDescending { it.i("Id") } }

/** The lookup calls answer JsonResult as a string of JSON text, which the app parses itself. */
private fun records(records: Any, vararg more: Pair<String, Any?>) = ok(obj("records" to toJson(records), *more).toString())
private fun toJson(v: Any): com.google.gson.JsonElement = when (v) {
    is com.google.gson.JsonElement -> v
    is List<*> -> JsonArray().apply { v.forEach { add(it as com.google.gson.JsonElement) } }
    else -> com.google.gson.JsonPrimitive(v.toString())
}

fun areaRecharge(s: StubServer) {
    s.get("Circle") { ok(s.table("circles")) }
    s.get("ServiceByType/{serviceTypeId}") { r -> ok(s.table("services").filter { it.i("ServiceTypeId") == r.int("serviceTypeId") }) }
    // The app passes the chosen service's id; a service with no row asks for no extra field.
    s.get("ServiceAdditionalParameter/{serviceTypeId}") { r ->
        val row = s.table("serviceParams").firstOrNull { it.i("ServiceId") == r.int("serviceTypeId") } ?: JsonObject()
        val p = obj("ServiceId" to r.int("serviceTypeId"))
        for (n in listOf("") + (1..9).map { "$it" }) p.addProperty("OtherParamer$n", row.get("OtherParamer$n")?.asBoolean ?: false)
        row.entrySet().filter { it.key.startsWith("OtherParamer") && (it.key.endsWith("Label") || it.key.endsWith("Lable")) }
            .forEach { p.add(it.key, it.value) }
        ok(p)
    }

    s.post("PrepaidoperatorCheck") { r ->
        val p = s.table("operatorPrefixes").filter { r.str("MobileNo").startsWith(it.s("Prefix")) }.maxByOrNull { it.s("Prefix").length }
        records(obj("Operator" to (p?.s("Operator") ?: ""), "circle" to (p?.s("Circle") ?: "")))
    }
    s.post("MobileROFFERcheck") { r ->
        records(s.table("roffers").filter { it.s("ServiceName") == r.str("ServiceName") }.map { obj("rs" to it.s("rs"), "desc" to it.s("desc")) })
    }
    s.post("MobileSimpalcheck") { r ->
        val plans = s.table("plans").filter { it.s("ServiceName") == r.str("ServiceName") && it.s("Circle").let { c -> c.isEmpty() || c == r.str("Circle") } }
        if (plans.isEmpty()) records(emptyList<Any>())
        else records(JsonObject().apply {
            plans.groupBy { it.s("Category") }.forEach { (cat, rows) ->
                add(cat, toJson(rows.map { obj("rs" to it.s("rs"), "desc" to it.s("desc"), "validity" to it.s("validity"), "last_update" to today()) }))
            }
        })
    }

    s.post("DTHoperatorCheck") { r ->
        records(obj("Operator" to (s.table("dthCustomers").firstOrNull { it.s("CustomerId") == r.str("MobileNo") }?.s("Operator") ?: "")))
    }
    s.post("Dthinfocheck") { r ->
        val c = s.table("dthCustomers").filter { it.s("CustomerId") == r.str("MobileNo") && it.s("ServiceCode") == r.str("ServiceName") }
        if (c.isEmpty()) records(obj("desc" to "Customer Info Not Found"))
        else records(c.map { obj(*listOf("MonthlyRecharge", "Balance", "customerName", "status", "NextRechargeDate", "planname").map { k -> k to it.s(k) }.toTypedArray()) })
    }
    s.post("Dthplanscheck") { r ->
        val plans = s.table("dthPlans").filter { it.s("ServiceName") == r.str("ServiceName") }
        if (plans.isEmpty()) records(emptyList<Any>())
        else records(JsonObject().apply {
            plans.groupBy { it.s("Category") }.forEach { (cat, rows) ->
                add(cat, toJson(rows.map { obj("rs" to obj("1 MONTHS" to it.s("Monthly")).toString(), "desc" to it.s("desc"),
                    "plan_name" to it.s("plan_name"), "last_update" to today()) }))
            }
        })
    }

    s.post("ElectricityInfo") { r ->
        val b = s.table("bills").filter { it.s("BillNo") == r.str("MobileNo") && it.s("ServiceCode") == r.str("ServiceName") }
        if (b.isEmpty()) records(obj("msg" to "No bill found for this number"))
        else records(b.map { obj("CustomerName" to it.s("CustomerName"), "Billamount" to it.s("BillAmount"), "Billdate" to it.s("BillDate"), "Duedate" to it.s("DueDate")) })
    }
    s.post("GasInfo") { r ->
        val b = s.table("bills").firstOrNull { it.s("BillNo") == r.str("MobileNo") && it.s("ServiceCode") == r.str("ServiceName") }
        if (b == null) ok(obj("status" to "0", "records" to null).toString())
        else records(obj("CustomerName" to b.s("CustomerName"), "BillAmount" to b.s("BillAmount"), "DueAmt" to b.s("BillAmount"), "Duedate" to b.s("DueDate")), "status" to "1")
    }

    // A recharge or bill payment debits the payer and adds the transaction the lists read.
    s.post("RechargeProcess") { r ->
        val u = r.user ?: return@post fail("Please login again")
        val amount = r.num("amount")
        val service = s.table("services").firstOrNull { it.s("Id") == r.str("serviceId") }
        when {
            service == null -> fail("Please select a service")
            r.str("mobileNo").isEmpty() -> fail("Please enter number")
            amount <= 0 -> fail("Please enter a valid amount")
            u.n("Balance") < amount -> fail("Insufficient balance")
            else -> {
                val gw = route(s, u, service.s("ServiceName"), r.str("serviceType"), r.str("circle"))
                val opening = u.n("Balance")
                u.addProperty("Balance", money(opening - amount))
                val t = s.insert("transactions", obj("ServiceId" to service.i("Id"), "ServiceName" to r.str("serviceName"),
                    "MobileNo" to r.str("mobileNo"), "Amount" to money(amount), "OpeningBal" to money(opening), "ClosingBal" to u.s("Balance"),
                    "Surcharge" to "0", "Incentive" to "0", "Status" to 2, "RechargeTypeId" to r.str("serviceTypeId"),
                    "RechargeType" to r.str("serviceType"), "Source" to r.str("source"), "GateWayName" to gw.first, "GateWayLogic" to gw.second,
                    "Circle" to r.str("circle"), "CreatedBy" to u.s("UserId"), "UserId" to u.s("UserId"), "UserName" to u.s("UserName"),
                    "DealerId" to u.s("UserId"), "DealerName" to u.s("UserName"), "DealerComIn" to "0", "DealerComOut" to "0",
                    "CreatedDate" to now()))
                r.copyTo(t, r.body.keySet().filter { it.startsWith("OtherParameter") })
                t.addProperty("TransactionId", "TXN${t.i("Id")}")
                ok(listOf(t.s("TransactionId")), "Recharge Successfully Done")
            }
        }
    }
    s.get("TOPTodayRechargeDetail/{UserId}/{RoleId}") { r ->
        ok(transactionsUnder(s, r.int("UserId")).filter { it.s("CreatedDate").startsWith(today()) }.take(10))
    }
    s.get("TodayRechargeDetail/{userId}/{roleId}") { r ->
        ok(transactionsUnder(s, r.int("userId")).filter { it.s("CreatedDate").startsWith(today()) })
    }
    s.get("AllPendingRechargeForAdmin/{userId}/{roleId}") { r -> ok(transactionsUnder(s, r.int("userId")).filter { it.i("Status") == 0 }) }
    // A complaint against a recharge; the complaint lists read table "tickets".
    s.post("RechargeTicket") { r ->
        val t = s.table("transactions").firstOrNull { it.s("Id") == r.str("RechargeId") }?.deepCopy() ?: JsonObject()
        t.remove("Id"); if (!t.has("DealerId")) t.addProperty("DealerId", r.str("CreatedBy"))
        t.addProperty("RechargeId", r.str("RechargeId")); t.addProperty("ComplainMessage", r.str("ComplainMessage"))
        t.addProperty("CreatedBy", r.str("CreatedBy")); t.addProperty("ComplainStatus", "0"); t.addProperty("ComplainDate", now())
        s.insert("tickets", t)
        ok("", "Complain Registered Successfully")
    }
}
