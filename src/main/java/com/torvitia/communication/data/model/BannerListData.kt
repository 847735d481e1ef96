/*
 * Holds one banner's image path, read from the ImagePath key and defaulting to an empty string.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BannerListData (
    @SerializedName("ImagePath") val imagePath:String?="",
) : Serializable
