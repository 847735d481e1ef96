/*
 * Fills one row of an account statement list, where each DebitReportData record is labelled as a
 * debit or a credit entry. It registers itself as BaseAdapter's OnBind handler when created.
 * onBind writes the user, amounts, reference, remark and date, and labels the entry by its type.
 * It also wires two detail views to the shared click listener, with the row position stored as
 * their tag, so one listener can tell which row was tapped.
 */
package com.torvitia.communication.ui.transactionreport.statement

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.DebitReportData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class StatementReportAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<DebitReportData>(layout), BaseAdapter.OnBind<DebitReportData> {

    init {
        setOnBinding(this)
    }

    /**
     * Used to bind data to view
     * @param view is item view
     * @param position is position of view
     * @param data is data object that contains data for binding
     */
    override fun onBind(view: View, position: Int, data: DebitReportData) {
        view.findViewById<TextView>(R.id.tvUserName).text = data.userName
        view.findViewById<TextView>(R.id.tvMNo).text = data.mobileNo

        view.findViewById<TextView>(R.id.tvCreditAmnt).text = data.amount
        view.findViewById<TextView>(R.id.tvCurrentAmnt).text = data.currentAmount

        // The reference and the date fall back to "-" when null or empty, while the remark and the
        // other text fields are set as given.
        view.findViewById<TextView>(R.id.tvRefrenceId).text = if (AppGlobal.isNotEmpty(data.refrenceId)) data.refrenceId else "-"
        view.findViewById<TextView>(R.id.tvTRName).text = data.transactionName
        view.findViewById<TextView>(R.id.tvRemark).text = data.remark
        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
        // Only the exact code "D" is labelled Debit. Any other value, null included, shows Credit.
        if (data.type == "D") {
            view.findViewById<TextView>(R.id.tvType).text = "Debit"
        } else {
            view.findViewById<TextView>(R.id.tvType).text = "Credit"
        }


        // The position tag is how the shared listener can find this row's record. It is reset on
        // each bind so the tag always matches the record just bound.
        view.findViewById<TextView>(R.id.tvRechargeDetail).tag = position
        view.findViewById<TextView>(R.id.tvCRDRDetail).tag = position


        // Both views get the same listener, so the clicked view's id and tag are what set the
        // action and the row apart.
        view.findViewById<TextView>(R.id.tvRechargeDetail).setOnClickListener(click)
        view.findViewById<TextView>(R.id.tvCRDRDetail).setOnClickListener(click)
    }
}
