package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Id defaults to zero and Status to empty when omitted, while null is still accepted.
 */
data class StatusData(
    val Id: Int? = 0,
    val Status: String? = "",
) : Serializable
