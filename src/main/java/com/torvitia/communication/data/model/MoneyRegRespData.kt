/*
 * Has the same ten nullable string fields as MobileValidateData, each defaulting to empty, and
 * serves as MoneyRegistrationData's NTDRESP payload.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class MoneyRegRespData(
    val STATUSCODE: String? = "",
    val STATUSMSG: String? ="",
    val NAME: String? = "", val FNAME: String? = "", val LNAME: String? = "",
    val LIMIT: String? = "",
    val USED: String? = "",
    val REMAIN: String? = "",
    val STATUS: String? = "",
    val STATUSDESC: String? = ""
) : Serializable
