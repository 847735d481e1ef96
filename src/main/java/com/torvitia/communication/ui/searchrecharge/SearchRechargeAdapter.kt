/*
 * Fills a list row from a TodayData record: text fields, a colored status label and an expandable
 * detail section. The adapter registers itself with BaseAdapter as its binding callback through
 * setOnBinding, so onBind is the code that fills each row. All rows share one caller-supplied
 * click listener on their more/less icon, and each icon's tag holds its row position. When the
 * last position in the list is bound, the bottom-reached listener is told, so the caller can load
 * more rows.
 */
package com.torvitia.communication.ui.searchrecharge

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.OnBottomReachedListener

class SearchRechargeAdapter(
    layout: Int,
    val click: View.OnClickListener,
    private val listener: OnBottomReachedListener
) : BaseAdapter<TodayData>(
    layout
), BaseAdapter.OnBind<TodayData> {

    init {
        // Without this registration, onBind would not be attached to the adapter as its binding
        // callback.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: TodayData) {
        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        view.findViewById<TextView>(R.id.tvMNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvOpeningBal).text = data.openingBal
        view.findViewById<TextView>(R.id.tvAmount).text = data.amount
        view.findViewById<TextView>(R.id.tvClosingBal).text = data.closingBal
        view.findViewById<TextView>(R.id.tvSurcharge).text = data.surcharge
        view.findViewById<TextView>(R.id.tvIncentive).text = data.incentive
        view.findViewById<TextView>(R.id.tvDealer).text = data.dealerName
        view.findViewById<TextView>(R.id.tvDealerCommi).text = data.dealerComIn
        view.findViewById<TextView>(R.id.tvRechargeType).text = data.rechargeType
        view.findViewById<TextView>(R.id.tvrechargeId).text = data.id.toString()
        view.findViewById<TextView>(R.id.tvTransactionId).text = data.transactionId
        view.findViewById<TextView>(R.id.tvSource).text = data.source
        // An empty or null createdDate shows "-" instead of a formatted date, which also keeps the
        // !! from throwing.
        view.findViewById<TextView>(R.id.tvCreatedDate).text =
            if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"

        // 0 = pending, 1 = failed, anything else (including null) = success
        when (data.status) {
            0 -> {
                view.findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.findViewById<TextView>(R.id.tvStatus).text = "Pending"
            }
            1 -> {
                view.findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.findViewById<TextView>(R.id.tvStatus).text = "Fail"
            }
            else -> {
                view.findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.findViewById<TextView>(R.id.tvStatus).text = "Success"
            }
        }

        // isMore must be non-null here, because a null value throws at the !! operator. True shows
        // the detail section with the "less" icon, and false hides it and shows the "more" icon.
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // The tag is set again on every bind so that it matches the row now shown, and the shared
        // click listener can read it to find which row's icon was tapped.
        view.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)

        // With 20 items, binding position 19 calls onBottomLoad(19), and the call repeats each
        // time that last row is bound again.
        if (position == list.size - 1) {
            listener.onBottomLoad(position)
        }

    }
}
