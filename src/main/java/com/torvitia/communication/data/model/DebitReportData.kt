package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so an instance can be built with no arguments. Numeric
 * ids default to 0 and text fields to "", while amounts stay strings; parse them before doing
 * arithmetic.
 */
data class DebitReportData(
    val Id: Int? = 0,
    val UserId: Int? = 0,
    val CreditTo: Int? = 0,
    val Amount: String? = "",
    val TransactionType: Int? = 0,
    val CreatedBy: Int? = 0,
    val CurrentAmount: String? = "",
    val CreatedDate: String? = "",
    val RefrenceId: String? = "",
    val Remark: String? = "",
    val UserName: String? = "",
    val MobileNo: String? = "",
    val FirstName: String? = "",
    val TransactionName: String? = "",
    val CreditUserName: String? = "",
    val CreditFirstName: String? = "",
    val Type: String? = "",
    val CreditMobileNo: String? = ""
) : Serializable
