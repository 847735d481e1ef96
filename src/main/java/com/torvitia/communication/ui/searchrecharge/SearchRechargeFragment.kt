/*
 * Collects search filters for recharge records and opens SearchRechargeListActivity with them as
 * extras. init fills the date labels, builds the status and source spinners from fixed lists, and
 * requests the service and recharge-type lists from the API. When a response succeeds, its spinner
 * is bound with an "All" entry added at the top. The fragment is the click and selection listener
 * for all four spinners. onItemSelected copies each choice into the public fields, and the search
 * click sends those fields with the dates, mobile number and amount.
 */
package com.torvitia.communication.ui.searchrecharge

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.TextView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.StatusData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.rechargereport.searchmobileno.StatusSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_search_recharge.*

import org.jetbrains.anko.startActivity

class SearchRechargeFragment : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    /**
     * Starts at -1, which is the id of the "All" status entry, so a search before any selection
     * callback asks for all statuses.
     */
    var statusId: Int = -1
    var source = ""
    /**
     * serviceID and rcID start at 0, the id given to the "All" entry added to each API list.
     */
    var serviceID = 0
    var rcID = 0
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Both ends of the range start on the value from AppGlobal.getCurrDate().
        tvStartDate.text = AppGlobal.getCurrDate()
        tvEndDate.text = AppGlobal.getCurrDate()
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        // The two fixed spinners are bound at once. The service and recharge-type spinners stay
        // empty until their API responses arrive, and their adapters stay uninitialised until
        // then.
        setStatusData()
        setSourceData()
        callServiceAPI()
        callRechargeTypeAPI()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStartDate -> {
                setDatePickerDialog(tvStartDate)

            }
            R.id.ivEndDate -> {
                setDatePickerDialog(tvEndDate)

            }
            R.id.tvSearch -> {
                // Gateway name, MDS, distributor and dealer ids are always sent as fixed values:
                // an empty string and "0".
                activity!!.startActivity<SearchRechargeListActivity>(
                    "ARG_START_DATE" to tvStartDate.text.toString(),
                    "ARG_END_DATE" to tvEndDate.text.toString(),
                    "ARG_STATUS_ID" to statusId,
                    "ARG_SOURCE" to source,
                    "ARG_SERVICE_ID" to serviceID,
                    "ARG_RECHARGE_ID" to rcID,
                    "ARG_MOBILE_NO" to evMobileNo.text.toString().trim(),
                    "ARG_AMOUNT" to evAmount.text.toString().trim(),
                    "ARG_GATEWAY_NAME" to "",
                    "ARG_MDS_ID" to "0",
                    "ARG_DISTRIBUTOR_ID" to "0",
                    "ARG_DEALER_ID" to "0"
                )
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spStatus -> {
                // Each branch reads only the adapter of the spinner that fired. A spinner gets
                // this listener only after its adapter is set, so the lateinit adapter is already
                // assigned here.
                statusId = (adapterStatus.getItem(position) as StatusData).id!!
            }
            R.id.spSourceType -> {
                // Source stores the entry's text rather than its id, so choosing "Android" sends
                // "Android" and choosing the first entry sends "All".
                source = (adapterSource.getItem(position) as StatusData).status!!
            }
            R.id.spServiceName -> {
                // Service and recharge-type ids arrive as strings and are parsed with toInt(). A
                // non-numeric id would throw NumberFormatException.
                serviceID = (adapterService.getItem(position) as ServiceData).id!!.toInt()
            }
            R.id.spRechargeType -> {
                rcID = (adapterRecharge.getItem(position) as RechargeTypeData).id!!.toInt()
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * The dialog always opens on today's date, whatever date tvDate currently shows.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dpd = DatePickerDialog(activity!!, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                // monthOfYear is zero-based, so 1 is added. There is no zero padding: month index
                // 2 and day 5 in year Y give "Y-3-5".
                tvDate.text = "$year-${monthOfYear+1}-$dayOfMonth"
            }
        }, year, month, day)
        dpd.show()
    }

    private fun setStatusData() {
        val statusList = ArrayList<StatusData>()
        // These ids (-1, 0, 1, 2) are what statusId receives when an entry is chosen.
        statusList.add(StatusData(-1, "All"))
        statusList.add(StatusData(0, "Pending"))
        statusList.add(StatusData(1, "Fail"))
        statusList.add(StatusData(2, "Success"))
        adapterStatus = StatusSpinnerAdapter(statusList, activity!!)
        spStatus.adapter = adapterStatus
        spStatus.onItemSelectedListener = this
    }


    private fun setSourceData() {
        val statusList = ArrayList<StatusData>()
        statusList.add(StatusData(-1, "All"))
        statusList.add(StatusData(0, "Website"))
        statusList.add(StatusData(1, "Android"))
        adapterSource = StatusSpinnerAdapter(statusList, activity!!)
        spSourceType.adapter = adapterSource
        spSourceType.onItemSelectedListener = this
    }

    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true)
                .subscribe(
                    { resp -> onServiceResponseSuccess(resp) },
                    { t -> onResponseFailure(t, true) })
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // When onStatusFalse returns true, the spinner is left unbound.
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        // A null jsonResult throws here. The server list is changed in place by the insertion
        // below.
        val list = resp.jsonResult!!
        // Prepend an "All" entry with id 0
        list.add(0,  ServiceData().apply {
            this.id =  "0"
            this.serviceName =  "All"
        })
        // The adapter is assigned before the listener, so onItemSelected never reads an
        // uninitialised adapterService.
        adapterService = ServiceSpinnerAdapter(list, activity!!)
        spServiceName.adapter = adapterService
        spServiceName.onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true)
                .subscribe(
                    { resp -> onRechargeResponseSuccess(resp) },
                    { t -> onResponseFailure(t, true) })
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        // Same flow as the service response: the status check, then logging, then an "All" entry
        // with id "0" added at index 0.
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)

        val list = resp.jsonResult!!
        // Prepend an "All" entry with id 0
         list.add(0,  RechargeTypeData().apply {
            this.id =  "0"
            this.rechargeTypeName =  "All"
        })
        // Binding the adapter lets the spinner report its first selection, which sets rcID from
        // the "All" entry's id "0".
        adapterRecharge = RechargeSpinnerAdapter(list, activity!!)
        spRechargeType.adapter = adapterRecharge
        spRechargeType.onItemSelectedListener = this
    }
}
