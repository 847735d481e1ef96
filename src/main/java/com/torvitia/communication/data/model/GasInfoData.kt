package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * All fields default to empty strings but remain nullable; amounts and dates are kept as unparsed
 * text.
 */
data class GasInfoData(
    var CustomerName: String? = "",
    var BillAmount: String? = "",
    var DueAmt: String? = "",
    var DueDate: String? = ""
) : Serializable
