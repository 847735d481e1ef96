/*
 * Serializable record of a beneficiary's bank account, marked @Keep; every field has a default,
 * with BENEID starting at "0".
 */
package com.torvitia.communication.data.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BENeListData(
    var BENEID: String = "0",
    val BENENAME: String = "",
    var MOBILENO: String = "",
    var BANKID: String = "",
    val BANKNAME: String = "",
    val ACCNO: String = "",
    val IFSC: String = "",
    val VERIFIED: String = "",
    val IMPS_SCHEDULE: String = "",
    val STATUS: String = "",
    val STATUSDESC: String = ""
): Serializable
