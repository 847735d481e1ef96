package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a non-null default, so a value absent from the source keeps "", 0
 * or false, while an explicit null still gets through. Serializable lets the whole object travel
 * in an Intent or Bundle, so every field type must stay serializable.
 */
data class UserDetailData(
    val CityName: String? = "",
    val Id: Int? = 0,
    var UserName: String? = "",
    var MobileNo: String? = "",
    var FirstName: String? = "",
    var LastName: String? = "",
    var AlternativeMobileNo: String? = "",
    var Email: String? = "",
    var AlternativeEmail: String? = "",
    var PermanentAddress: String? = "",
    var CurrentAddress: String? = "",
    var Pincode: String? = "",
    val City: String? = "",
    val State: String? = "",
    val Country: String? = "",
    var PanNo: String? = "",
    var GstNo: String? = "",
    var AadharNo: String? = "",
    var CompanyName: String? = "",
    var CompanyAddress: String? = "",
    val WalletBalance: String? = "",
    val UserType: String? = "",
    val ParentId: String? = "",
    val EmailVerified: Boolean? = false,
    val MobileVerified: Boolean? = false,
    val ParentVerified: Boolean? = false,
    val CreatedDate: String? = "",
    val CreatedBy: String? = "",
    val Status: Boolean? = false,
    val ModifiedBy: String? = "",
    val ModifiedDate: String? = "",
    val UserTypeName: String? = "",
    val WalletCap: String? = "",
    val PayTransfer: Boolean? = false,
    val PayRevert: Boolean? = false,
    val wrongAttempt: String? = "",
) : Serializable
