/*
 * Describes one debit report row as Gson reads it: the amount, the user it was credited to and who
 * created it, the transaction type and name, the current amount, the date, a reference and a
 * remark, plus names and mobile numbers for both sides.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor. When Gson builds
 * through it, a key missing from the JSON keeps its default, while an explicit JSON null still
 * gives null.
 */
data class DebitReportData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("UserId") val userId: Int? = 0,
    @SerializedName("CreditTo") val creditTo: Int? = 0,
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("TransactionType") val transactionType: Int? = 0,
    @SerializedName("CreatedBy") val createdBy: Int? = 0,
    @SerializedName("CurrentAmount") val currentAmount: String? = "",
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("RefrenceId") val refrenceId: String? = "",
    @SerializedName("Remark") val remark: String? = "",
    @SerializedName("UserName") val userName: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("FirstName") val firstName: String? = "",
    @SerializedName("TransactionName") val transactionName: String? = "",
    @SerializedName("CreditUserName") val creditUserName: String? = "",
    @SerializedName("CreditFirstName") val creditFirstName: String? = "",
    @SerializedName("Type") val type: String? = "",
    @SerializedName("CreditMobileNo") val creditMobileNo: String? = ""
) : Serializable
