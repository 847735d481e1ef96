package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a placeholder default, so missing values show "-" rather than null
 * unless null is passed explicitly. IsMore is the only var, so it alone can change after
 * construction; equality and hashCode include it.
 */
data class TopupRequestData(
    val Id: String? = "-",
    val ParentBankName: String? = "-",
    val ParentBankAccount: String? = "-",
    val ChildBankName: String? = "-",
    val ChildAccountNo: String? = "-",
    val RefrenceId: String? = "-",
    val PaymentRefrenceId: String? = "-",
    val PaymentType: String? = "-",
    val TransferAmount: String? = "-",
    val ApproveAmount: String? = "-",
    val Remark: String? = "-",
    val ParentId: String? = "-",
    val UserId: String? = "-",
    val CreatedDate: String? = "-",
    val PaymetStatus: Int? = 0,
    val ModifiedDate: String? = "-",
    val ModifyBy: String? = "-",
    val UserName: String? = "-",
    val MobileNo: String? = "-",
    val FirstName: String? = "-",
    val Status: Boolean? = false,
    var IsMore: Boolean? = false
) : Serializable
