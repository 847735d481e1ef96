/*
 * Serializable bank entry, marked @Keep; BANKID defaults to "0", the other fields to empty
 * strings, and three fields are mutable.
 */
package com.torvitia.communication.data.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BankListData(
    var BANKID: String = "0",
    val BANKCODE: String = "",
    var BANKNAME: String = "",
    var MIFSCCODE: String = "",
    val IMPS: String = "",
    val NEFT: String = "",
    val ACVERIFYAVAIL: String = "",
    val STATUS: String = "",
): Serializable
