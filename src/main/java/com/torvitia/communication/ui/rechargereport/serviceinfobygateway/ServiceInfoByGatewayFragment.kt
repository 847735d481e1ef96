/*
 * Lets the user pick a service and a date range, fetch per-gateway recharge totals for them, and
 * open ServiceInfoByGatewayActivity with the result. When the view is created, both dates are set
 * to AppGlobal.currDate and the service list is requested. Its response fills the spinner, and the
 * spinner's selection updates sName and sId. The search button then sends sId with the two date
 * texts. On a successful status it passes the returned list to the activity as a JSON extra under
 * ARG_SERVICE_WISE, the key that activity reads.
 */
package com.torvitia.communication.ui.rechargereport.serviceinfobygateway

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.util.Calendar
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_service_info_by_gateway.*

import org.jetbrains.anko.startActivity

class ServiceInfoByGatewayFragment : BaseFragment(), AdapterView.OnItemSelectedListener, View.OnClickListener {


    private lateinit var adapterService: ServiceSpinnerAdapter

    /**
     * onItemSelected writes this selection state. sId stays 0 until the spinner reports a
     * selection, and a search sends whatever sId holds.
     */
    var sName = ""
    var sId = "0"

    override fun onCreateView(    inflater: LayoutInflater,    container: ViewGroup?,    savedInstanceState: Bundle?): View? {
          val rootView = inflater.inflate(R.layout.fragment_service_info_by_gateway, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        tvStartDate.text = AppGlobal.currDate
        tvEndDate.text = AppGlobal.currDate

        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        callServiceAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStartDate -> setDatePickerDialog(tvStartDate)
            R.id.ivEndDate -> setDatePickerDialog(tvEndDate)
            R.id.tvSearch -> callServiceWiseRechargeTotalAPI()
        }
    }

    /**
     * p2 is the selected position in the spinner adapter. The cast and the two non-null assertions
     * require every ServiceData item to carry a name and an id.
     */
    override fun onItemSelected(v: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        when (v?.id) {
            R.id.spServiceName -> {
                val data = adapterService.getItem(p2) as ServiceData
                sName = data.serviceName!!
                sId = data.id!!
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) { }

    //service api
    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true).subscribe(
                {
                    response: BaseResponse<ArrayList<ServiceData>> -> run {
                    onServiceResponseSuccess(response)
                }
                }
                ,
                {
                    throwable: Throwable -> run {
                    onResponseFailure(throwable, true)
                }
                }
            )
        )
    }

    /**
     * Returns early when onStatusFalse reports a failed status, and in that case the spinner gets
     * no adapter and no listener.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (super.onStatusFalse(resp, true)) return

        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        adapterService = ServiceSpinnerAdapter(resp.jsonResult!!, activity!!)
        spServiceName.adapter = adapterService
        // The listener is attached only after the adapter exists, so onItemSelected never reads
        // adapterService before it is initialised.
        spServiceName.onItemSelectedListener = this
    }

    private fun setDatePickerDialog(tvDate: TextView) {
        // The dialog opens on today's date and overwrites only the TextView it was given.
        val cal = Calendar.getInstance()

        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]

        // month is zero-based, hence the +1. The text has no zero padding, so month index 0 and
        // day 7 are written as year-1-7.
        val datePickerDialog = DatePickerDialog(activity!!,
           DatePickerDialog.OnDateSetListener {  view, year, month, dayOfMonth ->
                tvDate.text = ("" + year + "-" + (month + 1) + "-" + dayOfMonth)
            }, year, month, day
        )
        datePickerDialog.show()
    }
    //service-Wise api
    private fun callServiceWiseRechargeTotalAPI() {
        // The dates go out as the displayed text, trimmed, so they keep whichever format last set
        // them: AppGlobal.currDate at first, and the picker's year-month-day after a pick.
        val jsonObject = JsonObject()
        jsonObject.addProperty("fromDate", tvStartDate.text.toString().trim())
        jsonObject.addProperty("toDate", tvEndDate.text.toString().trim())


        val mHashMap = HashMap<String, Any>()

        // The request keys come from string resources, and the date pair travels as a nested JSON
        // object under the second key.
        mHashMap[getString(R.string.param_ServiceId)] = sId
        mHashMap[getString(R.string.param_fromToDateRequestModel)] = jsonObject

        mCompositeDisposable.add(
            callApi(requestInterface.servicewiseRechargeTotal(mHashMap), true).subscribe(
                { response: BaseResponse<ArrayList<ServiceWiseSalesData>> -> run {
                    onResponseSuccess(response)
                }

                }
                ,
                { throwable: Throwable -> run {
                    onResponseFailure(throwable, true)
                }

                }
            )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<ServiceWiseSalesData>>) {
        if (super.onStatusFalse(resp, true)) return

        AppLogger.e("ServiceInfoByGatewayTotal json++ =>", Gson().toJson(resp))

        // The list is turned back into a JSON string because the activity rebuilds it from that
        // extra with Gson.
        activity!!.startActivity<ServiceInfoByGatewayActivity>(
            "ARG_SERVICE_WISE" to Gson().toJson(resp.jsonResult)
        )
    }

}
