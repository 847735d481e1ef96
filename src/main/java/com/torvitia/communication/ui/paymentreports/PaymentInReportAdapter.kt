/*
 * Binds one PaymentReportData row per list item for the payment-in report, putting credit and
 * debit user names and numbers, amounts, user type, date and remark into the item layout the
 * caller supplies. It registers itself as BaseAdapter's binding callback, so onBind runs for every
 * row shown; binding the last row asks the caller for another page.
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

class PaymentInReportAdapter(layout: Int, val click: View.OnClickListener, val listener: OnBottomReachedListener) : BaseAdapter<PaymentReportData>(layout), BaseAdapter.OnBind<PaymentReportData> {
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PaymentReportData) {

        view.findViewById<TextView>(R.id.tvCRUserName).text = data.userName
        view.findViewById<TextView>(R.id.tvCreditMNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvDrUserName).text = data.debitUserName
        view.findViewById<TextView>(R.id.tvDRMNo).text = data.debitUserMobileNo
        view.findViewById<TextView>(R.id.tvAmount).text = data.amount
        view.findViewById<TextView>(R.id.tvUserType).text = data.userType
        view.findViewById<TextView>(R.id.tvCurrentAmnt).text = data.currentAmount
        // A blank date shows "-" and a blank remark shows " -", so neither TextView is left empty.
        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
        view.findViewById<TextView>(R.id.tvRemark).text = if (AppGlobal.isNotEmpty(data.remark)) data.remark else " -"


        // This fires every time the final row is bound, including rebinds while scrolling, so the
        // listener must decide whether another page is due.
        if (position == list.size - 1)
            listener.onBottomLoad(position)

        // The row position goes in the card's tag so the shared click listener can tell which row
        // was tapped.
        view.findViewById<CardView>(R.id.llUserMain).tag = position
        view.findViewById<CardView>(R.id.llUserMain).setOnClickListener(click)
    }
}
