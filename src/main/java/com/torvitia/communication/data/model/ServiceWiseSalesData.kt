/*
 * Holds one service's sales figures split into success, fail, pending and total, plus a gateway
 * logic string, all mapped from JSON by Gson.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Each count is a String, so summing or comparing them needs parsing first; a missing key defaults
 * to an empty string, not zero.
 */
data class ServiceWiseSalesData(
    @SerializedName("GateWayLogic") val gateWayLogic: String? = "",
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("Success") val success: String? = "",
    @SerializedName("Fail") val fail: String? = "",
    @SerializedName("Pending") val pending: String? = "",
    @SerializedName("Total") val total: String? = "",
) : Serializable
