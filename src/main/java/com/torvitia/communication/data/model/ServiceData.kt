package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Serializable so instances can travel in Intent extras or Bundles.
 */
data class ServiceData(
    var Id: String? = "0",
    var ServiceName: String? = "",
    val ServiceCode: String? = "",
    val ServiceType: String = "",
    val ApplicationImages: String = "",
    val WebImages: String? = ""
) : Serializable
