/*
 * Shows the signed-in user's commission rates as a table with a fixed header. On create it sets
 * the layout, builds the matrix adapter, wires the back button and then requests the data from the
 * server. The request goes through the base activity's callApi, and its subscription is kept in
 * the shared mCompositeDisposable. A successful response is checked for a false status and logged.
 * It then either shows the not-found text or puts a header entry at index 0 and hands the list to
 * the table. Errors go to the base failure handler.
 */
package com.torvitia.communication.ui.mycommission

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.MyCommissionData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_my_commission.*

class MyCommissionActivity : BaseActivity(),View.OnClickListener {

    // Assigned in init before the request starts, so the success handler can always use it.
    private lateinit var adapterMyCommission: MyCommissionMatrixAdapter<MyCommissionData>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_commission)
        init()
    }

    private fun init() {
        adapterMyCommission = MyCommissionMatrixAdapter(this)
        tvTitle.text = "MyCommission"
        ivBack.setOnClickListener(this)
        // Called last so the adapter already exists when the response arrives. The request throws
        // if the stored user id is null, because of the !! on it.
        callMyCommissionAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    private fun callMyCommissionAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.myCommission(pref.userData.userId!!),
                true
            ).subscribe({
                onResponseSuccess(it)
            }, {
                onResponseFailure(it, true)
            })
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<MyCommissionData>>) {
        // When the base status check reports a false status, nothing else runs and the table keeps
        // its current state.
        if (super.onStatusFalse(resp, true))
            return
        with(resp) {
            AppLogger.e("CommissionData json++ =>", Gson().toJson(resp))
            val result = jsonResult
            // A null or empty list hides the table and shows only the not-found text.
            if (result.isNullOrEmpty()) {
                tvNotFound.visibility = View.VISIBLE
                tbCommission.visibility = View.GONE
            } else {
                tvNotFound.visibility = View.GONE
                tbCommission.visibility = View.VISIBLE
                // Header row shown at the top of the table
                result.add(0, MyCommissionData().apply {
                    serviceName = "ServiceName"
                    commission = "Commission"
                    surcharge = "Surcharge"
                })
                // The list now holds the header entry plus the data, so a response with three
                // services gives four entries.
                adapterMyCommission.setData(result)
                tbCommission.isRowSelectable = true
                tbCommission.adapter = adapterMyCommission
            }
        }
    }
}
