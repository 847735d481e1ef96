/*
 * Holds one recharge-type setting record in the form Gson reads and writes it. Each record ties a
 * master distributor, a distributor and a dealer to a recharge type, along with gateway, logic,
 * login and priority values.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RechargeTypeSettingsData(
    @SerializedName("Id") val id:String = "0",
    @SerializedName("MasterDistributorId") var masterDistributorId:String = "0",
    @SerializedName("MasterDistributorName") var masterDistributorName:String = "",
    @SerializedName("DistributorId") var distributorId:String = "0",
    @SerializedName("DistributorName") var distributorName:String = "",
    @SerializedName("DealerId") var dealerId:String = "0",
    @SerializedName("DealerName") var dealerName:String = "",
    @SerializedName("RechargeType") var rechargeType:String = "",
    @SerializedName("ServiceName") var serviceName:String? = "",
    @SerializedName("Circle") var circle:String? = "",
    @SerializedName("UserName") var userName:String? = "",
    @SerializedName("Password") var password:String? = "",
    @SerializedName("GateWayLogicId") var gateWayLogicId:String? = "",
    @SerializedName("Logic") var logic:String? = "",
    @SerializedName("GateWayNameId") var gateWayNameId:String? = "",
    @SerializedName("GateWayName") var gateWayName:String? = "",
    var URL:String? = "",
    @SerializedName("Priority") var priority:String? = "",
    @SerializedName("IsActive") var isActive:Boolean? = false
) : Serializable{

}
