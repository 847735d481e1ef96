package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with defaults, so a partial record still constructs.
 */
data class LoginHistoryData(
    val Id : Int? = 0,
    val UserId: Int? = 0,
    val UserName: String? = "",
    val loginDate: String? = "",
    val IpAddress: String? = "",
    val Source: String? = "",
) : Serializable
