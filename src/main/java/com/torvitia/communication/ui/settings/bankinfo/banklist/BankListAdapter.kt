/*
 * Binds each ParentTypeData bank-account record into a list row and sends the row's update and
 * delete icons to one listener supplied by the caller. The adapter registers itself through
 * setOnBinding in init, so its own onBind fills each row. The shared listener tells the two icons
 * apart by view and reads the item index from each icon's tag.
 */
package com.torvitia.communication.ui.settings.bankinfo.banklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.ParentTypeData
import com.torvitia.communication.ui.base.BaseAdapter

class BankListAdapter(
    layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<ParentTypeData>(layout), BaseAdapter.OnBind<ParentTypeData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ParentTypeData) {
        view.apply {
            findViewById<TextView>(R.id.tvAccNo).text = data.bankAccount
            findViewById<TextView>(R.id.tvBankName).text = data.bankName
            findViewById<TextView>(R.id.tvBankIfsc).text = data.bankIfsc
            findViewById<TextView>(R.id.tvBankBranchName).text = data.bankBranchName
            // Any accountType other than the exact string "1", including null, shows as Saving;
            // for example "1" gives Current and "2" gives Saving.
            findViewById<TextView>(R.id.tvAccountType).text = if (data.accountType == "1") "Current" else "Saving"
            findViewById<TextView>(R.id.tvStatus).text = data.status.toString()

            // The row position lets the shared click listener find the item
            findViewById<ImageView>(R.id.ivUpdate).tag = position
            findViewById<ImageView>(R.id.ivDelete).tag = position

            findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)
            findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)
        }
    }
}
