/*
 * Holds one bank account record that Gson fills from capitalised JSON keys; every field defaults
 * to an empty string or false, and only userId is read-only after construction. Being
 * Serializable, it can be written whole through Java serialization.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ParentTypeData (
        @SerializedName("Id") var id: String? = "",
        @SerializedName("BankName") var bankName: String? = "",
        @SerializedName("BankAccount") var bankAccount: String? = "",
        @SerializedName("BankIfsc") var bankIfsc: String? = "",
        @SerializedName("BankBranchName") var bankBranchName: String? = "",
        @SerializedName("BankAddress") var bankAddress: String? = "",
        @SerializedName("AccountType") var accountType: String? = "",
        @SerializedName("UserId") val userId: String? = "",
        @SerializedName("Status") var status: Boolean? = false,
    ): Serializable
