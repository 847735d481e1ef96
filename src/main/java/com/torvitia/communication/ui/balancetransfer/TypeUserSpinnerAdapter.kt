/*
 * Backs the user-type spinner with a fixed list of TypeUser entries. Each row is a
 * list_item_member_type view showing the entry's userType text, and positions map one-to-one onto
 * the list.
 */
package com.torvitia.communication.ui.balancetransfer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TypeUser

import java.util.ArrayList

import kotlinx.android.synthetic.main.list_item_member_type.view.*

class TypeUserSpinnerAdapter(val arType: ArrayList<TypeUser>, context: Context) : BaseAdapter() {

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    // Built once from the context passed to the constructor.
    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Each call inflates a new row and sets its name text from the entry at that position.
        val view = inflater.inflate(R.layout.list_item_member_type, null, false)
        view.tvName.text = arType[position].userType
        return view
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0. The fragment reads the position, not this id, in
        // onItemSelected.
        return 0
    }

    override fun getCount(): Int {
        return arType.size
    }

}
