/*
 * Supplies spinner rows from the arType list of UserTypeData, each row showing that entry's
 * userName in tvName. The count and items are read straight from arType on every call, so the
 * spinner reflects whatever the list holds at that moment.
 */
package com.torvitia.communication.ui.gateway

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.UserTypeData

class UserByTypeSpinnerAdapter(val arType: ArrayList<UserTypeData>, context: Context) :
        BaseAdapter() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    @SuppressLint("ViewHolder", "InflateParams")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // convertView is not reused, so every call inflates a fresh row, and with a null parent
        // the root's layout params from XML are not applied.
        val layout =
                inflater.inflate(R.layout.list_item_member_type, null, false)
        val tv: TextView = layout.findViewById(R.id.tvName)
        tv.text = arType[position].userName
        return layout
    }

    override fun getItem(i: Int): Any {
        return arType[i]
    }

    override fun getItemId(i: Int): Long {
        // Every row reports the same id, 0, so callers must identify the selection by position or
        // by getItem.
        return 0
    }

    override fun getCount(): Int {
        return arType.size
    }

}
