/*
 * Holds a report entry whose Id has a JSON key, while image and name are keyed by their property
 * names.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReportData(
    @SerializedName("Id") val id:Int? = 0,
    val image:Int? = 0,
    val name:String? = ""
) : Serializable {

}
