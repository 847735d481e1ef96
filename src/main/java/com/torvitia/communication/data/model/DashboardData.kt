/*
 * Holds one gateway's dashboard summary as Gson reads it from JSON: success, fail and pending
 * counts with their totals, an overall count and total, and a balance, all kept as strings.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Callers must parse the counts and totals themselves, since they are strings. GatewayName has no
 * default, so it is the one argument that Kotlin code must supply.
 */
data class DashboardData(
    @SerializedName("SuccessCount") val successCount: String? = "0",
    @SerializedName("SuccessTotal") val successTotal: String? = "0",
    @SerializedName("FailCount") val failCount: String? = "0",
    @SerializedName("FailTotal") val failTotal: String? = "0",
    @SerializedName("PendingCount") val pendingCount: String? = "0",
    @SerializedName("PendingTotal") val pendingTotal: String? = "0",
    @SerializedName("TotalCount") val totalCount: String? = "0",
    @SerializedName("Total") val total: String? = "0",
    @SerializedName("GatewayName") val gatewayName: String,
    @SerializedName("Balance") val balance: String? = ""
) : Serializable
