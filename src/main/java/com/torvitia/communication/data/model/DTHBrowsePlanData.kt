/*
 * Holds one plan entry, whose JSON keys must equal its property names.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class DTHBrowsePlanData (
    var rs : String? = "" ,
    var desc : String? = "",
    var plan_name : String? = "",
    var last_update : String ? =""
):Serializable
