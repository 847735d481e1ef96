/*
 * Wraps a status code, a message and two lists; with no annotations, the JSON keys must match the
 * property names exactly.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class BankNTDRESP(
    val STATUSCODE: String?="",
    val STATUSMSG: String?="",
    val BANKLIST: ArrayList<BankListData>? = ArrayList(),
    val BENELIST: ArrayList<BENeListData>? = ArrayList()
) : Serializable
