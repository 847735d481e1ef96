/*
 * Serves the given bank list to an adapter view such as a spinner, with one row per entry showing
 * its BANKNAME. The count and the items are read from that list on each call.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BankListData

import java.util.ArrayList

class BankListSpinnerAdapter(val arType: ArrayList<BankListData>, context: Context):
    BaseAdapter() {
    private var inflater:LayoutInflater

    init {
        inflater=LayoutInflater.from(context)
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
        // Inflates a fresh row on every call, ignoring convertView, with no parent attached.
        val myView: View = inflater.inflate(R.layout.list_item_member_type, null, false)
        val tvName:TextView=myView.findViewById(R.id.tvName)
        tvName.text=arType[i].BANKNAME
        return myView
    }

    override fun getItem(i: Int): Any {
       return arType[i]
    }

    /**
     * Every entry reports id 0, so callers must identify a selection by its position.
     */
    override fun getItemId(position: Int): Long {
       return 0
    }

    override fun getCount(): Int {
       return arType.size
    }
}
