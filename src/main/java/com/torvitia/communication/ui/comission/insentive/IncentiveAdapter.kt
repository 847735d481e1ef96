/*
 * Binds one CommissionData record per row into fixed TextViews, showing either incentive or
 * surcharge columns depending on the flag passed at construction. The adapter registers itself as
 * its own binding callback with BaseAdapter, so row binding comes back into onBind. Update and
 * delete icons share one click listener and carry the row position in their tag, which lets that
 * listener tell which record was tapped.
 */
package com.torvitia.communication.ui.comission.insentive

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CommissionData
import com.torvitia.communication.ui.base.BaseAdapter

/**
 * isInce picks the column set for every row; it is fixed for the adapter's life, so one instance
 * never mixes incentive and surcharge rows.
 */
class IncentiveAdapter(layout: Int, val click: View.OnClickListener, val isInce: Boolean) :
    BaseAdapter<CommissionData>(layout), BaseAdapter.OnBind<CommissionData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: CommissionData) {
        view.apply {
            findViewById<TextView>(R.id.tvMDSName).text = data.masterDistName
            findViewById<TextView>(R.id.tvDisName).text = data.distributorName
            findViewById<TextView>(R.id.tvDealerName).text = data.dealerName
            findViewById<TextView>(R.id.tvMServiceName).text = data.serviceName
            findViewById<TextView>(R.id.tvCircle).text = data.circle
            if (isInce) {
                findViewById<TextView>(R.id.tvRechargeType).text = data.rechargeType
                findViewById<TextView>(R.id.tvMinIncentive).text = data.minIncentive
                findViewById<TextView>(R.id.tvMaxIncentive).text = data.maxIncentive
            } else {
                // Surcharge rows reuse the incentive columns under different titles
                findViewById<TextView>(R.id.tvRechargeTitle).text = "SurChargeType"
                findViewById<TextView>(R.id.tvMinIncTitle).text = "MinSurCharge"
                findViewById<TextView>(R.id.tvMaxIncentiveTitle).text = "MaxSurCharge"
                findViewById<TextView>(R.id.tvRechargeType).text = data.surchargeType
                findViewById<TextView>(R.id.tvMinIncentive).text = data.minSurcharge
                findViewById<TextView>(R.id.tvMaxIncentive).text = data.maxSurcharge
            }
            findViewById<TextView>(R.id.tvCalculateType).text = data.calculateType
            findViewById<TextView>(R.id.tvAmount).text = data.amount
            findViewById<TextView>(R.id.tvCreatedBy).text = data.createdDate
            // Codes 1 to 4 map to role labels; any other code sets nothing, so the field keeps
            // whatever text the view already holds.
            when (data.userType) {
                1 -> findViewById<TextView>(R.id.tvUserType).text = "Admin"
                2 -> findViewById<TextView>(R.id.tvUserType).text = "MasterDistributor"
                3 -> findViewById<TextView>(R.id.tvUserType).text = "Distributor"
                4 -> findViewById<TextView>(R.id.tvUserType).text = "Dealer"
            }
            // The position is written on each bind, so the shared click listener can read from the
            // clicked icon itself which row it belongs to.
            findViewById<ImageView>(R.id.ivUpdate).tag = position
            findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)
            findViewById<ImageView>(R.id.ivDelete).tag = position
            findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)
        }
    }
}
