/*
 * Payment mode with an id, a name and a mutable isSelect flag.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class PaymentModeData(
    val pId: Int? = 0,
    val pNmae: String? = "",
    var isSelect: Boolean? = false
) : Serializable
