/*
 * Holds one service record read from JSON by Gson, with string fields for its id, name, code, type
 * and images.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin creates a no-argument constructor and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class ServiceData(
    @SerializedName("Id") var id: String? = "0",
    @SerializedName("ServiceName") var serviceName: String? = "",
    @SerializedName("ServiceCode") val serviceCode: String? = "",
    @SerializedName("ServiceType") val serviceType: String = "",
    @SerializedName("ApplicationImages") val applicationImages: String = "",
    @SerializedName("WebImages") val webImages: String? = ""
) : Serializable
