/*
 * Binds one ServiceWiseSalesData to each row: the gateway name plus the success, failed, pending
 * and total figures, each formatted to at most two decimals.
 */
package com.torvitia.communication.ui.rechargereport.serviceinfobygateway

import android.view.View

import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.list_item_service_info_by_gateway.view.*

class ServiceInfoByGatewayAdapter(layoutId: Int, val click: View.OnClickListener)  :
    BaseAdapter<ServiceWiseSalesData>(layoutId), BaseAdapter.OnBind<ServiceWiseSalesData> {

    // Registers this adapter as its own bind callback, so BaseAdapter sends every row to onBind.
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ServiceWiseSalesData) {
        view.tvServiceName.text              = data.gateWayLogic
        // A value that AppGlobal.isNotEmpty rejects shows the literal 00.00. Otherwise the text is
        // parsed as a double and formatted with no zero padding, so 12.5 shows as 12.5 and 7.0 as
        // 7. The next three fields follow the same rule.
        view.tvSuccess.text                  = (if (AppGlobal.isNotEmpty(data.success)) DecimalFormat("##.##").format(data.success?.toDouble()) else "00.00").toString()
        view.tvFailed.text                   = (if (AppGlobal.isNotEmpty(data.fail)) DecimalFormat("##.##").format(data.fail?.toDouble()) else "00.00").toString()
        view.tvPending.text                  = (if (AppGlobal.isNotEmpty(data.pending)) DecimalFormat("##.##").format(data.pending?.toDouble()) else "00.00").toString()
        view.tvTotalRecharge.text            = (if (AppGlobal.isNotEmpty(data.total)) DecimalFormat("##.##").format(data.total?.toDouble()) else "00.00").toString()
    }
}
