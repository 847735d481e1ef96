/*
 * Collects filter choices for a DMR transaction search and opens DMRSearchRechargeListActivity
 * with them as extras. The status, source and recharge lists are built locally. The service,
 * gateway and master user lists come from API calls whose success handlers put an "All" entry with
 * id "0" in front before binding a spinner. Every spinner shares one listener, onItemSelected,
 * which copies the selection into this activity's fields; onClick reads those fields when search
 * is tapped. Master, distributor and dealer form a chain: choosing a master fetches its child
 * users for the distributor spinner, and choosing a distributor fetches the dealers.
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

import java.util.Calendar

import org.jetbrains.anko.startActivity

class DMRSearchTransactionAdminReportActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Each adapter is assigned only when its list is bound, so onItemSelected can read it only
     * after that spinner has an adapter.
     */
    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterSpGateway: DMRGatewayNameSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter

    /**
     * Default filter values match the "All" entries added to the lists, so a search with nothing
     * changed sends ids of "0", or -1 for status.
     */
    var serviceID: Int = 0
    var rcID: Int = 0
    /**
     * -1 is the id of the "All" entry built in setStatusData.
     */
    var statusId = -1
    /**
     * Holds the text of the chosen source entry, not its id, once the source spinner reports a
     * selection; until then it is the literal text "null".
     */
    var source = "null"
    var gName = "All"
    var gId = "0"
    var mName = "All"
    var diName = "All"
    var dlName = "All"
    var mId = "0"
    var diId = "0"
    var dlId = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrsearch_transaction_admin_report)
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "DMR Search Transaction Report"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate
        findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)

        // The local lists bind at once, but the three API calls bind their spinners later, when
        // each response arrives; they may arrive in any order.
        setStatusData()
        setSourceData()
        callServiceAPI()
        setRechargeData()
        callGateWayLogicAPI()
        // Loads the first level of the user chain; its result feeds the distributor and dealer
        // lookups through onItemSelected.
        callMasterUserByTypeAPI(2)
    }

    //click listener
    override fun onClick(v: View?) {
        // A single listener serves the back arrow, both date icons and the search button, so it
        // dispatches on the view id.
        when (v?.id) {
            R.id.ivStartDate -> {
                setDatePickerDialog(findViewById(R.id.tvStartDate))
            }
            R.id.ivEndDate -> {
                setDatePickerDialog(findViewById(R.id.tvEndDate))
            }
            // Sends the current field values and both date texts; mobile number and amount are
            // trimmed and may be empty.
            R.id.tvSearch -> startActivity<DMRSearchRechargeListActivity>(
                "ARG_START_DATE" to findViewById<TextView>(R.id.tvStartDate).text.toString().trim(),
                "ARG_END_DATE" to findViewById<TextView>(R.id.tvEndDate).text.toString().trim(),
                "ARG_STATUS_ID" to statusId,
                "ARG_SOURCE" to source,
                "ARG_SERVICE_ID" to serviceID,
                "ARG_RECHARGE_ID" to rcID,
                "ARG_MOBILE_NO" to findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim(),
                "ARG_AMOUNT" to findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim(),
                "ARG_GATEWAY_NAME" to gName,
                "ARG_MDS_ID" to mId,
                "ARG_DISTRIBUTOR_ID" to diId,
                "ARG_DEALER_ID" to dlId
            )
            R.id.ivBack -> onBackPressed()
        }
    }

    //item select listener
    override fun onItemSelected(v: AdapterView<*>?, d: View?, p: Int, id: Long) {
        // Each spinner has its own branch, which reads the item at position p from the adapter
        // bound to that spinner; the `!!` reads throw if the chosen item lacks that field.
        when (v?.id) {
            R.id.spStatus -> {
                val obj = adapterStatus.getItem(p) as StatusData
                statusId = obj.id!!
            }
            R.id.spSourceType -> {
                val obj = adapterSource.getItem(p) as StatusData
                source = obj.status!!
            }
            R.id.spServiceName -> {
                val obj = adapterService.getItem(p) as ServiceData
                // Service ids arrive as strings, so toInt throws on a non-numeric id; the "All"
                // entry gives 0.
                serviceID = obj.id!!.toInt()
            }
            R.id.spRechargeType -> {
                val obj = adapterRecharge.getItem(p) as RechargeTypeData
                rcID = obj.id!!.toInt()
            }
            R.id.spGatewayName -> {
                val obj = adapterSpGateway.getItem(p) as DMRGatewaySettingsData
                gName = obj.dmrGatewayName!!
                gId = obj.id!!
            }
            // The master list is loaded with id "0" on its "All" entry, so a master lookup can
            // also run with "0".
            R.id.spMasterDis -> {
                val obj = adapterMaster.getItem(p) as UserTypeData
                mId = obj.id.toString()
                mName = obj.userName!!
                // Re-fetches distributors whenever the master changes; the distributor handler
                // then resets or rebinds the lower spinners.
                callUserByParentIdInAdminDist(mId)
            }
            R.id.spDistributor -> {
                val obj = adapterDistributor.getItem(p) as UserTypeData
                diId = obj.id.toString()
                diName = obj.userName!!
                // Dealers depend on the chosen distributor, so each distributor change fetches a
                // new dealer list.
                callUserByParentIdInAdminDealer(diId)
            }
            R.id.spDealer -> {
                val obj = adapterDealer.getItem(p) as UserTypeData
                dlId = obj.id.toString()
                dlName = obj.userName!!
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {}

    // showDatePickerDialog
    private fun setDatePickerDialog(tvDate: TextView) {
        // The picker always opens on today's date, not on the date already shown in the TextView.
        val calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth -> tvDate.text = "$year-${month + 1}-$dayOfMonth" }
        DatePickerDialog(this, datePickerDialog, year, month, day).show()
    }

    // set Status Data
    private fun setStatusData() {
        val list = ArrayList<StatusData>()
        // These ids, -1 to 2, are what onItemSelected stores in statusId and the search sends as
        // ARG_STATUS_ID.
        list.add(StatusData(-1, "All"))
        list.add(StatusData(0, "Pending"))
        list.add(StatusData(1, "Fail"))
        list.add(StatusData(2, "Success"))
        adapterStatus = StatusSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spStatus).adapter = adapterStatus
        findViewById<Spinner>(R.id.spStatus).onItemSelectedListener = this
    }

    // set Source Data
    private fun setSourceData() {
        val list = ArrayList<StatusData>()
        // Only the text matters for this spinner: choosing the second entry makes source
        // "Android", not 1.
        list.add(StatusData(-1, "All"))
        list.add(StatusData(0, "Website"))
        list.add(StatusData(1, "Android"))
        adapterSource = StatusSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spSourceType).adapter = adapterSource
        findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this
    }

    //ServiceAPI
    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().service(), true)
                .subscribe(
                    { resp -> onServiceResponseSuccess(resp) },
                    { e -> onResponseFailure(e, true) })
        )
    }

    //ServiceData
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // Stops when onStatusFalse reports the response as unsuccessful, so the spinner stays
        // unbound and adapterService uninitialized.
        if (onStatusFalse(resp, true)) return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        // Throws if the response carries no list, since only a null result is rejected here and an
        // empty list goes on.
        val serviceData = resp.jsonResult!!

        val obj = ServiceData()
        obj.id = "0"
        obj.serviceName = "All"
        // Inserting at index 0 makes "All" the first item, and its id "0" becomes serviceID 0.
        serviceData.add(0, obj)

        adapterService = ServiceSpinnerAdapter(serviceData, this)
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    //RechargeTypeAPI
    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().rechargeType(), true)
                .subscribe(
                    { resp -> onRechargeResponseSuccess(resp) },
                    { e -> onResponseFailure(e, true) })
        )
    }

    //RechargeTypeData
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        // Follows the same check, prepend and bind pattern as the service handler, writing to the
        // same recharge spinner and adapter field as setRechargeData.
        if (onStatusFalse(resp, true)) return
        AppLogger.e("RechargeType Data json++ =>", Gson().toJson(resp))
        val rechargeData = resp.jsonResult!!

        val obj = RechargeTypeData()
        obj.id = "0"
        obj.rechargeTypeName = "All"
        rechargeData.add(0, obj)

        adapterRecharge = RechargeSpinnerAdapter(rechargeData, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    //RechargeTypeData
    private fun setRechargeData() {
        // Builds a one-item list with id "5" and no "All" entry, so selecting that item sets rcID
        // to 5.
        val rechargeData = ArrayList<RechargeTypeData>()

        val obj = RechargeTypeData()
        obj.id = "5"
        obj.rechargeTypeName = "DMR"
        rechargeData.add(0, obj)

        adapterRecharge = RechargeSpinnerAdapter(rechargeData, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    //GateWayLogicAPI
    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().DMRGatewaySettingList(), true)
                .subscribe(
                    { resp -> onAllGatewayResponseSuccess(resp) },
                    { e -> onResponseFailure(e, true) })
        )
    }

    //GatewayNameData
    private fun onAllGatewayResponseSuccess(resp: BaseResponse<ArrayList<DMRGatewaySettingsData>>) {
        if (onStatusFalse(resp, true)) return
        AppLogger.e("GatewayLogic Data json++ =>", Gson().toJson(resp))
        // As with services, a null list throws here, while an empty list still gets the "All"
        // entry.
        val gatewayData = resp.jsonResult!!

        val obj = DMRGatewaySettingsData()
        obj.id = "0"
        obj.dmrGatewayName = "All"
        // The prepended "All" entry supplies gName "All" for the search extra when no gateway is
        // chosen.
        gatewayData.add(0, obj)

        adapterSpGateway = DMRGatewayNameSpinnerAdapter(gatewayData, this)
        findViewById<Spinner>(R.id.spGatewayName).adapter = adapterSpGateway
        findViewById<Spinner>(R.id.spGatewayName).onItemSelectedListener = this
    }


    //Master User Data
    private fun callMasterUserByTypeAPI(uType: Int) {
        mCompositeDisposable.add(
            callApi(getRequestInterface().usersByType(uType), false)
                .subscribe(
                    { resp -> onUserByTypeResponseSuccess(resp) },
                    { e -> onResponseFailure(e, false) })
        )
    }

    //MasterData
    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        AppLogger.e("UserTypeData json++ =>", Gson().toJson(resp))
        // A null or empty user list leaves the master spinner unbound, so mId keeps "0" and no
        // distributor lookup follows.
        if (resp.jsonResult.isNullOrEmpty()) {
            return
        }
        val userData = resp.jsonResult!!

        val obj = UserTypeData()
        obj.userName = "All"
        obj.id = "0"
        // The "All" entry goes first so it is the starting selection of the master spinner.
        userData.add(0, obj)
        adapterMaster = UserByTypeSpinnerAdapter(userData, this)
        findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
        findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
    }


    //UserByParentIdInAdmin DistData callUserByParentIdInAdminAPI
    private fun callUserByParentIdInAdminDist(uId: String) {
        mCompositeDisposable.add(
            callApi(getRequestInterface().userByParentIdInAdmin(uId), false)
                .subscribe(
                    { resp -> onUserByParentIdInAdminDistResponseSuccess(resp) },
                    { e -> onResponseFailure(e, false) })
        )
    }


    //userByParentIdInAdminDist
    private fun onUserByParentIdInAdminDistResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", Gson().toJson(resp))
        // With no child users, stale distributor and dealer ids from an earlier master are cleared
        // so the search cannot send them.
        if (resp.jsonResult.isNullOrEmpty()) {
            // no distributors: reset distributor and dealer selection to "All"
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"

            val userData = ArrayList<UserTypeData>()
            val obj = UserTypeData()
            obj.id = "0"
            obj.userName = "All"
            // One "All"-only list backs both the distributor and the dealer adapter; no listener
            // is set on either spinner in this branch.
            userData.add(0, obj)
            adapterDistributor = UserByTypeSpinnerAdapter(userData, this)
            findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor

            adapterDealer = UserByTypeSpinnerAdapter(userData, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            return
        }
        // Only the distributor spinner is rebound here; the dealer spinner keeps its earlier list
        // until a distributor selection fetches a new one.
        val userData = resp.jsonResult!!

        val obj = UserTypeData()
        obj.id = "0"
        obj.userName = "All"
        // Prepending "All" means the first distributor selection has id "0", which in turn
        // triggers a dealer lookup for "0".
        userData.add(0, obj)

        adapterDistributor = UserByTypeSpinnerAdapter(userData, this)
        findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
        findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this
    }


    //UserByParentIdInAdmin DealerData callUserByParentIdInAdminAPI
    private fun callUserByParentIdInAdminDealer(uId: String) {
        mCompositeDisposable.add(
            callApi(getRequestInterface().userByParentIdInAdmin(uId), false)
                .subscribe(
                    { resp -> onUserByParentIdInAdminDealerResponseSuccess(resp) },
                    { e -> onResponseFailure(e, false) })
        )
    }

    //userByParentIdInAdminDealer
    private fun onUserByParentIdInAdminDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", Gson().toJson(resp))
        // An empty dealer result resets only the dealer fields; the distributor selection is left
        // as it is.
        if (resp.jsonResult.isNullOrEmpty()) {
            // no dealers: reset dealer selection to "All"
            dlId = "0"
            dlName = "All"

            // Rebinds the dealer spinner to a lone "All" entry so it cannot keep showing dealers
            // of a previous distributor.
            val userData = ArrayList<UserTypeData>()
            val obj = UserTypeData()
            obj.id = "0"
            obj.userName = "All"
            userData.add(0, obj)
            adapterDealer = UserByTypeSpinnerAdapter(userData, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            return
        }
        val userData = resp.jsonResult!!

        val obj = UserTypeData()
        obj.id = "0"
        obj.userName = "All"
        userData.add(0, obj)

        // The listener is set again after each rebind, so dealer selections keep updating dlId and
        // dlName.
        adapterDealer = UserByTypeSpinnerAdapter(userData, this)
        findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
        findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this
    }

}
