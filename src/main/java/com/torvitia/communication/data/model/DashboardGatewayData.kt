package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Both fields default to empty strings but stay nullable, so callers must still handle an explicit
 * null.
 */
data class DashboardGatewayData(
    val GatewayName: String? = "",
    val Balance: String? = ""
) : Serializable
