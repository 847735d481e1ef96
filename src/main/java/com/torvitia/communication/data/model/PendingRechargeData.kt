package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so a missing key still builds an object; money values
 * stay strings defaulting to "0.0", which callers must parse.
 */
data class PendingRechargeData(
    val Id: Int? = 0,
    val ServiceId: Int? = 0,
    val ServiceName: String? = "",
    val GateWayLogic: String? = "",
    val MobileNo: String? = "",
    val Amount: String? = "0.0",
    val OpeningBal: String? = "0.0",
    val ClosingBal: String? = "0.0",
    val Surcharge: String? = "0.0",
    val Incentive: String? = "0.0",
    val RechargeTypeId: Int? = 0,
    val Status: Int? = 0
) : Serializable
