/*
 * Gateway menu screen. It sets the title and routes taps on four rows to the add, info,
 * recharge-gateway and settings screens, while the back icon closes it. No state is kept: each tap
 * just starts the matching activity.
 */
package com.torvitia.communication.ui.gateway

import android.os.Bundle
import android.view.View

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_gateway.*
import org.jetbrains.anko.startActivity

class GatewayActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.torvitia.communication.R.layout.activity_gateway)
        init()
    }

    private fun init() {
        tvTitle.text="Gateway"
        ivBack.setOnClickListener(this)
        llGateWay.setOnClickListener(this)
        llGateWayInfo.setOnClickListener(this)
        llAddGateWayRecharge.setOnClickListener(this)
        llGateWaySettings.setOnClickListener(this)
    }

    /**
     * A tap on any view whose id matches none of these branches does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.llGateWay -> startActivity<AddGatewayActivity>()
            R.id.llGateWayInfo -> startActivity<GatewayInfoActivity>()
            R.id.llAddGateWayRecharge -> startActivity<RechargeGatewayActivity>()
            R.id.llGateWaySettings -> startActivity<GatewaySettingsActivity>()
        }
    }
}
