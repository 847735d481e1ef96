/*
 * Fills one complaint-status row: text fields get a label prefix, and two integer codes become
 * coloured words. Values go through String.format with %1s, so a null value prints as the word
 * null. createdDate is checked first and shows as - when empty.
 */
package com.torvitia.communication.ui.complainstatus

import android.view.View
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ComplainStatusData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import kotlinx.android.synthetic.main.list_item_complain_status.view.*

class ComplainStatusAdapter(layout: Int,
                            val click: View.OnClickListener) :
        BaseAdapter<ComplainStatusData>(layout) , BaseAdapter.OnBind<ComplainStatusData> {

    // Registers this adapter as its own OnBind handler, so BaseAdapter calls onBind for each row.
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ComplainStatusData) {

        view.tvServiceName.text = "ServiceName: %1s".format(data.serviceName)
        view.tvMobileNo.text = "MobileNo: %1s".format(data.mobileNo)
        view.tvAmount.text = "Amount: %1s".format(data.amount)

        // Only 0 and 1 are matched. Every other code, including unexpected ones such as 2 or -1,
        // shows a green Success.
        when (data.status) {
            0 -> {
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.tvStatus.text = "Pending"
            }
            1 -> {
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.tvStatus.text = "Fail"
            }
            else -> {
                view.tvStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.tvStatus.text = "Success"
            }
        }

        // Any complainStatus other than 0 counts as Resolved.
        when (data.complainStatus) {
            0 -> {
                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.tvComplainStatus.text = "Pending"
            }

            else -> {
                view.tvComplainStatus.setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.tvComplainStatus.text = "Resolved"
            }
        }




        view.tvDealer.text = "DealerName: %1s".format(data.dealerName)
        // The !! depends on the isNotEmpty check in the same expression.
        view.tvCreatedDate.text = "CreatedDate: %1s".format(if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-")

    }
}
