package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * All properties are nullable with defaults, so an empty instance needs no arguments.
 */
data class RememberData(
    var MobileNo: String? = "",
    var Password: String? = "",
    var IsRemember: Boolean? = false
) :
    Serializable{

}
