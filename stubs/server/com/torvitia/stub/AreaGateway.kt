/* Stand-in server: the calls of the app's gateway area (see StubServer.kt): the shared service, recharge type and
 * circle lists, API gateways, recharge-routing rules, the gateway and sales reports over the stored recharges
 * (table "transactions"), the search by mobile number and the admin's manual status. */
package com.torvitia.stub

import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.fail
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.StubServer.Companion.ok
import java.text.SimpleDateFormat

/** The API gateway a recharge goes through, (name, logic): the active routing rule ("All" or empty matching anything)
 * for its service, recharge type, circle and user (or the user's parents), lowest priority number first; else the first gateway. */
fun route(s: StubServer, u: JsonObject, service: String, type: String, circle: String): Pair<String, String> {
    val chain = generateSequence(u) { s.user(it.s("ParentId")) }.take(4).map { it.s("UserId") }.toList()
    fun any(v: String, values: List<String>) = v.isEmpty() || v == "All" || v == "0" || v in values
    val rule = s.table("rechargeGateways").filter { it.s("IsActive") == "true" && any(it.s("ServiceName"), listOf(service)) &&
        any(it.s("RechargeType"), listOf(type)) && any(it.s("Circle"), listOf(circle)) &&
        listOf("MasterDistributorId", "DistributorId", "DealerId").all { k -> any(it.s(k), chain) } }
        .minByOrNull { it.n("Priority") }
    if (rule != null) return Pair(rule.s("GateWayName"), rule.s("Logic"))
    return s.table("gateways").firstOrNull()?.let { Pair(it.s("GateWayName"), it.s("GateWayLogic")) } ?: Pair("", "")
}

