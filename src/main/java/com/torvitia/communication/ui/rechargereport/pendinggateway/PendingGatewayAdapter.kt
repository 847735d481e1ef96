/*
 * Shows one row per PendingByGateway record with its gateway name and pending count. The adapter
 * registers itself as BaseAdapter's binding callback, so BaseAdapter hands each row's view and
 * item to onBind.
 */
package com.torvitia.communication.ui.rechargereport.pendinggateway

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvitia.communication.data.model.PendingByGateway
import com.torvitia.communication.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_pending_gateway.view.*

class PendingGatewayAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<PendingByGateway>(layout), BaseAdapter.OnBind<PendingByGateway> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PendingByGateway) {
        view.tvGatewayName.text = data.gateWayLogic
        view.tvPendingCount.text = data.pendingCount
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {}

}
