/*
 * Collects filter choices for a DMR transaction search and hands them to
 * DMRSearchRechargeListActivity as intent extras. init wires the click handlers and fills the
 * status, source and recharge spinners from fixed lists. It also starts API calls whose success
 * handlers fill the service, gateway and distributor spinners, each with an "All" entry put first.
 * Every spinner shares one onItemSelected, which routes by view id and copies the chosen item into
 * a field of this activity. Distributor and dealer lists are chained: the first distributor load,
 * and any later distributor choice, fetch that user's children into the dealer spinner. The search
 * button reads the date and text views at click time and the fields as they then stand.
 */
package com.torvitia.communication.ui.dmrsearchreport

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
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

import java.util.ArrayList
import java.util.Calendar

import org.jetbrains.anko.internals.AnkoInternals

class DMRSearchTransactionMDSActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Selection state read when the search starts. Each default equals the id or name of the "All"
     * entry its spinner puts first, so an untouched filter already means no restriction. The
     * exception is source, which stays empty until its spinner reports a selection and then holds
     * the entry text.
     */
    var statusId: Int = -1
    var source: String = ""
    var serviceID: Int = 0
    var rcID: Int = 0
    private var diId: String = "0"
    private var dlId: String = "0"
    private var dealerRequestSeq = 0
    var gName: String = "All"
    var gId :String = "0"

    /**
     * Adapters are created once their data arrives, some only in API callbacks. onItemSelected
     * reads an adapter only for a spinner that already has that adapter attached, since only such
     * spinners report selections.
     */
    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterSpGateway: DMRGatewayNameSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrsearch_transaction_mds)
        init()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            // The picker writes into the text view, which the search branch reads back, so the
            // date shown is the date sent.
            R.id.ivStartDate -> {
                val tvStart = findViewById<TextView>(R.id.tvStartDate)
                setDatePickerDialog(tvStart)
            }
            R.id.ivEndDate -> {
                val tvEnd = findViewById<TextView>(R.id.tvEndDate)
                setDatePickerDialog(tvEnd)
            }
            // Extras are built from the current views and fields. The dates go as the displayed
            // text, the mobile number and amount are trimmed, the MDS id is always "0", and the
            // gateway is sent by name rather than id.
            R.id.tvSearch -> {
                AnkoInternals.internalStartActivity(
                    this,
                    DMRSearchRechargeListActivity::class.java,
                    arrayOf(
                        "ARG_START_DATE" to findViewById<TextView>(R.id.tvStartDate).text.toString(),
                        "ARG_END_DATE" to findViewById<TextView>(R.id.tvEndDate).text.toString(),
                        "ARG_STATUS_ID" to statusId,
                        "ARG_SOURCE" to source,
                        "ARG_SERVICE_ID" to serviceID,
                        "ARG_RECHARGE_ID" to rcID,
                        "ARG_MOBILE_NO" to findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim(),
                        "ARG_AMOUNT" to findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim(),
                        "ARG_GATEWAY_NAME" to gName,
                        "ARG_MDS_ID" to "0",
                        "ARG_DISTRIBUTOR_ID" to diId,
                        "ARG_DEALER_ID" to dlId
                    )
                )
            }
        }
    }

    /**
     * Every spinner has this activity as its listener, so the branch is picked by the parent
     * view's id, and position indexes that spinner's own adapter. Each item must carry a non-null
     * id or name, since !! throws otherwise.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {

        when (p0?.id) {

            R.id.spStatus -> {
                statusId = (adapterStatus.getItem(position) as StatusData).id!!
            }
            R.id.spSourceType -> {
                // Source stores the entry text, not its id: picking the second entry sets source
                // to "Website".
                source = (adapterSource.getItem(position) as StatusData).status!!
            }
            R.id.spServiceName -> {
                // Service and recharge ids arrive as strings and are parsed here; the "All"
                // entry's "0" becomes 0.
                serviceID = (adapterService.getItem(position) as ServiceData).id!!.toInt()
            }
            R.id.spRechargeType -> {
                rcID = (adapterRecharge.getItem(position) as RechargeTypeData).id!!.toInt()
            }

            R.id.spGatewayName -> {
                gName = (adapterSpGateway.getItem(position) as DMRGatewaySettingsData).dmrGatewayName!!
                // Both name and id are kept, but only gName goes into the search extras.
                gId = (adapterSpGateway.getItem(position) as DMRGatewaySettingsData).id!!
            }

            R.id.spDistributor -> {
                diId = (adapterDistributor.getItem(position) as UserTypeData).id!!
                // A new distributor reloads the dealer spinner for that distributor; choosing
                // "All" asks for the children of id 0.
                callChildUserByParentId((adapterDistributor.getItem(position) as UserTypeData).id!!.toInt())
            }

            R.id.spDealer ->{
                dlId = (adapterDealer.getItem(position) as UserTypeData).id!!
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {}

    /**
     * Views and listeners are set up first. The fill calls then run in order, but the API-backed
     * spinners stay empty until their responses arrive, in whatever order they return.
     */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "DMR Search Transaction Report"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        // Both dates start as AppGlobal.currDate, so searching without touching the pickers sends
        // that value as start and end.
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

    /**
     * The dialog always opens on today's date from the device calendar, not on the date currently
     * shown in tvDate.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                    // DatePicker months count from zero, hence the +1. Parts are not zero-padded,
                    // so month index 2 and day 5 end in "-3-5".
                    tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth"
                }
            },
            year,
            month,
            day
        )
        datePickerDialog.show()
    }

    /**
     * Ids follow the list order -1, 0, 1, 2, so statusId -1 stands for "All", matching the field's
     * default.
     */
    private fun setStatusData() {
        val r = ArrayList<StatusData>()
        r.add(StatusData(-1, "All"))
        r.add(StatusData(0, "Pending"))
        r.add(StatusData(1, "Fail"))
        r.add(StatusData(2, "Success"))

        adapterStatus =
            StatusSpinnerAdapter(
                r,
                this
            )
        findViewById<Spinner>(R.id.spStatus).adapter = adapterStatus
        findViewById<Spinner>(R.id.spStatus).onItemSelectedListener = this
    }

    /**
     * onItemSelected takes the text of these entries, so source is sent as "All", "Website" or
     * "Android".
     */
    private fun setSourceData() {
        val source = ArrayList<StatusData>()
        source.add(StatusData(-1, "All"))
        source.add(StatusData(0, "Website"))
        source.add(StatusData(1, "Android"))

        adapterSource =
            StatusSpinnerAdapter(
                source,
                this
            )
        findViewById<Spinner>(R.id.spSourceType).adapter = adapterSource
        findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this
    }

    //*********************Service Type API*************************//
    private fun callServiceAPI() {
        // The subscription is kept in mCompositeDisposable from BaseActivity. Success goes to
        // onServiceResponseSuccess and any error to onResponseFailure.
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true)
                .subscribe(
                    { resp ->
                        onServiceResponseSuccess(resp)
                    },
                    { throwable ->
                        onResponseFailure(throwable, true)
                    })

        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // The body runs only when onStatusFalse returns false. The whole response is logged as
        // JSON before use.
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("ServiceData json++ =>", json)

            // jsonResult must be non-null here. The returned list itself is changed by inserting
            // "All" with id "0" at index 0, so the spinner's first position is the no-filter
            // choice.
            val list = resp.jsonResult!!

            val sData = ServiceData()
            sData.id = "0"
            sData.serviceName = "All"

            list.add(0, sData)

            adapterService = ServiceSpinnerAdapter(
                list,
                this
            )
            findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
            findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
        }
    }

    private fun callGateWayLogicAPI() {
        // Same subscribe pattern as the service call, feeding onAllGatewayResponseSuccess.
        mCompositeDisposable.add(
            callApi(requestInterface.DMRGatewaySettingList(), true)
                .subscribe(
                    { resp ->
                        onAllGatewayResponseSuccess(resp)
                    },
                    { throwable ->
                        onResponseFailure(throwable, true)
                    })
        )
    }

    private fun onAllGatewayResponseSuccess(resp: BaseResponse<ArrayList<DMRGatewaySettingsData>>) {
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("GatewayLogic Data json++ =>", json)

            val list = resp.jsonResult

            val sData = DMRGatewaySettingsData()
            sData.id = "0"
            sData.dmrGatewayName = "All"
            // "All" with id "0" goes first, matching the defaults of gName and gId.
            list!!.add(0, sData)

            adapterSpGateway =
                DMRGatewayNameSpinnerAdapter(
                    list,
                    this
                )

            findViewById<Spinner>(R.id.spGatewayName).adapter = adapterSpGateway
            findViewById<Spinner>(R.id.spGatewayName).onItemSelectedListener = this
        }
    }

    //*********************Recharge Type API*************************//
    private fun callRechargeTypeAPI() {
        // Same subscribe pattern, feeding onRechargeResponseSuccess.
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true)
                .subscribe(
                    { resp ->
                        onRechargeResponseSuccess(resp)
                    },
                    { throwable ->
                        onResponseFailure(throwable, true)
                    })
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        // On success, this replaces whatever adapter spRechargeType had with the server list plus
        // a leading "All" entry.
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("RechargeType Data json++ =>", json)

            val list = resp.jsonResult

            val sData = RechargeTypeData()
            sData.id = "0"
            sData.rechargeTypeName = "All"
            // The inserted "All" has id "0", which onItemSelected parses to rcID 0.
            list!!.add(0, sData)

            adapterRecharge = RechargeSpinnerAdapter(
                list,
                this
            )
            findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
            findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
        }
    }

    /**
     * Fills the recharge spinner with one fixed entry, so its only selection sets rcID to 5 once
     * the spinner reports it. Until then rcID keeps its 0 default.
     */
    private fun setRechargeData() {
        val list = ArrayList<RechargeTypeData>()

        val sData = RechargeTypeData()
        sData.id = "5"
        sData.rechargeTypeName = "DMR"
        list.add(0, sData)

        adapterRecharge = RechargeSpinnerAdapter(
            list,
            this
        )
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this

    }

    private fun callUserByParentId() {
        // Loads the users under the logged-in user, with pref.userData.userId as the parent; the
        // result fills the distributor spinner.
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentId(pref.userData.userId.toString()), true)
                .subscribe(
                    { resp ->
                        onResponseSuccess(resp)
                    },
                    { throwable ->
                        onResponseFailure(throwable, true)
                    })
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("UserTypeData json++ =>", json)

            val list = resp.jsonResult

            // A null or empty result leaves the distributor spinner without an adapter, and no
            // dealer fetch is made.
            if (!list.isNullOrEmpty()) {

                val sData = UserTypeData()
                sData.id = "0"
                sData.userName = "All"

                list.add(0,sData)

                adapterDistributor = UserByTypeSpinnerAdapter(
                    list,
                    this
                )
                findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this

                // After the insert at index 0, list[0] is the "All" entry, so this first dealer
                // load always asks for parent id 0.
                callChildUserByParentId(list[0].id!!.toInt())
            }
        }
    }

    private fun callChildUserByParentId(i: Int) {
        // The dealer request sends the chosen distributor id i together with the logged-in user's
        // id, which must be non-null.
        val seq = ++dealerRequestSeq
        mCompositeDisposable.add(
            callApi(requestInterface.ChildUserByParentId(i, pref.userData.userId!!), true)
                .subscribe(
                    { resp ->
                        // An older request's answer only closes its loader count.
                        if (seq == dealerRequestSeq) onDealerResponseSuccess(resp) else onStatusFalseNoMsg(resp, true)
                    },
                    { throwable ->
                        onResponseFailure(throwable, true)
                    })
        )
    }

    private fun onDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("UserTypeData json++ =>", json)

            val list = resp.jsonResult

            // A null or empty result clears the dealer spinner and resets dlId to the "All" value.
            if (!list.isNullOrEmpty()) {

                val sData = UserTypeData()
                sData.id = "0"
                sData.userName = "All"

                // "All" with id "0" goes first, matching dlId's default.
                list.add(0,sData)

                adapterDealer = UserByTypeSpinnerAdapter(
                    list,
                    this
                )
                findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
                findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this
            } else {
                dlId = "0"
                findViewById<Spinner>(R.id.spDealer).adapter = null
            }
        }
    }
}
