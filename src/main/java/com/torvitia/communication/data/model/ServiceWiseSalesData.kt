package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * All counts, including Total, are held as strings, so any arithmetic needs parsing first.
 */
data class ServiceWiseSalesData(
    val GateWayLogic: String? = "",
    val ServiceName: String? = "",
    val Success: String? = "",
    val Fail: String? = "",
    val Pending: String? = "",
    val Total: String? = "",
) : Serializable
