/*
 * Binds each beneficiary record to a row showing its name, bank, account number and IFSC. The
 * row's transfer and delete buttons both call one caller-supplied listener.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BENeListData
import com.torvitia.communication.ui.base.BaseAdapter

class BeneficiaryListAdapter(layout:Int,val click: View.OnClickListener) : BaseAdapter<BENeListData>(layout), BaseAdapter.OnBind<BENeListData> {

    init {
        this.setOnBinding(this)
    }
    override fun onBind(view: View, position: Int, data: BENeListData) {
        val tvBeneName=view.findViewById<TextView>(R.id.tvBeneName)
        tvBeneName.text=data.BENENAME
        val tvBankName=view.findViewById<TextView>(R.id.tvBankName)
        tvBankName.text=data.BANKNAME
        val tvAccNo=view.findViewById<TextView>(R.id.tvAccNo)
        tvAccNo.text=data.ACCNO
        val tvIfsc=view.findViewById<TextView>(R.id.tvIfsc)
        tvIfsc.text=data.IFSC
        // Both buttons carry the row position as their tag and share one listener. That listener
        // must tell transfer from delete by the clicked view's id and find the record by the tag.
        view.findViewById<TextView>(R.id.tvTransfer).tag=position
        view.findViewById<TextView>(R.id.tvDelete).tag=position
        view.findViewById<TextView>(R.id.tvTransfer).setOnClickListener(click)
        view.findViewById<TextView>(R.id.tvDelete).setOnClickListener(click)
    }


}
