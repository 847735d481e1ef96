/*
 * Stand-in for TableFixHeaders' BaseTableAdapter (com.celerysoft.tablefixheaders; not served by any
 * registry here): only the members this app's adapters override or read. Row -1 is the header row
 * and column -1 the header column.
 */
package com.celerysoft.tablefixheaders.adapter

import android.view.View
import android.view.ViewGroup

abstract class BaseTableAdapter {
    abstract fun getRowCount(): Int
    abstract fun getColumnCount(): Int
    abstract fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View
    abstract fun getWidth(column: Int): Int
    abstract fun getHeight(row: Int): Int
    abstract fun getItem(row: Int, column: Int): Any
    abstract fun getItemId(row: Int, column: Int): Long
    abstract fun isRowSelectable(row: Int): Boolean
    abstract fun getBackgroundResId(row: Int, column: Int): Int
    abstract fun getBackgroundHighlightResId(row: Int, column: Int): Int

    /** The adapters read the counts as properties (rowCount, columnCount). */
    @get:JvmName("rowCountProperty")
    val rowCount: Int get() = getRowCount()

    @get:JvmName("columnCountProperty")
    val columnCount: Int get() = getColumnCount()
}
