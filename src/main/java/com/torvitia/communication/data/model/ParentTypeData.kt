package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Serializable so it can be passed between screens; every field defaults to empty or false.
 */
data class ParentTypeData (
        var Id: String? = "",
        var BankName: String? = "",
        var BankAccount: String? = "",
        var BankIfsc: String? = "",
        var BankBranchName: String? = "",
        var BankAddress: String? = "",
        var AccountType: String? = "",
        val UserId: String? = "",
        var Status: Boolean? = false,
    ): Serializable
