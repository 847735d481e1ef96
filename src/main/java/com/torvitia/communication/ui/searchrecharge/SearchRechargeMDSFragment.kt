/*
 * Builds a recharge search form and passes its filter values as extras to
 * SearchRechargeListActivity. The values come from spinners, two date labels and two text fields.
 * When the view is created, init fills the status and source spinners from fixed lists. It also
 * starts three API requests whose replies fill the service, recharge-type and distributor
 * spinners, each with an "All" row of id 0 added at the top. Choosing a distributor starts another
 * request that rebuilds the dealer spinner. onItemSelected is the only place that writes the
 * filter fields, so a search sends whatever each spinner last reported.
 */
package com.torvitia.communication.ui.searchrecharge

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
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

import org.jetbrains.anko.startActivity

/**
 * The fragment is its own click and item-selected listener, so onClick and onItemSelected both
 * branch on the view id.
 */
class SearchRechargeMDSFragment : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Each adapter is assigned in the same method that first sets its spinner's listener, so
     * onItemSelected never reads an adapter before it is assigned.
     */
    private lateinit var adapterSource: StatusSpinnerAdapter
    private lateinit var adapterStatus: StatusSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter

    /**
     * The defaults match the ids of the "All" rows: -1 for status, 0 for service and recharge
     * type, "0" for distributor and dealer. source starts empty and then holds the chosen row's
     * text, not its id, for example "Android".
     */
    var statusId = -1
    var source = ""
    var serviceID: Int = 0
    var rcID: Int = 0
    private var diId = "0"
    private var dlId = "0"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_recharge_mds, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Each call here only binds a spinner or starts a load. The three network requests run
     * independently, so their replies may bind spinners in any order.
     */
    private fun init() {
        requireView().findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        requireView().findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate
        requireView().findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)

        setStatusData()
        setSourceData()
        callServiceAPI()
        callRechargeTypeAPI()
        callUserByParentId();

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStartDate -> {
                setDatePickerDialog(requireView().findViewById<TextView>(R.id.tvStartDate))

            }
            R.id.ivEndDate -> {
                setDatePickerDialog(requireView().findViewById<TextView>(R.id.tvEndDate))
            }

            R.id.tvSearch -> {
                val tvStart = requireView().findViewById<TextView>(R.id.tvStartDate)
                val tvEnd = requireView().findViewById<TextView>(R.id.tvEndDate)
                val evMobileNo =
                    requireView().findViewById<TextInputEditText>(R.id.evMobileNo).text.toString()
                val evAmount =
                    requireView().findViewById<TextInputEditText>(R.id.evAmount).text.toString()


                // The dates are sent as the label text, so they stay AppGlobal.currDate unless a
                // date was picked. The mobile number and amount are trimmed. This screen always
                // sends "" as the gateway name and "0" as the MDS id.
                requireActivity().startActivity<SearchRechargeListActivity>(
                    "ARG_START_DATE" to tvStart.text.toString(),
                    "ARG_END_DATE" to tvEnd.text.toString(),
                    "ARG_STATUS_ID" to statusId,
                    "ARG_SOURCE" to source,
                    "ARG_SERVICE_ID" to serviceID,
                    "ARG_RECHARGE_ID" to rcID,
                    "ARG_MOBILE_NO" to evMobileNo.trim(),
                    "ARG_AMOUNT" to evAmount.trim(),
                    "ARG_GATEWAY_NAME" to "",
                    "ARG_MDS_ID" to "0",
                    "ARG_DISTRIBUTOR_ID" to diId,
                    "ARG_DEALER_ID" to dlId
                )
            }
        }
    }

    /**
     * A spinner reports position 0 once it has an adapter, so each filter is first set from that
     * spinner's "All" row and later overwritten by a new choice. Ids are read with !!, so a row
     * with a null id throws here.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spStatus -> {
                val status = adapterStatus.getItem(position) as StatusData
                statusId = status.id!!
            }

            R.id.spSourceType -> {
                val status = adapterSource.getItem(position) as StatusData
                source = status.status!!
            }

            R.id.spServiceName -> {
                val status = adapterService.getItem(position) as ServiceData
                serviceID = status.id!!.toInt()
            }

            R.id.spRechargeType -> {
                val status = adapterRecharge.getItem(position) as RechargeTypeData
                rcID = status.id!!.toInt()
            }

            // Choosing the distributor "All" row also reloads dealers, with parent id 0.
            R.id.spDistributor -> {
                val userTypeData = adapterDistributor.getItem(position) as UserTypeData
                diId = userTypeData.id!!
                // reload the dealers belonging to the chosen distributor
                callChildUserByParentId(userTypeData.id!!.toInt())
            }

            R.id.spDealer -> {
                val status = adapterDealer.getItem(position) as UserTypeData
                dlId = status.id!!
            }
        }
    }

    /**
     * The picker always opens on today's date, whatever the label currently shows.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val cal = Calendar.getInstance()
        val year: Int = cal.get(Calendar.YEAR)
        val month: Int = cal.get(Calendar.MONTH)
        val day: Int = cal.get(Calendar.DAY_OF_MONTH)

        // The listener's year parameter shadows the outer year. monthOfYear is zero-based, hence
        // the +1, and no zero padding is added, so month index 2 with day 5 writes a date ending
        // in "-3-5".
        val datePicker = DatePickerDialog(
            requireActivity(),
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth -> tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth" },
            year,
            month,
            day
        )
        datePicker.show()
    }

    /**
     * These ids are the values sent as ARG_STATUS_ID; -1 is the "All" row and matches the default
     * of statusId.
     */
    private fun setStatusData() {
        val list = ArrayList<StatusData>()
        list.add(StatusData(-1, "All"))
        list.add(StatusData(0, "Pending"))
        list.add(StatusData(1, "Fail"))
        list.add(StatusData(2, "Success"))

        adapterStatus = StatusSpinnerAdapter(list, requireActivity())
        requireView().findViewById<Spinner>(R.id.spStatus).adapter = adapterStatus
        requireView().findViewById<Spinner>(R.id.spStatus).onItemSelectedListener = this
    }

    /**
     * Only the text of the chosen row is stored in source, so these ids are never sent.
     */
    private fun setSourceData() {
        val list = ArrayList<StatusData>()
        list.add(StatusData(-1, "All"))
        list.add(StatusData(0, "Website"))
        list.add(StatusData(1, "Android"))

        adapterSource = StatusSpinnerAdapter(list, requireActivity())
        requireView().findViewById<Spinner>(R.id.spSourceType).adapter = adapterSource
        requireView().findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this
    }

    /**
     * The subscription is added to mCompositeDisposable, and errors go to onResponseFailure.
     */
    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true).subscribe(
                { result -> onServiceResponseSuccess(result) },
                { error -> onResponseFailure(error, true) })
        )
    }

    /**
     * When onStatusFalse returns true, this method stops and the service spinner gets no adapter.
     * Otherwise jsonResult must be non-null. The "All" row is inserted at index 0 of the server's
     * own list, so position 0 maps to serviceID 0.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(
                resp, true
            )
        ) return
        // The whole response is serialized with Gson and logged through AppLogger.e before the
        // spinner is bound.
        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json);

        val result = resp.jsonResult!!
        result.add(0, ServiceData().also {
            it.id = "0"
            it.serviceName = "All"
        })
        adapterService = ServiceSpinnerAdapter(result, requireActivity())
        requireView().findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        requireView().findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true).subscribe(
                { result -> onRechargeResponseSuccess(result) },
                { error -> onResponseFailure(error, true) })
        )
    }

    /**
     * This follows the same flow as onServiceResponseSuccess: the inserted "All" row at position 0
     * gives rcID 0.
     */
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(
                resp, true
            )
        ) return
        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json);

        val result = resp.jsonResult!!
        result.add(0, RechargeTypeData().also {
            it.id = "0"
            it.rechargeTypeName = "All"
        })

        adapterRecharge = RechargeSpinnerAdapter(result, requireActivity())
        requireView().findViewById<Spinner>(R.id.spRechargeType).adapter =
            adapterRecharge
        requireView().findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener =
            this
    }

    /**
     * Requests the users whose parent is the logged-in user, to fill the distributor spinner.
     */
    private fun callUserByParentId() {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentId(pref.userData.userId.toString()), true)
                .subscribe(
                    { result -> onResponseSuccess(result) },
                    { error -> onResponseFailure(error, true) })
        )
    }

    /**
     * Unlike the service and recharge handlers, this one accepts a null or empty list. In that
     * case the distributor spinner gets no adapter and no dealer request is made, so diId and dlId
     * stay "0".
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(
                resp, true
            )
        ) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json);

        val result = resp.jsonResult
        if (!result.isNullOrEmpty()) {
            result.add(0, UserTypeData().also {
                it.id = "0"
                it.userName = "All"
            })

            adapterDistributor = UserByTypeSpinnerAdapter(result, requireActivity())
            requireView().findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
            requireView().findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this

            // load dealers for the preselected "All" entry
            callChildUserByParentId(result[0].id!!.toInt())
        }

    }

    /**
     * i is the id of the chosen distributor row, 0 for "All". The logged-in user id is read with
     * !!.
     */
    private fun callChildUserByParentId(i: Int) {
        mCompositeDisposable.add(
            callApi(requestInterface.ChildUserByParentId(i, pref.userData.userId!!), true)
                .subscribe(
                    { result -> onDealerResponseSuccess(result) },
                    { error -> onResponseFailure(error, true) })
        )
    }

    /**
     * Runs once after the distributors load and again after each distributor choice. Each reply
     * replaces the whole dealer adapter instead of adding to it.
     */
    private fun onDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(
                resp, true
            )
        ) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json);

        // A null list is turned into an empty one here rather than throwing.
        val result = resp.jsonResult ?: ArrayList()
        // An empty reply leaves only the "All" row, and dlId goes back to "0".
        dlId = "0"
        result.add(0, UserTypeData().also {
            it.id = "0"
            it.userName = "All"
        })

        adapterDealer = UserByTypeSpinnerAdapter(result, requireActivity())
        requireView().findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
        requireView().findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this

    }

    /**
     * Nothing is reset when a spinner loses its selection, so every filter keeps its last value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
