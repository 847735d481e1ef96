/*
 * Admin screen listing pending recharges. onCreate sets the layout and then runs init, which sets
 * the title, wires the back button and starts the request. The request's subscription is held in
 * mCompositeDisposable from BaseActivity, and its result goes to onResponseSuccess or
 * onResponseFailure. On success, the adapter is built only when the list has items; otherwise the
 * not-found text is shown.
 */
package com.torvitia.communication.ui.pendingrecharge

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.PendingRechargeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

class PendingRechargeReportActivity : BaseActivity(), View.OnClickListener {

    /**
     * lateinit, and assigned only in the non-empty branch of onResponseSuccess; reading it before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var pendingRechargeAdapter : PendingRechargeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pending_recharge_report)
        // init must follow setContentView because every findViewById it makes looks in that
        // layout.
        init()
    }


    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "Pending Recharge"

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        callAllPendingRechargeForAdmin()
    }


    override fun onClick(v: View?) {
        // v is nullable; a null view matches no branch and the click is ignored.
        when(v?.id){

            R.id.ivBack->onBackPressed()
        }
    }

    //CALL API
    private fun callAllPendingRechargeForAdmin() {

        mCompositeDisposable.add(
            callApi(
                requestInterface
                    .allPendingRechargeForAdmin(
                        pref.userData.userId !!,
                         pref.userData.roleId !! //Role id
                    )
                , true
            )
                .subscribe(
                    {
                        onResponseSuccess(it)
                    },
                    {
                        onResponseFailure(it, true)
                    })
        )
    }


    private fun onResponseSuccess(resp: BaseResponse<ArrayList<PendingRechargeData>>) {

        // When onStatusFalse returns true, nothing further is done with the response.
        if (onStatusFalse(resp, true)) {
            return
        }

        // The whole response is serialized with Gson only to produce this log line.
        val data = Gson().toJson(resp)
        AppLogger.e("PendingRechargeData json++ =>", data)

        val pendingRechargeData = resp.jsonResult

        // A null list and an empty list both take the not-found branch.
        if (pendingRechargeData == null || pendingRechargeData.isEmpty()) {
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvPendingRecharge).visibility = View.GONE
        } else {

            // A new adapter is built on each successful response, with this activity as its click
            // listener.
            pendingRechargeAdapter =
                PendingRechargeAdapter(R.layout.list_item_pending_recharge, this)
            findViewById<RecyclerView>(R.id.rvPendingRecharge).adapter = pendingRechargeAdapter
            // Items are added after the adapter is attached to the RecyclerView.
            pendingRechargeAdapter.addAll(pendingRechargeData)
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvPendingRecharge).visibility = View.VISIBLE
        }
    }

}
