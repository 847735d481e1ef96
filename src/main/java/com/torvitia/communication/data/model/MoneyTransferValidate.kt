/*
 * Wraps a MobileValidateData under a mutable NTDRESP field, defaulting to an empty instance.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class MoneyTransferValidate(
    var NTDRESP: MobileValidateData? = MobileValidateData()
): Serializable
