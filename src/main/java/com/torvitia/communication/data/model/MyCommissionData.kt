package com.torvitia.communication.data.model

import com.torvitia.communication.utils.AttributeEnumerable

data class MyCommissionData(
    var ServiceName: String? = "",
    var RechargeType: String? = "",
    var Commission: String? = "",
    var Surcharge: String? = ""
) : AttributeEnumerable{
    /**
     * Index 0 gives ServiceName, 1 Commission, any other index Surcharge; RechargeType is never
     * returned. A null field throws.
     */
    override fun getAttribute(index: Int): Any {

        return when (index) {
            0 -> {
                ServiceName!!
            }
            1 -> {
                Commission!!
            }
            else -> {
                Surcharge!!
            }
        }

    }

    /**
     * Must match the indices getAttribute handles: 0, 1 and 2.
     */
    override fun getAttributeCountable(): Int {
         return 3
    }
}
