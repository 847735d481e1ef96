/*
 * Carries one service's incoming and outgoing commission as strings, filled by Gson from the
 * ServiceName, InCom and ComOut keys.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommissionInData (

    @SerializedName("ServiceName") val serviceName: String?="",
    @SerializedName("InCom") val inCom:  String?="",
    @SerializedName("ComOut") val comOut:  String?=""
): Serializable
