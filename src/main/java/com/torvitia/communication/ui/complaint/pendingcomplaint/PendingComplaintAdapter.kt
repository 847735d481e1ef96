/*
 * Binds each pending complaint to a list row. It copies the text fields straight from the data and
 * turns two status codes into colored labels. The init block registers the adapter as its own
 * OnBind callback with BaseAdapter, and onBind then fills one row view from one
 * PendingComplaintData. The status and complainStatus fields both use the same three-way mapping
 * from a string code to a color and a word.
 */
package com.torvitia.communication.ui.complaint.pendingcomplaint

import android.view.View
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.PendingComplaintData
import com.torvitia.communication.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_complaint.view.*

class PendingComplaintAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<PendingComplaintData>(layout), BaseAdapter.OnBind<PendingComplaintData> {

    init {
        // Registers this adapter as the OnBind callback held by BaseAdapter, which is how onBind
        // gets invoked for each row.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PendingComplaintData) {

        // Every text field is assigned as it comes from the data object, with no formatting or
        // null handling here.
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

        // Codes are compared as strings. "1" shows a red Fail and "0" shows Pending. Any other
        // value, for example "2" or an empty string, falls through and is shown as a green
        // Success.
        when (data.status) {
            "1" -> {//fail

                // Each branch sets both the color and the text, so a reused row view keeps nothing
                // from an earlier complaint.
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.tvStatus.text = "Fail"
            }
            "0" -> {//pending

                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.tvStatus.text = "Pending"
            }
            else -> {

                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.tvStatus.text = "Success"
            }
        }

        // This uses the same mapping as status, applied to the complaint's own state. For example,
        // "0" gives the pending color with the text Pending.
        when (data.complainStatus) {
            "1" -> {//fail

                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.tvComplainStatus.text = "Fail"
            }
            "0" -> {//pending

                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.tvComplainStatus.text = "Pending"
            }
            else -> {

                // Any complainStatus that is neither "1" nor "0" is labeled Success.
                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.tvComplainStatus.text = "Success"
            }
        }
    }
}
