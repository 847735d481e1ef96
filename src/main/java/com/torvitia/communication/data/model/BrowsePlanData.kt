/*
 * Plan text fields with no SerializedName, so JSON keys must equal these property names.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class BrowsePlanData (
    var rs: String? = "",
    var desc: String? = "",
    var validity: String? = "",
    var last_update: String? = ""
): Serializable
