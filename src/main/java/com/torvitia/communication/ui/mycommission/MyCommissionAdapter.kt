/*
 * Fills one row view from a MyCommissionData by writing its service name, recharge type,
 * commission and surcharge into four text views. It registers itself with BaseAdapter as the bind
 * callback.
 */
package com.torvitia.communication.ui.mycommission

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.MyCommissionData
import com.torvitia.communication.ui.base.BaseAdapter

class MyCommissionAdapter(layout: Int, val click: View.OnClickListener) :
        BaseAdapter<MyCommissionData>(layout),
        BaseAdapter.OnBind<MyCommissionData> {


    init {
        // Registering in init means the binding callback is set before BaseAdapter binds any row.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: MyCommissionData) {
        with(data) {
            view.findViewById<TextView>(R.id.tvServiceName).text = serviceName
            view.findViewById<TextView>(R.id.tvRechargeType).text = rechargeType
            view.findViewById<TextView>(R.id.tvCommission).text = commission
            view.findViewById<TextView>(R.id.tvSurcharge).text = surcharge
        }

    }
}
