/*
 * Binds TransactionData records into list rows through the project's BaseAdapter, which calls
 * onBind once per row after init registers this class as its OnBind callback. onBind formats the
 * amount and dealer commission, turns the created date into display text through AppGlobal, picks
 * a status label and tint, and tags the complain button with the row position. The single click
 * listener passed to the constructor is shared by every row's complain button.
 */
package com.torvitia.communication.ui.postpaid

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

import java.text.DecimalFormat

class ShowTransactionAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<TransactionData>(layout),
    BaseAdapter.OnBind<TransactionData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: TransactionData) {
        val df = DecimalFormat("##.##")
        view.findViewById<TextView>(R.id.tvTransNo).text = String.format("Transaction Number: %1s", data.id);
        view.findViewById<TextView>(R.id.tvRs).text = String.format(
            "Rs. %1s",
            if (AppGlobal.isNotEmpty(data.amount)) df.format(data.amount!!.toDouble()) else "00"
        )
        view.findViewById<TextView>(R.id.tvMobileNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        view.findViewById<TextView>(R.id.tvCreatedBy).text =
            if (AppGlobal.isNotEmpty(data.createdDate)) {
                AppGlobal.getDateFromLocal(data.createdDate!!)
            } else {
                ""
            }
        view.findViewById<TextView>(R.id.tvDealerCommi).text =
            if (AppGlobal.isNotEmpty(data.dealerComIn)) df.format(data.dealerComIn?.toDouble()) else "0"
        // Only status 0, 1 and 2 set a label on tvStatus; any other value clears the text and tint.
        when (data.status) {
            0 -> {
                view.findViewById<TextView>(R.id.tvStatus).text = "Pending"
                view.findViewById<TextView>(R.id.tvStatus).backgroundTintList =
                    ColorStateList.valueOf(view.resources.getColor(R.color.colorPending))
            }
            1 -> {
                view.findViewById<TextView>(R.id.tvStatus).text = "Fail"
                view.findViewById<TextView>(R.id.tvStatus).backgroundTintList =
                    ColorStateList.valueOf(view.resources.getColor(R.color.colorRed))
            }
            2 -> {
                view.findViewById<TextView>(R.id.tvStatus).text = "Success"
                view.findViewById<TextView>(R.id.tvStatus).backgroundTintList =
                    ColorStateList.valueOf(view.resources.getColor(R.color.colorGreen))
            }
            else -> {
                view.findViewById<TextView>(R.id.tvStatus).text = ""
                view.findViewById<TextView>(R.id.tvStatus).backgroundTintList = null
            }
        }
        // The tag holds the row position, so the shared listener can read it from the clicked view
        // to find which transaction the complaint is about.
        view.findViewById<TextView>(R.id.tvComplain).tag = position
        view.findViewById<TextView>(R.id.tvComplain).setOnClickListener(click)
    }

}
