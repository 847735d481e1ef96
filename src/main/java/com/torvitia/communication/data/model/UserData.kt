/*
 * Carries a user's id, role, name, mobile number, token and balance, which Gson maps from
 * capitalized JSON keys.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserData(
    @SerializedName("UserId") val userId: Int? = 0,
    @SerializedName("RoleId") val roleId: Int? = 0,
    @SerializedName("UserName") val userName: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("Token") val token: String? = "",
    @SerializedName("Balance") val balance: String? = "0"
) : Serializable
