/*
 * Stand-in for TableFixHeaders (com.celerysoft.tablefixheaders; not served by any registry here):
 * only the members this app calls. Builds every cell at once, header row (-1) first and header
 * column (-1) first in each row, into a grid that scrolls both ways; the headers scroll with it.
 */
package com.celerysoft.tablefixheaders

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.celerysoft.tablefixheaders.adapter.BaseTableAdapter

class TableFixHeaders @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var isRowSelectable: Boolean = false
        @JvmName("setRowSelectableProperty") set

    var adapter: BaseTableAdapter? = null
        @JvmName("setAdapterProperty") set(value) {
            field = value
            build()
        }

    fun setRowSelectable(selectable: Boolean) {
        isRowSelectable = selectable
    }

    fun setAdapter(adapter: BaseTableAdapter?) {
        this.adapter = adapter
    }

    private fun build() {
        removeAllViews()
        val a = adapter ?: return
        val grid = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (row in -1 until a.getRowCount()) {
            val line = LinearLayout(context)
            for (column in -1 until a.getColumnCount()) {
                line.addView(a.getView(row, column, null, line),
                    LinearLayout.LayoutParams(a.getWidth(column), a.getHeight(row)))
            }
            grid.addView(line)
        }
        val horizontal = HorizontalScrollView(context).apply { addView(grid) }
        addView(ScrollView(context).apply { addView(horizontal) })
    }
}
