/*
 * Loads resolved complaints for a date range passed in as intent extras. It then shows either the
 * list or a not-found message. init builds the adapter first, then makes one request, only when
 * both date extras are present. Responses pass through the base activity's onStatusFalse check
 * before the list is read, and errors go to onResponseFailure. The subscription is added to
 * mCompositeDisposable.
 */
package com.torvitia.communication.ui.complaint.resolvedcomplaint

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.PendingComplaintData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_resolved_complaint_list.*

class ResolvedComplaintListActivity : BaseActivity(), View.OnClickListener {
    // Assigned in init before the request starts, so onResponseSuccess can always reach it.
    private lateinit var adapterResolved: ResolvedComplaintAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resolved_complaint_list)
        init()
    }

    private fun init() {
        tvTitle.text = "Resolved Complaint"
        ivBack.setOnClickListener(this)
        adapterResolved = ResolvedComplaintAdapter(R.layout.list_item_complaint, this)
        rvResolved.adapter = adapterResolved
        // If either extra is missing, no request is made and the screen shows only its title and
        // back button.
        if (intent.hasExtra("ARG_START_DATE") && intent.hasExtra("ARG_END_DATE")) {
            // hasExtra only proves the key exists. If a key held null, !! would throw here.
            val startDate = intent.getStringExtra("ARG_START_DATE")!!
            val endDate = intent.getStringExtra("ARG_END_DATE")!!
            callResolvedComplaintAPI(startDate, endDate)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
        }
    }

    private fun callResolvedComplaintAPI(sDate: String, eDate: String) {
        val map = HashMap<String, String>()
        // The request parameter names come from string resources, and the values are the trimmed
        // dates sent by ResolvedComplaintActivity.
        map[getString(R.string.param_startDate)] = sDate
        map[getString(R.string.param_endDate)] = eDate

        mCompositeDisposable.add(
            callApi(requestInterface.rechargeTicketList(map), true)
                .subscribe(
                    Consumer { onResponseSuccess(it) },
                    Consumer { onResponseFailure(it, true) }
                ))
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<PendingComplaintData>>) {
        // A true result means the base activity has already dealt with a failed status, so the
        // list is not touched.
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("RechargeTicket List Json++ =>", Gson().toJson(resp))
        // This assumes a response that passed the status check always carries a result. A null
        // jsonResult would throw here.
        val list = resp.jsonResult!!
        // Exactly one of the recycler view and tvNotFound is visible, depending on whether the
        // list is empty.
        if (list.isEmpty()) {
            rvResolved.visibility = View.GONE
            tvNotFound.visibility = View.VISIBLE
        } else {
            rvResolved.visibility = View.VISIBLE
            tvNotFound.visibility = View.GONE
            adapterResolved.addAll(list)
        }
    }
}
