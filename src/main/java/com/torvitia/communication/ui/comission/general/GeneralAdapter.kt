/*
 * Binds general commission rows for a list. The init block registers this adapter as its own
 * binder, so BaseAdapter calls onBind for each row. Each row shows commission, surcharge, recharge
 * type name and the deleted flag as text. The update and delete icons both report to the single
 * listener the caller supplies.
 */
package com.torvitia.communication.ui.comission.general

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.GeneralPersonalCommiData
import com.torvitia.communication.ui.base.BaseAdapter

class GeneralAdapter(layout: Int, val click: View.OnClickListener)
    : BaseAdapter<GeneralPersonalCommiData>(layout), BaseAdapter.OnBind<GeneralPersonalCommiData> {
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: GeneralPersonalCommiData) {
        val tvCommission: TextView = view.findViewById(R.id.tvCommission)
        tvCommission.text = data.commission

        val tvSurcharge: TextView = view.findViewById(R.id.tvSurcharge)
        tvSurcharge.text = data.surcharge
        val tvRechargeType: TextView = view.findViewById(R.id.tvRechargeType)
        tvRechargeType.text = data.rechargeTypeName
        val tvIsDelete: TextView = view.findViewById(R.id.tvIsDelete)
        // The deleted flag is shown as its string form.
        tvIsDelete.text = data.isDeleted.toString()

        val ivUpdate: ImageView = view.findViewById(R.id.ivUpdate)
        // The row position goes into each icon's tag, so the shared listener can tell which item
        // was tapped. Both icons in a row carry the same position.
        ivUpdate.tag = position
        ivUpdate.setOnClickListener(click)

        val ivDelete: ImageView = view.findViewById(R.id.ivDelete)
        ivDelete.tag = position
        ivDelete.setOnClickListener(click)
    }

}
