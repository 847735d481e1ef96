/*
 * Lists pending recharge counts grouped by gateway. onCreate sets the layout, then init wires the
 * back button, attaches a PendingGatewayAdapter to rvPending and sends the request. The response
 * either fills the adapter or replaces the list with a not-found message.
 */
package com.torvitia.communication.ui.rechargereport.pendinggateway

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.PendingByGateway
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger
import kotlinx.android.synthetic.main.fragment_pending_total.*
import java.util.ArrayList

class PendingGatewayReportActivity : BaseActivity(), View.OnClickListener {

    private lateinit var adapterPending: PendingGatewayAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.fragment_pending_total)

        init()
    }

    private fun init() {
        tvTitle.text = "Pending By Gateway"
        ivBack.setOnClickListener(this)
        adapterPending = PendingGatewayAdapter(R.layout.list_item_pending_gateway, this)
        rvPending.adapter = adapterPending

        // The request is sent only after the adapter is attached, because onResponseSuccess writes
        // into adapterPending and would fail on an uninitialised lateinit.
        callPendingByGatewayAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    private fun callPendingByGatewayAPI() {
        // The subscription is added to mCompositeDisposable so it is held with the screen's other
        // subscriptions. Errors go to onResponseFailure rather than being left without an error
        // handler.
        mCompositeDisposable.add(
            callApi(requestInterface.pendingCountByGatewayName(), true)
                .subscribe(
                    { onResponseSuccess(it) },
                    { onResponseFailure(it, true) }
                )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<PendingByGateway>>) {
        if (onStatusFalse(resp, true)) return
        AppLogger.e("Pending Gateway json++ =>", Gson().toJson(resp))

        // A null result and an empty list both hide the RecyclerView and show tvNotFound. Only a
        // non-empty list is added to the adapter.
        if (resp.jsonResult == null || resp.jsonResult!!.isEmpty()) {
            rvPending.visibility = View.GONE
            tvNotFound.visibility = View.VISIBLE
        } else {
            rvPending.visibility = View.VISIBLE
            tvNotFound.visibility = View.GONE

            adapterPending.addAll(resp.jsonResult!!)
        }
    }

}
