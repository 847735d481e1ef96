/*
 * Holds one pending recharge record as read from JSON by Gson, with each property bound to its
 * JSON key by @SerializedName and the class Serializable for Java serialization. An explicit JSON
 * null still overrides a default, so any field can be null.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Amounts and balances are strings defaulting to "0.0", so callers must parse them before doing
 * any arithmetic.
 */
data class PendingRechargeData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("ServiceId") val serviceId: Int? = 0,
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("GateWayLogic") val gateWayLogic: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("Amount") val amount: String? = "0.0",
    @SerializedName("OpeningBal") val openingBal: String? = "0.0",
    @SerializedName("ClosingBal") val closingBal: String? = "0.0",
    @SerializedName("Surcharge") val surcharge: String? = "0.0",
    @SerializedName("Incentive") val incentive: String? = "0.0",
    @SerializedName("RechargeTypeId") val rechargeTypeId: Int? = 0,
    @SerializedName("Status") val status: Int? = 0
) : Serializable
