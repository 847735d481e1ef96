/*
 * Builds a search form for DMR transaction reports and passes the chosen filters to
 * DMRSearchRechargeListActivity. init fills the status, source and recharge-type spinners from
 * fixed lists, and loads the service spinner from the server with type 5. Every spinner reports
 * its choice to the shared onItemSelected, which stores the matching id or text in the activity's
 * mutable fields. The search click then reads those fields, along with the date, mobile and amount
 * views, and sends them as intent extras. The date text views start at the current date and are
 * overwritten by the date picker.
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
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.prepaid.ServiceByImageSpinnerAdapter
import com.torvitia.communication.ui.rechargereport.searchmobileno.StatusSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.util.ArrayList
import java.util.Calendar

import org.jetbrains.anko.startActivity

/**
 * Acts as its own click and spinner-selection listener, so one onClick and one onItemSelected each
 * dispatch on the view id.
 */
class DMRSearchTransactionReportActivity : BaseActivity(),View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The setters below create these adapters before any selection can arrive, and onItemSelected
     * reads items back from them by position.
     */
    private lateinit var adapterStatus : StatusSpinnerAdapter
    private lateinit var adapterSource : StatusSpinnerAdapter
    private lateinit var adapterService: ServiceByImageSpinnerAdapter
    private lateinit var adapterSpGateway : DMRGatewayNameSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter

    /**
     * Filter values sent on search; the defaults hold until a spinner reports a selection, and a
     * Spinner normally reports its initial position 0 as well.
     */
    var rcID: Int=0;
    var serviceID=0
    var statusId=-1
    var source=""
    var gName="All"
    var gId="0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrsearch_transaction_report)
        init()
    }

    /**
     * Each spinner setter assigns the adapter first and attaches this activity as listener
     * afterwards, so a selection callback always finds its adapter set.
     */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "DMR Search Transaction Report"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.getCurrDate()
        findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.getCurrDate()

        findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)

        findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)

       setStatusData()
       setSourceData()
        // Requests services of type 5, the same id that setRechargeType gives its only DMR entry;
        // the service spinner stays empty until the response arrives.
        callServiceAPI(5)
        callGateWayLogicAPI()
        setRechargeType()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStartDate -> {
                val start_date=findViewById<TextView>(R.id.tvStartDate)
                setDatePickerDialog(start_date)
            }
            R.id.ivEndDate -> {
                val end_date=findViewById<TextView>(R.id.tvEndDate)
                setDatePickerDialog(end_date)
            }
            R.id.tvSearch -> {
                // All extras are plain strings or ints; the mobile number and amount are trimmed,
                // and the three hierarchy ids are always sent as "0".
                if (isValid()) {
                        val start_date= findViewById<TextView>(R.id.tvStartDate)
                        val end_date=findViewById<TextView>(R.id.tvEndDate)
                        val mobileno = findViewById<TextInputEditText>(R.id.evMobileNo).text.toString()
                        val amount = findViewById<TextInputEditText>(R.id.evAmount).text.toString()

                    startActivity<DMRSearchRechargeListActivity>(
                                "ARG_START_DATE" to start_date.text.toString(),
                                "ARG_END_DATE" to end_date.text.toString(),
                                "ARG_STATUS_ID" to statusId,
                                "ARG_SOURCE" to source,
                                "ARG_SERVICE_ID" to serviceID,
                                "ARG_RECHARGE_ID" to rcID,
                        "ARG_MOBILE_NO" to  mobileno.trim(),
                                "ARG_AMOUNT" to amount.trim(),
                                "ARG_GATEWAY_NAME" to gName,
                        "ARG_MDS_ID" to "0",
                        "ARG_DISTRIBUTOR_ID" to "0",
                        "ARG_DEALER_ID" to "0"

                        )
                }
            }

            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    /**
     * Each branch casts the item at the reported position back to the model its adapter was built
     * from and stores one field; the !! means an item with a null field throws here.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {

            R.id.spStatus -> {
                statusId = (adapterStatus.getItem(position) as StatusData).id!!
            }
            R.id.spSourceType -> {

                // Source is sent as the label text, such as "Android", not as the numeric id of
                // the entry.
                source = (adapterSource.getItem(position) as StatusData).status!!

            }
            R.id.spServiceName -> {

                // Service ids arrive as strings and are parsed with toInt.
                serviceID = (adapterService.getItem(position) as ServiceData).id!!.toInt()

            }
            R.id.spRechargeType -> {
                rcID = (adapterRecharge.getItem(position) as RechargeTypeData).id!!.toInt()
            }
            R.id.spGatewayName -> {
              
                    gName = (adapterSpGateway.getItem(position) as DMRGatewaySettingsData).dmrGatewayName!!
                    gId = (adapterSpGateway.getItem(position) as DMRGatewaySettingsData).id!!

            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * The picker opens on today's date; the callback's month is zero-based, so a month index of 2
     * is written as 3, and day and month are not zero-padded.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            tvDate.text = "$year-${month + 1}-$dayOfMonth"
        }, year, month, day)
        datePickerDialog.show()
    }


    /**
     * These ids (-1 All, 0 Pending, 1 Fail, 2 Success) are what is sent as ARG_STATUS_ID; -1 also
     * matches the field default.
     */
    private fun setStatusData() {
        val mList = ArrayList<StatusData>()

        mList.add(StatusData(-1, "All"))
        mList.add(StatusData(0, "Pending"))
        mList.add(StatusData(1, "Fail"))
        mList.add(StatusData(2, "Success"))

        adapterStatus = StatusSpinnerAdapter(mList, this)
        findViewById<Spinner>(R.id.spStatus).adapter = adapterStatus
        findViewById<Spinner>(R.id.spStatus).onItemSelectedListener = this
    }
    /**
     * Only the label of these entries is read, by onItemSelected, so the ids here only fill
     * StatusData.
     */
    private fun setSourceData() {
        val mList = ArrayList<StatusData>()

        mList.add(StatusData(-1, "All"))
        mList.add(StatusData(0, "Website"))
        mList.add(StatusData(1, "Android"))

        adapterSource = StatusSpinnerAdapter(mList, this)
        findViewById<Spinner>(R.id.spSourceType).adapter = adapterSource
        findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this
    }

    /**
     * The subscription is kept in mCompositeDisposable from BaseActivity; success goes to
     * onServiceResponseSuccess and errors go to onResponseFailure.
     */
    private fun callServiceAPI(typeId:Int) {
        mCompositeDisposable.add(callApi(requestInterface.serviceByType(typeId),true)
                .subscribe(
                        { response ->
                            onServiceResponseSuccess(response)
                        },
                        { e ->
                            onResponseFailure(e,true)
                        }))
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<java.util.ArrayList<ServiceData>>) {
        // onStatusFalse from BaseActivity decides whether the response reports failure; when it
        // returns true, the service spinner is left without an adapter.
        if (super.onStatusFalse(resp,true)) {
            return
        }
        // The whole response is serialised to JSON only for logging.
        val data = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", data)

        var moList=resp.jsonResult
        // Both a null and an empty list take this branch; the placeholder's id "0" makes serviceID
        // 0 when it is selected.
        if (moList == null || moList.isEmpty()) {
            // Placeholder entry shown when no services are returned
            val model = ServiceData()
            model.id ="0"
            model.serviceName="No Any Service"
            val placeholderList = moList ?: ArrayList<ServiceData>()
            placeholderList.add(model)
            adapterService = ServiceByImageSpinnerAdapter(placeholderList, this)

        } else {
            // Services are shown sorted by name, and sortedBy puts entries with a null name first.
            // The sorted result is copied into a new ArrayList for the adapter.
            var slist = moList.sortedBy {
                it.serviceName
            }
            var list = ArrayList(slist)

            adapterService = ServiceByImageSpinnerAdapter(list, this)

        }

        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(callApi(requestInterface.DMRGatewaySettingList(),true)
                .subscribe(
                        { response ->
                            onAllGatewayResponseSuccess(response)
                        },
                        { e ->
                            onResponseFailure(e,true)
                        }))
    }

    private fun onAllGatewayResponseSuccess(resp: BaseResponse<java.util.ArrayList<DMRGatewaySettingsData>>) {
        if (super.onStatusFalse(resp,true)) {
            return
        }


        val data = Gson().toJson(resp)
        AppLogger.e("GatewayLogic Data json++ =>", data)

        var moList=resp.jsonResult
        // "All" entry is prepended to the gateway list
        var gatewayData=DMRGatewaySettingsData()
        gatewayData.id="0"
        gatewayData.dmrGatewayName="All"
        moList!!.add(0,gatewayData)

        adapterSpGateway = DMRGatewayNameSpinnerAdapter(moList, this)
        findViewById<Spinner>(R.id.spGatewayName).adapter = adapterSpGateway
        findViewById<Spinner>(R.id.spGatewayName).onItemSelectedListener = this
    }

    /**
     * Only one recharge type is offered, DMR with id "5", so rcID becomes 5 once the spinner
     * reports its initial selection.
     */
    private fun setRechargeType() {
        val mList = ArrayList<RechargeTypeData>()

        val model = RechargeTypeData()
        model.id ="5"
        model.rechargeTypeName="DMR"
        mList.add(0, model)

        adapterRecharge = RechargeSpinnerAdapter(mList, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    private fun isValid(): Boolean {
        return true
    }
}
