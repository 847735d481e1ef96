package com.torvitia.communication.data.model

import com.torvitia.communication.utils.AttributeEnumerable

data class MyCommissionPackageData(
    var Rechargetype: String? = "",
    var ServiceName: String? = "",
    var MinAmount: String? = "",
    var MaxAmount: String? = "",
    var CalculateType: String? = "",
    var Commission: String? = "",
    var Surcharge: String? = "",
) : AttributeEnumerable {
    /**
     * Only four attributes are exposed, so the amount range and calculation type are never listed.
     */
    override fun getAttributeCountable(): Int {
        return 4
    }

    /**
     * Indices 0-2 map to service name, recharge type and commission; any other index, even out of
     * range, returns surcharge. Null fields throw through the !! operators.
     */
    override fun getAttribute(index: Int): Any {
        return when (index) {
            0 -> ServiceName!!
            1 -> Rechargetype!!
            2 -> Commission!!
            else -> Surcharge!!
        }
    }
}
