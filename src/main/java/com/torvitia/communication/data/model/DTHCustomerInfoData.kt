package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * All values, including balance and dates, are kept as text; absent fields default to empty
 * strings, not null.
 */
data class DTHCustomerInfoData (
    var MonthlyRecharge : String? = "",
    var Balance : String? = "",
    var customerName : String? = "",
    var status : String? = "",
    var NextRechargeDate : String? = "" ,
    var planname : String ? = ""
):Serializable
