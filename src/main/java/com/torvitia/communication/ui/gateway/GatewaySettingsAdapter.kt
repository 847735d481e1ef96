package com.torvitia.communication.ui.gateway

import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.RechargeTypeSettingsData
import com.torvitia.communication.ui.base.BaseAdapter

/**
 * Binds RechargeTypeSettingsData rows. The update and delete icons share click, and the active
 * switch uses listner. Each of these finds its row through the Int position in the view's tag.
 */
class GatewaySettingsAdapter(layout: Int, val click: View.OnClickListener,val listner : CompoundButton.OnCheckedChangeListener):
    BaseAdapter<RechargeTypeSettingsData>(layout),
    BaseAdapter.OnBind<RechargeTypeSettingsData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: RechargeTypeSettingsData) {
        view.findViewById<TextView>(R.id.tvMDSName).text = data.masterDistributorName
        view.findViewById<TextView>(R.id.tvDistributor).text = data.distributorName
        view.findViewById<TextView>(R.id.tvDealer).text = data.dealerName
        view.findViewById<TextView>(R.id.tvCircle).text = data.circle
        view.findViewById<TextView>(R.id.tvService).text = data.serviceName
        view.findViewById<TextView>(R.id.tvRechargeType).text = data.rechargeType
        view.findViewById<TextView>(R.id.tvLogicName).text = data.logic
        view.findViewById<TextView>(R.id.tvGatewayName).text = data.gateWayName
        view.findViewById<TextView>(R.id.tvStatus).text = data.isActive.toString()
        // A null isActive leaves the switch off. The status text above would just show "null".
        view.findViewById<Switch>(R.id.swAction).setOnCheckedChangeListener(null)
        view.findViewById<Switch>(R.id.swAction).isChecked = data.isActive == true

        view.findViewById<ImageView>(R.id.ivUpdate).tag =position
        view.findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)

        view.findViewById<ImageView>(R.id.ivDelete).tag =position
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)

        // The tag is set before the listener is attached, but isChecked was already set above. On
        // a recycled row, the listener left over from the previous bind is detached before
        // isChecked is set, so it cannot fire for that change and read the old tag.
        view.findViewById<Switch>(R.id.swAction).tag = position
        view.findViewById<Switch>(R.id.swAction).setOnCheckedChangeListener(listner)
    }




}
