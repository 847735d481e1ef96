/*
 * Generic envelope that pairs a payload of type T from JsonResult with a status flag, a message
 * and a numeric status; the payload stays null when it is absent.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BaseResponse<T>(
    @SerializedName("MessageStatus") val messageStatus: Boolean? = false,
    @SerializedName("Message") val message: String?="",
    @SerializedName("JsonResult") val jsonResult: T? = null,
    @SerializedName("Status") val status: Int? = 0
) : Serializable
