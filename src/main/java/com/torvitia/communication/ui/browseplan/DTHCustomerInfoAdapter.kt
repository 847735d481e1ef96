/*
 * Binds customer account details to a row layout through the base adapter's bind callback.
 * Registering itself in init makes the base class call onBind for each row. onBind then writes six
 * fields into text views found by id.
 */
package com.torvitia.communication.ui.browseplan

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.DTHCustomerInfoData
import com.torvitia.communication.ui.base.BaseAdapter

class DTHCustomerInfoAdapter(layout: Int,val click: View.OnClickListener): BaseAdapter<DTHCustomerInfoData>(layout),
    BaseAdapter.OnBind<DTHCustomerInfoData> {

    init {
        // Runs at construction so the base adapter has a binder before any row is bound.
        setOnBinding(this)
    }

    override fun onBind(
        view: View,
        position: Int,
        data: DTHCustomerInfoData
    ) {
        // Views are looked up by id on every bind, so the layout must contain all six ids or the
        // text assignment throws on a null view.
        view.findViewById<TextView>(R.id.tvBalance).text = data.balance
        view.findViewById<TextView>(R.id.tvCustomerName).text = data.customerName
        view.findViewById<TextView>(R.id.tvMonRech).text = data.monthlyRecharge
        view.findViewById<TextView>(R.id.tvNextRech).text = data.nextRechargeDate
        view.findViewById<TextView>(R.id.tvPlanName).text = data.planname
        view.findViewById<TextView>(R.id.tvStatus).text = data.status
    }
}
