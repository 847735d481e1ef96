package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every property defaults to an empty string or false, so the no-argument constructor Kotlin
 * generates when all parameters have defaults can build an instance. Serializable lets the whole
 * object be written to a Bundle or Intent extra. Money, flags and dates are kept as strings.
 */
data class UserTypeData(
    val CityName: String? = "",
    var Id:String ?="",
    var UserName: String ? ="",
    var MobileNo: String ? ="",
    var FirstName: String ?="",
    var LastName: String?="",
    val AlternativeMobileNo: String? ="",
    var Email: String? ="",
    val AlternativeEmail: String? ="",
    val PermanentAddress: String ?="",
    val CurrentAddress: String? ="",
    val Pincode:String ?="",
    val City: String? ="",
    val State: String? ="",
    val Country: String? ="",
    var PanNo: String ?="",
    var GstNo: String ?="",
    var AadharNo: String ?="",
    val CompanyName: String ?="",
    val CompanyAddress: String ?="",
    var WalletBalance : String?="",
    val UserType: String ?="",
    val ParentId: String? ="",
    val EmailVerified: String ?="",
    val MobileVerified: String ?="",
    val ParentVerified: String ?="",
    val CreatedDate: String ?="",
    val CreatedBy: String ?="",
    val Status: String ?="",
    val ModifiedBy: String ?="",
    val ModifiedDate: String ?="",
    val UserTypeName: String ?="",
    var WalletCap: String ?="",
    var PayTransfer: Boolean ?=false,
    var PayRevert: Boolean ?=false,
    val wrongAttempt: String ?="",
    var IsMore: Boolean? = false
): Serializable
