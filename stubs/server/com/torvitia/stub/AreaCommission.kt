/* Stand-in server: the calls of the app's commission area (see StubServer.kt). */
package com.torvitia.stub

import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.fail
import com.torvitia.stub.StubServer.Companion.ok
import com.torvitia.stub.StubServer.Companion.today
import java.text.SimpleDateFormat

/** The request body under the model's keys: "minIncentive" -> "MinIncentive", "dmrGateWay" -> "DMRGateWay". */
private fun fields(r: Req) = JsonObject().apply {
    for ((k, v) in r.body.entrySet()) add(if (k == "dmrGateWay") "DMRGateWay" else k.replaceFirstChar { it.uppercase() }, v)
}

/** General commissions send only the service id: the name comes from the service list. */
private fun named(srv: StubServer, row: JsonObject) = row.apply {
    if (row.s("ServiceName").isEmpty()) addProperty("ServiceName",
        srv.table("services").firstOrNull { it.s("Id") == row.s("ServiceId") }?.s("ServiceName") ?: "")
}

/** DMR charges keep the user type's name, as their list reads it; create sends the type's id. */
private fun typeName(row: JsonObject) = row.apply {
    row.s("UserType").toIntOrNull()?.let { USER_TYPES[it] }?.let { addProperty("UserType", it) }
}

/** A stored list that create, update and delete change: GET path (or listPath), POST path, PUT and DELETE path/{id}. */
private fun ruleList(s: StubServer, path: String, table: String, what: String, listPath: String = path,
                     fields: (Req) -> JsonObject = ::fields) {
    s.get(listPath) { ok(s.table(table)) }
    s.post(path) { r -> ok(s.insert(table, named(s, fields(r)).apply { addProperty("CreatedDate", today()) }), "$what created successfully") }
    s.put("$path/{id}") { r ->
        val row = s.table(table).firstOrNull { it.s("Id") == r.str("id") }
        if (row == null) fail("$what not found") else {
            for ((k, v) in fields(r).entrySet()) row.add(k, v)
            if (!r.body.has("serviceName")) { row.addProperty("ServiceName", ""); named(s, row) }
            ok(row, "$what updated successfully")
        }
    }
    s.delete("$path/{id}") { r ->
        val row = s.table(table).firstOrNull { it.s("Id") == r.str("id") }
        if (row == null) fail("$what not found") else { s.table(table).remove(row); ok(row, "$what deleted successfully") }
    }
}

/** Does an incentive/surcharge rule apply to this user: its user type, and the user's own id or "All" (0) at that level? */
private fun appliesTo(rule: JsonObject, u: JsonObject): Boolean {
    val level = when (u.i("RoleId")) { 2 -> "MasterDistId"; 3 -> "DistributorId"; else -> "DealerId" }
    return rule.i("UserType") == u.i("RoleId") && rule.s(level).let { it.isEmpty() || it == "0" || it == u.s("UserId") }
}

/** The commission a rule gives on a transaction amount, or 0 when the amount is outside its slab. */
private fun charge(rule: JsonObject, min: String, max: String, amount: Double): Double {
    if (amount < rule.n(min) || (rule.n(max) > 0 && amount > rule.n(max))) return 0.0
    return if (rule.s("CalculateType") == "Flat") rule.n("Amount") else amount * rule.n("Amount") / 100
}


fun areaCommission(s: StubServer) {
    ruleList(s, "IncentiveSetting", "incentiveSettings", "Incentive setting")
    ruleList(s, "SurchargeSetting", "surchargeSettings", "Surcharge setting")
    ruleList(s, "DMRChargeSetting", "dmrChargeSettings", "DMR charge setting") { typeName(fields(it)) }
    ruleList(s, "GeneralCommission", "generalCommissions", "General commission", "GeneralCommission/1")
    ruleList(s, "PersonalCommission", "personalCommissions", "Personal commission", "PersonalCommission/1")

    // My commission: the general commission per service and recharge type, replaced by the user's personal one.
    s.get("MyCommission/{userId}") { r ->
        val rows = LinkedHashMap<String, Map<String, String>>()
        val live = { t: String -> s.table(t).filter { it.s("IsDeleted") != "true" } }
        (live("generalCommissions") + live("personalCommissions").filter { it.s("UserId") == r.str("userId") }).forEach {
            rows[it.s("ServiceId") + "/" + it.s("RechargeTypeId")] = mapOf("ServiceName" to it.s("ServiceName"),
                "RechargeType" to it.s("RechargeTypeName"), "Commission" to it.s("Commission"), "Surcharge" to it.s("Surcharge"))
        }
        ok(rows.values.toList())
    }

    // My commission package: the incentive and surcharge slabs that apply to the user.
    s.get("SlabMyCommission/{userId}") { r ->
        val u = s.user(r.str("userId")) ?: return@get fail("No such user")
        val slab = { x: JsonObject, inc: Boolean -> mapOf("ServiceName" to x.s("ServiceName"),
            "Rechargetype" to x.s(if (inc) "RechargeType" else "SurchargeType"), "MinAmount" to x.s(if (inc) "MinIncentive" else "MinSurcharge"),
            "MaxAmount" to x.s(if (inc) "MaxIncentive" else "MaxSurcharge"), "CalculateType" to x.s("CalculateType"),
            "Commission" to if (inc) x.s("Amount") else "0", "Surcharge" to if (inc) "0" else x.s("Amount")) }
        ok(s.table("incentiveSettings").filter { appliesTo(it, u) }.map { slab(it, true) } +
            s.table("surchargeSettings").filter { appliesTo(it, u) }.map { slab(it, false) })
    }

    // Commission in/out: per service, the incentive (in) and surcharge (out) the user's rules give on the
    // transactions of the user and its downline in the date range.
    s.post("AllRechargeComInOut") { r ->
        val u = s.user(r.str("UserId")) ?: return@post fail("No such user")
        val range = r.body.getAsJsonObject("fromToDateRequestModel")
        val day = SimpleDateFormat("yyyy-M-d")
        val from = day.parse(range.s("fromDate")); val to = day.parse(range.s("toDate"))
        val sums = LinkedHashMap<String, DoubleArray>()
        for (t in transactionsUnder(s, u.i("UserId")).reversed()) {
            val date = runCatching { day.parse(t.s("CreatedDate").take(10)) }.getOrNull() ?: continue
            if (date.before(from) || date.after(to)) continue
            val fits = { rule: JsonObject -> appliesTo(rule, u) && (rule.s("ServiceName") == t.s("ServiceName") || rule.s("ServiceId") == t.s("ServiceId")) &&
                rule.s("RechargeType").let { it.isEmpty() || it == "All" || it == t.s("RechargeType") } }
            val sum = sums.getOrPut(t.s("ServiceName")) { DoubleArray(2) }
            s.table("incentiveSettings").filter(fits).forEach { sum[0] += charge(it, "MinIncentive", "MaxIncentive", t.n("Amount")) }
            s.table("surchargeSettings").filter { fits(it.deepCopy().apply { addProperty("RechargeType", it.s("SurchargeType")) }) }
                .forEach { sum[1] += charge(it, "MinSurcharge", "MaxSurcharge", t.n("Amount")) }
        }
        ok(sums.map { (name, v) -> mapOf("ServiceName" to name, "InCom" to fmt(v[0]), "ComOut" to fmt(v[1])) })
    }
}
