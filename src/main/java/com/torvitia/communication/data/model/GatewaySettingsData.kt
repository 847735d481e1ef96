package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Id and GateWayLogicId default to "0" as strings; Password is val, unlike the other fields, so it
 * cannot be reassigned after construction.
 */
data class GatewaySettingsData(
    var Id:String?="0",
    var GateWayLogicId:String?="0",
    var GateWayLogic:String?="",
    var GateWayName:String?="",
    var UserName:String?="",
    val Password:String?="",
    var Parameter1:String?="",
    var Parameter2:String?="",
    var Parameter3:String?="",
    var Url:String?="",
    var BalanceUrl:String?="",
    var StatusCheckurl:String?="",
): Serializable
