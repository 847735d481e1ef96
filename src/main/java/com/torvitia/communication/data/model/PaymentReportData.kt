/*
 * Holds one payment report entry mapped by Gson from the JSON keys given in each SerializedName
 * annotation. Every field is a nullable String that defaults to empty, and the class is
 * Serializable so that instances can be passed through Java serialization.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Amounts, counts and dates arrive as text, so callers must parse them. A key missing from the
 * JSON keeps the empty-string default, while an explicit JSON null sets the field to null.
 */
data class PaymentReportData(
    @SerializedName("UserType") val userType: String? = "",
    @SerializedName("FirstName") val firstName: String? = "",
    @SerializedName("UserName") val userName: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("Id") val id: String? = "",
    @SerializedName("UserId") val userId: String? = "",
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("CurrentAmount") val currentAmount: String? = "",
    @SerializedName("TransactionType") val transactionType: String? = "",
    @SerializedName("CreatedBy") val createdBy: String? = "",
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("RefrenceId") val refrenceId: String? = "",
    @SerializedName("Remark") val remark: String? = "",
    @SerializedName("LastName") val lastName: String? = "",
    @SerializedName("Overall_Count") val overall_Count: String? = "",
    @SerializedName("DebitUserName") val debitUserName: String? = "",
    @SerializedName("DebitUserMobileNo") val debitUserMobileNo: String? = "",
    @SerializedName("DebitUseFirstName") val debitUseFirstName: String? = ""
) : Serializable
