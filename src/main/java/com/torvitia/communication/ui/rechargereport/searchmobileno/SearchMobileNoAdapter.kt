/*
 * Binds one recharge record per row of a mobile-number search result, filling hierarchy names,
 * balances, ids, status and dates. The user's roleId from pref decides which columns and actions
 * appear. The expand icon, the status-update icon and the complaint text all share the click
 * listener passed in. Each carries the row position as its tag, so that listener can tell which
 * record was tapped and then toggle isMore or act on it.
 */
package com.torvitia.communication.ui.rechargereport.searchmobileno

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.RechargeByMobile
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class SearchMobileNoAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<RechargeByMobile>(layout), BaseAdapter.OnBind<RechargeByMobile> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: RechargeByMobile) {

        // Role 2 or 3 hides the master distributor name, and role 3 also hides the distributor
        // name. Other roles leave both as laid out.
        when (pref.userData.roleId) {
            2, 3 -> view.findViewById<TextView>(R.id.tvMDS).visibility = View.GONE
        }

        when (pref.userData.roleId) {
            3 -> view.findViewById<TextView>(R.id.tvDist).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.tvMDS).text = data.masterDistributorName
        view.findViewById<TextView>(R.id.tvDist).text = data.distributorName
        view.findViewById<TextView>(R.id.tvDealer).text = data.dealerName

        view.findViewById<TextView>(R.id.tvTransactionId).text = data.transactionId

        // Status "0" shows Pending and "1" shows Fail. Any other value, including null, falls
        // through to Success with the green colour.
        when (data.status) {
            "0" -> {
                view.findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.findViewById<TextView>(R.id.tvStatus).text = "Pending"
            }
            "1" -> {
                view.findViewById<TextView>(R.id.tvStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.findViewById<TextView>(R.id.tvStatus).text = "Fail"
            }
            else -> {
                view.findViewById<TextView>(R.id.tvStatus).setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.colorGreen
                    )
                )
                view.findViewById<TextView>(R.id.tvStatus).text = "Success"
            }
        }

        view.findViewById<TextView>(R.id.tvMobileNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvOpeningBal).text = data.openingBal
        view.findViewById<TextView>(R.id.tvAmount).text = data.amount
        view.findViewById<TextView>(R.id.tvClosingBal).text = data.closingBal

        view.findViewById<TextView>(R.id.tvRechargeId).text = data.id.toString()

        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        view.findViewById<TextView>(R.id.tvRechargeType).text = data.rechargeType

        // When AppGlobal.isNotEmpty rejects clientTxId, the cell shows "-" instead.
        view.findViewById<TextView>(R.id.tvClientTxId).text =
            if (AppGlobal.isNotEmpty(data.clientTxId)) data.clientTxId else "-"

        // The gateway row is hidden for roles 2, 3 and 4. Its text is still set, so the row is
        // filled wherever it is visible.
        when (pref.userData.roleId) {
            2, 3, 4 -> view.findViewById<LinearLayout>(R.id.llGatewayName).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tvGatewayName).text = data.gateWayLogic

        view.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) {
            AppGlobal.getDateFromLocal(data.createdDate!!)
        } else {
            "-"
        }

        // isMore must be non-null here, since the !! throws otherwise. True shows the extra
        // details with the less icon, and false hides them with the more icon.
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        view.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)

        // Only role 1 keeps the status-update icon visible, and only role 4 is shown the complaint
        // text. Tags and listeners are set either way.
        when (pref.userData.roleId) {
            1 -> {
            }
            else -> view.findViewById<ImageView>(R.id.ivUpdateStatus).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.ivUpdateStatus).tag = position
        view.findViewById<ImageView>(R.id.ivUpdateStatus).setOnClickListener(click)

        when (pref.userData.roleId) {
            4 -> view.findViewById<TextView>(R.id.tvComplain).visibility = View.VISIBLE
            else -> view.findViewById<TextView>(R.id.tvComplain).visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.tvComplain).tag = position
        view.findViewById<TextView>(R.id.tvComplain).setOnClickListener(click)
    }
}
