package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is a nullable String defaulting to empty, so amounts, dates and counts arrive as
 * text and must be parsed by callers; Serializable lets instances travel in a Bundle or Intent.
 */
data class PaymentReportData(
    val UserType: String? = "",
    val FirstName: String? = "",
    val UserName: String? = "",
    val MobileNo: String? = "",
    val Id: String? = "",
    val UserId: String? = "",
    val Amount: String? = "",
    val CurrentAmount: String? = "",
    val TransactionType: String? = "",
    val CreatedBy: String? = "",
    val CreatedDate: String? = "",
    val RefrenceId: String? = "",
    val Remark: String? = "",
    val LastName: String? = "",
    val Overall_Count: String? = "",
    val DebitUserName: String? = "",
    val DebitUserMobileNo: String? = "",
    val DebitUseFirstName: String? = ""
) : Serializable
