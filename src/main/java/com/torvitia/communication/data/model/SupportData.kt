package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Id is read-only, but the contact fields are var, so an instance can be changed after it is built
 * and copies share nothing.
 */
data class SupportData(
    val Id: String? = "",
    var ContactNo: String? = "",
    var Email: String? = "",
    var WebSite: String? = "",
    var Address: String? = "",
    var City: String? = "",
    var State: String? = "",
    var CustomerCareNo: String? = "",
    var BusinessInquieryNo: String? = "",
    var LogoName: String? = "",
    var FooterName: String? = "",
) : Serializable
