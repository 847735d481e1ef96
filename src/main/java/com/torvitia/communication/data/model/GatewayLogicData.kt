/*
 * Describes a gateway logic entry by name, string id and active flag, as read from JSON through
 * Gson.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The properties are val, so a parsed instance can only change through copy().
 */
data class GatewayLogicData(
    @SerializedName("GateWaylogicName") val gateWaylogicName: String? = "",
    @SerializedName("Id") val id: String? = "0",
    @SerializedName("IsActive") val isActive: Boolean? = false,
): Serializable
