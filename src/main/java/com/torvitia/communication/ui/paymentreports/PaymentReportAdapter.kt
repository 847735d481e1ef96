/*
 * Shows payment report rows in a list through BaseAdapter, with the row layout id passed to the
 * constructor. The adapter registers itself as its own bind callback. onBind fills the text
 * fields, calls the bottom-reached listener when the last row is bound so the caller can load the
 * next page, and tags each card with its position for the shared click listener.
 */
package com.torvitia.communication.ui.paymentreports

import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.PaymentReportData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.OnBottomReachedListener

class PaymentReportAdapter(layout: Int, val click: View.OnClickListener, val listener : OnBottomReachedListener) :
    BaseAdapter<PaymentReportData>(layout), BaseAdapter.OnBind<PaymentReportData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PaymentReportData) {
        view.findViewById<TextView>(R.id.tvUserName).text = data.userName
        view.findViewById<TextView>(R.id.tvMobileNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvAmount).text = data.amount
        view.findViewById<TextView>(R.id.tvCurrentAmnt).text = data.currentAmount
        view.findViewById<TextView>(R.id.tvUserType).text = data.userType
        // The !! depends on AppGlobal.isNotEmpty having already ruled out an absent date;
        // otherwise "-" is shown.
        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
        view.findViewById<TextView>(R.id.tvRemark).text = if (AppGlobal.isNotEmpty(data.remark)) data.remark else " -"

        //CALL FOR PAGINATION
        if (position == list.size - 1) {
            // With 20 rows, binding position 19 calls onBottomLoad(19), and it fires again each
            // time that last row is bound.
            listener.onBottomLoad(position)
        }

        // The tag must be set so the shared click handler can read which row's card was tapped.
        view.findViewById<CardView>(R.id.llUserMain).tag = position
        view.findViewById<CardView>(R.id.llUserMain).setOnClickListener(click)

    }

}
