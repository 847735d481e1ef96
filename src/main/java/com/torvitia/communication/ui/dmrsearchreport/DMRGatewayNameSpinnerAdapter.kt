package com.torvitia.communication.ui.dmrsearchreport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.DMRGatewaySettingsData

/**
 * getItem returns the whole DMRGatewaySettingsData, so a selection can be cast back to it.
 */
class DMRGatewayNameSpinnerAdapter(val arType: ArrayList<DMRGatewaySettingsData>, context: Context) : BaseAdapter() {

    private var inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // A new row is inflated on every call instead of reusing convertView, and the null parent
        // means the root's layout params are not applied.
        val view: View = inflater.inflate(R.layout.list_item_member_type, null, false)

        view.findViewById<TextView>(R.id.tvName).text = arType[position].dmrGatewayName

        return view
    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    override fun getItemId(position: Int): Long {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0
    }
}
