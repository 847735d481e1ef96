package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Both fields default to empty strings; PendingCount is text, not a number.
 */
data class PendingByGateway(
        val GateWayLogic: String? = "",
        val PendingCount:String? = ""
) : Serializable
