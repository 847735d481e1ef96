package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so any missing field gets its default instead of
 * failing; amounts and ids stay strings, so callers must parse them. Serializable lets instances
 * travel in Bundles or Intents, and every field type must stay serializable.
 */
data class DMRChargeData (
    val Id: String? = "0",
    var DMRGateWay: String? = "",
    var ServiceType: String? = "",
    var ServiceId: String? = "0",
    var ServiceName : String? = "",
    var MinAmount: String? = "0",
    var MaxAmount: String? = "0",
    var CalculateType : String? = "",
    var EkoCharges: String? = "",
    var EkoReturnCharges: String? = "",
    var InTDS: String? = "",
    var InTDSTax: String? = "",
    var EkoMinAmount: String? = "",
    var ServiceTax: String? = "",
    var UserType: String? = "",
    var MdsId: String? = "",
    var MdsName: String? = "",
    var DistId: String? = "",
    var DistName: String? = "",
    var DealerId: String? = "",
    var DealerName: String? = "",
    var DealerDebitAmount: String? ="",
    var DistributorCreditAmount: String? = "",
    var DistributorDebitAmount: String? = "",
    var MasterDistributorCreditAmount: String? = "",
    var MasterDistributorDebitAmount: String? = "",
    var DealerCreditAmount : String? ="",
    var CreatedDate: String? ="",
    var IsActive : Boolean? = false,
    var IsMore : Boolean? = false
): Serializable
