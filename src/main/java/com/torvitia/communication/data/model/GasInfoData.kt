/*
 * Holds a gas bill's customer name, bill amount, due amount and due date as strings, which Gson
 * maps from JSON keys.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike the electricity model, this has a DueAmt field and no bill date.
 */
data class GasInfoData(
    @SerializedName("CustomerName") var customerName: String? = "",
    @SerializedName("BillAmount") var billAmount: String? = "",
    @SerializedName("DueAmt") var dueAmt: String? = "",
    @SerializedName("DueDate") var dueDate: String? = ""
) : Serializable
