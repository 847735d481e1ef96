package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Id is a string defaulting to "0", and IsActive is nullable, so null and false both need
 * handling.
 */
data class GatewayLogicData(
    val GateWaylogicName: String? = "",
    val Id: String? = "0",
    val IsActive: Boolean? = false,
): Serializable
