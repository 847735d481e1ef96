package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable yet defaults to 0 or an empty string, so a missing value and an explicit
 * null read differently. Amounts and balances are strings, so compare or sum them only after
 * parsing. Serializable lets an instance pass whole through a Bundle or Intent.
 */
data class TransactionData(
    val Id: Int? = 0,
    val ServiceId: Int? = 0,
    val MobileNo: String? = "",
    val Amount: String? = "",
    val OpeningBal: String? = "",
    val ClosingBal: String? = "",
    val Surcharge: String? = "",
    val Incentive: String? = "",
    val Status: Int? = 0,
    val RechargeTypeId: String? = "",
    val RechargeType: String? = "",
    val Source: String? = "",
    val IPAddress: String? = "",
    val GateWayLogic: String? = "",
    val Circle: String? = "",
    val ClientTxId: String? = "",
    val TransactionId: String? = "",
    val ProviderTransactionId: String? = "",
    val ResponseMessage: String? = "",
    val CreatedBy: String? = "",
    val ServiceName: String? = "",
    val AdminId: String? = "",
    val AdminName: String? = "",
    val MasterDistributorId: String? = "",
    val MasterDistributorName: String? = "",
    val DistributorId: String? = "",
    val DistributorName: String? = "",
    val DealerName: String? = "",
    val DealerId: String? = "",
    val UserId: String? = "",
    val APIAdminComIn: String? = "",
    val UserName: String? = "",
    val APIAdminComOut: String? = "",
    val CreatedDate: String? = "",
    val DealerComIn: String? = ""
): Serializable
