/*
 * Feeds a spinner from a list of CircleData, showing each entry's stateName in a single-text row.
 * getItem returns the list element itself, so callers cast it back to CircleData.
 */
package com.torvitia.communication.ui.gateway

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CircleData

class CircleSpinnerAdapter(val arType: ArrayList<CircleData>, context: Context) : BaseAdapter() {
    private var inflater: LayoutInflater
    /**
     * A new row is inflated on every call, and convertView is not reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val itemView = inflater.inflate(R.layout.list_item_member_type, null, false)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        tvName.text = arType[position].stateName
        return itemView
    }

    override fun getItem(i: Int): Any {
        return arType[i]
    }

    /**
     * Every row reports id 0, so callers must use the position or getItem to tell rows apart.
     */
    override fun getItemId(i: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return arType.size
    }

    init {
        inflater = LayoutInflater.from(context)
    }
}
