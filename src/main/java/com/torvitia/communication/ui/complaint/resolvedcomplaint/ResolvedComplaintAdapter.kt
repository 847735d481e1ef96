/*
 * Fills one list_item_complaint row from a PendingComplaintData. Plain string fields are copied
 * straight into their text views. The status and complainStatus codes each become a colored label.
 * The adapter registers itself in init as its own OnBind callback, so the row layout and the
 * binding logic stay together in one class.
 */
package com.torvitia.communication.ui.complaint.resolvedcomplaint

import android.view.View

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.PendingComplaintData
import com.torvitia.communication.ui.base.BaseAdapter

import kotlinx.android.synthetic.main.list_item_complaint.view.*

class ResolvedComplaintAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<PendingComplaintData>(layout),
    BaseAdapter.OnBind<PendingComplaintData> {

    // This hands the adapter to BaseAdapter as its OnBind callback. It runs at construction, so it
    // is in place before any rows are bound.
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PendingComplaintData) {
        view.tvComplaintId.text = data.id
        view.tvGatewayName.text = data.gateWayLogic
        view.tvServiceName.text = data.serviceName
        view.tvMobileNo.text = data.mobileNo
        view.tvAmount.text = data.amount
        view.tvSource.text = data.source
        view.tvTransactionId.text = data.transactionId
        view.tvDealer.text = data.dealerName
        view.tvRechargeId.text = data.rechargeId
        view.tvCreatedDate.text = data.complainDate
        view.tvResolved.text = data.resolvemessage

        // Only "1" (red "Fail") and "0" ("Pending") are matched. Any other value, such as "2" or
        // an empty string, falls through to a green "Success". Every branch sets both the color
        // and the text, so no earlier color or label survives when a view is bound again.
        when (data.status) {
            "1" -> {
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.tvStatus.text = "Fail"
            }
            "0" -> {
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.tvStatus.text = "Pending"
            }
            else -> {
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.tvStatus.text = "Success"
            }
        }

        // The complaint status uses the same code-to-label mapping but is evaluated on its own. A
        // row can therefore show a failed transaction status next to a successful complaint
        // status.
        when (data.complainStatus) {
            "1" -> {
                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.tvComplainStatus.text = "Fail"
            }
            "0" -> {
                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.tvComplainStatus.text = "Pending"
            }
            else -> {
                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.tvComplainStatus.text = "Success"
            }
        }
    }
}
