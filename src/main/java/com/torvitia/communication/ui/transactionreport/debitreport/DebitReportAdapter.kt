/*
 * Fills one row of a debit report list from a DebitReportData record. It registers itself as
 * BaseAdapter's OnBind handler when created. onBind then fills the same credit and debit columns
 * used by the credit report, but with the roles reversed: the record's own user is the debited
 * party, and the credit fields name the receiver.
 */
package com.torvitia.communication.ui.transactionreport.debitreport

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.DebitReportData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class DebitReportAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<DebitReportData>(layout), BaseAdapter.OnBind<DebitReportData> {

    init {
        // Passes this adapter to setOnBinding so that its onBind handles each row.
        setOnBinding(this)
    }

    /**
     * Used to bind data to view
     * @param view is item view
     * @param position is position of view
     * @param data is data object that contains data for binding
     */
    override fun onBind(view: View, position: Int, data: DebitReportData) {
        // The credit columns show the receiving party, taken from creditUserName and
        // creditMobileNo.
        view.findViewById<TextView>(R.id.tvCRClientName).text = data.creditUserName
        view.findViewById<TextView>(R.id.tvCRClientMNO).text = data.creditMobileNo

        // The record's own user goes in the debit columns, the reverse of CreditReportAdapter.
        view.findViewById<TextView>(R.id.tvDebitClientName).text = data.userName
        view.findViewById<TextView>(R.id.tvDebitClientMNo).text = data.mobileNo

        view.findViewById<TextView>(R.id.tvDebitAmnt).text = data.amount
        view.findViewById<TextView>(R.id.tvCurrentAmnt).text = data.currentAmount

        view.findViewById<TextView>(R.id.tvRefrenceId).text = data.refrenceId
        view.findViewById<TextView>(R.id.tvTRName).text = data.transactionName
        // Null or empty dates show "-", so the !! only runs on a date that passed isNotEmpty.
        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate))
            AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
    }
}
