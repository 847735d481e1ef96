/*
 * Wraps one TransferDetailData in NTDRESP, which defaults to a new instance.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class TransferData(
    val NTDRESP: TransferDetailData? = TransferDetailData()
) : Serializable
