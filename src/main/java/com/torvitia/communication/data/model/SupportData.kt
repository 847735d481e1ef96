/*
 * Holds support contact and branding details parsed by Gson from JSON, one property per annotated
 * key.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only Id is read-only; the rest are vars and can be changed after parsing. Renaming a property
 * keeps parsing intact, but editing an annotation string does not.
 */
data class SupportData(
    @SerializedName("Id") val id: String? = "",
    @SerializedName("ContactNo") var contactNo: String? = "",
    @SerializedName("Email") var email: String? = "",
    @SerializedName("WebSite") var webSite: String? = "",
    @SerializedName("Address") var address: String? = "",
    @SerializedName("City") var city: String? = "",
    @SerializedName("State") var state: String? = "",
    @SerializedName("CustomerCareNo") var customerCareNo: String? = "",
    @SerializedName("BusinessInquieryNo") var businessInquieryNo: String? = "",
    @SerializedName("LogoName") var logoName: String? = "",
    @SerializedName("FooterName") var footerName: String? = "",
) : Serializable
