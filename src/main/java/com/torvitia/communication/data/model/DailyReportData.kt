/*
 * Holds one day's balance summary, with each amount kept as a string.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Read-only fields map from capitalized JSON keys; amounts need parsing before any arithmetic, and
 * each field defaults to an empty string.
 */
data class  DailyReportData (
    @SerializedName("OpeningBalance") val openingBalance: String? = "",
    @SerializedName("ClosingBalance") val closingBalance: String? = "",
    @SerializedName("PaymentIn") val paymentIn: String? = "",
    @SerializedName("PaymentOut") val paymentOut: String? = "",
    @SerializedName("Recharge") val recharge: String? = "",
    @SerializedName("Refund") val refund: String? = "",
    @SerializedName("ComIn") val comIn: String? = "",
    @SerializedName("ComOut") val comOut: String? = "",
    @SerializedName("CreatedDate") val createdDate: String? = ""
):Serializable
