package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Balance defaults to "0", not "", so a missing balance still reads as zero.
 */
data class UserData(
    val UserId: Int? = 0,
    val RoleId: Int? = 0,
    val UserName: String? = "",
    val MobileNo: String? = "",
    val Token: String? = "",
    val Balance: String? = "0"
) : Serializable
