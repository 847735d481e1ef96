/*
 * Collects recharge search filters on an admin screen and opens SearchRechargeListActivity with
 * them as extras. Setup fills the status and source spinners from fixed lists and starts four
 * requests; each success handler puts an "All" row with id 0 at the top of the returned list
 * before binding a spinner, while false statuses and errors go to the base fragment's handlers.
 * All spinners share onItemSelected, which copies the chosen row into the public filter fields
 * that the search click reads. The user spinners form a chain: picking a master row fetches its
 * distributors, and picking a distributor fetches its dealers.
 */
package com.torvitia.communication.ui.searchrecharge

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.StatusData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.gateway.GatewayNameSpinnerAdapter
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.ui.rechargereport.searchmobileno.StatusSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_search_recharge_admin.*
import org.jetbrains.anko.startActivity

/**
 * Serves as the click listener for both date icons and the search button, and as the selection
 * listener for every spinner it binds, telling them apart by view id.
 */
class SearchRechargeAdminFragment : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Each adapter is assigned only when its spinner is bound, and onItemSelected reads it only
     * for that spinner's id, so no adapter is read before it is set.
     */
    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterSpGateway: GatewayNameSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter

    /**
     * The defaults match the "All" rows: status "All" has id -1, and the service and recharge
     * "All" rows use id "0". source stores the chosen row's label text, such as "Android", rather
     * than its number.
     */
    var statusId = -1; var source = "null"; var serviceID = 0; var rcID = 0
    /**
     * The gateway name is sent with the search; gId is stored but not passed on, and gName stays
     * empty until the gateway list loads, whose "All" row then means no gateway filter.
     */
    var gName: String = ""; var gId: String = "0";
    /**
     * These names are recorded on selection, but only the matching ids are put into the search
     * extras.
     */
    var mName: String = "All"; var diName: String = "All"; var dlName: String = "All"
    /**
     * User ids are kept as strings, with "0" standing for the "All" row at each level.
     */
    var mId: String = "0"; var diId: String = "0"; var dlId: String = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_recharge_admin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * The four requests run independently and may return in any order; each binds only its own
     * spinner, so order does not matter. Until a list arrives, its filter keeps the default from
     * the fields.
     */
    private fun init() {
        // Both ends of the range start at AppGlobal.currDate, so a search made without using the
        // pickers sends the same start and end text.
        tvStartDate.text = AppGlobal.currDate
        tvEndDate.text = AppGlobal.currDate

        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)

        setStatusData()
        setSourceData()
        callServiceAPI()
        callRechargeTypeAPI()
        callGateWayLogicAPI()
        // Only the top level of the user chain loads here; the distributor and dealer lists load
        // as selections are made.
        callMasterUserByTypeAPI(2)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivStartDate -> {
                setDatePickerDialog(tvStartDate)
            }
            R.id.ivEndDate -> {
                setDatePickerDialog(tvEndDate)
            }
            R.id.tvSearch ->{
                // Status, service and recharge ids go as Int extras and user ids as String extras.
                // Mobile number and amount are trimmed and may be empty. gId is not included.
                activity!!.startActivity<SearchRechargeListActivity>(
                    "ARG_START_DATE" to tvStartDate.text.toString().trim(),
                    "ARG_END_DATE" to tvEndDate.text.toString().trim(),
                    "ARG_STATUS_ID" to statusId,
                    "ARG_SOURCE" to source,
                    "ARG_SERVICE_ID" to serviceID,
                    "ARG_RECHARGE_ID" to rcID,
                    "ARG_MOBILE_NO" to evMobileNo.text.toString().trim(),
                    "ARG_AMOUNT" to evAmount.text.toString().trim(),
                    "ARG_GATEWAY_NAME" to gName,
                    "ARG_MDS_ID" to mId,
                    "ARG_DISTRIBUTOR_ID" to diId,
                    "ARG_DEALER_ID" to dlId
                )
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, itemId: Long) {
        when(parent?.id){
            R.id.spStatus ->{
                val item: StatusData = adapterStatus.getItem(position) as StatusData
                // A row with a null id or label throws at the !! here, and the same holds for each
                // branch below.
                statusId = item.id!!
            }
            R.id.spSourceType ->{
                val item: StatusData = adapterSource.getItem(position) as StatusData
                source = item.status!!
            }
            R.id.spServiceName ->{
                val item: ServiceData = adapterService.getItem(position) as ServiceData
                // toInt throws NumberFormatException if the server sends a non-numeric id.
                serviceID = item.id!!.toInt()
            }
            R.id.spRechargeType ->{
                val item: RechargeTypeData = adapterRecharge.getItem(position) as RechargeTypeData
                rcID = item.id!!.toInt()
            }
            R.id.spGatewayName ->{
                val item: GatewaySettingsData = adapterSpGateway.getItem(position) as GatewaySettingsData
                gName = item.gateWayName!!; gId = item.id!!
            }
            R.id.spMasterDis ->{
                val item: UserTypeData = adapterMaster.getItem(position) as UserTypeData
                mId = item.id.toString(); mName = item.userName!!
                // Runs on every master selection, including the "All" row, which requests children
                // of "0".
                callUserByParentIdInAdminDist(mId)
            }
            R.id.spDistributor ->{
                val item: UserTypeData = adapterDistributor.getItem(position) as UserTypeData
                diId = item.id.toString(); diName = item.userName!!
                // Reloads the dealer list for the chosen distributor, so the dealers always come
                // from the distributor picked most recently.
                callUserByParentIdInAdminDealer(diId)
            }
            R.id.spDealer ->{
                val item: UserTypeData = adapterDealer.getItem(position) as UserTypeData
                dlId = item.id.toString(); dlName = item.userName!!
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    /**
     * The picker opens on today's date, not on the date already shown in tvDate.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]

        val dpd = DatePickerDialog(activity!!, { view, year, monthOfYear, dayOfMonth ->
            tvDate.text = "$year-${monthOfYear+1}-$dayOfMonth"
        }, year, month, day)
        dpd.show()
    }

    /**
     * These ids are what statusId carries: -1 for All, then 0, 1 and 2 for Pending, Fail and
     * Success.
     */
    private fun setStatusData() {
        val listStatus: ArrayList<StatusData> = ArrayList()
        listStatus.add(StatusData(-1, "All"))
        listStatus.add(StatusData(0, "Pending"))
        listStatus.add(StatusData(1, "Fail"))
        listStatus.add(StatusData(2, "Success"))
        adapterStatus = StatusSpinnerAdapter(listStatus, activity!!)
        spStatus.adapter = adapterStatus
        spStatus.onItemSelectedListener = this
    }

    /**
     * Only the label of the chosen row is used (see source), so these ids are never sent.
     */
    private fun setSourceData() {
        val listSource: ArrayList<StatusData> = ArrayList()
        listSource.add(StatusData(-1, "All"))
        listSource.add(StatusData(0, "Website"))
        listSource.add(StatusData(1, "Android"))
        adapterSource = StatusSpinnerAdapter(listSource, activity!!)
        spSourceType.adapter = adapterSource
        spSourceType.onItemSelectedListener = this
    }

    private fun callServiceAPI() {
        // The true flag given to callApi is also passed to onResponseFailure, and to onStatusFalse
        // in the success handler; the user requests below use false.
        mCompositeDisposable.add(callApi(getRequestInterface().service(), true).subscribe(
            { response: BaseResponse<ArrayList<ServiceData>> ->
                onServiceResponseSuccess(response)
            }) { e: Throwable ->
            onResponseFailure(e, true)}
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // On a false status the spinner stays without an adapter, and serviceID keeps its default
        // of 0.
        if (super.onStatusFalse(resp, true))
            return
        val json: String = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        // The returned list is changed in place. An empty list still gets the "All" row; only a
        // null result throws here.
        val listService: ArrayList<ServiceData> = resp.jsonResult!!
        // Putting "All" at index 0 makes it the row shown first, matching the default filter
        // value.
        listService.add(0,ServiceData(serviceName = "All", id = "0"))
        adapterService = ServiceSpinnerAdapter(listService, activity!!)
        spServiceName.adapter = adapterService
        spServiceName.onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(callApi(getRequestInterface().rechargeType(), true).subscribe(
            { response: BaseResponse<ArrayList<RechargeTypeData>> ->
                onRechargeResponseSuccess(response)
            }) { e: Throwable ->
            onResponseFailure(e, true)
        }
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (super.onStatusFalse(resp, true))
            return
        val json: String = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)

        val listRecharge: ArrayList<RechargeTypeData> = resp.jsonResult!!
        listRecharge.add(0,RechargeTypeData(rechargeTypeName ="All", id = "0"))
        adapterRecharge = RechargeSpinnerAdapter(listRecharge, activity!!)
        spRechargeType.adapter = adapterRecharge
        spRechargeType.onItemSelectedListener = this
    }

    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(callApi(getRequestInterface().allGatewayName, true).subscribe(
            { response: BaseResponse<ArrayList<GatewaySettingsData>> ->
                onAllGatewayResponseSuccess(response) }) { e: Throwable ->
                    onResponseFailure(e, true)
                    }
        )
    }

    private fun onAllGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewaySettingsData>>) {
        if (super.onStatusFalse(resp, true))
            return
        val json: String = Gson().toJson(resp)
        AppLogger.e("GatewayLogic Data json++ =>", json)

        // Same pattern as the service list: "All" with id "0" goes first. Selecting it sets gName
        // to "All".
        val listGatewayList: ArrayList<GatewaySettingsData> = resp.jsonResult!!
        listGatewayList.add(0, GatewaySettingsData(gateWayName = "All", id = "0"))
        adapterSpGateway = GatewayNameSpinnerAdapter(listGatewayList, activity!!)
        spGatewayName.adapter = adapterSpGateway
        spGatewayName.onItemSelectedListener = this
    }

    private fun callMasterUserByTypeAPI(uType: Int){
        // User lookups pass false to callApi and to both response handlers, unlike the three list
        // requests above.
        mCompositeDisposable.add(callApi(getRequestInterface().usersByType(uType), false).subscribe(
            { response: BaseResponse<ArrayList<UserTypeData>>  ->
                onUserByTypeResponseSuccess(response) }) { e: Throwable  ->
                    onResponseFailure(e, false)
                }
        )
    }

    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, false))
            return
        val json: String = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        // An empty or null master list leaves spMasterDis without an adapter, so the distributor
        // and dealer chain never starts and every user id stays "0".
        if(resp.jsonResult.isNullOrEmpty())
            return
        val listUserMaster: ArrayList<UserTypeData> = resp.jsonResult!!
        listUserMaster.add(0,UserTypeData(id = "0", userName = "All"))
        adapterMaster = UserByTypeSpinnerAdapter(listUserMaster, activity!!)
        spMasterDis.adapter = adapterMaster
        spMasterDis.onItemSelectedListener = this
    }

    private fun callUserByParentIdInAdminDist(s: String){
        mCompositeDisposable.add(callApi(getRequestInterface().userByParentIdInAdmin(s), false).subscribe(
            { response: BaseResponse<ArrayList<UserTypeData>>  ->
                onUserByParentIdInAdminDistResponseSuccess(response)
                }) { e: Throwable  ->
                        onResponseFailure(e, false)
                    }
        )
    }

    private fun onUserByParentIdInAdminDistResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, false))
            return
        val json: String = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)

        // With no distributors, the ids and names for both lower levels go back to "All" here, so
        // a choice left from an earlier master is not sent.
        if(resp.jsonResult.isNullOrEmpty()){
            diId = "0"; diName = "All"; dlId = "0"; dlName = "All"
            val listDist: ArrayList<UserTypeData> = ArrayList()
            listDist.add(0,UserTypeData(id = "0", userName = "All"))
            adapterDistributor = UserByTypeSpinnerAdapter(listDist, activity!!)
            spDistributor.adapter = adapterDistributor

            // The distributor and dealer adapters share the same one-row list.
            adapterDealer = UserByTypeSpinnerAdapter(listDist, activity!!)
            spDealer.adapter = adapterDealer
        }else {
            val listDist: ArrayList<UserTypeData> = resp.jsonResult!!
            listDist.add(0,UserTypeData(id = "0", userName = "All"))
            adapterDistributor = UserByTypeSpinnerAdapter(listDist, activity!!)
            spDistributor.adapter = adapterDistributor
            // The listener is attached only when real distributors exist. Choosing a distributor
            // then fetches its dealers.
            spDistributor.onItemSelectedListener = this
        }
    }

    private fun callUserByParentIdInAdminDealer(s: String) {
        mCompositeDisposable.add(callApi(getRequestInterface().userByParentIdInAdmin(s), false).subscribe(
            { response: BaseResponse<ArrayList<UserTypeData>>  ->
                onUserByParentIdInAdminDealerResponseSuccess(response) }) { e: Throwable  ->
                    onResponseFailure(e, false)
                    }
        )
    }

    private fun onUserByParentIdInAdminDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, false))
            return
        val json: String = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)

        // With no dealers, only the dealer filter is reset, and the distributor choice is kept.
        if(resp.jsonResult.isNullOrEmpty()){
            dlId = "0"; dlName = "All"
            val listDist: ArrayList<UserTypeData> = ArrayList()
            listDist.add(0,UserTypeData(id = "0", userName = "All"))
            adapterDealer = UserByTypeSpinnerAdapter(listDist, activity!!)
            spDealer.adapter = adapterDealer
        }else {
            val listDealer: ArrayList<UserTypeData> = resp.jsonResult!!
            listDealer.add(0,UserTypeData(id = "0", userName = "All"))
            adapterDealer = UserByTypeSpinnerAdapter(listDealer, activity!!)
            spDealer.adapter = adapterDealer
            // Dealer selection only updates dlId and dlName; nothing further is fetched.
            spDealer.onItemSelectedListener = this
        }
    }
}
