/*
 * Supplies cells to a fixed-header table from a list of AttributeEnumerable items whose values are
 * read by column index. The first list entry is the header, so the row count leaves it out and
 * getView reads each cell one row and one column further on. The column count comes from the
 * header's attribute count. Every cell has the same pixel size, converted once from dp when the
 * adapter is built.
 */
package com.torvitia.communication.ui.mycommission

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.celerysoft.tablefixheaders.adapter.BaseTableAdapter
import com.torvitia.communication.utils.AttributeEnumerable

import org.jetbrains.anko.custom.style

class MyCommissionMatrixAdapter<T : AttributeEnumerable>(val context: Context) :
        BaseTableAdapter() {

    /**
     * Stays null until setData is called, and getRowCount dereferences it with !!, so setData must
     * run before the table queries the adapter.
     */
    private var list: List<T>? = null
    private val WIDTH_DIP = 150
    private val HEIGHT_DIP = 40
    private var width = 0
    private var height = 0


    init {
        val resources = context.resources
        // Converts dp to pixels; at a density of 2.0 this gives cells 300 px wide and 80 px high.
        width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DIP.toFloat(), resources.displayMetrics))
        height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP.toFloat(), resources.displayMetrics))
    }

    fun setData(list: ArrayList<T>) {
        this.list = list
    }

    fun getItem(row: Int): T? {
        return if (row > rowCount || list == null)
            null
        else {
            list!![row]
        }
    }

    override fun getRowCount(): Int {
        // Leaves out the header entry, so five entries give four rows and an empty list gives zero
        // rows.
        val size = list!!.size - 1
        return if (size < 0) 0 else size
    }

    override fun getColumnCount(): Int {
        val rowCount = rowCount
        // A header entry with four attributes gives three columns, and the result is zero whenever
        // there are no data rows.
        return if (rowCount > 0) list?.get(0)?.getAttributeCountable()!! - 1 else 0
    }

    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {

        // A new TextView is made on every call, so convertView is never reused.
        val tv = TextView(context)
        if (row == 0) {
            tv.style { }
        } else {
            tv.style { }
        }
        if (convertView == null) {
            tv.gravity = Gravity.CENTER_VERTICAL
        }
        // The first list entry is the header row, so data rows and columns are shifted by one
        tv.text = list?.run {
            get(row + 1).getAttribute(column + 1)
        }.toString()
        // The text comes from toString on the result, so a null attribute shows as the word null.
        return tv
    }

    override fun getWidth(column: Int): Int {
        return width
    }

    override fun getHeight(row: Int): Int {
        return height
    }

    /**
     * Returns an empty string when the row or column is past the counts; otherwise it reads
     * list[row] at the column index without the header shift.
     */
    override fun getItem(row: Int, column: Int): Any {
        return if (row > rowCount) {
            ""
        } else {
            val attributeEnumerable = list?.let { it[row] }
            if (attributeEnumerable == null || column > columnCount) {
                ""
            } else {
                attributeEnumerable.getAttribute(column)
            }
        }
    }

    override fun getBackgroundResId(row: Int, column: Int): Int {
        return 0
    }

    override fun getBackgroundHighlightResId(row: Int, column: Int): Int {
        return 0
    }

    /**
     * Every row reports as selectable, matching the isRowSelectable flag the activity sets on the
     * table.
     */
    override fun isRowSelectable(row: Int): Boolean {
        return true
    }

    override fun getItemId(row: Int, column: Int): Long {
        return 0L
    }


}
