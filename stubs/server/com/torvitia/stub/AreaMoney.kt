/* Stand-in server: the calls of the app's money area (see StubServer.kt). */
package com.torvitia.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.StubServer.Companion.ok
import java.text.SimpleDateFormat

/** A DMR answer: NTDRESP with STATUSCODE "0" on success, another code and STATUSMSG on failure. */
private fun dmr(code: String, msg: String, vararg more: Pair<String, Any?>, message: String = msg) =
    mapOf("MessageStatus" to (code == "0"), "Message" to message, "Status" to if (code == "0") 1 else 0,
        "JsonResult" to obj("NTDRESP" to obj("STATUSCODE" to code, "STATUSMSG" to msg, *more)))

private fun otp() = (1000..9999).random().toString()

fun areaMoney(s: StubServer) {
    val senders = s.table("dmrSenders")
    val benes = s.table("dmrBeneficiaries")
    val transfers = s.table("dmrTransfers")
    fun sender(mobile: String) = senders.firstOrNull { it.s("MobileNo") == mobile }
    fun senderFields(c: JsonObject) = arrayOf<Pair<String, Any?>>("NAME" to "${c.s("FNAME")} ${c.s("LNAME")}", "FNAME" to c.s("FNAME"),
        "LNAME" to c.s("LNAME"), "LIMIT" to c.s("LIMIT"), "USED" to c.s("USED"), "REMAIN" to fmt(c.n("LIMIT") - c.n("USED")),
        "STATUS" to c.s("STATUS"), "STATUSDESC" to if (c.s("STATUS") == "1") "Verified" else "OTP pending")

    // Senders: lookup, registration with an OTP, the OTP check and a new OTP
    s.get("DMRChannel1GetCustomer/{mobileno}") { r ->
        sender(r.str("mobileno"))?.let { dmr("0", "Customer found", *senderFields(it)) }
            ?: dmr("1", "Customer ${r.str("mobileno")} is not registered")
    }
    s.post("DMRChannel1ADDCustomer") { r ->
        if (sender(r.str("MobileNo")) != null) return@post dmr("1", "Customer ${r.str("MobileNo")} is already registered")
        if (r.str("MobileNo").isEmpty()) return@post dmr("1", "Mobile number is required")
        s.insert("dmrSenders", obj("MobileNo" to r.str("MobileNo"), "FNAME" to r.str("FName"), "LNAME" to r.str("LName"),
            "ADDRESS" to r.str("ADD1"), "CITY" to r.str("CITY"), "STATE" to r.str("STATE"), "PCODE" to r.str("PCODE"),
            "LIMIT" to "25000", "USED" to "0", "STATUS" to "0", "OTP" to otp()))
        dmr("0", "OTP sent to ${r.str("MobileNo")}")
    }
    s.post("DMRChannel1ValidateCustomerOTP") { r ->
        val c = sender(r.str("MobileNo")) ?: return@post dmr("1", "Customer ${r.str("MobileNo")} is not registered")
        if (c.s("OTP") != r.str("OTP")) return@post dmr("1028", "Invalid OTP")
        c.addProperty("STATUS", "1")
        dmr("0", "Customer verified successfully", *senderFields(c))
    }
    s.get("DMRChannel1ResendAddCustomerOTP/{mobileno}") { r ->
        val c = sender(r.str("mobileno")) ?: return@get dmr("1", "Customer ${r.str("mobileno")} is not registered")
        c.addProperty("OTP", otp())
        dmr("0", "OTP sent to ${c.s("MobileNo")}")
    }

    // Banks and beneficiaries
    s.get("DMRChannel1GetBankList") { dmr("0", "Bank list", "BANKLIST" to JsonArray().apply { s.table("dmrBanks").forEach { add(it) } }) }
    fun bank(id: String) = s.table("dmrBanks").firstOrNull { it.s("BANKID") == id }
    s.post("DMRChannel1BeneficiaryAccountVerify") { r ->
        s.table("dmrBankAccounts").firstOrNull { it.s("ACCNO") == r.str("ACCNO") && it.s("IFSC").equals(r.str("IFSC"), true) }
            ?.let { dmr("0", "Account verified", "NAME" to it.s("NAME")) }
            ?: dmr("1", "Account ${r.str("ACCNO")} not found at IFSC ${r.str("IFSC")}")
    }
    s.post("DMRChannel1AddBeneficiary") { r ->
        val mobile = r.str("MobileNo")
        if (sender(mobile) == null) return@post dmr("1", "Customer $mobile is not registered")
        val b = bank(r.str("BANKID")) ?: return@post dmr("1", "Please select a bank")
        if (benes.any { it.s("SenderMobileNo") == mobile && it.s("ACCNO") == r.str("ACCNO") })
            return@post dmr("1", "Beneficiary with account ${r.str("ACCNO")} already exists")
        s.insert("dmrBeneficiaries", obj("BENEID" to s.newId().toString(), "SenderMobileNo" to mobile, "BENENAME" to r.str("NAME"),
            "MOBILENO" to r.str("BENMOBILENO"), "BANKID" to b.s("BANKID"), "BANKNAME" to b.s("BANKNAME"), "ACCNO" to r.str("ACCNO"),
            "IFSC" to r.str("IFSC"), "VERIFIED" to "1", "IMPS_SCHEDULE" to "0", "STATUS" to "1", "STATUSDESC" to "Active"))
        dmr("0", "Beneficiary ${r.str("NAME")} added successfully")
    }
    s.get("DMRChannel1GetAllBeneficiary/{mobileno}") { r ->
        if (sender(r.str("mobileno")) == null) return@get dmr("1", "Customer ${r.str("mobileno")} is not registered")
        dmr("0", "Beneficiary list", "BENELIST" to JsonArray().apply { benes.filter { it.s("SenderMobileNo") == r.str("mobileno") }.forEach { add(it) } })
    }
    fun bene(r: Req) = benes.firstOrNull { it.s("SenderMobileNo") == r.str("MobileNo") && it.s("BENEID") == r.str("BENEID") }
    s.post("DMRChannel1DeleteBeneficiary") { r ->
        val b = bene(r) ?: return@post dmr("1", "Beneficiary not found")
        b.addProperty("DeleteOTP", otp())
        dmr("0", "OTP sent to ${r.str("MobileNo")}")
    }
    s.post("DMRChannel1ValidateDeleteBeneficiaryOTP") { r ->
        val b = bene(r) ?: return@post dmr("1", "Beneficiary not found")
        if (b.s("DeleteOTP").isEmpty() || b.s("DeleteOTP") != r.str("OTP")) return@post dmr("1028", "Invalid OTP")
        benes.remove(b)
        dmr("0", "Beneficiary ${b.s("BENENAME")} deleted successfully")
    }

    // The app sends the transfer mode (1 IMPS, 2 NEFT); the DMR service of that name (service type 5) stands for it
    fun mode(trnType: String) = if (trnType == "2") "NEFT" else "IMPS"
    fun serviceId(trnType: String) = s.table("services").firstOrNull { it.i("ServiceTypeId") == 5 && it.s("ServiceName") == mode(trnType) }?.s("Id") ?: trnType

    // Charges: the DMR charge settings (commission area) whose gateway, service and amount slab match
    fun charge(gateway: String, serviceId: String, amount: Double): Double {
        val rule = s.table("dmrChargeSettings").firstOrNull {
            it.s("IsActive") != "false" && it.s("DMRGateWay").let { g -> g.isEmpty() || g == "All" || g == gateway } &&
                it.s("ServiceId").let { id -> id.isEmpty() || id == "0" || id == serviceId } &&
                amount >= it.n("MinAmount") && (it.n("MaxAmount") <= 0 || amount <= it.n("MaxAmount"))
        } ?: return 0.0
        return if (rule.s("CalculateType") == "Flat") rule.n("DealerDebitAmount") else amount * rule.n("DealerDebitAmount") / 100
    }
    s.post("TransactionCharges") { r ->
        val c = charge(r.str("DMRGateway"), serviceId(r.str("ServiceId")), r.num("Amount"))
        ok(obj("Amount" to r.str("Amount"), "Incentive" to "0", "Surcharge" to fmt(c), "DealerDebitAmount" to fmt(c), "DealerCreditAmount" to "0"))
    }
    s.get("DMRGatewaySettingList") { ok(s.table("dmrGateways")) }

    // Sending money: debits the wallet (amount and charge) and the sender's limit, and stores the transfer
    s.post("DMRChannel1SendMoney") { r ->
        val c = sender(r.str("MobileNo")) ?: return@post dmr("1", "Customer ${r.str("MobileNo")} is not registered")
        val b = bene(r) ?: return@post dmr("1", "Beneficiary not found")
        val u = r.user ?: s.user(r.str("UserId")) ?: return@post dmr("1", "Please login again")
        val amt = r.num("AMT")
        if (amt <= 0) return@post dmr("1", "Please enter a valid amount")
        if (amt > c.n("LIMIT") - c.n("USED")) return@post dmr("1", "Amount exceeds the remaining limit of ${fmt(c.n("LIMIT") - c.n("USED"))}")
        val mode = mode(r.str("TRNTYPE"))
        val service = serviceId(r.str("TRNTYPE"))
        val fee = charge("DMRChannel1", service, amt)
        val opening = u.n("Balance")
        if (opening < amt + fee) return@post dmr("1", "Insufficient wallet balance")
        u.addProperty("Balance", fmt(opening - amt - fee))
        c.addProperty("USED", fmt(c.n("USED") + amt))
        val dist = s.user(u.s("ParentId"))
        val id = s.newId()
        s.insert("dmrTransfers", obj("Id" to id, "Status" to 2, "ServiceId" to service, "ServiceName" to mode,
            "MobileNo" to c.s("MobileNo"), "Amount" to fmt(amt), "OpeningBal" to fmt(opening), "ClosingBal" to u.s("Balance"),
            "Surcharge" to fmt(fee), "DealerComOut" to fmt(fee), "DealerComIn" to "0", "Incentive" to "0",
            "RechargeType" to "DMR", "RechargeTypeId" to "5", "GateWayLogic" to "DMRChannel1", "Source" to r.str("Source"),
            "TransactionId" to "DMR$id", "DMRTransactionId" to "DMR$id", "CreatedDate" to now(), "CreatedBy" to u.s("UserId"),
            "UserId" to u.s("UserId"), "DealerName" to u.s("UserName"), "DistributorId" to (dist?.s("UserId") ?: ""),
            "MdsId" to (dist?.s("ParentId") ?: ""), "SenderName" to "${c.s("FNAME")} ${c.s("LNAME")}", "SenderMobileNo" to c.s("MobileNo"),
            "BeneficiaryName" to b.s("BENENAME"), "ReceiverMobileNo" to b.s("MOBILENO"), "BankName" to b.s("BANKNAME"),
            "BankAccountNo" to b.s("ACCNO"), "IFSC" to b.s("IFSC")))
        dmr("0", "Transaction successful", "REFNO" to id.toString(), "TRNID" to "DMR$id", "TOTALCHARGE" to fmt(fee), "CHARGE" to fmt(fee),
            "TRNSTATUS" to "2", "TRNSTATUSDESC" to "Rs ${fmt(amt)} sent to ${b.s("BENENAME")} by $mode (ref DMR$id)",
            message = "Request Process succesfully")
    }
    s.post("DMRChannel1GetTransactionStatus") { r ->
        transfers.firstOrNull { it.s("Id") == r.str("REFNO") }?.let {
            val st = when (it.i("Status")) { 0 -> "Pending"; 1 -> "Failed"; else -> "Success" }
            dmr(if (it.i("Status") == 1) "1" else "0", "Transaction ${it.s("DMRTransactionId")}: $st", "REFNO" to it.s("Id"),
                "TRNID" to it.s("DMRTransactionId"), "TRNSTATUS" to it.s("Status"), "TRNSTATUSDESC" to st)
        } ?: dmr("1", "Transaction ${r.str("REFNO")} not found")
    }

    // DMR search: the caller's own transfers (all for the admin, their network for MDS and distributors), filtered and paged
    val day = SimpleDateFormat("yyyy-M-d")
    s.post("DMRSearch") { r ->
        val u = r.user ?: return@post StubServer.fail("Please login again")
        val dates = r.body.get("fromToDateRequestModel")?.takeIf { it.isJsonObject }?.asJsonObject
        val from = dates?.s("fromDate")?.let { runCatching { day.parse(it) }.getOrNull() }
        val to = dates?.s("toDate")?.let { runCatching { day.parse(it) }.getOrNull() }
        val scope = when (u.i("RoleId")) { 1 -> null; 2 -> "MdsId"; 3 -> "DistributorId"; else -> "UserId" }
        fun has(key: String) = r.body.has(key) && r.str(key).isNotEmpty()
        val rows = transfers.filter { t ->
            val d = day.parse(t.s("CreatedDate").take(10))
            (scope == null || t.s(scope) == u.s("UserId")) &&
                (r.int("status") == -1 || t.i("Status") == r.int("status")) &&
                (from == null || !d.before(from)) && (to == null || !d.after(to)) &&
                (!has("serviceId") || t.s("ServiceId") == r.str("serviceId")) &&
                (!has("mobileNo") || t.s("SenderMobileNo") == r.str("mobileNo") || t.s("ReceiverMobileNo") == r.str("mobileNo")) &&
                (!has("amount") || t.n("Amount") == r.num("amount")) &&
                (!has("gatewayName") || t.s("GateWayLogic") == r.str("gatewayName")) &&
                (!has("mdsId") || t.s("MdsId") == r.str("mdsId")) && (!has("distId") || t.s("DistributorId") == r.str("distId")) &&
                (!has("dealerId") || t.s("UserId") == r.str("dealerId")) &&
                (!has("rechargeTypeId") || t.s("RechargeTypeId") == r.str("rechargeTypeId")) &&
                (!has("source") || t.s("Source") == r.str("source"))
        }.sortedByDescending { it.i("Id") }
        val size = r.int("pageSize").takeIf { it > 0 } ?: 10
        ok(rows.drop((maxOf(r.int("pageNo"), 1) - 1) * size).take(size))
    }
}
