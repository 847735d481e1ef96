/*
 * Describes one service's parameter setup for Gson and Java serialization: an id, a service id and
 * a name, then ten numbered slots, each pairing a Boolean flag with a label string. Every
 * constructor parameter has a default, so Kotlin also emits a no-argument constructor. As a
 * result, a key missing from the JSON keeps its default, while an explicit JSON null still stores
 * null.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceParamData(
    @SerializedName("Id") val id: Int? = 0,
    @SerializedName("ServiceId") val serviceId: Int? = 0,
    @SerializedName("ServiceName") val serviceName: String? = "",
    @SerializedName("OtherParamer") val otherParamer: Boolean? = false,
    @SerializedName("OtherParamerLabel") val otherParamerLabel: String? = "",
    @SerializedName("OtherParamer1") val otherParamer1: Boolean? = false,
    @SerializedName("OtherParamer1Lable") val otherParamer1Lable: String? = "",
    @SerializedName("OtherParamer2") val otherParamer2: Boolean? = false,
    @SerializedName("OtherParamer2Label") val otherParamer2Label: String? = "",
    @SerializedName("OtherParamer3") val otherParamer3: Boolean? = false,
    @SerializedName("OtherParamer3Label") val otherParamer3Label: String? = "",
    @SerializedName("OtherParamer4") val otherParamer4: Boolean? = false,
    @SerializedName("OtherParamer4Label") val otherParamer4Label: String? = "",
    @SerializedName("OtherParamer5") val otherParamer5: Boolean? = false,
    @SerializedName("OtherParamer5Label") val otherParamer5Label: String? = "",
    @SerializedName("OtherParamer6") val otherParamer6: Boolean? = false,
    @SerializedName("OtherParamer6Label") val otherParamer6Label: String? = "",
    @SerializedName("OtherParamer7") val otherParamer7: Boolean? = false,
    @SerializedName("OtherParamer7Label") val otherParamer7Label: String? = "",
    @SerializedName("OtherParamer8") val otherParamer8: Boolean? = false,
    @SerializedName("OtherParamer8Label") val otherParamer8Label: String? = "",
    @SerializedName("OtherParamer9") val otherParamer9: Boolean? = false,
    @SerializedName("OtherParamer9Label") val otherParamer9Label: String? = "",

    ) : Serializable
