/*
 * Pairs a numeric id with a user-type label, which Gson reads from the JSON keys Id and UserType.
 */
package com.torvitia.communication.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TypeUser(@SerializedName("Id") val id: Int? = 0, @SerializedName("UserType") val userType: String? = "") : Serializable
