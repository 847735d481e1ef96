package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so a record can be built with any subset of values;
 * absent strings default to empty and absent ints to zero.
 */
data class CreditReportData(
    val UserId: Int? = 0,
    val Amount: String? = "",
    val CurrentAmount: String? = "",
    val TransactionType: Int? = 0,
    val CreatedBy: Int? = 0,
    val CreatedDate: String? = "",
    val RefrenceId: String? = "",
    val Remark: String? = "",
    val UserName: String? = "",
    val MobileNo: String? = "",
    val FirstName: String? = "",
    val Id: String? = "",
    val TransactionName: String? = "",
    val DebitFromUserName: String? = "",
    val DebitFromFirstName: String? = "",
    val DebitFromMobileNo: String? = ""
) : Serializable
