/*
 * Shows a dashboard with today's recharge counts and totals, plus a list of gateway balances. The
 * layout is inflated first, and onViewCreated then builds the list adapter and starts two
 * independent API requests. Both requests go through callApi, and their subscriptions are added to
 * mCompositeDisposable. A response whose status is false stops at onStatusFalse, and an error goes
 * to onResponseFailure. Otherwise one handler fills four labels and the other hands the gateway
 * list to the adapter.
 */
package com.torvitia.communication.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.DashboardData
import com.torvitia.communication.data.model.DashboardGatewayData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppLogger

class DashboardFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in init before callBalanceAPI runs, because onBalanceResponseSuccess reads it;
     * reading it before assignment throws.
     */
    private lateinit var adapterDashboard: DashboardBalAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        adapterDashboard = DashboardBalAdapter(R.layout.list_item_dashboard_bal,this)
        // requireView only succeeds here because init runs from onViewCreated, after onCreateView
        // has returned the view.
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).adapter = adapterDashboard

        callDashboardAPI()
        callBalanceAPI()
    }

    private fun callDashboardAPI() {

        val data = pref.userData

        // The !! on userId and roleId throws before any request is sent if either is null.
        mCompositeDisposable.add(callApi(requestInterface.todayRechargeInfoDashboard(data.userId!!, data.roleId!!), true)
            .subscribe( { resp -> onDashboardResponseSuccess(resp) }, { t -> onResponseFailure(t, true) })
        )
    }

    private fun onDashboardResponseSuccess(resp: BaseResponse<DashboardData>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("DashboardData", Gson().toJson(resp.jsonResult))
        val data = resp.jsonResult

        // %1s sets a minimum width of one, not a position, so each pair keeps its order; for
        // example, 3 and 150 give "3 / 150", and a null field prints as "null".
        requireView().findViewById<TextView>(R.id.tvSuccess).text = String.format("%1s / %2s", data?.successCount, data?.successTotal)
        requireView().findViewById<TextView>(R.id.tvFailed).text = String.format("%1s / %2s", data?.failCount, data?.failTotal)
        requireView().findViewById<TextView>(R.id.tvPending).text = String.format("%1s / %2s", data?.pendingCount, data?.pendingTotal)
        requireView().findViewById<TextView>(R.id.tvTotal).text = String.format("%1s / %2s", data?.totalCount, data?.total)
    }

    private fun callBalanceAPI() {
        mCompositeDisposable.add(callApi(requestInterface.APIBalance(), true)
            .subscribe( { resp -> onBalanceResponseSuccess(resp) }, { t -> onResponseFailure(t, true) })
        )
    }

    private fun onBalanceResponseSuccess(resp: BaseResponse<ArrayList<DashboardGatewayData>>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("BalanceDashboardData", Gson().toJson(resp.jsonResult))

        // The !! throws if a successful response carries no list.
        adapterDashboard.addAll(resp.jsonResult!!)
    }

    override fun onClick(v: View?) {

    }
}
