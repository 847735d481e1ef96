/*
 * Fills a spinner with the state names from a list of CircleData, one row per entry and in list
 * order. Every getView call inflates a new row and ignores the view offered for reuse, so no text
 * carries over from earlier rows.
 */
package com.torvitia.communication.ui.postpaid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CircleData

import java.util.ArrayList

class CircleRechargeSpinnerAdapter(val arType: ArrayList<CircleData>, context: Context) : BaseAdapter() {

    private var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        val rowView: View = inflater.inflate(R.layout.list_item_circle_recharge, null, false)
        val nameView = rowView.findViewById<TextView>(R.id.tvName)
        nameView.setText(arType[position].stateName)
        return rowView
    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    /**
     * Every entry reports id 0, so callers must use the position or getItem, not the id, to tell
     * circles apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }
}
