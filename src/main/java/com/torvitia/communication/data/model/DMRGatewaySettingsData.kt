/*
 * Carries one gateway settings record that Gson maps from capitalized JSON keys.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Without arguments, fields default to "0", empty or false; only id and name are mutable.
 */
data class DMRGatewaySettingsData (
    @SerializedName("Id") var id : String? = "0",
    @SerializedName("DMRGatewayName") var dmrGatewayName : String? = "",
    @SerializedName("VerificationCharges") val verificationCharges : String? = "0",
    @SerializedName("IsActive") val isActive : Boolean? = false,
):Serializable
