package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * MessageStatus defaults to false and JsonResult to null, so absent fields read as failure without
 * payload.
 */
data class BaseResponse<T>(
    val MessageStatus: Boolean? = false,
    val Message: String?="",
    val JsonResult: T? = null,
    val Status: Int? = 0
) : Serializable
