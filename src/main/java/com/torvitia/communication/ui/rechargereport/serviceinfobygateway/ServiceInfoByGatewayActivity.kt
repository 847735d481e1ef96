/*
 * Shows the per-gateway service totals that the fragment's search returns. It expects the result
 * list as a JSON string in the ARG_SERVICE_WISE extra, rebuilds it with Gson into
 * ServiceWiseSalesData objects and passes it to ServiceInfoByGatewayAdapter. The back icon closes
 * the screen.
 */
package com.torvitia.communication.ui.rechargereport.serviceinfobygateway

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_service_info_by_gateway.*

class ServiceInfoByGatewayActivity : BaseActivity(), View.OnClickListener {

    private lateinit var adapterService: ServiceInfoByGatewayAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_info_by_gateway)
        init()
    }

    private fun init() {
        tvTitle.text = "ServiceInfo By Gateway"
        ivBack.setOnClickListener(this)



        // Without the extra nothing is parsed and the adapter is never created, so the list keeps
        // its layout defaults.
        if (intent.hasExtra("ARG_SERVICE_WISE")) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // ServiceWiseSalesData items rather than untyped maps.
            val listServiceTotal =
                Gson().fromJson<ArrayList<ServiceWiseSalesData>>(intent.getStringExtra("ARG_SERVICE_WISE"), object: TypeToken<ArrayList<ServiceWiseSalesData>>(){}.type) as ArrayList<ServiceWiseSalesData>? ?: ArrayList()

            adapterService = ServiceInfoByGatewayAdapter(R.layout.list_item_service_info_by_gateway, this)
            rvService.adapter = adapterService

            // A null or empty list hides the list and its header row and shows the not-found text
            // instead.
            if (listServiceTotal.isNullOrEmpty()) {
                rvService.visibility = View.GONE
                llTitle.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                rvService.visibility = View.VISIBLE
                llTitle.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                adapterService.addAll(listServiceTotal)
            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

}
