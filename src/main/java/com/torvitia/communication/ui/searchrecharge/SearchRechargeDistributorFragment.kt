/*
 * A search form for recharge records with two date fields and five filter spinners. Status and
 * source come from fixed local lists; service, recharge type and dealer come from three server
 * calls. Each server response handler puts an "All" entry with id "0" at position 0, binds the
 * adapter and registers this fragment as the selection listener. onItemSelected copies each choice
 * into a field, and the Search button sends those fields as extras to SearchRechargeListActivity.
 * A field keeps its default until its spinner reports a selection, which Android also does for the
 * first position once an adapter is set.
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
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.StatusData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.ui.rechargereport.searchmobileno.StatusSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_search_recharge_distributor.*
import org.jetbrains.anko.startActivity

class SearchRechargeDistributorFragment : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Each adapter is assigned before its spinner gets this listener, so onItemSelected never
     * reads an uninitialized adapter for a spinner that has no adapter.
     */
    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    /**
     * Set from the chosen service's string id, so 0 matches the "All" entry added in
     * onServiceResponseSuccess.
     */
    var serviceID = 0
    var rcID = 0
    /**
     * -1 is the id of the "All" entry in setStatusData.
     */
    var statusId = -1
    /**
     * Holds the chosen label text, such as "Android", not the numeric id of the source entry.
     */
    var source = ""
    /**
     * Stays a string because UserTypeData.id is used as is; "0" is the id of the "All" dealer
     * entry.
     */
    private var dlId = "0"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_recharge_distributor, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Both dates start at AppGlobal.currDate. The three API-backed spinners stay empty until their
     * responses arrive, so a search made earlier sends the defaults serviceID 0, rcID 0 and dlId
     * "0".
     */
    private fun init() {
        tvStartDate.text = AppGlobal.currDate
        tvEndDate.text = AppGlobal.currDate
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        setStatusData()
        setSourceData()
        callServiceAPI()
        callRechargeTypeAPI()
        callUserByParentId()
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
                // Dates are sent as displayed text, either the currDate default or the picker's
                // format. activity!! throws if the fragment is detached when Search is tapped.
                activity!!.startActivity<SearchRechargeListActivity>(
                    "ARG_START_DATE" to tvStartDate.text.toString().trim(),
                    "ARG_END_DATE" to tvEndDate.text.toString().trim(),
                    "ARG_STATUS_ID" to statusId,
                    "ARG_SOURCE" to source,
                    "ARG_SERVICE_ID" to serviceID,
                    "ARG_RECHARGE_ID" to rcID,
                    "ARG_MOBILE_NO" to evMobileNo.text.toString().trim(),
                    "ARG_AMOUNT" to evAmount.text.toString().trim(),
                    "ARG_GATEWAY_NAME" to "",
                    "ARG_MDS_ID" to "0",
                    "ARG_DISTRIBUTOR_ID" to "0",
                    "ARG_DEALER_ID" to dlId
                )
            }
        }
    }

    /**
     * p0 identifies which spinner fired, and p2 indexes that spinner's adapter list. The !! on ids
     * and the parseInt calls throw if the server sends a null or non-numeric id.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        when (p0?.id) {
            R.id.spStatus -> {
                val data = adapterStatus.getItem(p2) as StatusData
                statusId = data.id!!
            }
            R.id.spSourceType -> {
                val data = adapterSource.getItem(p2) as StatusData
                // Choosing "Website" stores "Website", and the initial "All" selection stores
                // "All", so source is "" only until that first callback.
                source = data.status!!
            }
            R.id.spServiceName -> {
                val data = adapterService.getItem(p2) as ServiceData
                serviceID = Integer.parseInt(data.id!!)
            }
            R.id.spRechargeType -> {
                val data = adapterRecharge.getItem(p2) as RechargeTypeData
                rcID = Integer.parseInt(data.id!!)
            }
            R.id.spDealer -> {
                val data = adapterDealer.getItem(p2) as UserTypeData
                dlId = data.id!!
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
    }

    /**
     * The dialog always opens at today, whatever the field currently shows.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val calendar = Calendar.getInstance()
        val y = calendar.get(Calendar.YEAR)
        val m = calendar.get(Calendar.MONTH)
        val d = calendar.get(Calendar.DAY_OF_MONTH)
        DatePickerDialog(
            activity!!,
            { view, year, month, dayOfMonth ->
                tvDate.text = "$year-${month.plus(1)}-$dayOfMonth"
            }, y, m, d
        ).show()
    }


    /**
     * Ids run from -1 to 2, and position 0 ("All", -1) matches the statusId default.
     */
    private fun setStatusData() {
        val listStatus = ArrayList<StatusData>()
        listStatus.add(StatusData(-1, "All"))
        listStatus.add(StatusData(0, "Pending"))
        listStatus.add(StatusData(1, "Fail"))
        listStatus.add(StatusData(2, "Success"))
        adapterStatus = StatusSpinnerAdapter(listStatus, activity!!)
        spStatus.adapter = adapterStatus
        spStatus.onItemSelectedListener = this
    }

    private fun setSourceData() {
        val listStatus = ArrayList<StatusData>()
        listStatus.add(StatusData(-1, "All"))
        listStatus.add(StatusData(0, "Website"))
        listStatus.add(StatusData(1, "Android"))
        adapterSource = StatusSpinnerAdapter(listStatus, activity!!)
        spSourceType.adapter = adapterSource
        spSourceType.onItemSelectedListener = this
    }

    /**
     * The subscription is kept in mCompositeDisposable, and a failure goes to the base class
     * onResponseFailure.
     */
    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true)
                .subscribe(
                    { onServiceResponseSuccess(it) },
                    { onResponseFailure(it, true) }
                )
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // onStatusFalse returning true means the base class handled an unsuccessful response, so
        // the spinner is left unbound.
        if (super.onStatusFalse(resp, true))
            return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        // A null jsonResult throws here, while the dealer handler returns quietly instead.
        val listStatus: ArrayList<ServiceData> = resp.jsonResult!!

        val data = ServiceData()
        data.id = "0"
        data.serviceName = "All"
        // Inserting at index 0 makes position 0 "All", which onItemSelected parses to serviceID 0.
        listStatus.add(0, data)
        adapterService = ServiceSpinnerAdapter(listStatus, activity!!)
        spServiceName.adapter = adapterService
        spServiceName.onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true)
                .subscribe(
                    { onRechargeResponseSuccess(it) },
                    { onResponseFailure(it, true) }
                )
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (super.onStatusFalse(resp, true))
            return
        AppLogger.e("RechargeType Data json++ =>", Gson().toJson(resp))
        // Same pattern as the service list: a null result throws, and "All" with id "0" goes first
        // so rcID parses to 0.
        val listStatus: ArrayList<RechargeTypeData> = resp.jsonResult!!

        val data = RechargeTypeData()
        data.id = "0"
        data.rechargeTypeName = "All"
        listStatus.add(0, data)
        adapterRecharge = RechargeSpinnerAdapter(listStatus, activity!!)
        spRechargeType.adapter = adapterRecharge
        spRechargeType.onItemSelectedListener = this
    }

    private fun callUserByParentId() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.userByParentId(pref.getUserData().userId.toString()),
                true
            )
                .subscribe(
                    { onResponseSuccess(it) },
                    { onResponseFailure(it, true) }
                )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, true))
            return
        AppLogger.e("UserTypeData json++ =>", Gson().toJson(resp))
        val listStatus: ArrayList<UserTypeData>? = resp.jsonResult
        // On a null or empty list spDealer gets no adapter, adapterDealer stays unassigned and
        // dlId keeps "0". This is consistent because no spDealer selection can fire.
        if (listStatus.isNullOrEmpty())
            return

        val data = UserTypeData()
        data.id = "0"
        data.userName = "All"
        // isNullOrEmpty returning false lets Kotlin treat listStatus as non-null here.
        listStatus.add(0, data)
        adapterDealer = UserByTypeSpinnerAdapter(listStatus, activity!!)
        spDealer.adapter = adapterDealer
        spDealer.onItemSelectedListener = this
    }

}
