/*
 * Holds one commission package row that Gson fills from capitalised JSON keys, and exposes four of
 * its fields by position through AttributeEnumerable.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import com.torvitia.communication.utils.AttributeEnumerable

data class MyCommissionPackageData(
    @SerializedName("Rechargetype") var rechargetype: String? = "",
    @SerializedName("ServiceName") var serviceName: String? = "",
    @SerializedName("MinAmount") var minAmount: String? = "",
    @SerializedName("MaxAmount") var maxAmount: String? = "",
    @SerializedName("CalculateType") var calculateType: String? = "",
    @SerializedName("Commission") var commission: String? = "",
    @SerializedName("Surcharge") var surcharge: String? = "",
) : AttributeEnumerable {
    /**
     * Four positions only: MinAmount, MaxAmount and CalculateType are never exposed.
     */
    override fun getAttributeCountable(): Int {
        return 4
    }

    override fun getAttribute(index: Int): Any {
        // Indices other than 0 to 2 return surcharge; a null field throws at its !! assertion.
        return when (index) {
            0 -> serviceName!!
            1 -> rechargetype!!
            2 -> commission!!
            else -> surcharge!!
        }
    }
}
