/*
 * Carries a response's status code and message, name parts, LIMIT, USED, REMAIN and status fields
 * as nullable strings, each defaulting to empty.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class MobileValidateData(
    val STATUSCODE: String? = "",
    val STATUSMSG: String? = "",
    val NAME: String? = "",
    val FNAME: String? = "",
    val LNAME: String? = "",
    val LIMIT: String? = "",
    val USED: String? = "",
    val REMAIN: String? = "",
    val STATUS: String? = "",
    val STATUSDESC: String? = ""
) : Serializable
