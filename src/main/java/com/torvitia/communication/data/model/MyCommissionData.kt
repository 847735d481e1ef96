/*
 * Holds one commission row that Gson fills from the ServiceName, RechargeType, Commission and
 * Surcharge keys, and exposes it as indexed values through AttributeEnumerable.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import com.torvitia.communication.utils.AttributeEnumerable

data class MyCommissionData(
    @SerializedName("ServiceName") var serviceName: String? = "",
    @SerializedName("RechargeType") var rechargeType: String? = "",
    @SerializedName("Commission") var commission: String? = "",
    @SerializedName("Surcharge") var surcharge: String? = ""
) : AttributeEnumerable{
    override fun getAttribute(index: Int): Any {

        // Index 0 gives serviceName and 1 gives commission; every other index, 2 or out of range,
        // returns surcharge, so rechargeType is never returned, and a null chosen field throws on
        // !!.
        return when (index) {
            0 -> {
                serviceName!!
            }
            1 -> {
                commission!!
            }
            else -> {
                surcharge!!
            }
        }

    }

    override fun getAttributeCountable(): Int {
         // Counts the indices 0 to 2 that getAttribute maps.
         return 3
    }
}
