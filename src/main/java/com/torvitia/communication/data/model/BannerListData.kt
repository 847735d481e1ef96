package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * ImagePath is nullable with an empty-string default, so both null and empty need handling.
 */
data class BannerListData (
    val ImagePath:String?="",
) : Serializable
