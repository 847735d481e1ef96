package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * All fields default to empty or zero, and null is still accepted.
 */
data class ComplainStatusData(
    val ServiceName: String? = "",
    val MobileNo: String? = "",
    val Amount: String? = "",
    val Status: Int? = 0,
    val DealerName: String? = "",
    val ComplainStatus: Int? = 0,
    val CreatedDate: String? = ""
): Serializable
