/*
 * Shows one row per ParentTypeData entry in arType, with each row giving that entry's bankName and
 * bankAccount, for use in a spinner or list.
 */
package com.torvitia.communication.ui.topup.topuprequest

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.ParentTypeData

/**
 * arType is held by reference, so getCount and getItem read whatever that list contains at call
 * time.
 */
class BankParentTypeSpinnerAdapter(
    val arType: ArrayList<ParentTypeData>,
    context: Context
) : BaseAdapter() {

    private var inflater = LayoutInflater.from(context)

    /**
     * Each call inflates a fresh list_item_parent_bank row with no parent attached, then fills
     * tvName and tvNo from the entry at position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var row = inflater.inflate(R.layout.list_item_parent_bank, null, false)
        var textview = row.findViewById<TextView>(R.id.tvName)
        textview.text = arType[position].bankName

        var account = row.findViewById<TextView>(R.id.tvNo)
        account.text = arType[position].bankAccount

        return row
    }

    /**
     * The result is typed as Any but is the ParentTypeData at position.
     */
    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

}
