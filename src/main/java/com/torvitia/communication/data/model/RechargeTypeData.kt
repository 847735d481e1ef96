/*
 * Holds one recharge type read from JSON by Gson, with both ids kept as strings defaulting to "0".
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RechargeTypeData(
    @SerializedName("Id") var id: String? = "0",
    @SerializedName("RechargeTypeName") var rechargeTypeName: String? = "",
    @SerializedName("RechargeTypeId") val rechargeTypeId: String? = "0",
) : Serializable
