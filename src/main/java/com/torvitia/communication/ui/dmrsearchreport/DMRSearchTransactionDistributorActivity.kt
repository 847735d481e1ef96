/*
 * Collects the filters for a DMR transaction search and opens DMRSearchRechargeListActivity with
 * them as extras. The status and source spinners are filled from fixed lists, and the recharge
 * type spinner from a single fixed entry. Service, gateway and dealer lists arrive asynchronously
 * through callApi, and their subscriptions are held in mCompositeDisposable. Every spinner reports
 * to the one onItemSelected, which writes the chosen value into a field. The search click then
 * reads those fields together with the date, mobile and amount inputs, so any field whose spinner
 * has not reported yet keeps its default.
 */
package com.torvitia.communication.ui.dmrsearchreport

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.DMRGatewaySettingsData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.StatusData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.ui.rechargereport.searchmobileno.StatusSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar
import org.jetbrains.anko.startActivity

/**
 * Registers itself as both the click listener and the item-selected listener, so each handler
 * tells its sources apart by view id.
 */
class DMRSearchTransactionDistributorActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterSpGateway: DMRGatewayNameSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    /**
     * The default -1 is the id of the "All" entry that setStatusData puts at position 0.
     */
    var statusId: Int = -1
    /**
     * Starts empty, unlike the other filters. After a selection it holds the chosen entry's text,
     * such as "Android", not its numeric id.
     */
    var source: String = ""
    /**
     * The default 0 equals the id "0" of the "All" entry prepended to the service list.
     */
    var serviceID: Int = 0
    /**
     * Stays 0 until the recharge spinner reports a selection. After that it becomes 5, from the
     * only entry that setRechargeData provides.
     */
    var rcID: Int = 0
    /**
     * Kept as a String because dealer ids arrive as strings. "0" matches the prepended "All"
     * dealer.
     */
    private var dlId: String = "0"
    /**
     * Defaults to "All", the name of the gateway entry prepended at position 0.
     */
    var gName: String = "All"
    var gId: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrsearch_transaction_distributor)
        init()
    }

    /**
     * Both date labels start at AppGlobal.currDate. The three API calls return later, so their
     * spinners get adapters only when each response arrives.
     */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "DMR Search Transaction Report"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate
        findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)

        setStatusData()
        setSourceData()
        callServiceAPI()
        callGateWayLogicAPI()
        setRechargeData()
        callUserByParentId()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.ivStartDate -> {
                val tvStartDate = findViewById<TextView>(R.id.tvStartDate)
                setDatePickerDialog(tvStartDate)
            }
            R.id.ivEndDate -> {
                val tvEndDate = findViewById<TextView>(R.id.tvEndDate)
                setDatePickerDialog(tvEndDate)
            }
            // All values are read at click time. The inputs are formatted to strings and trimmed,
            // so an empty field is sent as an empty string.
            R.id.tvSearch -> {
                val startDate = findViewById<TextView>(R.id.tvStartDate).text.toString().trim()
                val endDate = findViewById<TextView>(R.id.tvEndDate).text.toString().trim()
                val evMobile = findViewById<TextInputEditText>(R.id.evMobileNo)
                val mobileNo = String.format("%s", evMobile.text).trim()
                val evAmount = findViewById<TextInputEditText>(R.id.evAmount)
                val amount = String.format("%s", evAmount.text).trim()

                // The MDS and distributor ids are always sent as "0". Only the dealer id comes
                // from a selection.
                startActivity<DMRSearchRechargeListActivity>(
                        "ARG_START_DATE" to startDate,
                        "ARG_END_DATE" to endDate,
                        "ARG_STATUS_ID" to statusId,
                        "ARG_SOURCE" to source,
                        "ARG_SERVICE_ID" to serviceID,
                        "ARG_RECHARGE_ID" to rcID,
                        "ARG_MOBILE_NO" to mobileNo,
                        "ARG_AMOUNT" to amount,
                        "ARG_GATEWAY_NAME" to gName,
                        "ARG_MDS_ID" to "0",
                        "ARG_DISTRIBUTOR_ID" to "0",
                        "ARG_DEALER_ID" to dlId
                )
            }
        }
    }

    /**
     * Each branch looks up the item at the reported position in that spinner's adapter. Position 0
     * holds the "All" or default entry, so choosing it restores the defaults, for example statusId
     * -1 or serviceID 0.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spStatus -> {
                val data = adapterStatus.getItem(position) as StatusData
                statusId = data.id!!
            }
            R.id.spSourceType -> {
                val data = adapterSource.getItem(position) as StatusData
                // Stores the display text, so "Website" is sent for the second entry and "All" for
                // the first.
                source = data.status!!
            }
            R.id.spServiceName -> {
                val data = adapterService.getItem(position) as ServiceData
                // Service ids come as strings and are parsed, so "0" becomes 0.
                serviceID = data.id!!.toInt()
            }
            R.id.spRechargeType -> {
                val data = adapterRecharge.getItem(position) as RechargeTypeData
                rcID = data.id!!.toInt()
            }
            R.id.spGatewayName -> {
                val data = adapterSpGateway.getItem(position) as DMRGatewaySettingsData
                // gName is what the search sends. gId is updated alongside it from the same entry.
                gName = data.dmrGatewayName!!
                gId = data.id!!
            }
            R.id.spDealer -> {
                val data = adapterDealer.getItem(position) as UserTypeData
                dlId = data.id!!
            }
        }
    }

    /**
     * Opens the picker on today's date and writes the choice back into the given label. The month
     * is shifted by one because Calendar months start at 0. There is no zero padding, so month
     * index 2 and day 7 come out as "3" and "7".
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        // Get Current Date
        val c = Calendar.getInstance()
        val yr = c.get(Calendar.YEAR)
        val mn = c.get(Calendar.MONTH)
        val dy = c.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(this, DatePickerDialog.OnDateSetListener {
            _, year, monthOfYear, dayOfMonth -> tvDate.text = String.format("%s-%s-%s", year, monthOfYear + 1, dayOfMonth)
        }, yr, mn, dy).show()
    }

    /**
     * The ids follow the mapping listed below, with -1 added for "All".
     */
    private fun setStatusData() {
        // Pending = 0
        // Fail = 1
        // Success = 2

        val statusList = ArrayList<StatusData>()
        statusList.add(StatusData(-1, "All"))
        statusList.add(StatusData(0, "Pending"))
        statusList.add(StatusData(1, "Fail"))
        statusList.add(StatusData(2, "Success"))

        adapterStatus = StatusSpinnerAdapter(statusList, this)
        findViewById<Spinner>(R.id.spStatus).adapter = adapterStatus
        findViewById<Spinner>(R.id.spStatus).onItemSelectedListener = this
    }

    /**
     * The ids here are never read by onItemSelected, which takes only the text.
     */
    private fun setSourceData() {

        val statusList = ArrayList<StatusData>()
        statusList.add(StatusData(-1, "All"))
        statusList.add(StatusData(0, "Website"))
        statusList.add(StatusData(1, "Android"))

        adapterSource = StatusSpinnerAdapter(statusList, this)
        findViewById<Spinner>(R.id.spSourceType).adapter = adapterSource
        findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this
    }

    private fun callServiceAPI() {
        // Failures are passed to onResponseFailure, and adding the subscription to
        // mCompositeDisposable ties it to the activity's disposal.
        val service = callApi(requestInterface.service(), true)
        mCompositeDisposable.add(service
                .subscribe({ t: BaseResponse<ArrayList<ServiceData>> -> onServiceResponseSuccess(t) },
                        { onResponseFailure(it, true) }))
    }

    /**
     * Returns without building the spinner when onStatusFalse reports a failed status. Otherwise
     * it logs the whole response as JSON.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true))
            return

        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        val list = resp.jsonResult!!
        val serviceData = ServiceData()
        serviceData.id = "0"
        serviceData.serviceName = "All"
        // Inserts into the response's own list, so the server entries shift by one position and
        // index 0 is the "All" entry with id "0".
        list.add(0, serviceData)
        adapterService = ServiceSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    private fun callGateWayLogicAPI() {
        // Same flow as callServiceAPI, but the response fills the gateway spinner.
        val service: Observable<BaseResponse<ArrayList<DMRGatewaySettingsData>>> = callApi(requestInterface.DMRGatewaySettingList(), true)
        mCompositeDisposable.add(service
                .subscribe({ t: BaseResponse<ArrayList<DMRGatewaySettingsData>> -> onAllGatewayResponseSuccess(t) }, { onResponseFailure(it, true) }))
    }

    /**
     * Builds the gateway spinner only after the status check passes, putting an "All" entry with
     * id "0" first.
     */
    private fun onAllGatewayResponseSuccess(resp: BaseResponse<ArrayList<DMRGatewaySettingsData>>) {
        if (onStatusFalse(resp, true))
            return

        val json = Gson().toJson(resp)
        AppLogger.e("GatewayLogic Data json++ =>", json)

        val list = resp.jsonResult!!
        val data = DMRGatewaySettingsData()
        data.id = "0"
        data.dmrGatewayName = "All"
        list.add(0, data)

        adapterSpGateway = DMRGatewayNameSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spGatewayName).adapter = adapterSpGateway
        findViewById<Spinner>(R.id.spGatewayName).onItemSelectedListener = this
    }

    /**
     * Requests the server's recharge types and would replace the spinner built by setRechargeData
     * with that list plus a leading "All".
     */
    private fun callRechargeTypeAPI() {
        val service: Observable<BaseResponse<ArrayList<RechargeTypeData>>> = callApi(requestInterface.rechargeType(), true)
        mCompositeDisposable.add(service
                .subscribe({ t: BaseResponse<ArrayList<RechargeTypeData>> -> onRechargeResponseSuccess(t) }, { onResponseFailure(it, true) }))
    }

    /**
     * Same status check and logging as the other handlers, then prepends "All" with id "0".
     */
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(resp, true))
            return

        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)

        val list = resp.jsonResult!!
        val data = RechargeTypeData()
        data.id = "0"
        data.rechargeTypeName = "All"
        list.add(0, data)
        adapterRecharge = RechargeSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    /**
     * Gives the recharge spinner exactly one entry, id "5" named "DMR". That is why rcID can only
     * become 5 once the spinner reports.
     */
    private fun setRechargeData() {
        val list = ArrayList<RechargeTypeData>()
        val data = RechargeTypeData()
        data.id = "5"
        data.rechargeTypeName = "DMR"
        list.add(0, data)
        adapterRecharge = RechargeSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    private fun callUserByParentId() {
        // Uses the logged-in user's id from getPref() as the parent whose child users fill the
        // dealer spinner.
        val serviceUser: Observable<BaseResponse<ArrayList<UserTypeData>>> = callApi(requestInterface.userByParentId(getPref().userData.userId.toString()), true)
        mCompositeDisposable.add(serviceUser
                .subscribe({ t: BaseResponse<ArrayList<UserTypeData>> -> onResponseSuccess(t) }, { onResponseFailure(it, true) }))
    }

    /**
     * The dealer spinner gets an adapter only when the list is non-null and non-empty. Otherwise
     * it stays empty and dlId keeps "0".
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, true))
            return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        val list = resp.jsonResult
        if (list != null && list.isNotEmpty()) {
            val userTypeData = UserTypeData()
            userTypeData.id = "0"
            userTypeData.userName = "All"
            list.add(0, userTypeData)

            adapterDealer = UserByTypeSpinnerAdapter(list, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this
        }
    }

    /**
     * Does nothing, so every field keeps its last selected value.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
