package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Numeric values such as Commission, Surcharge and the ids are kept as strings defaulting to "0",
 * so callers must parse them; Serializable lets instances pass whole between components.
 */
data class GeneralPersonalCommiData(
    val Id: String? = "0",
    var UserId: String? = "0",
    var ServiceId: String? = "0",
    var ServiceName: String? = "",
    var Commission: String? = "0",
    var Surcharge: String? = "0",
    val CreatedBy: String? = "0",
    val CreatedDate: String? = "0",
    val ModifiedBy: String? = "0",
    val ModifiedDate: String? = "0",
    var RechargeTypeId: String? = "0",
    var RechargeTypeName: String? = "0",
    var IsDeleted : Boolean? = false,
    var ClientName: String? = ""

) : Serializable
