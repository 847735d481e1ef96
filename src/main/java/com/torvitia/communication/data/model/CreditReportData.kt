/*
 * Holds one transaction entry bound to JSON by Gson; every property maps to a capitalised key, so
 * a rename must keep the annotation string, including the spelling RefrenceId.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Amounts and Id are strings while UserId, CreatedBy and TransactionType are integers; the
 * DebitFrom fields hold a second set of user name, first name and mobile number.
 */
data class CreditReportData(
    @SerializedName("UserId") val userId: Int? = 0,
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("CurrentAmount") val currentAmount: String? = "",
    @SerializedName("TransactionType") val transactionType: Int? = 0,
    @SerializedName("CreatedBy") val createdBy: Int? = 0,
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("RefrenceId") val refrenceId: String? = "",
    @SerializedName("Remark") val remark: String? = "",
    @SerializedName("UserName") val userName: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("FirstName") val firstName: String? = "",
    @SerializedName("Id") val id: String? = "",
    @SerializedName("TransactionName") val transactionName: String? = "",
    @SerializedName("DebitFromUserName") val debitFromUserName: String? = "",
    @SerializedName("DebitFromFirstName") val debitFromFirstName: String? = "",
    @SerializedName("DebitFromMobileNo") val debitFromMobileNo: String? = ""
) : Serializable
