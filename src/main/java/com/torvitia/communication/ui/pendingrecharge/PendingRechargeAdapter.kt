/*
 * Binds pending recharge rows for a BaseAdapter, registering itself as the bind callback in init.
 * Each bind copies the recharge fields into text views as strings. It then sets a status label
 * whose wording and colour come from the numeric status code.
 */
package com.torvitia.communication.ui.pendingrecharge

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.PendingRechargeData
import com.torvitia.communication.ui.base.BaseAdapter

class PendingRechargeAdapter(layout: Int ,val click: View.OnClickListener) :
    BaseAdapter<PendingRechargeData>(layout), BaseAdapter.OnBind<PendingRechargeData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PendingRechargeData) {

        // The id is converted with toString because text takes a CharSequence, not a number.
        view.findViewById<TextView>(R.id.tvRechargeId).text = data.id.toString()
        view.findViewById<TextView>(R.id.tvGatewayName).text = data.gateWayLogic
        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        view.findViewById<TextView>(R.id.tvMNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvOpeningBal).text = data.openingBal
        view.findViewById<TextView>(R.id.tvClosingBal).text = data.closingBal
        // The commission column always shows the literal "0"; no field of data is read for it.
        view.findViewById<TextView>(R.id.tvCommission).text = "0"
        view.findViewById<TextView>(R.id.tvAmount).text = data.amount
        view.findViewById<TextView>(R.id.tvSurcharge).text = data.surcharge

        // Status mapping: 0 gives "Pending" in colorPending, 1 gives "Fail" in colorRed, and any
        // other value, for example 2 or -1, falls through to "Success" in colorGreen.
        if (data.status == 0) {
            // The colour is resolved through ContextCompat against the row view's own context, so
            // it follows that context's resources.
            view.findViewById<TextView>(R.id.tvStatus).setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.colorPending
                )
            )
            view.findViewById<TextView>(R.id.tvStatus).text = "Pending"
        } else if (data.status == 1) {
            view.findViewById<TextView>(R.id.tvStatus).setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.colorRed
                )
            )
            view.findViewById<TextView>(R.id.tvStatus).text = "Fail"
        } else {
            view.findViewById<TextView>(R.id.tvStatus).setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.colorGreen
                )
            )
            view.findViewById<TextView>(R.id.tvStatus).text = "Success"
        }
    }

}
