/*
 * Spinner adapter over a list of TypeUser that shows each entry's userType in its own row view.
 * getItem returns the TypeUser itself, so the caller can read the whole selected entry.
 */
package com.torvitia.communication.ui.comission

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TypeUser

class UserTypeSpinnerAdapter(val arType: ArrayList<TypeUser>, context: Context) :
    BaseAdapter() {
    private var inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call and convertView is never reused; with no parent
        // given, the root's layout params from the XML are not applied.
        val v = inflater.inflate(R.layout.list_item_member_type, null, false)
        v.findViewById<TextView>(R.id.tvName).text = arType[position].userType
        return v
    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getItemId(position: Int): Long {
        // Every entry reports id 0, so ids cannot tell entries apart, and callers must go by
        // position.
        return 0
    }

    override fun getCount(): Int {
        return arType.size
    }
}
