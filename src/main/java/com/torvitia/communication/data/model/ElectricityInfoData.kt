package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable yet defaults to an empty string, so callers must still handle null when
 * a value is set explicitly.
 */
data class ElectricityInfoData(
    var CustomerName: String? = "",
    var BillAmount: String? = "",
    var BillDate: String? = "",
    var DueDate: String? = ""
) : Serializable
