/*
 * Shows a paged list of recharge search results, filtered by criteria passed in the launching
 * intent. init reads every filter extra, creates the adapter with a bottom-reached listener, and
 * requests page 1. The same filters are captured by the listener, which requests page itemCount /
 * 10 + 1 when the list is scrolled to its end. Each response goes through onResponseSuccess, which
 * either shows the not-found view or adds the rows to the adapter. callSearchRechargeAPI's page
 * size of 10 must match the modulus the listener checks.
 */
package com.torvitia.communication.ui.searchrecharge

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.OnBottomReachedListener

import kotlinx.android.synthetic.main.activity_surch_recharge_list.*

import java.util.ArrayList
import java.util.HashMap

class SearchRechargeListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in init only after all extras are present; onClick and onResponseSuccess read it.
     */
    private lateinit var adapterSearchRecharge: SearchRechargeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_surch_recharge_list)
        init()
    }

    private fun init() {
        tvTitle.text = "SearchRechargeList"
        ivBack.setOnClickListener(this)

        // All twelve extras are required; if any is missing, init stops here, so no adapter is
        // created and no request is made.
        if (!intent.hasExtra("ARG_START_DATE")
            || !intent.hasExtra("ARG_END_DATE")
            || !intent.hasExtra("ARG_STATUS_ID")
            || !intent.hasExtra("ARG_SOURCE")
            || !intent.hasExtra("ARG_SERVICE_ID")
            || !intent.hasExtra("ARG_RECHARGE_ID")
            || !intent.hasExtra("ARG_MOBILE_NO")
            || !intent.hasExtra("ARG_AMOUNT")
            || !intent.hasExtra("ARG_GATEWAY_NAME")
            || !intent.hasExtra("ARG_MDS_ID")
            || !intent.hasExtra("ARG_DISTRIBUTOR_ID")
            || !intent.hasExtra("ARG_DEALER_ID")
        ) {
            return
        }

        val statusId = intent.getIntExtra("ARG_STATUS_ID", 0)
        val serviceId = intent.getIntExtra("ARG_SERVICE_ID", 0)
        val rechargeId = intent.getIntExtra("ARG_RECHARGE_ID", 0)
        val source = intent.getStringExtra("ARG_SOURCE")
        val startDate = intent.getStringExtra("ARG_START_DATE")
        val endDate = intent.getStringExtra("ARG_END_DATE")
        val mobileNo = intent.getStringExtra("ARG_MOBILE_NO")
        val amount = intent.getStringExtra("ARG_AMOUNT")
        val gname = intent.getStringExtra("ARG_GATEWAY_NAME")
        val mId = intent.getStringExtra("ARG_MDS_ID")
        val diId = intent.getStringExtra("ARG_DISTRIBUTOR_ID")
        val dlId = intent.getStringExtra("ARG_DEALER_ID")

        val listener = object : OnBottomReachedListener {
            override fun onBottomLoad(pos: Int) {
                // Pages hold 10 items; only a full last page means more may follow
                if (adapterSearchRecharge.itemCount != 0 && adapterSearchRecharge.itemCount % 10 == 0) {
                    // Later pages show this inline loader and pass false, so the base loader is
                    // not shown; onResponseSuccess hides it again.
                    avLoader.visibility = View.VISIBLE
                    callSearchRechargeAPI(
                        statusId,
                        serviceId,
                        mobileNo,
                        amount,
                        startDate,
                        endDate,
                        rechargeId,
                        source,
                        gname,
                        mId,
                        diId,
                        dlId,
                        adapterSearchRecharge.itemCount / 10 + 1,
                        false
                    )
                }
            }
        }
        adapterSearchRecharge = SearchRechargeAdapter(R.layout.list_item_search_recharge, this, listener)
        rvSearchRecharge.adapter = adapterSearchRecharge

        // The first request uses page 1 and the full-screen loader.
        callSearchRechargeAPI(
            statusId,
            serviceId,
            mobileNo,
            amount,
            startDate,
            endDate,
            rechargeId,
            source,
            gname,
            mId,
            diId,
            dlId,
            1,
            true
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            // The row's tag must hold its adapter position as an Int; the row's isMore flag is
            // flipped and that one row is refreshed.
            R.id.ivMoreLess -> {
                val pos = v.tag as Int
                val item = adapterSearchRecharge.getItem(pos)
                item.isMore = !item.isMore!!
                adapterSearchRecharge.update(pos, item)
            }

        }
    }

    private fun callSearchRechargeAPI(
        statusId: Int,
        serviceID: Int,
        mNo: String,
        amnt: String,
        startDate: String,
        endDate: String,
        rcId: Int,
        source: String,
        gName: String,
        mId: String,
        diId: String,
        dlId: String,
        pageNo: Int, isShowLoader: Boolean
    ) {
        // Default filter values are left out of the request. Service and recharge type are dropped
        // at 0, mobile number and amount when empty, gateway name when empty or "All", the three id
        // strings at "0", and source at "All". Status, the date pair, page number and page size
        // are always sent.
        val map = HashMap<String, Any>()
        // The dates travel as a nested object under the fromToDateRequestModel key, not as
        // top-level fields.
        val obj = JsonObject()


        obj.addProperty("fromDate", startDate)
        obj.addProperty("toDate", endDate)
        map[getString(R.string.param_status)] = statusId
        if (serviceID != 0) {
            map[getString(R.string.param_serviceId)] = serviceID
        }
        if (mNo != "") {
            map[getString(R.string.param_mobileNo)] = mNo
        }
        if (amnt != "") {
            map[getString(R.string.param_amount)] = amnt
        }

        if (gName != "" && gName != "All") {
            map[getString(R.string.param_gatewayName)] = gName
        }

        if (mId != "0") {
            map[getString(R.string.param_mdsId)] = mId
        }

        if (diId != "0") {
            map[getString(R.string.param_distId)] = diId
        }
        if (dlId != "0") {
            map[getString(R.string.param_dealerId)] = dlId
        }

        if (rcId != 0) {
            map[getString(R.string.param_rechargeTypeId)] = rcId
        }

        map.put(getString(R.string.param_fromToDateRequestModel), obj)
        if (source != "All") {
            map[getString(R.string.param_source)] = source
        }
        map[getString(R.string.param_pageNo)] = pageNo
        map[getString(R.string.param_pageSize)] = 10

        // The subscription is held in mCompositeDisposable. The page number is passed on so the
        // success handler can choose between add and append.
        mCompositeDisposable.add(
            callApi(
                requestInterface.reChargeSearch(
                    map
                ), isShowLoader
            ).subscribe({ response ->
                onResponseSuccess(response, pageNo, isShowLoader)
            }, { e ->
                avLoader.visibility = View.GONE
                onResponseFailure(e, isShowLoader)
            })
        )
    }

    private fun onResponseSuccess(
        resp: BaseResponse<ArrayList<TodayData>>,
        pNo: Int,
        isLoader: Boolean
    ) {
        // The page is lowered by one, so page 1 becomes 0. The test at pageNo < 0 is true only
        // when pNo is 0 or below.
        var pageNo = pNo
        pageNo--
        avLoader.visibility = View.GONE
        if (super.onStatusFalse(resp, isLoader)) return

        val json = Gson().toJson(resp)
        AppLogger.e("SearchRecharge Data json++ =>", json)

        val data = resp.jsonResult!!
        // An empty result shows the not-found view only when the list holds no rows yet. An empty
        // later page falls through and adds nothing.
        if (data.isNullOrEmpty()) {
            if (adapterSearchRecharge.itemCount == 0) {
                tvNotFound.visibility = View.VISIBLE
                rvSearchRecharge.visibility = View.GONE
                return
            }
        }
        tvNotFound.visibility = View.GONE
        rvSearchRecharge.visibility = View.VISIBLE

        // When the list is empty, the first rows go through addAll. Later non-empty pages use
        // appendAll unless the lowered page number is negative.
        if (adapterSearchRecharge.itemCount > 0) {
            if (data.size != 0) {
                if (pageNo < 0) {
                    adapterSearchRecharge.addAll(data)
                } else {
                    adapterSearchRecharge.appendAll(data)
                }
            }
        } else {
            adapterSearchRecharge.addAll(data)
        }

    }
}
