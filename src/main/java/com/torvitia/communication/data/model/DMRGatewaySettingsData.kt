package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so missing keys still build an instance; amounts stay
 * text.
 */
data class DMRGatewaySettingsData (
    var Id : String? = "0",
    var DMRGatewayName : String? = "",
    val VerificationCharges : String? = "0",
    val IsActive : Boolean? = false,
):Serializable
