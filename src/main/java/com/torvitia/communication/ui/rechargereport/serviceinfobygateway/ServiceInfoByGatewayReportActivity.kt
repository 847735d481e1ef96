/*
 * Lets the user choose a service and a date range, then requests per-service recharge totals and
 * opens a result screen with them. init puts the current date in both date fields, wires the
 * clicks and loads the service list. Only when that list arrives does the spinner get its adapter
 * and this activity as its selection listener. Each selection overwrites sName and sId, and a
 * Search click reads sId together with both date texts to build the request. A successful
 * response's list is turned back into JSON and passed on as the ARG_SERVICE_WISE extra.
 */
package com.torvitia.communication.ui.rechargereport.serviceinfobygateway

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_service_info_by_gateway.*
import org.jetbrains.anko.startActivity

class ServiceInfoByGatewayReportActivity : BaseActivity(),
    View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Assigned only in onServiceResponseSuccess, the same step that registers onItemSelected, so
     * no selection event can reach it before it exists.
     */
    private lateinit var adapterService: ServiceSpinnerAdapter

    var sName = ""
    /**
     * Sent as the service id; it stays "0" until the spinner reports a selection, so a Search
     * before the list loads sends "0".
     */
    var sId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_service_info_by_gateway)
        init()
    }

    private fun init() {
        tvTitle.text = "Service Info By Gateway"
        tvStartDate.text = AppGlobal.getCurrDate()
        tvEndDate.text = AppGlobal.getCurrDate()
        ivBack.setOnClickListener(this)
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)

        callServiceAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ivStartDate -> setDatePickerDialog(tvStartDate)

            R.id.ivEndDate -> setDatePickerDialog(tvEndDate)

            R.id.tvSearch -> {

                callServiceWiseRechargeTotalAPI()

            }
        }
    }

    /**
     * Events from any view other than spServiceName are ignored.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spServiceName -> {
                val item = adapterService.getItem(position) as ServiceData

                sName = item.serviceName!!
                sId = item.id!!

            }

        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().service(), true)
                .subscribe(Consumer { resp -> onServiceResponseSuccess(resp) }, Consumer { throwable -> onResponseFailure(throwable, true) })
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // When onStatusFalse returns true the method stops here, and the spinner keeps no adapter
        // or listener.
        if (onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        adapterService = ServiceSpinnerAdapter(resp.jsonResult!!, this)

        spServiceName.adapter = adapterService
        spServiceName.onItemSelectedListener = this

    }

    /**
     * The picker always opens on today, not on the date already shown. The pick is written as
     * year-month-day with no zero padding, and monthOfYear counts from 0, so 0 is written as 1.
     */
    private fun setDatePickerDialog(tvDate: TextView) {

        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                tvDate.text = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth
            }, year, month, day
        ).show()

    }

    /**
     * The body holds the selected id under param_ServiceId and a nested object with the trimmed
     * date texts under param_fromToDateRequestModel.
     */
    private fun callServiceWiseRechargeTotalAPI() {

        val objDate = JsonObject().apply {
            this.addProperty("fromDate", tvStartDate.text.toString().trim())
            this.addProperty("toDate", tvEndDate.text.toString().trim())
        }

        val map = HashMap<String, Any>().apply {
            this[getString(R.string.param_ServiceId)] = sId
            this[getString(R.string.param_fromToDateRequestModel)] = objDate
        }

        mCompositeDisposable.add(
            callApi(getRequestInterface().servicewiseRechargeTotal(map), true)
                .subscribe(Consumer { resp -> onResponseSuccess(resp) }, Consumer { throwable -> onResponseFailure(throwable, true) })
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<ServiceWiseSalesData>>) {
        if (onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("ServiceInfoByGatewayTotal json++ =>", json)

        // The list travels as a JSON string, so the receiver must parse it back into
        // ServiceWiseSalesData items.
        startActivity<ServiceInfoByGatewayActivity>("ARG_SERVICE_WISE" to Gson().toJson(resp.jsonResult))

    }

}
