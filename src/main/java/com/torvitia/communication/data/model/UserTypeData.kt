/*
 * Holds one user's profile, wallet and status values as read from or written to JSON by Gson, with
 * each property bound to a capitalised key through @SerializedName; Serializable lets the whole
 * record go through Java serialization.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserTypeData(
    @SerializedName("CityName") val cityName: String? = "",
    @SerializedName("Id") var id:String ?="",
    @SerializedName("UserName") var userName: String ? ="",
    @SerializedName("MobileNo") var mobileNo: String ? ="",
    @SerializedName("FirstName") var firstName: String ?="",
    @SerializedName("LastName") var lastName: String?="",
    @SerializedName("AlternativeMobileNo") val alternativeMobileNo: String? ="",
    @SerializedName("Email") var email: String? ="",
    @SerializedName("AlternativeEmail") val alternativeEmail: String? ="",
    @SerializedName("PermanentAddress") val permanentAddress: String ?="",
    @SerializedName("CurrentAddress") val currentAddress: String? ="",
    @SerializedName("Pincode") val pincode:String ?="",
    @SerializedName("City") val city: String? ="",
    @SerializedName("State") val state: String? ="",
    @SerializedName("Country") val country: String? ="",
    @SerializedName("PanNo") var panNo: String ?="",
    @SerializedName("GstNo") var gstNo: String ?="",
    @SerializedName("AadharNo") var aadharNo: String ?="",
    @SerializedName("CompanyName") val companyName: String ?="",
    @SerializedName("CompanyAddress") val companyAddress: String ?="",
    @SerializedName("WalletBalance") var walletBalance : String?="",
    @SerializedName("UserType") val userType: String ?="",
    @SerializedName("ParentId") val parentId: String? ="",
    @SerializedName("EmailVerified") val emailVerified: String ?="",
    @SerializedName("MobileVerified") val mobileVerified: String ?="",
    @SerializedName("ParentVerified") val parentVerified: String ?="",
    @SerializedName("CreatedDate") val createdDate: String ?="",
    @SerializedName("CreatedBy") val createdBy: String ?="",
    @SerializedName("Status") val status: String ?="",
    @SerializedName("ModifiedBy") val modifiedBy: String ?="",
    @SerializedName("ModifiedDate") val modifiedDate: String ?="",
    @SerializedName("UserTypeName") val userTypeName: String ?="",
    @SerializedName("WalletCap") var walletCap: String ?="",
    @SerializedName("PayTransfer") var payTransfer: Boolean ?=false,
    @SerializedName("PayRevert") var payRevert: Boolean ?=false,
    val wrongAttempt: String ?="",
    @SerializedName("IsMore") var isMore: Boolean? = false
): Serializable
