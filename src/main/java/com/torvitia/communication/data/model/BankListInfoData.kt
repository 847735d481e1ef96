/*
 * Holds one bank account record read from JSON by Gson, with each property bound to the
 * capitalized key named in its annotation.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor and any key missing from the
 * JSON stays an empty string.
 */
data class BankListInfoData(
    @SerializedName("Id") val id: String = "",
    @SerializedName("BankName") val bankName: String="",
    @SerializedName("BankAccount") val bankAccount: String="",
    @SerializedName("BankIfsc") val bankIfsc: String="",
    @SerializedName("BankBranchName") val bankBranchName: String="",
    @SerializedName("BankAddress") val bankAddress: String="",
    @SerializedName("AccountType") val accountType: String = "",
    @SerializedName("UserId") val userId: String = "",
    @SerializedName("Status") val status: String=""
  ): Serializable
