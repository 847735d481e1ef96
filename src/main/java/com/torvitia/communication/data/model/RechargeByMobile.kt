package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One recharge of a mobile number, as the search by mobile number lists it. Status is the status id as
 * text ("0" pending, "1" failed, "2" success); the admin may change it, so it is mutable, as is IsMore,
 * the row's expanded state.
 */
data class RechargeByMobile(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("Status") var status: String? = "",
    @SerializedName("MasterDistributorName") val masterDistributorName: String? = "",
    @SerializedName("DistributorName") val distributorName: String? = "",
    @SerializedName("DealerName") val dealerName: String? = "",
    @SerializedName("TransactionId") val transactionId: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("OpeningBal") val openingBal: String? = "",
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("ClosingBal") val closingBal: String? = "",
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("RechargeType") val rechargeType: String? = "",
    @SerializedName("ClientTxId") val clientTxId: String? = "",
    @SerializedName("RechargeTypeId") val rechargeTypeId: String? = "",
    @SerializedName("GateWayLogic") val gateWayLogic: String? = "",
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("IsMore") var isMore: Boolean? = false
) : Serializable
