package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every field is nullable with a default, so a missing value reads as 0 or an empty string, but an
 * explicit null still stays null. Serializable lets instances travel in a Bundle or Intent.
 */
data class BlockServiceData(
    val Id: Int? = 0,
    val ServiceId: Int? = 0,
    val ServiceTypeId: Int? = 0,
    val MdsId: Int? = 0,
    val DistId: Int? = 0,
    val DealerId: Int? = 0,
    val UserType: String? = "",
    val ServiceName: String? = "",
    val MasterName: String? = "",
    val DistName: String? = "",
    val DealerName: String? = "",
    val ServiceType: String? = "",
    val Status: String? = "",
): Serializable
