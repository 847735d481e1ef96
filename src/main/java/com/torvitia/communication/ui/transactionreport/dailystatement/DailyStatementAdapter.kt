/*
 * Fills one row of the daily statement list from a DailyReportData record. The row shows the day's
 * date, the opening and closing balances, and the payment, commission, recharge and refund totals
 * between them. The adapter registers itself as BaseAdapter's OnBind handler when created, and
 * onBind writes each field straight into its TextView.
 */
package com.torvitia.communication.ui.transactionreport.dailystatement

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.DailyReportData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class DailyStatementAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<DailyReportData>(layout), BaseAdapter.OnBind<DailyReportData> {

    init {
        // Registers this adapter as its own OnBind handler, so onBind is in place from
        // construction.
        setOnBinding(this)
    }

    /**
     * Used to bind data to view
     * @param view is item view
     * @param position is position of view
     * @param data is data object that contains data for binding
     */
    override fun onBind(view: View, position: Int, data: DailyReportData) {
        // apply makes the row view the receiver, so each findViewById looks only inside this row.
        view.apply {
            // The date shows "-" when it is null or empty, and is otherwise formatted by
            // getDateFromLocal.
            findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
            findViewById<TextView>(R.id.tvOpeningBal).text = data.openingBalance
            findViewById<TextView>(R.id.tvPaymentIn).text = data.paymentIn
            findViewById<TextView>(R.id.tvPaymentOut).text = data.paymentOut
            findViewById<TextView>(R.id.tvCommissionIn).text = data.comIn
            findViewById<TextView>(R.id.tvCommissionOut).text = data.comOut
            findViewById<TextView>(R.id.tvClosingBal).text = data.closingBalance
            findViewById<TextView>(R.id.tvRecharge).text = data.recharge
            findViewById<TextView>(R.id.tvRefund).text = data.refund
        }
    }
}
