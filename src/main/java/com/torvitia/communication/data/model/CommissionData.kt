package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so a partially filled record can still be built. Id-like
 * fields default to the string "0", name fields default to empty. Amounts and limits are kept as
 * strings, so parse them before doing arithmetic.
 */
data class CommissionData (

    val Id: String?="0",
    var UserType: Int? = 0,
    var MasterDistId: String?="0",
    var MasterDistName: String? = "",
    var DistributorId: String? = "0",
    var DistributorName: String? = "",
    var DealerId: String?="0",
    var DealerName: String? = "",
    var ServiceId: String? = "0",
    var ServiceName: String? = "",
    var Circle: String?="",
    var RechargeType: String? = "",
    var SurchargeType: String?="",
    var MinIncentive: String? = "",
    var MaxIncentive: String? = "",
    var MinSurcharge: String?="",
    var MaxSurcharge: String? = "",
    val SourceType: String?="",
    var CalculateType: String? = "",
    var Amount: String? = "",
    val CreatedBy: String?="",
    val CreatedDate: String?=""
):
    Serializable
