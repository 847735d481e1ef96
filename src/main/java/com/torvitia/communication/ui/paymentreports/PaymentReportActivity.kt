/*
 * Shows a paged payment report for a date range read from the launching intent, with a boolean
 * extra choosing the in report or the out report. init attaches the matching adapter to the
 * RecyclerView and requests page 1, and that adapter's bottom callback requests later pages of
 * pSize rows. The two request methods build the same parameter map and differ only in the endpoint
 * and the success handler they call. Each handler switches between the not-found message and the
 * list, then replaces or appends rows. Only one of the two lateinit adapters is ever created, and
 * each handler touches just its own.
 */
package com.torvitia.communication.ui.paymentreports

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.PaymentReportData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.OnBottomReachedListener
import com.wang.avi.AVLoadingIndicatorView
import io.reactivex.functions.Consumer

class PaymentReportActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created only for the out report; the in-report path never initialises it.
     */
    private lateinit var adapterPayReport: PaymentReportAdapter
    private lateinit var adapterPayInReport: PaymentInReportAdapter

    /**
     * Page size sent with every request, and the divisor used to work out the next page number
     * from the item count.
     */
    private val pSize = 10

    /**
     * True while a request for a later page is pending, so the bottom callback does not ask for
     * the same page again.
     */
    private var isPageLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_report)

        init()
    }

    private fun init() {
        // Setup runs only when all three extras are present; otherwise neither adapter is created
        // and no request is made.
        if (intent.hasExtra("ARG_START_DATE") && intent.hasExtra("ARG_END_DATE") && intent.hasExtra("ARG_IS_IN_REPORT")) {
            if (intent.getBooleanExtra("ARG_IS_IN_REPORT", false)) {

                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.payment_in_report)

                adapterPayInReport = PaymentInReportAdapter(R.layout.list_item_payment_in_report, this, object : OnBottomReachedListener {
                    override fun onBottomLoad(pos: Int) {
                        // Another page is requested only when the item count is a nonzero multiple
                        // of pSize. With 20 rows, for example, page 3 is requested. With 23 rows
                        // the last page was short, so loading stops.
                        if (!isPageLoading && adapterPayInReport.itemCount != 0 && adapterPayInReport.itemCount.rem(pSize) == 0) {
                            isPageLoading = true
                            findViewById<AVLoadingIndicatorView>(R.id.avLoader).visibility = View.VISIBLE
                            // The next page is 20 / 10 + 1 = 3 for 20 rows. Passing false keeps
                            // the full-screen loader off, because the inline avLoader is shown
                            // instead.
                            callPaymentInReportAPI(intent.getStringExtra("ARG_START_DATE")!!, intent.getStringExtra("ARG_END_DATE")!!, (adapterPayInReport.itemCount / pSize) + 1, false)
                        }
                    }
                })
                findViewById<RecyclerView>(R.id.rvPayRepo).adapter = adapterPayInReport
                // The first page is requested with the full loader, and its result fills the
                // adapter through addAll.
                callPaymentInReportAPI(intent.getStringExtra("ARG_START_DATE")!!, intent.getStringExtra("ARG_END_DATE")!!, 1, true)
            } else {

                findViewById<TextView>(R.id.tvTitle).text = getString(R.string.payment_out_report)

                adapterPayReport = PaymentReportAdapter(R.layout.list_item_payment_report, this, object : OnBottomReachedListener {
                    override fun onBottomLoad(pos: Int) {
                        if (!isPageLoading && adapterPayReport.itemCount != 0 && adapterPayReport.itemCount.rem(pSize) == 0) {
                            isPageLoading = true
                            findViewById<AVLoadingIndicatorView>(R.id.avLoader).visibility = View.VISIBLE
                            callPaymentOutReportAPI(intent.getStringExtra("ARG_START_DATE")!!, intent.getStringExtra("ARG_END_DATE")!!, (adapterPayReport.itemCount / pSize) + 1, false)
                        }
                    }
                })
                findViewById<RecyclerView>(R.id.rvPayRepo).adapter = adapterPayReport
                callPaymentOutReportAPI(intent.getStringExtra("ARG_START_DATE")!!, intent.getStringExtra("ARG_END_DATE")!!, 1, true)
            }


            findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Clicks are routed by view id; the back image's id calls onBackPressed.
            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * Requests one page of the in report from myTopUp. The request carries the date range, a fixed
     * amount of "0", the stored user's id, the page number and pSize.
     */
    private fun callPaymentInReportAPI(sDate: String, eDate: String, pNo: Int, isLoader: Boolean) {
        val map = HashMap<String, Any>()
        map[this.getString(R.string.param_startDate)] = sDate
        map[this.getString(R.string.param_endDate)] = eDate
        map[this.getString(R.string.param_amount)] = "0"
        map[this.getString(R.string.param_userId)] = pref.userData.userId.toString()
        map[this.getString(R.string.param_pageNo)] = pNo
        map[this.getString(R.string.param_pageSize)] = pSize

        // The subscription goes into mCompositeDisposable so that it is held together with the
        // activity's other requests.
        mCompositeDisposable.add(
                callApi(requestInterface.myTopUp(map), isLoader).subscribe(Consumer<BaseResponse<ArrayList<PaymentReportData>>> { response ->
                    onPaymentInResponseSuccess(response, pNo, isLoader)
                }, Consumer { e -> isPageLoading = false; onResponseFailure(e, isLoader) }))
    }

    private fun callPaymentOutReportAPI(sDate: String, eDate: String, pNo: Int, isLoader: Boolean) {
        val map = HashMap<String, Any>()
        map[this.getString(R.string.param_startDate)] = sDate
        map[this.getString(R.string.param_endDate)] = eDate
        map[this.getString(R.string.param_amount)] = "0"
        map[this.getString(R.string.param_userId)] = pref.userData.userId.toString()
        map[this.getString(R.string.param_pageNo)] = pNo
        map[this.getString(R.string.param_pageSize)] = pSize

        mCompositeDisposable.add(
                callApi(requestInterface.myDownLine(map), isLoader).subscribe(Consumer<BaseResponse<ArrayList<PaymentReportData>>> { response ->
                    onResponseSuccess(response, pNo, isLoader)
                }, Consumer { e -> isPageLoading = false; onResponseFailure(e, isLoader) }))
    }

    /**
     * Handles a page of the out report. It hides the inline loader first, so the loader is cleared
     * even when the status check ends the call early.
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<PaymentReportData>>, pNo: Int, isLoader: Boolean) {
        findViewById<AVLoadingIndicatorView>(R.id.avLoader).visibility = View.GONE
        isPageLoading = false
        if (onStatusFalse(resp, isLoader)) return
        AppLogger.e("PaymentInOutReport Data json++ =>", Gson().toJson(resp))

        // jsonResult is asserted non-null once the status check has passed.
        val list = resp.jsonResult!!

        // The not-found message appears only when the adapter is still empty. An empty later page
        // leaves the rows already loaded in view.
        if (list.isEmpty() && adapterPayReport.itemCount == 0) {
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvPayRepo).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvPayRepo).visibility = View.VISIBLE
        if (adapterPayReport.itemCount > 0) {
            // An empty page after earlier pages changes nothing. This happens when the previous
            // page held exactly pSize rows and was the last one.
            if (list.size == 0) return
            // Page numbers start at 1, so pNo - 1 < 0 holds only for pNo of 0 or below. Every
            // later page goes through appendAll.
            if (pNo - 1 < 0) {
                adapterPayReport.addAll(list)
            } else {
                adapterPayReport.appendAll(list)
            }
        } else {
            // When the adapter has no rows yet, addAll fills it with the first page.
            adapterPayReport.addAll(list)
        }
    }

    /**
     * Works like onResponseSuccess but uses adapterPayInReport, which is the only adapter created
     * on the in-report path.
     */
    private fun onPaymentInResponseSuccess(resp: BaseResponse<ArrayList<PaymentReportData>>, pNo: Int, isLoader: Boolean) {
        findViewById<AVLoadingIndicatorView>(R.id.avLoader).visibility = View.GONE
        isPageLoading = false
        if (onStatusFalse(resp, isLoader)) return
        AppLogger.e("PaymentInOutReport Data json++ =>", Gson().toJson(resp))


        val list = resp.jsonResult!!
        // The empty-state view is shown only when nothing has been loaded yet, the same as on the
        // out-report path.
        if (list.isEmpty() && adapterPayInReport.itemCount == 0) {
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvPayRepo).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvPayRepo).visibility = View.VISIBLE

        if (adapterPayInReport.itemCount > 0) {
            if (list.size == 0) return
            if (pNo - 1 < 0) {
                adapterPayInReport.addAll(list)
            } else {
                adapterPayInReport.appendAll(list)
            }
        } else {
            adapterPayInReport.addAll(list)
        }
    }
}
