/*
 * Pairs a gateway name with its balance string as a Gson-mapped, Java-serializable value.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DashboardGatewayData(
    @SerializedName("GatewayName") val gatewayName: String? = "",
    @SerializedName("Balance") val balance: String? = ""
) : Serializable
