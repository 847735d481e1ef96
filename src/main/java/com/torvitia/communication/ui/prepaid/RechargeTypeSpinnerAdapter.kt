/*
 * Supplies a spinner with one row per TypeUser, showing its userType text. Each getView call
 * inflates a fresh list_item_recharge_type row without reusing the view passed in. getItem returns
 * the TypeUser itself.
 */
package com.torvitia.communication.ui.prepaid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TypeUser

import java.util.ArrayList

class RechargeTypeSpinnerAdapter(val arType: ArrayList<TypeUser>, context: Context) : BaseAdapter() {

    private var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        val rowView: View = inflater.inflate(R.layout.list_item_recharge_type, null, false)
        val nameView = rowView.findViewById<TextView>(R.id.tvName)
        nameView.setText(arType[position].userType)
        return rowView
    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    /**
     * All rows share id 0, so selection handling has to go by position or by getItem.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }
}
