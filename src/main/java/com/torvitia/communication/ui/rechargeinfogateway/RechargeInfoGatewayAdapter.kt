/*
 * Binds each ServiceWiseSalesData row to a list item, showing the service name and four amounts.
 * In its init block it registers itself as the BaseAdapter's bind callback, and BaseAdapter calls
 * it for every row.
 */
package com.torvitia.communication.ui.rechargeinfogateway

import android.view.View

import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.list_item_service_info_by_gateway.view.*

class RechargeInfoGatewayAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<ServiceWiseSalesData>(layout), BaseAdapter.OnBind<ServiceWiseSalesData> {

    init {
        // Without this assignment BaseAdapter has no callback through which to bind rows.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ServiceWiseSalesData) {
        view.tvServiceName.text = data.serviceName

        // "##.##" keeps at most two decimals and drops trailing zeros, so 12.50 shows as "12.5"
        // and 3.0 as "3". Values that AppGlobal.isNotEmpty rejects show "00.00".
        view.tvSuccess.text = if (AppGlobal.isNotEmpty(data.success))DecimalFormat("##.##").format(data.success?.toDouble()) else "00.00"
        view.tvFailed.text = if (AppGlobal.isNotEmpty(data.fail))DecimalFormat("##.##").format(data.fail?.toDouble()) else "00.00"
        view.tvPending.text = if (AppGlobal.isNotEmpty(data.pending))DecimalFormat("##.##").format(data.pending?.toDouble()) else "00.00"
        view.tvTotalRecharge.text = if (AppGlobal.isNotEmpty(data.total))DecimalFormat("##.##").format(data.total?.toDouble()) else "00.00"

    }
}
