/*
 * Fills each gateway settings row from a GatewaySettingsData item by copying ten text fields into
 * their TextViews. It wires the update and delete icons to one click listener that the caller
 * supplies. At construction the adapter registers itself as the base class's bind callback, so
 * onBind below is the code that fills every row.
 */
package com.torvitia.communication.ui.gateway

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.ui.base.BaseAdapter

class GatewayInfoAdapter(layout: Int, val click: View.OnClickListener):
    BaseAdapter<GatewaySettingsData>(layout),
    BaseAdapter.OnBind<GatewaySettingsData> {


    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: GatewaySettingsData) {
        view.findViewById<TextView>(R.id.tvLogicName).text = data.gateWayLogic
        view.findViewById<TextView>(R.id.tvGateWayName).text = data.gateWayName
        view.findViewById<TextView>(R.id.tvUserName).text = data.userName
        view.findViewById<TextView>(R.id.tvPassword).text = data.password
        view.findViewById<TextView>(R.id.tvParameter1).text = data.parameter1
        view.findViewById<TextView>(R.id.tvParameter2).text = data.parameter2
        view.findViewById<TextView>(R.id.tvParameter3).text = data.parameter3
        view.findViewById<TextView>(R.id.tvUrl).text = data.url
        view.findViewById<TextView>(R.id.tvBalanceUrl).text = data.balanceUrl
        view.findViewById<TextView>(R.id.tvStatusCheckurl).text = data.statusCheckurl

        // Both icons get the same listener. The position stored in each tag and the clicked view's
        // id are what let that listener tell the row and the action apart.
        view.findViewById<ImageView>(R.id.ivUpdate).tag =position
        view.findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)

        view.findViewById<ImageView>(R.id.ivDelete).tag =position
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)

    }




}
