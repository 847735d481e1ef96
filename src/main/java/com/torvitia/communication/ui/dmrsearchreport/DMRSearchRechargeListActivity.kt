/*
 * Shows paged results from the DMRSearch request and lets the user check the status of one result.
 * The filters arrive as intent extras. init reads them, builds the adapter with a bottom-reached
 * listener and asks for page 1. The search button reruns the query with only the typed mobile
 * number and the on-screen dates. callSearchRechargeAPI turns the filters into a request map, and
 * onResponseSuccess either replaces the list, when the loader flag is set, or appends the next
 * page. Row clicks carry their position in the view tag, which onClick uses to toggle a row or
 * find its id for the status request.
 */
package com.torvitia.communication.ui.dmrsearchreport

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.data.model.TransferData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.OnBottomReachedListener
import com.yarolegovich.discretescrollview.transform.ScaleTransformer
import kotlinx.android.synthetic.main.activity_dmrsearch_recharge_list.*
import java.util.Calendar

class DMRSearchRechargeListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in init only when every expected extra is present, and read by onBottomLoad, onClick
     * and onResponseSuccess.
     */
    lateinit var adapterSearchRecharge: DMRSearchRecharge1Adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrsearch_recharge_list)
        init()
    }

    private fun init() {
        tvTitle.text = "DMRSearchRechargeList"
        ivBack.setOnClickListener(this)
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        // Both date labels start at the current date, and these labels are what the search button
        // sends.
        tvStartDate.text = AppGlobal.getCurrDate()
        tvEndDate.text = AppGlobal.getCurrDate()

        // The adapter and the first query are set up only when all twelve extras are present;
        // otherwise the screen keeps just its default dates.
        if (intent.hasExtra("ARG_START_DATE") && intent.hasExtra("ARG_END_DATE") && intent.hasExtra(
                "ARG_STATUS_ID"
            ) && intent.hasExtra("ARG_SOURCE") && intent.hasExtra("ARG_SERVICE_ID") && intent.hasExtra(
                "ARG_RECHARGE_ID"
            ) && intent.hasExtra("ARG_MOBILE_NO") && intent.hasExtra("ARG_AMOUNT") && intent.hasExtra(
                "ARG_GATEWAY_NAME"
            ) && intent.hasExtra("ARG_MDS_ID") && intent.hasExtra("ARG_DISTRIBUTOR_ID") && intent.hasExtra(
                "ARG_DEALER_ID"
            )
        ) {
            val statusId = intent.getIntExtra("ARG_STATUS_ID", 0)
            val serviceId = intent.getIntExtra("ARG_SERVICE_ID", 0)
            val rechargeId= intent.getIntExtra("ARG_RECHARGE_ID", 0)

            // hasExtra proves only that the key exists, so each !! here still throws if a string
            // extra was put as null.
            val source = intent.getStringExtra("ARG_SOURCE")!!
            val startDate = intent.getStringExtra("ARG_START_DATE")!!
            val endDate = intent.getStringExtra("ARG_END_DATE")!!
            val mobileNo = intent.getStringExtra("ARG_MOBILE_NO")!!
            val amount = intent.getStringExtra("ARG_AMOUNT")!!
            val gatewayName = intent.getStringExtra("ARG_GATEWAY_NAME")!!
            val mdsId = intent.getStringExtra("ARG_MDS_ID")!!
            val distributorId = intent.getStringExtra("ARG_DISTRIBUTOR_ID")!!
            val dealerId = intent.getStringExtra("ARG_DEALER_ID")!!

            // Loads the next page of 10 items once the end of the list is reached
            val listener = object : OnBottomReachedListener {
                override fun onBottomLoad(pos: Int) {
                    // Another page is requested only when the list holds a nonzero multiple of the
                    // page size 10, so a short last page stops paging. With 20 items the call asks
                    // for page 20 / 10 + 1 = 3, and the false flag makes onResponseSuccess append
                    // instead of clearing.
                    if (adapterSearchRecharge.itemCount != 0 && adapterSearchRecharge.itemCount % 10 == 0) {
                        avLoader.visibility = View.VISIBLE
                        callSearchRechargeAPI(
                            statusId, serviceId, mobileNo, amount, startDate, endDate, rechargeId, source,
                            gatewayName, mdsId, distributorId, dealerId, adapterSearchRecharge.itemCount / 10 + 1, false
                        )
                    }
                }
            }
            adapterSearchRecharge = DMRSearchRecharge1Adapter(R.layout.list_item_dmr_search, this, listener)
            rvSearchPicker.adapter = adapterSearchRecharge
            rvSearchPicker.scrollToPosition(0)
            // Items away from the centre are drawn scaled down to 90% of their size.
            rvSearchPicker.setItemTransformer(ScaleTransformer.Builder().setMinScale(0.9f).build())

            callSearchRechargeAPI(
                statusId, serviceId, mobileNo, amount, startDate, endDate, rechargeId, source, gatewayName,
                mdsId, distributorId, dealerId, 1, true
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.ivMoreLess -> {
                // The row position is carried in the view tag; flipping isMore and calling update
                // redraws that row expanded or collapsed.
                val pos = v.tag as Int
                val item = adapterSearchRecharge.getItem(pos)
                item.isMore = !(item.isMore!!)
                adapterSearchRecharge.update(pos, item)
            }
            R.id.ivStartDate -> {
                setDatePickerDialog(tvStartDate)
            }
            R.id.ivEndDate -> {
                setDatePickerDialog(tvEndDate)
            }
            R.id.tvSearch -> {
                if (isValid()) {
                    val mobileNo = evMobileNo.text.toString().trim()
                    val startDate = tvStartDate.text.toString().trim()
                    val endDate = tvEndDate.text.toString().trim()
                    // The search button drops the intent filters and passes status -1 with the
                    // default value for every other filter, so only status, mobile number, dates
                    // and paging reach the request. Page 1 with the loader flag replaces the
                    // current list.
                    callSearchRechargeAPI(
                        -1, 0, mobileNo, "", startDate, endDate,
                        0, "All", "All", "0", "0", "0", 1, true
                    )
                }
            }
            R.id.tvStatusCheck -> {
                val pos = v.tag as Int
                // The status request is keyed by the id of the item in the clicked row.
                val rechargeId = adapterSearchRecharge.getItem(pos).id.toString()
                callStatusSearchAPI(rechargeId)
            }
        }
    }

    private fun isValid(): Boolean {
        // Only the mobile number is checked, because the date labels always hold a value from init
        // or the picker.
        if (TextUtils.isEmpty(evMobileNo.text.toString().trim())) {
            evMobileNo.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_mobile_no))
            return false
        }
        return true
    }

    fun callSearchRechargeAPI(
        statusId: Int, serviceID: Int, mNo: String, amnt: String, startDate: String, endDate: String,
        rcId: Int, source: String, gName: String, mId: String, diId: String, dlId: String, pageNo: Int,
        isShowLoader: Boolean
    ) {
        val map = HashMap<String, Any>()
        // The two dates travel as one nested JSON object under the fromToDateRequestModel key, not
        // as flat parameters.
        val json = JsonObject()
        json.addProperty("fromDate", startDate)
        json.addProperty("toDate", endDate)

        // Status, the date pair, page number and page size are always sent. Filters holding their
        // default (0, empty string, "All" or "0") are left out. The search button's call therefore
        // yields just status -1, mobile number, dates, page 1 and size 10.
        map[getString(R.string.param_status)] = statusId
        if (serviceID != 0) map[getString(R.string.param_serviceId)] = serviceID
        if (mNo != "") map[getString(R.string.param_mobileNo)] = mNo
        if (amnt != "") map[getString(R.string.param_amount)] = amnt
        if (gName != "All") map[getString(R.string.param_gatewayName)] = gName
        if (mId != "0") map[getString(R.string.param_mdsId)] = mId
        if (diId != "0") map[getString(R.string.param_distId)] = diId
        if (dlId != "0") map[getString(R.string.param_dealerId)] = dlId

        if (rcId != 0) map[getString(R.string.param_rechargeTypeId)] = rcId
        map[getString(R.string.param_fromToDateRequestModel)] = json
        if (source != "All") map[getString(R.string.param_source)] = source

        map[getString(R.string.param_pageNo)] = pageNo
        // This size must stay 10 to match the multiple-of-10 checks in onBottomLoad.
        map[getString(R.string.param_pageSize)] = 10

        // The subscription joins mCompositeDisposable. pageNo and the loader flag are passed
        // through so the response handler knows whether to replace or append.
        mCompositeDisposable!!.add(
            callApi(requestInterface.DMRSearch(map), isShowLoader)
                .subscribe(
                    { onResponseSuccess(it, pageNo, isShowLoader) },
                    { onResponseFailure(it, isShowLoader) }
                )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TodayData>>, pNo: Int, isLoader: Boolean) {
        // pageNo is pNo minus one, so it is below zero only for a pNo of 0 or less. That is the
        // one case where a non-empty list goes through addAll instead of appendAll.
        val pageNo = pNo - 1
        avLoader.visibility = View.GONE
        // avLoader is hidden before this check, so it clears even when onStatusFalse ends the
        // handling here.
        if (onStatusFalse(resp, isLoader)) return

        AppLogger.e("SearchRecharge Data json++ =>", Gson().toJson(resp))
        // A call with the loader flag is a fresh query, so old rows are removed before the new
        // page is shown.
        if (isLoader) {
            if (adapterSearchRecharge.itemCount != 0) adapterSearchRecharge.removeAll()
        }
        val list = resp.jsonResult

        // The not-found message shows only when the response is empty and no rows remain; an empty
        // later page leaves the current rows visible.
        if (list!!.isEmpty() && adapterSearchRecharge.itemCount == 0) {
            tvNotFound.visibility = View.VISIBLE
            rvSearchPicker.visibility = View.GONE
        } else {
            tvNotFound.visibility = View.GONE
            rvSearchPicker.visibility = View.VISIBLE

            if (adapterSearchRecharge.itemCount > 0) {
                if (list.size != 0) {
                    if (pageNo < 0) adapterSearchRecharge.addAll(list)
                    else adapterSearchRecharge.appendAll(list)
                }
            } else adapterSearchRecharge.addAll(list)
        }
    }

    private fun callStatusSearchAPI(rId: String) {
        val map = HashMap<String, Any>()
        map[getString(R.string.param_REFNO)] = rId
        mCompositeDisposable!!.add(
            callApi(requestInterface.DMRChannel1GetTransactionStatus(map),true)
                .subscribe(
                    { onStatusResponseSuccess(it) },
                    { onResponseFailure(it, true) }
                )
        )
    }

    private fun onStatusResponseSuccess(resp: BaseResponse<TransferData>) {
        // The status request was made with the loader shown, so it is dismissed here.
        loader?.dismiss()
        AppLogger.e("StatusSearchRecharge Data json++ =>", Gson().toJson(resp))
        val jsonResult = resp.jsonResult
        // A STATUSCODE of "0" picks the success dialog; any other value shows the error dialog,
        // and both show STATUSMSG.
        if (jsonResult?.NTDRESP?.STATUSCODE == "0") {
            AppGlobal.alertSuccessDialog(this, jsonResult?.NTDRESP?.STATUSMSG!!)
        } else {
            AppGlobal.alertDialog(this, jsonResult?.NTDRESP?.STATUSMSG!!)
        }
    }

    private fun setDatePickerDialog(tvDate: TextView) {
        // Get Current Date
        val c = Calendar.getInstance()
        // The picker always opens on today's date, not on the date already in the label.
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        // monthOfYear is zero-based, hence the +1. The parts are not zero-padded, so month index 2
        // and day 5 give "year-3-5", which is the string later sent as fromDate or toDate.
        val datePickerDialog = DatePickerDialog(this,
            { view, year, monthOfYear, dayOfMonth -> tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth" }, mYear, mMonth,
            mDay
        )
        datePickerDialog.show()
    }
}
