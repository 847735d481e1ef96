/*
 * Spinner adapter over a list of StatusData that shows each entry's status text in a
 * list_item_member_type row. getItem returns the StatusData itself, so a caller casts the selected
 * item back to read its fields.
 */
package com.torvitia.communication.ui.rechargereport.searchmobileno

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.torvitia.communication.R
import com.torvitia.communication.data.model.StatusData
import kotlinx.android.synthetic.main.list_item_member_type.view.*
import java.util.ArrayList

class StatusSpinnerAdapter(
    val arType: ArrayList<StatusData>,
    context: Context
) : BaseAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {

        // A fresh row is inflated on every call, and the recycled view argument is not used.
        val itemView = inflater.inflate(R.layout.list_item_member_type, null, false)
        itemView.tvName.text = arType[position].status

        return itemView
    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    override fun getItemId(position: Int): Long {
        return 0L
    }
}
