/*
 * Binds one ServiceWiseSalesData item to each row by registering itself as its own BaseAdapter
 * bind callback. Each amount column shows its string parsed as a double and printed with at most
 * two decimals. When AppGlobal.isNotEmpty rejects the value, the column shows "00.00" instead.
 */
package com.torvitia.communication.ui.rechargereport.servicewisesales

import android.view.View
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.list_item_service_info_by_gateway.view.*

class ServiceWiseSalesAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<ServiceWiseSalesData>(layout), BaseAdapter.OnBind<ServiceWiseSalesData> {

    init {
        setOnBinding(this@ServiceWiseSalesAdapter)
    }

    override fun onBind(view: View, position: Int, data: ServiceWiseSalesData) {

        view.tvServiceName.text = data.serviceName

        // The ##.## pattern drops trailing zeros, so "12.50" shows as 12.5 and "7" as 7.
        view.tvSuccess.text = if (AppGlobal.isNotEmpty(data.success)) DecimalFormat("##.##").format(data.success?.toDouble()) else "00.00"

        view.tvFailed.text = if (AppGlobal.isNotEmpty(data.fail)) DecimalFormat("##.##").format(data.fail?.toDouble()) else "00.00"

        view.tvPending.text = if (AppGlobal.isNotEmpty(data.pending)) DecimalFormat("##.##").format(data.pending?.toDouble()) else "00.00"

        view.tvTotalRecharge.text = if (AppGlobal.isNotEmpty(data.total)) DecimalFormat("##.##").format(data.total?.toDouble()) else "00.00"

    }

}
