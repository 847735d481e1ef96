/* Stand-in server: the calls of the app's shell: login, profile, settings, support, complaints (see StubServer.kt). */
package com.torvitia.stub

import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.fail
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.StubServer.Companion.ok
import com.torvitia.stub.StubServer.Companion.today
import java.text.SimpleDateFormat

/** The UserData the app keeps after login. */
fun userData(u: com.google.gson.JsonObject) = obj("UserId" to u.i("UserId"), "RoleId" to u.i("RoleId"),
    "UserName" to u.s("UserName"), "MobileNo" to u.s("MobileNo"), "Token" to u.s("Token"), "Balance" to u.s("Balance"))

/** The UserDetailData of a stored user: every stored field but the secrets, with the wallet and role under the app's names. */
fun userDetail(u: JsonObject) = u.deepCopy().apply {
    remove("Password"); remove("Token")
    addProperty("Id", u.i("UserId")); addProperty("WalletBalance", u.s("Balance")); addProperty("UserType", u.s("RoleId"))
}

fun areaShell(s: StubServer) {
    fun name(u: JsonObject?) = u?.s("UserName") ?: "All"
    val day = SimpleDateFormat("yyyy-M-d")
    fun date(v: String) = runCatching { day.parse(v.take(10)) }.getOrNull()
    fun inRange(at: String, from: String, to: String) = date(at)?.let { d ->
        date(from)?.let { !d.before(it) } != false && date(to)?.let { !d.after(it) } != false } ?: false

    s.post("Authentication/PostLogin") { r ->
        val u = s.table("users").firstOrNull { it.s("MobileNo") == r.str("mobileNo") }
        if (u == null || u.s("Password") != r.str("password")) fail("Invalid mobile number or password")
        else {
            u.addProperty("Token", "tok-${u.i("UserId")}-${s.newId()}")
            s.insert("loginHistory", obj("UserId" to u.i("UserId"), "UserName" to u.s("UserName"), "loginDate" to now(),
                "IpAddress" to "127.0.0.1", "Source" to "App"))
            ok(userData(u), "Login Successfully")
        }
    }
    s.post("Authentication/ForgotPassword") { r ->
        if (s.table("users").none { it.s("MobileNo") == r.str("mobileNo") }) fail("Mobile number ${r.str("mobileNo")} is not registered")
        else ok("", "Password reset request received for ${r.str("mobileNo")}")
    }
    s.post("Authentication/ResetPassword") { r ->
        val u = s.table("users").firstOrNull { it.s("MobileNo") == r.str("mobileNo") }
        if (u == null || u.s("Password") != r.str("oldPassword")) fail("Invalid mobile number or old password")
        else { u.addProperty("Password", r.str("newPassword")); ok("", "Password changed successfully") }
    }
    s.get("Authentication/LoginHistory") { r ->
        ok(s.table("loginHistory").filter { it.s("UserId") == r.user?.s("UserId") }.sortedByDescending { it.i("Id") })
    }

    // Profile
    s.get("UserDetailById/{userId}") { r -> s.user(r.str("userId"))?.let { ok(userDetail(it)) } ?: fail("User not found") }
    s.put("users/{userId}") { r ->
        val u = s.user(r.str("userId")) ?: return@put fail("User not found")
        r.copyTo(u)
        ok(userDetail(u), "Profile updated successfully")
    }

    // Bank accounts
    val bankKeys = listOf("BankName", "BankLogoPath", "BankAccount", "BankIfsc", "AccountType", "BankBranchName", "BankAddress")
    fun bank(row: JsonObject, r: Req) = row.apply { r.copyTo(this, bankKeys.filter { r.body.has(it) })
        addProperty("Status", r.str("Status").toBoolean()) }
    s.post("BankDetail") { r -> s.insert("bankDetails", bank(obj("UserId" to r.str("UserId")), r)); ok(null, "Bank detail added successfully") }
    s.get("BankDetailByUserId/{UserId}") { r -> ok(s.table("bankDetails").filter { it.s("UserId") == r.str("UserId") }) }
    s.put("BankDetail/{id}") { r -> s.byId("bankDetails", r.str("id"))?.let { bank(it, r); ok(null, "Bank detail updated successfully") } ?: fail("Bank detail not found") }
    s.delete("BankDetail/{id}/{loginId}") { r ->
        s.byId("bankDetails", r.str("id"))?.takeIf { it.s("UserId") == r.str("loginId") }
            ?.let { s.table("bankDetails").remove(it); ok(null, "Bank detail deleted successfully") } ?: fail("Bank detail not found")
    }

    // Service blocks
    s.get("BlockService") { ok(s.table("blockServices")) }
    s.post("BlockService") { r ->
        val recharge = s.table("rechargeTypes").firstOrNull { it.s("RechargeTypeId") == r.str("ServiceTypeId") || it.s("Id") == r.str("ServiceTypeId") }
        ok(s.insert("blockServices", obj("ServiceId" to r.int("ServiceId"), "ServiceTypeId" to r.int("ServiceTypeId"), "UserType" to r.str("UserType"),
            "MdsId" to r.int("MdsId"), "DistId" to r.int("DistId"), "DealerId" to r.int("DealerId"),
            "ServiceName" to (s.byId("services", r.str("ServiceId"))?.s("ServiceName") ?: "All"), "ServiceType" to (recharge?.s("RechargeTypeName") ?: "All"),
            "MasterName" to name(s.user(r.str("MdsId"))), "DistName" to name(s.user(r.str("DistId"))), "DealerName" to name(s.user(r.str("DealerId"))),
            "Status" to r.str("Status"))), "Service blocked successfully")
    }
    s.delete("BlockService/{id}") { r -> s.byId("blockServices", r.str("id"))?.let { s.table("blockServices").remove(it); ok(it, "Service block deleted successfully") } ?: fail("Service block not found") }

    // Company support details and banners
    s.get("SupportDetail") { s.table("support").firstOrNull()?.let { ok(it) } ?: ok(obj("Id" to "0")) }
    val supportKeys = listOf("ContactNo", "Email", "WebSite", "Address", "City", "State", "CustomerCareNo", "BusinessInquieryNo", "LogoName", "FooterName")
    s.post("SupportDetail") { r -> ok(s.insert("support", JsonObject().also { r.copyTo(it, supportKeys) }), "Support detail added successfully") }
    s.put("SupportDetail/{id}") { r -> s.byId("support", r.str("id"))?.let { r.copyTo(it, supportKeys); ok(it, "Support detail updated successfully") } ?: fail("Support detail not found") }
    s.get("BannerDetail") { ok(s.table("banners")) }

    // Complaints (table "tickets", which a retailer's complaint against a recharge fills)
    s.get("RechargeTicketPendingList") { ok(s.table("tickets").filter { it.s("ComplainStatus") == "0" }) }
    s.post("RechargeTicketList") { r ->
        ok(s.table("tickets").filter { it.s("ComplainStatus") != "0" && inRange(it.s("ComplainDate"), r.str("startDate"), r.str("endDate")) })
    }
    s.post("RechargeTicketListForDealer") { r ->
        val range = r.body.getAsJsonObject("fromToDateRequestModel") ?: JsonObject()
        ok(s.table("tickets").filter { it.s("DealerId") == r.str("UserId") && inRange(it.s("ComplainDate"), range.s("fromDate"), range.s("toDate")) }
            .map { t -> obj("ServiceName" to t.s("ServiceName"), "MobileNo" to t.s("MobileNo"), "Amount" to t.s("Amount"), "Status" to t.i("Status"),
                "DealerName" to t.s("DealerName"), "ComplainStatus" to t.i("ComplainStatus"), "CreatedDate" to t.s("ComplainDate")) })
    }

    // Admin dashboard: today's recharges by status (0 pending, 1 fail, 2 success) and the gateways' balances
    s.get("TodayRechargeInfoDashboard/{userId}/{roleId}") { r ->
        val todays = transactionsUnder(s, r.int("userId")).filter { it.s("CreatedDate").startsWith(today()) }
        fun of(st: Int?) = todays.filter { st == null || it.i("Status") == st }
        fun sum(st: Int?) = money(of(st).sumOf { it.n("Amount") })
        ok(obj("SuccessCount" to of(2).size.toString(), "SuccessTotal" to sum(2), "FailCount" to of(1).size.toString(), "FailTotal" to sum(1),
            "PendingCount" to of(0).size.toString(), "PendingTotal" to sum(0), "TotalCount" to todays.size.toString(), "Total" to sum(null)))
    }
    s.get("APIBalance") { ok(s.table("gateways").map { obj("GatewayName" to it.s("GateWayName"), "Balance" to it.s("Balance").ifEmpty { "0" }) }) }
}
