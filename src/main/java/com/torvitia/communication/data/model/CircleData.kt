/*
 * A circle entry read by Gson, with id and the active flag kept as strings.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * id and stateName are var, so they can change after parsing.
 */
data class CircleData (
    @SerializedName("Id") var id: String? = "0",
    @SerializedName("StateName") var stateName: String? = "",
    @SerializedName("CircleCode") val circleCode: String? = "",
    @SerializedName("IsActive") val isActive: String? = ""
): Serializable
