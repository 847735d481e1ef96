/*
 * Holds one user's profile as read from JSON by Gson, with each property bound to a capitalised
 * JSON key through @SerializedName. The class implements Serializable, so a whole instance can be
 * written and restored through Java serialization. Its var properties can be changed after
 * parsing; the val ones stay as they were parsed.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserDetailData(
    @SerializedName("CityName") val cityName: String? = "",
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("UserName") var userName: String? = "",
    @SerializedName("MobileNo") var mobileNo: String? = "",
    @SerializedName("FirstName") var firstName: String? = "",
    @SerializedName("LastName") var lastName: String? = "",
    @SerializedName("AlternativeMobileNo") var alternativeMobileNo: String? = "",
    @SerializedName("Email") var email: String? = "",
    @SerializedName("AlternativeEmail") var alternativeEmail: String? = "",
    @SerializedName("PermanentAddress") var permanentAddress: String? = "",
    @SerializedName("CurrentAddress") var currentAddress: String? = "",
    @SerializedName("Pincode") var pincode: String? = "",
    @SerializedName("City") val city: String? = "",
    @SerializedName("State") val state: String? = "",
    @SerializedName("Country") val country: String? = "",
    @SerializedName("PanNo") var panNo: String? = "",
    @SerializedName("GstNo") var gstNo: String? = "",
    @SerializedName("AadharNo") var aadharNo: String? = "",
    @SerializedName("CompanyName") var companyName: String? = "",
    @SerializedName("CompanyAddress") var companyAddress: String? = "",
    @SerializedName("WalletBalance") val walletBalance: String? = "",
    @SerializedName("UserType") val userType: String? = "",
    @SerializedName("ParentId") val parentId: String? = "",
    @SerializedName("EmailVerified") val emailVerified: Boolean? = false,
    @SerializedName("MobileVerified") val mobileVerified: Boolean? = false,
    @SerializedName("ParentVerified") val parentVerified: Boolean? = false,
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("CreatedBy") val createdBy: String? = "",
    @SerializedName("Status") val status: Boolean? = false,
    @SerializedName("ModifiedBy") val modifiedBy: String? = "",
    @SerializedName("ModifiedDate") val modifiedDate: String? = "",
    @SerializedName("UserTypeName") val userTypeName: String? = "",
    @SerializedName("WalletCap") val walletCap: String? = "",
    @SerializedName("PayTransfer") val payTransfer: Boolean? = false,
    @SerializedName("PayRevert") val payRevert: Boolean? = false,
    val wrongAttempt: String? = "",
) : Serializable
