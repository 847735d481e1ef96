/*
 * Gson-mapped record of one login event, giving the user, IP address and source.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginHistoryData(
    @SerializedName("Id") val id : Int? = 0,
    @SerializedName("UserId") val userId: Int? = 0,
    @SerializedName("UserName") val userName: String? = "",
    val loginDate: String? = "",
    @SerializedName("IpAddress") val ipAddress: String? = "",
    @SerializedName("Source") val source: String? = "",
) : Serializable
