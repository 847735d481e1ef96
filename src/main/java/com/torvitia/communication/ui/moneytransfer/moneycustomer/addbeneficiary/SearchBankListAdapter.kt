/*
 * Binds each BankListData row to its BANKNAME and sends taps on the row's main layout to one
 * caller-supplied listener that all rows share.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.addbeneficiary

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BankListData
import com.torvitia.communication.ui.base.BaseAdapter

class SearchBankListAdapter(layout:Int,val click: View.OnClickListener) : BaseAdapter<BankListData>(layout), BaseAdapter.OnBind<BankListData> {

    init {
        this.setOnBinding(this)
    }
    override fun onBind(view: View, position: Int, data: BankListData) {
        val tvServiceName=view.findViewById<TextView>(R.id.tvServiceName)
        tvServiceName.text=data.BANKNAME

        // The shared listener learns which row was tapped only from this tag, and each rebind
        // overwrites it with the new position.
        view.findViewById<LinearLayout>(R.id.llServiceMain).tag=position
        view.findViewById<LinearLayout>(R.id.llServiceMain).setOnClickListener(click)
    }


}
