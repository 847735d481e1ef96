package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Ids are kept as strings defaulting to "0", unlike the Int ids in PendingRechargeData.
 */
data class RechargeTypeData(
    var Id: String? = "0",
    var RechargeTypeName: String? = "",
    val RechargeTypeId: String? = "0",
) : Serializable
