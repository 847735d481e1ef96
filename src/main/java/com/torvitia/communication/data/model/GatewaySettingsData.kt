package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Id and GateWayLogicId default to "0" as strings.
 */
data class GatewaySettingsData(
    @SerializedName("Id") var id:String?="0",
    @SerializedName("GateWayLogicId") var gateWayLogicId:String?="0",
    @SerializedName("GateWayLogic") var gateWayLogic:String?="",
    @SerializedName("GateWayName") var gateWayName:String?="",
    @SerializedName("UserName") var userName:String?="",
    @SerializedName("Password") var password:String?="",
    @SerializedName("Parameter1") var parameter1:String?="",
    @SerializedName("Parameter2") var parameter2:String?="",
    @SerializedName("Parameter3") var parameter3:String?="",
    @SerializedName("Url") var url:String?="",
    @SerializedName("BalanceUrl") var balanceUrl:String?="",
    @SerializedName("StatusCheckurl") var statusCheckurl:String?="",
): Serializable