fun areaGateway(s: StubServer) {
    val gwKeys = arrayOf("gateWayLogicId", "gateWayLogic", "gateWayName", "userName", "password", "parameter1", "parameter2",
        "parameter3", "url", "balanceUrl", "statusCheckurl")
    val ruleKeys = arrayOf("masterDistributorName", "distributorName", "dealerName", "rechargeType", "serviceName", "circle",
        "userName", "password", "gateWayLogicId", "logic", "gateWayNameId", "gateWayName", "url", "priority",
        "masterDistributorId", "distributorId", "dealerId")
    fun rule(row: JsonObject, r: Req) = row.apply { r.copyTo(this, ruleKeys.filter(r.body::has)); remove("Url")?.let { add("URL", it) }
        addProperty("IsActive", r.str("isActive") == "true") }

    // Lists shared by the whole app (Circle and ServiceByType are in AreaRecharge.kt).
    s.get("Service") { ok(s.table("services")) }
    s.get("RechargeType") { ok(s.table("rechargeTypes")) }
    s.get("GatewayLogic") { ok(s.table("gatewayLogics")) }

    // API gateways.
    s.get("GatewaySetting") { ok(s.table("gateways")) }
    s.get("GetAllGatewayName") { ok(s.table("gateways")) }
    s.get("GetAllGatewayNameByLogic/{id}") { r -> ok(s.table("gateways").filter { it.s("GateWayLogicId") == r.str("id") }) }
    s.get("GatewaySettingdetail/{id}") { r -> s.byId("gateways", r.str("id"))?.let { ok(it) } ?: fail("Gateway not found") }
    s.post("GatewaySetting") { r -> ok(s.insert("gateways", JsonObject().also { r.copyTo(it, gwKeys.filter(r.body::has)) }), "Gateway added successfully") }
    s.put("GatewaySetting/{id}") { r -> s.byId("gateways", r.str("id"))?.let { r.copyTo(it, gwKeys.filter(r.body::has)); ok(it, "Gateway updated successfully") } ?: fail("Gateway not found") }
    s.delete("GatewaySetting/{id}") { r -> s.byId("gateways", r.str("id"))?.let { s.table("gateways").remove(it); ok(it, "Gateway deleted successfully") } ?: fail("Gateway not found") }

    // Recharge-routing rules.
    s.get("RechargeGateway") { ok(s.table("rechargeGateways")) }
    s.post("RechargeGateway") { r -> ok(s.insert("rechargeGateways", rule(JsonObject(), r)), "Recharge gateway added successfully") }
    s.put("RechargeGateway/{id}") { r -> s.byId("rechargeGateways", r.str("id"))?.let { ok(rule(it, r), "Recharge gateway updated successfully") } ?: fail("Recharge gateway not found") }
    s.delete("RechargeGateway/{id}") { r -> s.byId("rechargeGateways", r.str("id"))?.let { s.table("rechargeGateways").remove(it); ok("", "Recharge gateway deleted successfully") } ?: fail("Recharge gateway not found") }

    // Reports over the stored recharges: Status 0 pending, 1 fail, 2 success; sums of Amount.
    val day = SimpleDateFormat("yyyy-M-d")
    fun inDates(r: Req, t: JsonObject): Boolean {
        val range = r.body.entrySet().firstOrNull { it.key.startsWith("fromToDate") }?.value?.asJsonObject ?: return true
        fun d(k: String) = range.entrySet().firstOrNull { it.key.equals(k, true) }?.value?.asString?.let { runCatching { day.parse(it) }.getOrNull() }
        val at = runCatching { day.parse(t.s("CreatedDate").take(10)) }.getOrNull() ?: return false
        return d("fromDate")?.let { !at.before(it) } != false && d("toDate")?.let { !at.after(it) } != false
    }
    /** The gateway a stored recharge went through (older rows keep only GateWayLogic). */
    fun gw(t: JsonObject) = t.s("GateWayName").ifEmpty { t.s("GateWayLogic") }
    fun totals(rows: List<JsonObject>, key: String, by: (JsonObject) -> String = { it.s(key) }) = rows.groupBy(by).map { (name, g) ->
        fun sum(st: Int?) = g.filter { st == null || it.i("Status") == st }.sumOf { it.n("Amount") }.let(::money)
        obj(key to name, "Success" to sum(2), "Fail" to sum(1), "Pending" to sum(0), "Total" to sum(null)) }
    val txs = { s.table("transactions") }
    s.post("TotalRechargeDetailBYGateway") { r -> ok(totals(txs().filter { inDates(r, it) &&
        r.str("GatewaySetting").let { g -> it.s("GateWayLogic") == g || it.s("GateWayName") == g } }, "ServiceName")) }
    s.post("ServicewiseRechargeTotal") { r -> ok(totals(txs().filter { inDates(r, it) && it.s("ServiceId") == r.str("ServiceId") }, "GateWayLogic", ::gw)) }
    s.post("AllRechargeTotal") { r -> ok(totals(transactionsUnder(s, r.int("UserId")).filter { inDates(r, it) }, "ServiceName")) }
    s.get("PendingCountByGatewayName") { ok(txs().filter { it.i("Status") == 0 }.groupBy(::gw)
        .map { (g, l) -> obj("GateWayLogic" to g, "PendingCount" to l.size.toString()) }) }
    s.get("AllRechargeByMobileNo/{mNo}/{id}/{rId}") { r -> ok(transactionsUnder(s, r.int("id")).filter { it.s("MobileNo") == r.str("mNo") }) }
    s.post("UpdateRechargeStatus") { r ->
        val t = s.byId("transactions", r.str("rechargeId")) ?: return@post fail("Recharge not found")
        val was = t.i("Status"); val now = r.int("status")
        // A recharge set to Fail gives its amount back to the dealer; a failed one set to Success takes it again.
        val back = if (now == 1 && was != 1) t.n("Amount") else if (was == 1 && now != 1) -t.n("Amount") else 0.0
        s.user(t.s("UserId").ifEmpty { t.s("DealerId") })?.let { it.addProperty("Balance", money(it.n("Balance") + back)) }
        t.addProperty("Status", now); t.addProperty("ModifiedMethod", r.str("updateMethod"))
        t.addProperty("ModifiedBy", r.str("modifiedBy")); t.addProperty("ModifiedDate", r.str("modifiedDate"))
        if (r.str("transactionId").isNotBlank()) t.addProperty("TransactionId", r.str("transactionId"))
        ok("", "Recharge status updated successfully")
    }
}
