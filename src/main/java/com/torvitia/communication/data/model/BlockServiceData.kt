/*
 * Carries one block-service record parsed by Gson, tying a service and its type to master,
 * distributor and dealer ids and names with a status.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Defaults on every parameter give a no-argument constructor, so Gson leaves 0 or "" for absent
 * keys; a JSON null still sets null.
 */
data class BlockServiceData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("ServiceId") val serviceId: Int? = 0,
    @SerializedName("ServiceTypeId") val serviceTypeId: Int? = 0,
    @SerializedName("MdsId") val mdsId: Int? = 0,
    @SerializedName("DistId") val distId: Int? = 0,
    @SerializedName("DealerId") val dealerId: Int? = 0,
    @SerializedName("UserType") val userType: String? = "",
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("MasterName") val masterName: String? = "",
    @SerializedName("DistName") val distName: String? = "",
    @SerializedName("DealerName") val dealerName: String? = "",
    @SerializedName("ServiceType") val serviceType: String? = "",
    @SerializedName("Status") val status: String? = "",
): Serializable
