/*
 * Binds one DMR transaction row per TodayData item: the ids, date, sender and receiver, bank, fee
 * and amount. It also maps the numeric status to a coloured label. A status-check control is shown
 * only for certain roles, and it carries the row position for the shared click listener. Binding
 * the last row calls the bottom-reached listener, so the caller can load the next page.
 */
package com.torvitia.communication.ui.dmrsearchreport

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.OnBottomReachedListener

class DMRSearchRecharge1Adapter(layout: Int, val click: View.OnClickListener, private val listener: OnBottomReachedListener) : BaseAdapter<TodayData>(layout),
    BaseAdapter.OnBind<TodayData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: TodayData) {
        view.findViewById<TextView>(R.id.tvTransId).text = data.dmrTransactionId
        // createdDate is formatted only when isNotEmpty accepts it; otherwise the cell shows "-".
        view.findViewById<TextView>(R.id.tvDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
        // The name is on the first line, with the mobile number in parentheses below it.
        view.findViewById<TextView>(R.id.tvSenderName).text = String.format("%1s\n(%2s)", data.senderName, data.senderMobileNo)
        view.findViewById<TextView>(R.id.tvReciverName).text = String.format("%1s\n(%2s)", data.beneficiaryName, data.receiverMobileNo)
        view.findViewById<TextView>(R.id.tvBankName).text = data.bankName
        view.findViewById<TextView>(R.id.tvTranFee).text = data.dealerComOut
        view.findViewById<TextView>(R.id.tvAmount).text = data.amount

        // Only 0 (Pending) and 1 (Fail) are matched. Every other code, such as 2, falls to
        // Success.
        when (data.status) {
            0 -> {
                view.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.findViewById<TextView>(R.id.tvStatus).text = "Pending"
            }

            1 -> {
                view.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.findViewById<TextView>(R.id.tvStatus).text = "Fail"
            }
            else -> {
                view.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.findViewById<TextView>(R.id.tvStatus).text = "Success"
            }
        }

        // Only roles 1 and 4 see the status-check control; every other role, or a null role, hides
        // it.
        when(pref.userData.roleId) {
            1,4 -> view.findViewById<TextView>(R.id.tvStatusCheck).visibility = View.VISIBLE
            else -> view.findViewById<TextView>(R.id.tvStatusCheck).visibility = View.GONE
        }
        // The position is stored as the tag on each bind because rows are reused, and the shared
        // click listener reads it to find the tapped item.
        view.findViewById<TextView>(R.id.tvStatusCheck).tag = position
        view.findViewById<TextView>(R.id.tvStatusCheck).setOnClickListener(click)

        // This fires when the last item binds; for example, with 20 items it fires at position 19,
        // and it fires again whenever that row is rebound.
        if (position == list.size - 1) listener.onBottomLoad(position)
    }
}
