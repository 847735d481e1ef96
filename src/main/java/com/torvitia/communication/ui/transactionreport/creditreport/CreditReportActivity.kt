/*
 * A form screen that collects a start and end date, requests one of four reports and then opens
 * CreditReportListActivity with the result. The report kind is never stored. Both init and onClick
 * re-read it from which intent extra key is present, checking credit, debit, statement and daily
 * in the same order. Submit builds the request body from the two date texts and the stored user
 * id. The response is serialized back to JSON and handed on under the same key that chose the
 * report.
 */
package com.torvitia.communication.ui.transactionreport.creditreport

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CreditReportData
import com.torvitia.communication.data.model.DailyReportData
import com.torvitia.communication.data.model.DebitReportData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_credit_report.*
import org.jetbrains.anko.startActivity

class CreditReportActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_report)
        init()
    }

    private fun init() {
        ivBack.setOnClickListener(this)
        // Both dates start as AppGlobal.currDate, so submitting without picking anything sends the
        // same value as start and end.
        tvStartDate.text = AppGlobal.currDate
        tvEndDate.text = AppGlobal.currDate
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)

        // The first key found wins; if no known key is present, the title is not set here.
        when {
            intent.hasExtra("ARG_CREDIT_REPORT_DATA") -> {
                tvTitle.text = getString(R.string.credit_report)
            }
            intent.hasExtra("ARG_DEBIT_REPORT_DATA") -> {
                tvTitle.text = getString(R.string.debit_report)
            }
            intent.hasExtra("ARG_STATEMENT_REPORT_DATA") -> {
                tvTitle.text = getString(R.string.statement_report)
            }
            intent.hasExtra("ARG_DAILY_REPORT_DATA") -> {
                tvTitle.text = getString(R.string.daily_report)
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.ivStartDate -> {
                setDatePickerDialog(tvStartDate)
            }
            R.id.ivEndDate -> {
                setDatePickerDialog(tvEndDate)
            }
            R.id.tvSubmit -> {
                // With no known key present, Submit sends no request at all.
                when {
                    intent.hasExtra("ARG_CREDIT_REPORT_DATA") -> {
                        callCreditReportAPI()
                    }
                    intent.hasExtra("ARG_DEBIT_REPORT_DATA") -> {
                        callDebitReportAPI()
                    }
                    intent.hasExtra("ARG_STATEMENT_REPORT_DATA") -> {
                        callStatementReportAPI()
                    }
                    intent.hasExtra("ARG_DAILY_REPORT_DATA") -> {
                        callDailyReportAPI()
                    }
                }
            }
        }
    }

    /**
     * The picker always opens on today's date from Calendar, not on the date already shown in
     * tvDate.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Calendar months are zero-based, hence monthOfYear + 1. Fields are not zero-padded, so a
        // monthOfYear of 2 and a day of 5 give text ending in -3-5. That text is later sent
        // unchanged as fromDate or toDate.
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth"
            }, year, month, day
        )
        datePickerDialog.show()
    }

    /**
     * Puts a JsonObject of the trimmed fromDate and toDate texts under the param_fromToDate key,
     * next to the user id. The subscription is kept in mCompositeDisposable.
     */
    private fun callCreditReportAPI() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("fromDate", tvStartDate.text.toString().trim())
        jsonObject.addProperty("toDate", tvEndDate.text.toString().trim())
        val map = HashMap<String, Any>()
        map[getString(R.string.param_fromToDate)] = jsonObject
        // The !! throws if the stored user has no id, before any request is made.
        map[getString(R.string.param_userId)] = pref.userData.userId!!
        mCompositeDisposable.add(
                callApi(requestInterface.credit(map), true)
                        .subscribe({
                            onCreditReportResponseSuccess(it)
                        }, {
                            // Any error from the call goes to the base onResponseFailure, and no
                            // list screen opens.
                            onResponseFailure(it, true)
                        })
        )
    }

    /**
     * Returns early whenever the base onStatusFalse returns true for this response, so the list
     * opens only for the other case.
     */
    private fun onCreditReportResponseSuccess(resp: BaseResponse<ArrayList<CreditReportData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("CreditReport Data json++ =>", Gson().toJson(resp))
        // Only jsonResult is passed on, as a JSON string under the same key name that picked the
        // report, so the list screen can tell the report kind by its key.
        startActivity<CreditReportListActivity>("ARG_CREDIT_REPORT_DATA" to Gson().toJson(resp.jsonResult))
    }

    /**
     * Builds the same request shape as the credit report; only the debit endpoint and the success
     * handler differ.
     */
    private fun callDebitReportAPI() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("fromDate", tvStartDate.text.toString().trim())
        jsonObject.addProperty("toDate", tvEndDate.text.toString().trim())
        val map = HashMap<String, Any>()
        map[getString(R.string.param_fromToDate)] = jsonObject
        map[getString(R.string.param_userId)] = pref.userData.userId!!
        mCompositeDisposable.add(
                callApi(requestInterface.debit(map), true)
                        .subscribe({
                            onDebitReportResponseSuccess(it)
                        }, {
                            onResponseFailure(it, true)
                        })
        )
    }

    private fun onDebitReportResponseSuccess(resp: BaseResponse<ArrayList<DebitReportData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("DebitReport Data json++ =>", Gson().toJson(resp))
        startActivity<CreditReportListActivity>("ARG_DEBIT_REPORT_DATA" to Gson().toJson(resp.jsonResult))
    }

    /**
     * Same request body as the other reports, sent to the statement endpoint.
     */
    private fun callStatementReportAPI() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("fromDate", tvStartDate.text.toString().trim())
        jsonObject.addProperty("toDate", tvEndDate.text.toString().trim())
        val map = HashMap<String, Any>()
        map[getString(R.string.param_fromToDate)] = jsonObject
        map[getString(R.string.param_userId)] = pref.userData.userId!!
        mCompositeDisposable.add(
                callApi(requestInterface.statement(map), true)
                        .subscribe({
                            onStatementReportResponseSuccess(it)
                        }, {
                            onResponseFailure(it, true)
                        })
        )
    }

    /**
     * Statement rows are parsed with the same DebitReportData type that the debit report uses.
     */
    private fun onStatementReportResponseSuccess(resp: BaseResponse<ArrayList<DebitReportData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("StatementReport Data json++ =>", Gson().toJson(resp))
        startActivity<CreditReportListActivity>("ARG_STATEMENT_REPORT_DATA" to Gson().toJson(resp.jsonResult))
    }

    /**
     * Same request body again, sent to the dailyReport endpoint.
     */
    private fun callDailyReportAPI() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("fromDate", tvStartDate.text.toString().trim())
        jsonObject.addProperty("toDate", tvEndDate.text.toString().trim())
        val map = HashMap<String, Any>()
        map[getString(R.string.param_fromToDate)] = jsonObject
        map[getString(R.string.param_userId)] = pref.userData.userId!!
        mCompositeDisposable.add(
                callApi(requestInterface.dailyReport(map), true)
                        .subscribe({
                            onDailyReportResponseSuccess(it)
                        }, {
                            onResponseFailure(it, true)
                        })
        )
    }

    /**
     * Daily results use their own DailyReportData element type but reach the same list screen.
     */
    private fun onDailyReportResponseSuccess(resp: BaseResponse<ArrayList<DailyReportData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("DailyReport Data json++ =>", Gson().toJson(resp))
        startActivity<CreditReportListActivity>("ARG_DAILY_REPORT_DATA" to Gson().toJson(resp.jsonResult))
    }
}
