/*
 * Pairs a numeric Id with a Status label read from JSON by Gson.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class StatusData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("Status") val status: String? = "",
) : Serializable
