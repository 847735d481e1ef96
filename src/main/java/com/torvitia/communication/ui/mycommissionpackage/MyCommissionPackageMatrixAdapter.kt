/*
 * Supplies cells to a TableFixHeaders table from a list of AttributeEnumerable items whose first
 * entry is a header. Row and column counts come from the list size and from the first item's
 * attributeCountable, each minus one. getView shifts both row and column by one when it reads
 * text. Cell size is fixed and converted from dp to pixels once, in the init block.
 */
package com.torvitia.communication.ui.mycommissionpackage

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.celerysoft.tablefixheaders.adapter.BaseTableAdapter
import com.torvitia.communication.utils.AttributeEnumerable
import org.jetbrains.anko.custom.style

class MyCommissionPackageMatrixAdapter<T : AttributeEnumerable?>(val context: Context) : BaseTableAdapter() {
    private val WIDTH_DIP = 150
    private val HEIGHT_DIP = 40
    private var width: Int
    private var height: Int
    /**
     * Stays null until setData is called, and getRowCount uses !!, so counts must not be queried
     * before data is set.
     */
    private var list: MutableList<out T?>? = null
    fun setData(list: ArrayList<T>) {
        this.list = list
    }

    fun getItem(row: Int): T? {
        return if (row <= rowCount && list != null) list!![row] else null
    }

    override fun getRowCount(): Int {
        // Leaves out the header entry: 4 entries give 3 rows, and an empty list gives 0 instead of
        // -1.
        val row = list!!.size - 1
        return if (row < 0) 0 else row
    }

    override fun getColumnCount(): Int {
        // A header with attributeCountable 5 gives 4 columns, which getView reads as attributes 1
        // to 4.
        return if (rowCount > 0) list?.get(0)?.getAttributeCountable()!! - 1 else 0
    }

    override fun getView(row: Int, column: Int, convertView: View?, parent: ViewGroup?): View {
        val textView = TextView(context)
        if (row == 0) {
            textView.style {
            }
        } else {
            textView.style {
            }
        }
        if (convertView == null) {
            textView.gravity = Gravity.CENTER_VERTICAL
        }
        // The first list entry is the header row, so data rows are offset by one
        textView.text = list?.get(row + 1)?.getAttribute(column + 1).toString()
        return textView
    }

    override fun getWidth(column: Int): Int {
        return width
    }

    override fun getHeight(row: Int): Int {
        return height
    }

    override fun getItemId(row: Int, column: Int): Long {
        return 0
    }

    override fun getItem(row: Int, column: Int): Any {
        return if (row <= rowCount && list!![row] != null && column <= columnCount) list!![row]!!.getAttribute(column) else ""
    }

    override fun isRowSelectable(row: Int): Boolean {
        return true
    }

    override fun getBackgroundResId(row: Int, column: Int): Int {
        return 0
    }

    override fun getBackgroundHighlightResId(row: Int, column: Int): Int {
        return 0
    }

    init {
        val resources = context.resources
        // At density 2.0, 150 dp becomes 300 px and 40 dp becomes 80 px, and every column and row
        // uses these sizes.
        width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, WIDTH_DIP.toFloat(), resources.displayMetrics))
        height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DIP.toFloat(), resources.displayMetrics))
    }
}
