package com.torvitia.communication.utils

/** A row of a commission table: its cells by column index, and how many there are. */
interface AttributeEnumerable {
    fun getAttribute(index: Int): Any
    fun getAttributeCountable(): Int
}
