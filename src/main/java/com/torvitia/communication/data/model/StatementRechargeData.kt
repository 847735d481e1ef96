package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable but defaults to an empty string, so a missing value and an explicit null
 * stay distinguishable. Serializable lets instances travel in a Bundle or Intent.
 */
data class StatementRechargeData(
    val MobileNo: String? = "",
    val ServiceName: String? = "",
    val Amount: String? = "",
    val RechargeTypeId: String? = "",
    val RechargeType: String? = "",
    val Source: String? = "",
    val TransactionId: String? = "",
) : Serializable
