package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * The amounts are kept as strings defaulting to "0". Convert them before doing arithmetic, and
 * expect null or non-numeric text.
 */
data class ChargesData (
    val Amount: String?="0",
    val Incentive: String?="0",
    val Surcharge: String?="0",
    val DealerDebitAmount: String?="0",
    val DealerCreditAmount: String?="0"
): Serializable
