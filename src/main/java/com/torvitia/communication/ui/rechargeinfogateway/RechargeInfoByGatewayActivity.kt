/*
 * Shows a per-service recharge report for one gateway, received as a JSON string extra. The rows
 * are read once in init, summed into the four header totals and handed to
 * RechargeInfoGatewayAdapter. RechargeInfoByGatewayReportActivity starts this screen and puts the
 * extra under the same key that is checked here.
 */
package com.torvitia.communication.ui.rechargeinfogateway

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_recharge_info_by_gateway.*

class RechargeInfoByGatewayActivity : BaseActivity(), View.OnClickListener {
    // Assigned only when the extra is present, so it stays uninitialized if the screen is opened
    // without it.
    private lateinit var adapterRecharge :RechargeInfoGatewayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_info_by_gateway)

        // Must run after setContentView, because the synthetic view references look up views in
        // the inflated layout.
        init()
    }

    private fun init() {
        tvTitle.text = "Recharge Info By Gateway"
        ivBack.setOnClickListener(this)

        // If the extra is missing, no adapter is created and every view is left as the layout
        // declares it.
        if (intent.hasExtra("ARG_RECHARGE_INFO_GATEWAY")) {
            // The TypeToken keeps the generic element type, so Gson builds ServiceWiseSalesData
            // objects instead of generic maps.
            val gatewayListDta =
                Gson().fromJson<Any>(
                    intent.getStringExtra("ARG_RECHARGE_INFO_GATEWAY"),
                    object : TypeToken<ArrayList<ServiceWiseSalesData>>() {}.type
                ) as ArrayList<ServiceWiseSalesData>

            adapterRecharge = RechargeInfoGatewayAdapter(R.layout.list_item_service_info_by_gateway, this)
            rvRechargeInfo.adapter = adapterRecharge

            // An empty list hides the list and title blocks and shows only the not-found text.
            if (gatewayListDta.isNullOrEmpty()) {
                llServiceList.visibility = View.GONE
                llTitle.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                // Null or empty fields count as 0.0. For example, success values 10, 2.5 and null sum to
                // 12.5. Double.toString shows a whole sum as 10.0 rather than 10.
                val success = gatewayListDta.sumByDouble { it.success?.toDoubleOrNull() ?: 0.0 }
                val fail = gatewayListDta.sumByDouble { it.fail?.toDoubleOrNull() ?: 0.0 }
                val pending = gatewayListDta.sumByDouble { it.pending?.toDoubleOrNull() ?: 0.0 }
                val total = gatewayListDta.sumByDouble { it.total?.toDoubleOrNull() ?: 0.0 }

                tvSuccessTot.text = success.toString()
                tvFailTot.text = fail.toString()
                tvPendinTot.text = pending.toString()
                tvAllTot.text = total.toString()

                llServiceList.visibility = View.VISIBLE
                llTitle.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                adapterRecharge.addAll(gatewayListDta)
            }
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivBack -> onBackPressed()

        }
    }
}
