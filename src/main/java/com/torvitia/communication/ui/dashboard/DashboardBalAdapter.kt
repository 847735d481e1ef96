/*
 * Shows one gateway per row with its name and balance text. The adapter registers itself as its
 * own bind callback, and the base adapter calls onBind for each item.
 */
package com.torvitia.communication.ui.dashboard

import android.view.View
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.DashboardGatewayData
import com.torvitia.communication.ui.base.BaseAdapter

class DashboardBalAdapter(layout: Int, val click:View.OnClickListener) : BaseAdapter<DashboardGatewayData>(layout),
    BaseAdapter.OnBind<DashboardGatewayData> {

    init {
        setOnBinding(this)
    }

    override fun onBind( view: View, position: Int, data: DashboardGatewayData) {
        view.findViewById<TextView>(R.id.tvGatewayName).text = data.gatewayName
        view.findViewById<TextView>(R.id.tvBalance).text = data.balance
    }
}
