/*
 * Carries one customer's account details as nullable strings.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * customerName, status and planname lack SerializedName, so Gson fills them only from keys named
 * exactly like those properties.
 */
data class DTHCustomerInfoData (
    @SerializedName("MonthlyRecharge") var monthlyRecharge : String? = "",
    @SerializedName("Balance") var balance : String? = "",
    var customerName : String? = "",
    var status : String? = "",
    @SerializedName("NextRechargeDate") var nextRechargeDate : String? = "" ,
    var planname : String ? = ""
):Serializable
