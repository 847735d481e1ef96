/*
 * Binds TodayData records into the rows of a recharge list built on BaseAdapter. The init block
 * registers this adapter as its own binder, so BaseAdapter hands each row's view, position and
 * item to onBind. onBind copies the text fields, turns the numeric status into a coloured label,
 * and shows or hides the detail section according to isMore. The expand icon carries the row
 * position in its tag and uses the click listener passed to the constructor.
 */
package com.torvitia.communication.ui.todayrecharge

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class TodayRechargeAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<TodayData>(layout), BaseAdapter.OnBind<TodayData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: TodayData) {

        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName

        view.findViewById<TextView>(R.id.tvMNo).text = data.mobileNo

        view.findViewById<TextView>(R.id.tvOpeningBal).text = data.openingBal

        view.findViewById<TextView>(R.id.tvAmount).text = data.amount

        view.findViewById<TextView>(R.id.tvClosingBal).text = data.closingBal

        view.findViewById<TextView>(R.id.tvDealer).text = data.dealerName

        view.findViewById<TextView>(R.id.tvDealerCommi).text = data.dealerComIn

        view.findViewById<TextView>(R.id.tvRechargeType).text = data.rechargeType

        view.findViewById<TextView>(R.id.tvrechargeId).text = data.id.toString()

        view.findViewById<TextView>(R.id.tvTransactionId).text = data.transactionId

        view.findViewById<TextView>(R.id.tvSource).text = data.source

        // A null or empty date, as judged by AppGlobal.isNotEmpty, shows "-". Otherwise
        // getDateFromLocal formats the date, and the !! relies on that check.
        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"

        // Only 0 and 1 get their own labels. Every other value, such as 2 or -1, shows a green
        // "Success".
        if (data.status == 0) {
            view.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
            view.findViewById<TextView>(R.id.tvStatus).text = "Pending"
        } else if (data.status == 1) {
            view.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
            view.findViewById<TextView>(R.id.tvStatus).text = "Fail"
        } else {
            view.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
            view.findViewById<TextView>(R.id.tvStatus).text = "Success"
        }

        // isMore must be non-null. Each branch sets both the icon and the section's visibility, so
        // the row's look depends only on this item's flag.
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // Storing the position in the tag lets the shared click listener tell which row's icon was
        // tapped.
        view.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)
    }
}
