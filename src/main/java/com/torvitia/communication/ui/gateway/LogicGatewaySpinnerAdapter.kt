/*
 * Shows the logic name of each GatewayLogicData in a list-backed AdapterView, one text row per
 * item.
 */
package com.torvitia.communication.ui.gateway

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.GatewayLogicData

class LogicGatewaySpinnerAdapter(val arType: ArrayList<GatewayLogicData>, context: Context) : BaseAdapter() {

    private var inflater: LayoutInflater
    init {
        this.inflater = LayoutInflater.from(context)
    }
    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        // A new row is inflated on every call, and the view argument is not reused.
        val root = inflater.inflate(R.layout.list_item_member_type,
            null , false)
        root.findViewById<TextView>(R.id.tvName).text = arType[i].gateWaylogicName
        return root

    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    override fun getItemId(position: Int): Long {
        // All items share id 0, so selection has to be tracked by position.
        return 0
    }

}
