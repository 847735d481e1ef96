/*
 * Fills list rows from GeneralPersonalCommiData, using a layout id given by the host. In init it
 * registers itself as BaseAdapter's OnBind callback, so BaseAdapter calls onBind for each row. The
 * update and delete icons share one click listener supplied by the host. Each icon stores its row
 * position as a tag, so the host must read the tag to find the row.
 */
package com.torvitia.communication.ui.comission.personal

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.GeneralPersonalCommiData
import com.torvitia.communication.ui.base.BaseAdapter

class PersonalAdapter(layout: Int, val click: View.OnClickListener)
    : BaseAdapter<GeneralPersonalCommiData>(layout), BaseAdapter.OnBind<GeneralPersonalCommiData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: GeneralPersonalCommiData) {
        view.findViewById<TextView>(R.id.tvClientName).text = data.clientName
        view.findViewById<TextView>(R.id.tvCommission).text = data.commission
        view.findViewById<TextView>(R.id.tvSurcharge).text = data.surcharge
        view.findViewById<TextView>(R.id.tvRechargeType).text = data.rechargeTypeName
        view.findViewById<TextView>(R.id.tvIsDelete).text = data.isDeleted.toString()
        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        // The tag is set on every bind, so it always holds the position passed to the latest
        // onBind. The host tells update and delete apart by the view's id.
        view.findViewById<ImageView>(R.id.ivUpdate).tag = position
        view.findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)
        view.findViewById<ImageView>(R.id.ivDelete).tag = position
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)
    }
}
