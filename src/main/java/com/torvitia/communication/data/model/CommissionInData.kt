package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * All three fields default to an empty string and may still be null. It implements Serializable so
 * it can be passed in serialized form.
 */
data class CommissionInData (

    val ServiceName: String?="",
    val InCom:  String?="",
    val ComOut:  String?=""
): Serializable
