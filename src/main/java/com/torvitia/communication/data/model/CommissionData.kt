/*
 * Holds one commission or surcharge rule: the user type, the master distributor, distributor and
 * dealer it covers, and a service with its circle and recharge type. Gson maps each property to
 * the capitalised JSON key in its annotation. Incentive, surcharge and amount values stay strings,
 * so callers parse them.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor. A key missing from the
 * JSON keeps its default, such as "0" for ids, while an explicit null stays null.
 */
data class CommissionData (

    @SerializedName("Id") val id: String?="0",
    @SerializedName("UserType") var userType: Int? = 0,
    @SerializedName("MasterDistId") var masterDistId: String?="0",
    @SerializedName("MasterDistName") var masterDistName: String? = "",
    @SerializedName("DistributorId") var distributorId: String? = "0",
    @SerializedName("DistributorName") var distributorName: String? = "",
    @SerializedName("DealerId") var dealerId: String?="0",
    @SerializedName("DealerName") var dealerName: String? = "",
    @SerializedName("ServiceId") var serviceId: String? = "0",
    @SerializedName("ServiceName") var serviceName: String? = "",
    @SerializedName("Circle") var circle: String?="",
    @SerializedName("RechargeType") var rechargeType: String? = "",
    @SerializedName("SurchargeType") var surchargeType: String?="",
    @SerializedName("MinIncentive") var minIncentive: String? = "",
    @SerializedName("MaxIncentive") var maxIncentive: String? = "",
    @SerializedName("MinSurcharge") var minSurcharge: String?="",
    @SerializedName("MaxSurcharge") var maxSurcharge: String? = "",
    @SerializedName("SourceType") val sourceType: String?="",
    @SerializedName("CalculateType") var calculateType: String? = "",
    @SerializedName("Amount") var amount: String? = "",
    @SerializedName("CreatedBy") val createdBy: String?="",
    @SerializedName("CreatedDate") val createdDate: String?=""
):
    Serializable
