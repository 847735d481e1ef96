/*
 * Fills one row of a credit report list from a CreditReportData record. The adapter passes itself
 * to BaseAdapter as its OnBind handler when created. onBind then copies the credited user, the
 * user the money was debited from, the amounts, the reference, the transaction name and a
 * formatted creation date into the row's TextViews.
 */
package com.torvitia.communication.ui.transactionreport.creditreport

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CreditReportData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class CreditReportAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<CreditReportData>(layout), BaseAdapter.OnBind<CreditReportData> {

    init {
        // Hands this adapter to setOnBinding as its own OnBind implementation, so onBind below is
        // the handler registered from construction onward.
        setOnBinding(this)
    }

    /**
     * Used to bind data to view
     * @param view is item view
     * @param position is position of view
     * @param data is data object that contains data for binding
     */
    override fun onBind(view: View, position: Int, data: CreditReportData) {
        view.findViewById<TextView>(R.id.tvCRClientName).text = data.userName
        view.findViewById<TextView>(R.id.tvCRClientMNO).text = data.mobileNo

        // The debitFrom fields name the party the credit came from, and they fill the debit
        // columns of the row.
        view.findViewById<TextView>(R.id.tvDebitClientName).text = data.debitFromUserName
        view.findViewById<TextView>(R.id.tvDebitClientMNo).text = data.debitFromMobileNo

        view.findViewById<TextView>(R.id.tvCreditAmnt).text = data.amount
        view.findViewById<TextView>(R.id.tvCurrentAmnt).text = data.currentAmount

        view.findViewById<TextView>(R.id.tvRefrenceId).text = data.refrenceId
        view.findViewById<TextView>(R.id.tvTRName).text = data.transactionName
        // A null or empty date shows "-". The !! is reached only after isNotEmpty has passed.
        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate))
            AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
    }
}
