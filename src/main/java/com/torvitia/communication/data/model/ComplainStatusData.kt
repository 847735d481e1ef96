/*
 * Holds one complaint record mapped to and from JSON by Gson, each property bound to its
 * capitalised key; both status codes are integers while amount and date stay strings.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ComplainStatusData(
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("MobileNo") val mobileNo: String? = "",
    @SerializedName("Amount") val amount: String? = "",
    @SerializedName("Status") val status: Int? = 0,
    @SerializedName("DealerName") val dealerName: String? = "",
    @SerializedName("ComplainStatus") val complainStatus: Int? = 0,
    @SerializedName("CreatedDate") val createdDate: String? = ""
): Serializable
