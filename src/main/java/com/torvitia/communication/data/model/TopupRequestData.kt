/*
 * Holds one top-up request record whose properties Gson binds to fixed JSON keys; it is
 * Java-serializable, so it can be written to an object stream as a whole.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The SerializedName strings, not the property names, decide the JSON keys, so keys such as
 * RefrenceId and PaymetStatus must stay as spelled. Each field is nullable, and the "-", 0 or
 * false defaults apply only when a value is left out at construction.
 */
data class TopupRequestData(
    @SerializedName("Id") val id: String? = "-",
    @SerializedName("ParentBankName") val parentBankName: String? = "-",
    @SerializedName("ParentBankAccount") val parentBankAccount: String? = "-",
    @SerializedName("ChildBankName") val childBankName: String? = "-",
    @SerializedName("ChildAccountNo") val childAccountNo: String? = "-",
    @SerializedName("RefrenceId") val refrenceId: String? = "-",
    @SerializedName("PaymentRefrenceId") val paymentRefrenceId: String? = "-",
    @SerializedName("PaymentType") val paymentType: String? = "-",
    @SerializedName("TransferAmount") val transferAmount: String? = "-",
    @SerializedName("ApproveAmount") val approveAmount: String? = "-",
    @SerializedName("Remark") val remark: String? = "-",
    @SerializedName("ParentId") val parentId: String? = "-",
    @SerializedName("UserId") val userId: String? = "-",
    @SerializedName("CreatedDate") val createdDate: String? = "-",
    @SerializedName("PaymetStatus") val paymetStatus: Int? = 0,
    @SerializedName("ModifiedDate") val modifiedDate: String? = "-",
    @SerializedName("ModifyBy") val modifyBy: String? = "-",
    @SerializedName("UserName") val userName: String? = "-",
    @SerializedName("MobileNo") val mobileNo: String? = "-",
    @SerializedName("FirstName") val firstName: String? = "-",
    @SerializedName("Status") val status: Boolean? = false,
    @SerializedName("IsMore") var isMore: Boolean? = false
) : Serializable
