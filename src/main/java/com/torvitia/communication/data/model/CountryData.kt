/*
 * Country record bound to JSON by Gson; the unannotated ID and isSelect match their exact property
 * names, and only isSelect is mutable.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CountryData(
    val ID: Int? = 0,
    @SerializedName("Name") val name: String? = "",
    @SerializedName("CountryID") val countryID: Int? = 0,
    @SerializedName("CountryCode") val countryCode: String? = "",
    var isSelect : Boolean?
) : Serializable
