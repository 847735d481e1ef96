/*
 * Holds one menu entry: an integer image reference, a name and a status flag.
 */
package com.torvitia.communication.data.model

import java.io.Serializable

data class HomeMenu(
    val image: Int? = 0,
    val name: String = "",
    val status: Boolean?=false
) : Serializable
