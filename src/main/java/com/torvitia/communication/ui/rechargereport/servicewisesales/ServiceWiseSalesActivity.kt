/*
 * Shows a per-service sales table built from a JSON list passed in the ARG_SERVICE_WISE extra.
 * init parses that string into ServiceWiseSalesData items and attaches a ServiceWiseSalesAdapter
 * to rvService. An empty list shows only the not-found text. Otherwise each column is summed into
 * the footer totals and the items are handed to the adapter. Without the extra the screen shows
 * just its title and back button.
 */
package com.torvitia.communication.ui.rechargereport.servicewisesales

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_service_wise_sales.*

class ServiceWiseSalesActivity : BaseActivity(), View.OnClickListener {

    private lateinit var adapterService: ServiceWiseSalesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_wise_sales)
        init()
    }

    private fun init() {

        tvTitle.text = "ServiceWiseSales"
        ivBack.setOnClickListener(this)

        if (intent.hasExtra("ARG_SERVICE_WISE")) {

            // The TypeToken carries the generic element type, which a plain class literal would
            // lose, so Gson builds ServiceWiseSalesData objects.
            val response = Gson().fromJson<ArrayList<ServiceWiseSalesData>>(
                intent.getStringExtra("ARG_SERVICE_WISE"),
                object : TypeToken<ArrayList<ServiceWiseSalesData?>?>() {}.type
            ) as ArrayList<ServiceWiseSalesData>

            adapterService = ServiceWiseSalesAdapter(R.layout.list_item_service_info_by_gateway, this)
            rvService.adapter = adapterService

            // The heading row and the scrolling list are hidden together, so only tvNotFound
            // remains.
            if (response.isNullOrEmpty()) {
                llTitle.visibility = View.GONE
                nsList.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE

            } else {

                // Each column is summed on its own, and a null or empty field adds 0.0: success values
                // "10", null and "2.5" give 12.5. The totals use Double.toString, so a whole sum
                // shows as 10.0, not in the adapter's row format.
                var successTotal = 0.0
                response.forEach { successTotal += it.success?.toDoubleOrNull() ?: 0.0 }
                var failTotal = 0.0
                response.forEach { failTotal += it.fail?.toDoubleOrNull() ?: 0.0 }
                var pendingTotal = 0.0
                response.forEach { pendingTotal += it.pending?.toDoubleOrNull() ?: 0.0 }
                var allTotal = 0.0
                response.forEach { allTotal += it.total?.toDoubleOrNull() ?: 0.0 }

                tvSuccessTot.text = successTotal.toString()
                tvFailTot.text = failTotal.toString()
                tvPendinTot.text = pendingTotal.toString()
                tvAllTot.text = allTotal.toString()

                llTitle.visibility = View.VISIBLE
                nsList.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE

                adapterService.addAll(response)

            }

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

        }
    }

}
