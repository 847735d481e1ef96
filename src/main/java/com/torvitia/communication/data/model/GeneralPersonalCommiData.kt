/*
 * Holds one user's commission and surcharge setting for a service and recharge type, mapped from
 * JSON by Gson, with audit fields and a deleted flag. Serializable lets the whole record be passed
 * as one object.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin emits a no-argument constructor that Gson can use,
 * keeping these defaults for keys absent from the response.
 */
data class GeneralPersonalCommiData(
    @SerializedName("Id") val id: String? = "0",
    @SerializedName("UserId") var userId: String? = "0",
    @SerializedName("ServiceId") var serviceId: String? = "0",
    @SerializedName("ServiceName") var serviceName: String? = "",
    @SerializedName("Commission") var commission: String? = "0",
    @SerializedName("Surcharge") var surcharge: String? = "0",
    @SerializedName("CreatedBy") val createdBy: String? = "0",
    @SerializedName("CreatedDate") val createdDate: String? = "0",
    @SerializedName("ModifiedBy") val modifiedBy: String? = "0",
    @SerializedName("ModifiedDate") val modifiedDate: String? = "0",
    @SerializedName("RechargeTypeId") var rechargeTypeId: String? = "0",
    @SerializedName("RechargeTypeName") var rechargeTypeName: String? = "0",
    @SerializedName("IsDeleted") var isDeleted : Boolean? = false,
    @SerializedName("ClientName") var clientName: String? = ""

) : Serializable
