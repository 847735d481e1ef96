package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Every property is nullable with a non-null default, so a missing field takes the default while
 * an explicit null stays null. Each OtherParamer flag pairs with the label that follows it; the
 * label names keep their mixed spellings, so renaming any of them changes the serialized form.
 */
data class ServiceParamData(
    val Id: Int? = 0,
    val ServiceId: Int? = 0,
    val ServiceName: String? = "",
    val OtherParamer: Boolean? = false,
    val OtherParamerLabel: String? = "",
    val OtherParamer1: Boolean? = false,
    val OtherParamer1Lable: String? = "",
    val OtherParamer2: Boolean? = false,
    val OtherParamer2Label: String? = "",
    val OtherParamer3: Boolean? = false,
    val OtherParamer3Label: String? = "",
    val OtherParamer4: Boolean? = false,
    val OtherParamer4Label: String? = "",
    val OtherParamer5: Boolean? = false,
    val OtherParamer5Label: String? = "",
    val OtherParamer6: Boolean? = false,
    val OtherParamer6Label: String? = "",
    val OtherParamer7: Boolean? = false,
    val OtherParamer7Label: String? = "",
    val OtherParamer8: Boolean? = false,
    val OtherParamer8Label: String? = "",
    val OtherParamer9: Boolean? = false,
    val OtherParamer9Label: String? = "",

    ) : Serializable
