package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field defaults to an empty string, so a missing value is indistinguishable from an empty
 * one, and a no-argument instance exists.
 */
data class BankListInfoData(
    val Id: String = "",
    val BankName: String="",
    val BankAccount: String="",
    val BankIfsc: String="",
    val BankBranchName: String="",
    val BankAddress: String="",
    val AccountType: String = "",
    val UserId: String = "",
    val Status: String=""
  ): Serializable
