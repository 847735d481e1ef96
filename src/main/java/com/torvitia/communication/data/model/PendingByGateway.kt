/*
 * Holds a pending count for one gateway logic value, both parsed by Gson as nullable Strings.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PendingByGateway(
        @SerializedName("GateWayLogic") val gateWayLogic: String? = "",
        @SerializedName("PendingCount") val pendingCount:String? = ""
) : Serializable
