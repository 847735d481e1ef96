package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every figure is a nullable string defaulting to empty, so callers must parse and handle blanks
 * before doing any balance arithmetic.
 */
data class  DailyReportData (
    val OpeningBalance: String? = "",
    val ClosingBalance: String? = "",
    val PaymentIn: String? = "",
    val PaymentOut: String? = "",
    val Recharge: String? = "",
    val Refund: String? = "",
    val ComIn: String? = "",
    val ComOut: String? = "",
    val CreatedDate: String? = ""
):Serializable
