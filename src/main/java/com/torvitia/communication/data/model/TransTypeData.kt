/*
 * Holds a transaction type as an id and a name, both nullable.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class TransTypeData(
    val id: String? = "0",
    val name: String? = ""
) : Serializable
