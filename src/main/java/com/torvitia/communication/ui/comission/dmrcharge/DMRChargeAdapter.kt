/*
 * Binds each charge record to a list row by filling text views from the record's fields. It shows
 * or hides an expandable detail section and wires three icons to one shared click listener. That
 * listener is supplied at construction. It learns which row was clicked from each icon's tag,
 * which holds the bound position. The adapter registers itself as its own binding callback when it
 * is created.
 */
package com.torvitia.communication.ui.comission.dmrcharge

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.DMRChargeData
import com.torvitia.communication.ui.base.BaseAdapter

class DMRChargeAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<DMRChargeData>(layout), BaseAdapter.OnBind<DMRChargeData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(itemView: View, position: Int, item: DMRChargeData) {

        itemView.findViewById<TextView>(R.id.tvDMRType).text = item.dmrGateWay
        itemView.findViewById<TextView>(R.id.tvMasterDistName).text = item.mdsName
        itemView.findViewById<TextView>(R.id.tvDistributor).text = item.distName
        itemView.findViewById<TextView>(R.id.tvDealer).text = item.dealerName
        itemView.findViewById<TextView>(R.id.tvServiceType).text = item.serviceType
        itemView.findViewById<TextView>(R.id.tvCalcType).text = item.calculateType
        itemView.findViewById<TextView>(R.id.tvServiceName).text = item.serviceName
        // Shows the same serviceType value as the service type view above.
        itemView.findViewById<TextView>(R.id.tvRechargeType).text = item.serviceType
        itemView.findViewById<TextView>(R.id.tvMDSCommission).text = item.masterDistributorCreditAmount
        itemView.findViewById<TextView>(R.id.tvDSCommission).text = item.distributorCreditAmount
        itemView.findViewById<TextView>(R.id.tvDealerCommission).text = item.dealerCreditAmount
        itemView.findViewById<TextView>(R.id.tvUserType).text = item.userType
        // Displays the text form of isActive, for example "true" or "false".
        itemView.findViewById<TextView>(R.id.tvStatus).text = item.isActive.toString()

        // isMore is asserted non-null, so a null value throws here. When it is true, the detail
        // section is shown and the icon switches to the less image. Otherwise the section is
        // hidden and the more image is shown.
        if (item.isMore!!) {
            itemView.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            itemView.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // The tag is reset on every bind, so a reused row reports its current position. The shared
        // listener can read the tag to find the row and the view id to find the action.
        itemView.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        itemView.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)
        itemView.findViewById<ImageView>(R.id.ivUpdate).tag = position
        itemView.findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)
        itemView.findViewById<ImageView>(R.id.ivDelete).tag = position
        itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)

    }

}
