package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One recharge or money-transfer row of today's, searched and DMR lists: TransactionData's fields, the
 * DMR transfer's fields and IsMore, the row's expanded state (false until the user opens it).
 */
data class TodayData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("Status") val status: Int? = 0,
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("OpeningBal") val openingBal: String? = "",
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("ClosingBal") val closingBal: String? = "",
    @SerializedName("DealerName") val dealerName: String? = "",
    @SerializedName("DealerComIn") val dealerComIn: String? = "",
    @SerializedName("DealerComOut") val dealerComOut: String? = "",
    @SerializedName("RechargeType") val rechargeType: String? = "",
    @SerializedName("RechargeTypeId") val rechargeTypeId: String? = "",
    @SerializedName("TransactionId") val transactionId: String? = "",
    @SerializedName("Source") val source: String? = "",
    @SerializedName("CreatedDate") val createdDate: String? = "",
    @SerializedName("CreatedBy") val createdBy: String? = "",
    @SerializedName("GateWayLogic") val gateWayLogic: String? = "",
    @SerializedName("Surcharge") val surcharge: String? = "",
    @SerializedName("Incentive") val incentive: String? = "",
    @SerializedName("DMRTransactionId") val dmrTransactionId: String? = "",
    @SerializedName("SenderName") val senderName: String? = "",
    @SerializedName("SenderMobileNo") val senderMobileNo: String? = "",
    @SerializedName("BeneficiaryName") val beneficiaryName: String? = "",
    @SerializedName("ReceiverMobileNo") val receiverMobileNo: String? = "",
    @SerializedName("BankName") val bankName: String? = "",
    @SerializedName("BankAccountNo") val bankAccountNo: String? = "",
    @SerializedName("IFSC") val ifsc: String? = "",
    @SerializedName("IsMore") var isMore: Boolean? = false
) : Serializable
