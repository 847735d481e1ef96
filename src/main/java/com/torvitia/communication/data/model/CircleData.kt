package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Id is a string defaulting to "0", not an Int. IsActive is also free text rather than a Boolean.
 */
data class CircleData (
    var Id: String? = "0",
    var StateName: String? = "",
    val CircleCode: String? = "",
    val IsActive: String? = ""
): Serializable
