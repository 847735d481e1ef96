/*
 * Lets the user choose a date range and fetch the commission in/out report for it. Both dates
 * start at today's date, and each calendar icon opens a picker that overwrites its own date field.
 * Search sends the user id, role id and the two date strings to allRechargeComInOut. A successful
 * response opens CommissionInActivity, passing the result list as JSON under "ARG_COMMISSION_IN".
 * The title follows the same role-4 rule as that screen.
 */
package com.torvitia.communication.ui.commissionin

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CommissionInData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_commission_in_report.*

import java.util.Calendar

import org.jetbrains.anko.startActivity

class CommissionInReportActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_in_report)
        init()
    }

    private fun init() {
        if (pref.userData.roleId == null || pref.userData.roleId != 4) {
            tvTitle.text = "CommissionInOut"
        } else {
            tvTitle.text = "CommissionIn"
        }
        // Both dates default to today, so a search without picking any date covers just the
        // current day.
        tvStartDate.text = AppGlobal.getCurrDate()
        tvEndDate.text = AppGlobal.getCurrDate()

        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStartDate -> setDatePickerDialog(tvStartDate)
            R.id.ivEndDate -> setDatePickerDialog(tvEndDate)
            R.id.tvSearch -> callServiceWiseSalesAPI()
            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * The picker always opens on today's date, not on the date already shown in tvDate.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // DatePickerDialog months are zero-based, so one is added. There is no zero padding: day 5
        // of month index 2 becomes year-3-5.
        val dpd = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                // Display Selected date in TextView
                tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth"
            },
            year,
            month,
            day
        )

        dpd.show()
    }


    /**
     * The dates are sent exactly as the text fields show them, nested in a fromToDateRequestModel
     * object, with the user id converted to a string.
     */
    private fun callServiceWiseSalesAPI() {
        val reqFD = JsonObject()
        reqFD.addProperty("fromDate", tvStartDate.text.toString().trim())
        reqFD.addProperty("toDate", tvEndDate.text.toString().trim())

        val reqParam = HashMap<String, Any>()
        reqParam[getString(R.string.param_UserId)] = "${pref.userData.userId}"
        // The role id is only added when the user has one.
        pref.userData.roleId?.let { reqParam[getString(R.string.param_TypeId)] = it }
        reqParam[getString(R.string.param_fromToDateRequestModel)] = reqFD

        // The subscription is added to mCompositeDisposable so it is held and cleared along with
        // the activity's other calls.
        mCompositeDisposable.add(callApi(requestInterface.allRechargeComInOut(reqParam), true)
            .subscribe(Consumer {
                onServiceWiseSalesResponseSuccess(it)
            }, Consumer {
                onResponseFailure(it, true)
            })
        )
    }

    private fun onServiceWiseSalesResponseSuccess(resp: BaseResponse<ArrayList<CommissionInData>>) {
        // onStatusFalse returning true ends handling here, so no screen is opened.
        if(onStatusFalse(resp, true)) return

        val jsonObject = Gson().toJson(resp)
        AppLogger.e("ServiceWiseSalesData json++ =>", jsonObject)

        // Only jsonResult is serialized, not the whole response, because CommissionInActivity
        // parses the extra as a bare list.
        startActivity<CommissionInActivity>("ARG_COMMISSION_IN" to Gson().toJson(resp.jsonResult))
    }
}
