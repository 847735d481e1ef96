/*
 * Holds one transaction record read from JSON, with Gson's SerializedName binding each Kotlin
 * property to a PascalCase key such as "MobileNo" or "ClosingBal". Implementing Serializable lets
 * the whole record be written with Java serialization.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor.
 * Gson starts from these defaults and overwrites only the keys present in the JSON, so parsing
 * {"Id":5} yields id 5, status 0 and mobileNo "". A key sent as explicit null still sets its
 * property to null, which is why every type is nullable. Money values such as amount, openingBal
 * and surcharge stay strings, so callers must parse them before doing any arithmetic.
 */
data class TransactionData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("ServiceId") val serviceId: Int? = 0,
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("OpeningBal") val openingBal: String? = "",
    @SerializedName("ClosingBal") val closingBal: String? = "",
    @SerializedName("Surcharge") val surcharge: String? = "",
    @SerializedName("Incentive") val incentive: String? = "",
    @SerializedName("Status") val status: Int? = 0,
    @SerializedName("RechargeTypeId") val rechargeTypeId: String? = "",
    @SerializedName("RechargeType") val rechargeType: String? = "",
    @SerializedName("Source") val source: String? = "",
    @SerializedName("IPAddress") val ipAddress: String? = "",
    @SerializedName("GateWayLogic") val gateWayLogic: String? = "",
    @SerializedName("Circle") val circle: String? = "",
    @SerializedName("ClientTxId") val clientTxId: String? = "",
    @SerializedName("TransactionId") val transactionId: String? = "",
    @SerializedName("ProviderTransactionId") val providerTransactionId: String? = "",
    @SerializedName("ResponseMessage") val responseMessage: String? = "",
    @SerializedName("CreatedBy") val createdBy: String? = "",
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("AdminId") val adminId: String? = "",
    @SerializedName("AdminName") val adminName: String? = "",
    @SerializedName("MasterDistributorId") val masterDistributorId: String? = "",
    @SerializedName("MasterDistributorName") val masterDistributorName: String? = "",
    @SerializedName("DistributorId") val distributorId: String? = "",
    @SerializedName("DistributorName") val distributorName: String? = "",
    @SerializedName("DealerName") val dealerName: String? = "",
    @SerializedName("DealerId") val dealerId: String? = "",
    @SerializedName("UserId") val userId: String? = "",
    @SerializedName("APIAdminComIn") val apiAdminComIn: String? = "",
    @SerializedName("UserName") val userName: String? = "",
    @SerializedName("APIAdminComOut") val apiAdminComOut: String? = "",
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("DealerComIn") val dealerComIn: String? = ""
): Serializable
