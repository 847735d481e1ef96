/*
 * Serializable wrapper around a nullable BankNTDRESP, defaulting to a fresh instance.
 */
package com.torvitia.communication.data.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class BankInfoData(
    val NTDRESP: BankNTDRESP? = BankNTDRESP()
): Serializable
