/*
 * Carries one recharge statement record parsed by Gson, each property bound to the capitalized
 * JSON key in its annotation.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Amount and ids stay strings as sent; missing keys fall back to empty text.
 */
data class StatementRechargeData(
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("RechargeTypeId") val rechargeTypeId: String? = "",
    @SerializedName("RechargeType") val rechargeType: String? = "",
    @SerializedName("Source") val source: String? = "",
    @SerializedName("TransactionId") val transactionId: String? = "",
) : Serializable
