package com.torvitia.communication.data.model

import java.io.Serializable

/**
 * Both fields default, so a no-argument instance gives Id 0 and UserType "".
 */
data class TypeUser(val Id: Int? = 0, val UserType: String? = "") : Serializable
