/*
 * Supplies a spinner or list with TransTypeData items, showing each item's name in one row layout.
 * The list passed in is read directly, so its current size and order decide the rows and
 * positions.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.TransTypeData
import java.util.ArrayList

class CitySpinnerAdapter(
    val arType: ArrayList<TransTypeData>,
    context: Context
) : BaseAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A new row is inflated on each call, and its name label is set from the item at that
     * position.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        val view = inflater.inflate(R.layout.list_item_circle_recharge, null)

        (view.findViewById<View>(R.id.tvName) as TextView).text = arType[position].name

        return view
    }

    override fun getItem(i: Int): Any {
        return arType[i]
    }

    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return arType.size
    }


}
