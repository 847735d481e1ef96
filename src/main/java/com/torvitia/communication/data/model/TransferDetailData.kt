/*
 * Holds a transfer's status, reference and charge details as nullable strings, so the whole object
 * can go through Java serialization.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Each field defaults to an empty string but still accepts null, so readers must handle both, and
 * must parse amounts before using them in arithmetic.
 */
data class TransferDetailData(
    val STATUSCODE: String? = "",
    val STATUSMSG: String? = "",
    val REFNO: String? = "",
    val TRNID: String? = "",
    val TOTALCHARGE: String? = "",
    val CHARGE: String? = "",
    val GST: String? = "",
    val APBD: String? = "",
    val ATDS: String? = "",
    val TRNSTATUS: String? = "",
    val TRNSTATUSDESC: String? = ""
) : Serializable
