package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Counts and totals are nullable strings defaulting to "0", so a missing field reads as zero text;
 * GatewayName has no default and must always be supplied.
 */
data class DashboardData(
    val SuccessCount: String? = "0",
    val SuccessTotal: String? = "0",
    val FailCount: String? = "0",
    val FailTotal: String? = "0",
    val PendingCount: String? = "0",
    val PendingTotal: String? = "0",
    val TotalCount: String? = "0",
    val Total: String? = "0",
    val GatewayName: String,
    val Balance: String? = ""
) : Serializable
