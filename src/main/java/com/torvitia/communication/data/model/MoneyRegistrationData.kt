/*
 * Wraps a MoneyRegRespData under NTDRESP, creating a default one when the argument is omitted.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class MoneyRegistrationData(
    val NTDRESP: MoneyRegRespData? = MoneyRegRespData()
) : Serializable
