/*
 * Serves the given transfer types to an adapter view such as a spinner, with one row per entry
 * showing its name. It uses the same row layout as the bank spinner.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TransTypeData

import java.util.ArrayList

class BankTransTypeSpinnerAdapter(val arType: ArrayList<TransTypeData>, context: Context):
    BaseAdapter() {
    private var inflater:LayoutInflater

    init {
        inflater=LayoutInflater.from(context)
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
        // A new row is built each time; convertView is never reused and no parent is passed.
        val myView: View = inflater.inflate(R.layout.list_item_member_type, null, false)
        val tvName:TextView=myView.findViewById(R.id.tvName)
        tvName.text=arType[i].name
        return myView
    }

    override fun getItem(i: Int): Any {
       return arType[i]
    }

    /**
     * Ids are always 0, so a selected entry must be looked up by position through getItem.
     */
    override fun getItemId(position: Int): Long {
       return 0
    }

    override fun getCount(): Int {
       return arType.size
    }
}
