/*
 * Binds each CommissionInData to a row, writing the service name, commission in and commission out
 * strings as given without formatting.
 */
package com.torvitia.communication.ui.commissionin

import android.view.View

import androidx.annotation.LayoutRes

import com.torvitia.communication.data.model.CommissionInData
import com.torvitia.communication.ui.base.BaseAdapter

import kotlinx.android.synthetic.main.list_item_commission_in.view.*

class CommissionInAdapter (
    @LayoutRes layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<CommissionInData>(layout),
    BaseAdapter.OnBind<CommissionInData> {

    // Registers itself as the bind callback, so BaseAdapter calls onBind for each row.
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: CommissionInData) {
        view.tvServiceName.text = data.serviceName
        view.tvCommissionIn.text = data.inCom
        view.tvCommissionOut.text = data.comOut
    }
}
