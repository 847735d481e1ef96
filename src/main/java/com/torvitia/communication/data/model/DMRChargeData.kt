/*
 * Holds one charge record as Gson reads it from JSON, with each property bound to the key named in
 * its SerializedName annotation. It implements Serializable so the whole object can go through
 * Java serialization. Every field is nullable, and amounts, taxes and identifiers are kept as
 * text, so callers must parse them before any arithmetic.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can use.
 * A key missing from the JSON therefore keeps its default, such as "0" for MinAmount or false for
 * IsMore, while an explicit JSON null still sets null. Only id is read-only after construction.
 */
data class DMRChargeData (
    @SerializedName("Id") val id: String? = "0",
    @SerializedName("DMRGateWay") var dmrGateWay: String? = "",
    @SerializedName("ServiceType") var serviceType: String? = "",
    @SerializedName("ServiceId") var serviceId: String? = "0",
    @SerializedName("ServiceName") var serviceName : String? = "",
    @SerializedName("MinAmount") var minAmount: String? = "0",
    @SerializedName("MaxAmount") var maxAmount: String? = "0",
    @SerializedName("CalculateType") var calculateType : String? = "",
    @SerializedName("EkoCharges") var ekoCharges: String? = "",
    @SerializedName("EkoReturnCharges") var ekoReturnCharges: String? = "",
    @SerializedName("InTDS") var inTDS: String? = "",
    @SerializedName("InTDSTax") var inTDSTax: String? = "",
    @SerializedName("EkoMinAmount") var ekoMinAmount: String? = "",
    @SerializedName("ServiceTax") var serviceTax: String? = "",
    @SerializedName("UserType") var userType: String? = "",
    @SerializedName("MdsId") var mdsId: String? = "",
    @SerializedName("MdsName") var mdsName: String? = "",
    @SerializedName("DistId") var distId: String? = "",
    @SerializedName("DistName") var distName: String? = "",
    @SerializedName("DealerId") var dealerId: String? = "",
    @SerializedName("DealerName") var dealerName: String? = "",
    @SerializedName("DealerDebitAmount") var dealerDebitAmount: String? ="",
    @SerializedName("DistributorCreditAmount") var distributorCreditAmount: String? = "",
    @SerializedName("DistributorDebitAmount") var distributorDebitAmount: String? = "",
    @SerializedName("MasterDistributorCreditAmount") var masterDistributorCreditAmount: String? = "",
    @SerializedName("MasterDistributorDebitAmount") var masterDistributorDebitAmount: String? = "",
    @SerializedName("DealerCreditAmount") var dealerCreditAmount : String? ="",
    @SerializedName("CreatedDate") var createdDate: String? ="",
    @SerializedName("IsActive") var isActive : Boolean? = false,
    @SerializedName("IsMore") var isMore : Boolean? = false
): Serializable
