/*
 * Dealer charge figures kept as strings, read by Gson from capitalized JSON keys.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Absent keys keep the "0" default; values stay text, so callers must parse them before doing
 * arithmetic.
 */
data class ChargesData (
    @SerializedName("Amount") val amount: String?="0",
    @SerializedName("Incentive") val incentive: String?="0",
    @SerializedName("Surcharge") val surcharge: String?="0",
    @SerializedName("DealerDebitAmount") val dealerDebitAmount: String?="0",
    @SerializedName("DealerCreditAmount") val dealerCreditAmount: String?="0"
): Serializable
