/*
 * Lets the user choose a gateway and a date range, then requests that gateway's per-service
 * recharge report and opens RechargeInfoByGatewayActivity with the result. init starts the
 * gateway-name request. Its success handler builds the spinner adapter and attaches the selection
 * listener, and selections then fill gName and gId. The date icons open pickers that write into
 * the date text views. Submit reads those text views and gName to build the report request. Both
 * requests are kept in mCompositeDisposable, and failures go to onResponseFailure.
 */
package com.torvitia.communication.ui.rechargeinfogateway

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.gateway.GatewayNameSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_recharge_info_by_gateway.*

import org.jetbrains.anko.internals.AnkoInternals

class RechargeInfoByGatewayReportActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    private lateinit var adapterSpGateway: GatewayNameSpinnerAdapter
    /**
     * Sent as the GatewaySetting parameter. It stays empty until onItemSelected runs for a
     * gateway.
     */
    var gName : String = ""
    var gId : String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_recharge_info_by_gateway)

        init()
    }

    private fun init() {
        tvTitle.text = "RechargeInfoByGateway"
        // The request is asynchronous, so the lines below run before the spinner has any data.
        callGateWayLogicAPI()
        // Both dates default to AppGlobal.currDate, so submitting without opening a picker
        // requests a single-day range.
        tvStartDate.text = AppGlobal.currDate
        tvEndDate.text = AppGlobal.currDate
        ivBack.setOnClickListener(this)
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()

            R.id.ivStartDate -> setDatePickerDialog(tvStartDate)

            R.id.ivEndDate -> setDatePickerDialog(tvEndDate)

            R.id.tvSubmit-> callTotalRechargeDetailBYGatewayAPI()
        }
    }

    /**
     * Only spGatewayName is handled. A gateway whose name or id is null throws at the !!
     * operators.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
       when(parent?.id) {
           R.id.spGatewayName -> {
               val data = adapterSpGateway.getItem(position) as GatewaySettingsData
               gName = data.gateWayName!!
               gId = data.id!!
           }
       }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The dialog always opens on today's date, whatever the text view currently shows.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Month indexes start at 0, so 1 is added. Picking month index 2 and day 5 of year Y
        // writes "Y-3-5", with no zero padding.
        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth"
            },
            year,
            month,
            day
        )

        datePickerDialog.show()
    }

    /* Api Call */

    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(
            callApi(
                getRequestInterface().allGatewayName,
                true
            ).subscribe(
                { resp -> onAllGatewayResponseSuccess(resp) },
                { e -> onResponseFailure(e, true) }
            )
        )
    }

    private fun onAllGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewaySettingsData>>) {
        // Returns early when onStatusFalse reports a failed response.
        if (onStatusFalse(resp, true)) return

        AppLogger.e("GatewayLogic Data json++ =>", Gson().toJson(resp))

        // adapterSpGateway is first assigned here. The listener is attached after the adapter, so
        // onItemSelected never sees an uninitialized adapter.
        adapterSpGateway = GatewayNameSpinnerAdapter(resp.jsonResult!!, this)
        spGatewayName.adapter = adapterSpGateway
        spGatewayName.onItemSelectedListener = this
    }

    private fun callTotalRechargeDetailBYGatewayAPI() {
        // The dates are sent exactly as displayed, after trimming.
        val fromToDateRequestModel = JsonObject()
        fromToDateRequestModel.addProperty("FromDate", tvStartDate.text.toString().trim())
        fromToDateRequestModel.addProperty("ToDate", tvEndDate.text.toString().trim())


        // The request keys come from string resources and are filled with the date object and the
        // gateway name.
        val objParm = HashMap<String, Any>()
        objParm[getString(R.string.param_fromToDateRequestModel)] = fromToDateRequestModel
        objParm[getString(R.string.param_GatewaySetting)] = gName

        mCompositeDisposable.add(
            callApi(
                getRequestInterface().totalRechargeDetailBYGateway(objParm),
                true
            ).subscribe(
                { resp -> onServiceWiseSalesResponseSuccess(resp) },
                { e -> onResponseFailure(e, true) }
            )
        )
    }

    private fun onServiceWiseSalesResponseSuccess(resp: BaseResponse<java.util.ArrayList<ServiceWiseSalesData>>) {
        // A failed status stops here, so the report screen is opened only for a successful
        // response.
        if (onStatusFalse(resp, true)) return

        AppLogger.e("ServiceWiseSalesData json++ =>", Gson().toJson(resp))

        // Serializes jsonResult back to a JSON string under the key that
        // RechargeInfoByGatewayActivity parses in its init.
        AnkoInternals.internalStartActivity(
            this,
            RechargeInfoByGatewayActivity::class.java,
            arrayOf(
                "ARG_RECHARGE_INFO_GATEWAY" to Gson().toJson(resp.jsonResult)
            )
        )
    }


}
