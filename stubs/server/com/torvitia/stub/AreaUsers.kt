/* Stand-in server: the calls of the app's users area (see StubServer.kt).
 * Users live in the shared "users" table (UserId, RoleId, ParentId, Balance, ...); balance transfers, reverts and
 * added balance move those balances and are stored in "balanceMoves" (FromId -> ToId); top-up requests are stored
 * in "topups" (UserId asks its ParentId; PaymetStatus 0 pending, 1 rejected, 2 approved). The reports area reads both. */
package com.torvitia.stub

import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.fail
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.StubServer.Companion.ok

/** The user types by id, as "UserType" answers them. */
val USER_TYPES = mapOf(1 to "User", 2 to "MasterDistributor", 3 to "Distributor", 4 to "Dealer")

fun areaUsers(s: StubServer) {
    val users = s.table("users")
    fun rows(list: List<JsonObject>) = ok(list.map { userDetail(it) })

    // User lists, details, create, edit, delete
    s.get("UserType") { ok(USER_TYPES.map { (id, name) -> obj("Id" to id, "UserType" to name) }) }
    s.get("UsersByType/{id}") { r -> rows(users.filter { it.s("RoleId") == r.str("id") }) }
    s.get("UserByParentId/{id}") { r -> rows(users.filter { it.s("ParentId") == r.str("id") }) }
    // The admin (ParentId 0) is no one's child: "All" (0) lists no one.
    s.get("UserByParentIdInAdmin/{id}") { r -> rows(users.filter { it.s("ParentId") == r.str("id") && it.i("RoleId") != 1 }) }
    /** Children of distributor {id} under {userId}; {id} 0 means all of {userId}'s grandchildren. */
    s.get("ChildUserByParentId/{id}/{userId}") { r ->
        val mid = users.filter { it.s("ParentId") == r.str("userId") && (r.int("id") == 0 || it.s("UserId") == r.str("id")) }.map { it.s("UserId") }
        rows(users.filter { it.s("ParentId") in mid })
    }
    s.post("Users") { r ->
        if (users.any { it.s("MobileNo") == r.str("mobileNo") }) return@post fail("Mobile number ${r.str("mobileNo")} is already registered")
        val row = JsonObject().apply { r.copyTo(this) }
        val id = s.newId()
        row.addProperty("UserId", id); row.addProperty("RoleId", r.int("userType")); row.addProperty("ParentId", r.str("parentId"))
        row.addProperty("Balance", "0"); row.addProperty("Password", r.str("mobileNo")); row.addProperty("CreatedDate", now())
        ok(userDetail(s.insert("users", row.apply { addProperty("Id", id) })), "User created successfully")
    }
    s.put("UpdateUsersByAdmin/{id}") { r ->
        val u = s.user(r.str("id")) ?: return@put fail("User not found")
        if (users.any { it !== u && it.s("MobileNo") == r.str("mobileNo") }) return@put fail("Mobile number ${r.str("mobileNo")} is already registered")
        r.copyTo(u); ok("", "User updated successfully")
    }
    s.delete("Users/{id}") { r -> s.user(r.str("id"))?.let { users.remove(it); ok("", "User deleted successfully") } ?: fail("User not found") }

    // Countries, states and cities for create user
    s.get("Country") { ok(s.table("countries")) }
    s.get("State/{id}") { r -> ok(s.table("states").filter { it.s("CountryID") == r.str("id") }) }
    s.get("City/{id}") { r -> ok(s.table("cities").filter { it.s("StateID") == r.str("id") }) }

    // Balance moves
    fun move(from: JsonObject?, to: JsonObject?, amount: Double, name: String, remark: String): Any {
        if (to == null || (from == null && name != "Add Balance")) return fail("User not found")
        if (amount <= 0) return fail("Please enter valid amount")
        if (from != null && from.n("Balance") < amount) return fail("Insufficient balance")
        from?.addProperty("Balance", wholeOrCents(from.n("Balance") - amount))
        to.addProperty("Balance", wholeOrCents(to.n("Balance") + amount))
        s.insert("balanceMoves", obj("FromId" to (from?.s("UserId") ?: "0"), "ToId" to to.s("UserId"), "Amount" to wholeOrCents(amount),
            "TransactionName" to name, "Remark" to remark, "RefrenceId" to "BM${s.newId()}", "CreatedDate" to now()))
        return ok("", "$name of ${wholeOrCents(amount)} done successfully")
    }
    s.post("UserWalletTransfer") { r -> move(s.user(r.str("fromId")), s.user(r.str("toId")), r.num("amount"), "Balance Transfer", r.str("remark")) }
    s.post("UserWalletRevert") { r -> move(s.user(r.str("fromId")), s.user(r.str("toId")), r.num("amount"), "Balance Revert", r.str("remark")) }
    s.post("AddAdminWallet") { r ->
        val u = s.user(r.str("userId"))?.takeIf { it.i("RoleId") == 1 } ?: return@post fail("Only the admin can add balance")
        move(null, u, r.num("amount"), "Add Balance", r.str("remark"))
    }

    // Top-up requests
    val topups = s.table("topups")
    fun topupRow(t: JsonObject) = t.deepCopy().apply { s.user(t.s("UserId"))?.let {
        addProperty("UserName", it.s("UserName")); addProperty("MobileNo", it.s("MobileNo")); addProperty("FirstName", it.s("FirstName")) } }
    fun inDates(r: Req, t: JsonObject): Boolean {
        val d = r.body.get("fromToDate")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val at = day(t.s("CreatedDate")) ?: return false
        return day(d.s("FromDate"))?.let { at >= it } != false && day(d.s("ToDate"))?.let { at <= it } != false
    }
    s.post("TopupRequest") { r ->
        val u = s.user(r.str("UserId")) ?: return@post fail("User not found")
        if (s.user(u.s("ParentId")) == null) return@post fail("No parent to ask for a top-up")
        if (r.num("TransferAmount") <= 0) return@post fail("Please enter valid amount")
        val row = JsonObject().apply { r.copyTo(this) }
        row.addProperty("ParentId", u.s("ParentId")); row.addProperty("ApproveAmount", "0"); row.addProperty("PaymentRefrenceId", "")
        row.addProperty("PaymetStatus", 0); row.addProperty("Status", true); row.addProperty("CreatedDate", now())
        ok(topupRow(s.insert("topups", row)), "Topup request sent successfully")
    }
    s.post("myTopupRequest") { r -> ok(topups.filter { it.s("UserId") == r.str("UserId") && inDates(r, it) }.reversed().map { topupRow(it) }) }
    s.post("ChildTopupRequest") { r -> ok(topups.filter { it.s("ParentId") == r.str("UserId") && inDates(r, it) }.reversed().map { topupRow(it) }) }
    s.get("TopupRequestPending/{id}") { r -> ok(topups.filter { it.s("ParentId") == r.str("id") && it.i("PaymetStatus") == 0 }.map { topupRow(it) }) }
    fun pending(r: Req, key: String) = topups.firstOrNull { it.s("Id") == r.str(key) && it.s("ParentId") == r.str("ParentId") && it.i("PaymetStatus") == 0 }
    s.put("TopupRequestApprove/{paymentrequestid}") { r ->
        val t = pending(r, "paymentrequestid") ?: return@put fail("Pending topup request not found")
        val amount = r.num("ApproveAmount")
        if (amount > t.n("TransferAmount")) return@put fail("Approve amount is more than the asked amount")
        val parent = s.user(t.s("ParentId")); val child = s.user(t.s("UserId"))
        if (parent == null || child == null) return@put fail("User not found")
        if (amount <= 0) return@put fail("Please enter valid amount")
        if (parent.n("Balance") < amount) return@put fail("Insufficient balance")
        parent.addProperty("Balance", wholeOrCents(parent.n("Balance") - amount))
        child.addProperty("Balance", wholeOrCents(child.n("Balance") + amount))
        t.addProperty("ApproveAmount", wholeOrCents(amount)); t.addProperty("PaymetStatus", 2); t.addProperty("ModifiedDate", now())
        ok(true, "Topup request approved successfully")
    }
    s.put("TopupRequestReject/{rejectrequestid}") { r ->
        val t = pending(r, "rejectrequestid") ?: return@put fail("Pending topup request not found")
        t.addProperty("PaymetStatus", 1); t.addProperty("ModifiedDate", now())
        ok(true, "Topup request rejected successfully")
    }
    s.get("BankDetailByParentId/{UserId}") { r -> ok(s.table("bankDetails").filter { it.s("UserId") == s.user(r.str("UserId"))?.s("ParentId") }) }
}
