package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every property has a default, so Kotlin emits a no-argument constructor; ids default to the
 * string "0", not empty. Serializable lets instances pass whole between components, and a property
 * change alters the serialized form.
 */
data class RechargeTypeSettingsData(
    val Id:String = "0",
    var MasterDistributorId:String = "0",
    var MasterDistributorName:String = "",
    var DistributorId:String = "0",
    var DistributorName:String = "",
    var DealerId:String = "0",
    var DealerName:String = "",
    var RechargeType:String = "",
    var ServiceName:String? = "",
    var Circle:String? = "",
    var UserName:String? = "",
    var Password:String? = "",
    var GateWayLogicId:String? = "",
    var Logic:String? = "",
    var GateWayNameId:String? = "",
    var GateWayName:String? = "",
    var URL:String? = "",
    var Priority:String? = "",
    var IsActive:Boolean? = false
) : Serializable{

}
