/*
 * Holds an electricity bill's customer name, amount, bill date and due date as strings, which Gson
 * maps from the capitalised JSON keys.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable, so an explicit JSON null replaces the empty-string default.
 */
data class ElectricityInfoData(
    @SerializedName("CustomerName") var customerName: String? = "",
    @SerializedName("BillAmount") var billAmount: String? = "",
    @SerializedName("BillDate") var billDate: String? = "",
    @SerializedName("DueDate") var dueDate: String? = ""
) : Serializable
