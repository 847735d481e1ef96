/*
 * Models one complaint record about a recharge transaction. It carries the amount, status, the
 * transaction IDs, the names and IDs of the user and the hierarchy above them, and the complaint
 * and resolution details. Gson fills it from JSON keys through the SerializedName annotations, and
 * Java serialization can write it whole.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * that Gson can use. A key missing from the JSON then keeps its default ("", 0 or false), while an
 * explicit JSON null stores null, so readers must handle both. Key matching is case-sensitive, for
 * example "Resolveby" and "ComplainStatus" exactly. Amount and the IDs are Strings, so a JSON
 * number such as 150 arrives as "150". All property types are Serializable, so Serializable holds
 * for the whole object.
 */
data class PendingComplaintData(
	@SerializedName("ServiceId") val serviceId: Int? = 0,
	@SerializedName("MobileNo") val mobileNo: String? = "",
	@SerializedName("Amount") val amount: String? = "",
	@SerializedName("Status") val status: String? = "",
	@SerializedName("RechargeTypeId") val rechargeTypeId: String? = "",
	@SerializedName("RechargeType") val rechargeType: String? = "",
	@SerializedName("Source") val source: String? = "",
	@SerializedName("GateWayLogic") val gateWayLogic: String? = "",
	@SerializedName("ClientTxId") val clientTxId: String? = "",
	@SerializedName("TransactionId") val transactionId: String? = "",
	@SerializedName("ProviderTransactionId") val providerTransactionId: String? = "",
	@SerializedName("ResponseMessage") val responseMessage: String? = "",
	@SerializedName("ServiceName") val serviceName: String? = "",
	@SerializedName("AdminId") val adminId: String? = "",
	@SerializedName("AdminName") val adminName: String? = "",
	@SerializedName("MasterDistributorId") val masterDistributorId: String? = "",
	@SerializedName("MasterDistributorName") val masterDistributorName: String? = "",
	@SerializedName("DistributorId") val distributorId: String? = "",
	@SerializedName("DistributorName") val distributorName: String? = "",
	@SerializedName("DealerId") val dealerId: String? = "",
	@SerializedName("DealerName") val dealerName: String? = "",
	@SerializedName("UserId") val userId: String? = "",
	@SerializedName("UserName") val userName: String? = "",
	@SerializedName("CreatedDate") val createdDate: String? = "",
	@SerializedName("ModifiedBy") val modifiedBy: String? = "",
	@SerializedName("ModifiedDate") val modifiedDate: String? = "",
	@SerializedName("ModifiedMethod") val modifiedMethod: String? = "",
	@SerializedName("OtherParameter") val otherParameter: String? = "",
	@SerializedName("OtherParameter1") val otherParameter1: String? = "",
	@SerializedName("FailOverAttempt") val failOverAttempt: String? = "",
	@SerializedName("IsDebited") val isDebited: Boolean? = false,
	@SerializedName("FailOverJson") val failOverJson: String? = "",
	@SerializedName("RechargeId") val rechargeId: String? = "",
	@SerializedName("ComplainStatus") val complainStatus: String? = "",
	@SerializedName("ComplainMessage") val complainMessage: String? = "",
	@SerializedName("ComplainDate") val complainDate: String? = "",
	@SerializedName("ResolveDate") val resolveDate: String? = "",
	@SerializedName("Resolveby") val resolveby: String? = "",
	@SerializedName("Resolvemessage") val resolvemessage: String? = "",
	@SerializedName("Id") val id: String? = "",
	@SerializedName("CreatedBy") val createdBy: String? = ""
) : Serializable
