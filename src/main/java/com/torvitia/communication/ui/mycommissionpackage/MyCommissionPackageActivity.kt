/*
 * Shows the signed-in user's commission package as a table. onCreate inflates the layout and calls
 * init, which creates the adapter, wires the back icon and starts the commission request. The
 * response reaches onResponseSuccess, which either shows the not-found label or puts a header
 * entry at the front of the returned list and hands that list to MyCommissionPackageMatrixAdapter.
 * The adapter reads that same list and expects the header at index 0.
 */
package com.torvitia.communication.ui.mycommissionpackage

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.celerysoft.tablefixheaders.TableFixHeaders
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.MyCommissionPackageData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

class MyCommissionPackageActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in init before the request starts, so it is set when the success callback uses it.
     */
    private lateinit var adapterMyCommission: MyCommissionPackageMatrixAdapter<MyCommissionPackageData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_commission_package)
        init()
    }

    private fun init() {
        adapterMyCommission = MyCommissionPackageMatrixAdapter(this)
        findViewById<TextView>(R.id.tvTitle).text = "MyCommissionPackage"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        callSlabMyCommissionAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    private fun callSlabMyCommissionAPI() {

        // Requests the slabs for the stored user id, and the !! throws if that id is null. Success
        // goes to onResponseSuccess and any error to onResponseFailure, with the subscription kept
        // in mCompositeDisposable.
        mCompositeDisposable.add(
                callApi(
                        requestInterface.SlabMyCommission(pref.getUserData().userId!!), true
                )
                        .subscribe(
                                { response ->
                                    onResponseSuccess(response)
                                },

                                { error ->
                                    onResponseFailure(error, true)
                                }
                        )
        )

    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<MyCommissionPackageData>>) {
        // When the base status check returns true, nothing below runs.
        if (super.onStatusFalse(resp, true))
            return

        // Serialised only for the log, before the header is inserted, so the log shows only server
        // rows.
        val gsonInstance = Gson().toJson(resp)
        AppLogger.e("CommissionData json++ =>", "" + gsonInstance)

        val jsonResult = resp.jsonResult
        if (jsonResult == null || jsonResult.isEmpty()) {
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
            findViewById<TableFixHeaders>(R.id.tbCommission).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            findViewById<TableFixHeaders>(R.id.tbCommission).visibility = View.VISIBLE

            // Header row shown at the top of the table
            val commissionPackageData = MyCommissionPackageData()
            commissionPackageData.serviceName = "ServiceName"
            commissionPackageData.rechargetype = "RechargeType"
            commissionPackageData.commission = "Commission"
            commissionPackageData.surcharge = "Surcharge"


            // Changes the response list in place: 3 server rows become 4 entries, and the adapter
            // then reports 3 rows.
            jsonResult.add(0, commissionPackageData)


            adapterMyCommission.setData(jsonResult)
            // The adapter's isRowSelectable returns true for every row.
            findViewById<TableFixHeaders>(R.id.tbCommission).setRowSelectable(true)
            findViewById<TableFixHeaders>(R.id.tbCommission).setAdapter(adapterMyCommission)
        }

    }
}
