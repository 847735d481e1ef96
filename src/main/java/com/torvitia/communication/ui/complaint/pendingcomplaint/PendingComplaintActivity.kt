/*
 * Lists the pending recharge complaints fetched from the server when the screen opens. onCreate
 * sets the layout, and init wires the title, the back button and an empty adapter before it starts
 * the request, so the adapter exists before the response arrives. callPendingComplaintAPI
 * subscribes through callApi and adds the subscription to mCompositeDisposable. A success goes to
 * onResponseSuccess, which fills the list or shows the not-found text, and an error goes to
 * onResponseFailure.
 */
package com.torvitia.communication.ui.complaint.pendingcomplaint

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.PendingComplaintData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger
import kotlinx.android.synthetic.main.activity_pending_complaint.*

class PendingComplaintActivity : BaseActivity(), View.OnClickListener {

    private lateinit var adapterPendingComplaint: PendingComplaintAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_complaint)

        init()
    }

    private fun init() {

        tvTitle.text = "Pending Complaint"
        ivBack.setOnClickListener(this)

        // The adapter gets this activity as its click listener, but onClick acts only on the back
        // button id.
        adapterPendingComplaint = PendingComplaintAdapter(R.layout.list_item_complaint, this)
        rvPending.adapter = adapterPendingComplaint

        callPendingComplaintAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
            onBackPressed()
           }
        }
    }

    private fun callPendingComplaintAPI() {

        mCompositeDisposable.add(
                callApi(requestInterface.rechargeTicketPendingList(), true)
                        .subscribe({ response ->
                            onResponseSuccess(response)
                        }, { e -> onResponseFailure(e, true) }))
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<PendingComplaintData>>) {

        // When onStatusFalse returns true, the list and the placeholder are left exactly as they
        // were.
        if (onStatusFalse(resp, true))
            return

        AppLogger.e("PendingRechargeTicket List json++ =>", Gson().toJson(resp))

        // A null result and an empty list both take the else branch, so the user sees tvNotFound
        // instead of a blank list.
        if (resp.jsonResult != null && resp.jsonResult!!.isNotEmpty()) {
            rvPending.visibility = View.VISIBLE
            tvNotFound.visibility = View.GONE

            // Only a non-empty result reaches this point, and the list is made visible just before
            // its rows are added.
            adapterPendingComplaint.addAll(resp.jsonResult!!)

        } else {
            rvPending.visibility = View.GONE
            tvNotFound.visibility = View.VISIBLE
        }
    }
}
