/*
 * Lets the user create a general commission. On start it fetches the service list and the
 * recharge-type list in two separate requests, fills a spinner from each, and records the service
 * id and recharge type as the user picks them. Submit first checks that commission and surcharge
 * are filled in, then posts the form values together with the remembered selections. Every request
 * subscription goes into the shared disposable container. On success only the two text fields are
 * cleared, and a dialog shows the server's message.
 */
package com.torvitia.communication.ui.comission.general

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.GeneralPersonalCommiData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

class CreateGeneralCommissionActivity : BaseActivity(),AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Id of the chosen service. It stays "0", and is sent as "0", until the service spinner
     * reports a selection.
     */
    var sId = "0"
    /**
     * Recharge type id and name are always set together in onItemSelected. Until then they are
     * sent as "0" and an empty name.
     */
    private var rcId = "0"
    private var rcName = ""
    /**
     * Each adapter is assigned only when its list arrives. onItemSelected can read it safely
     * because each spinner gets this listener only after its adapter is set.
     */
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_commission)
        init()
    }

    private fun init() {
        val title: TextView = findViewById(R.id.tvTitle)
        title.text = getString(R.string.create_generalcommission)
        val ivBack: ImageView = findViewById(R.id.ivBack)
        ivBack.setOnClickListener(this)
        val tvSubmit: TextView = findViewById(R.id.tvSubmit)
        tvSubmit.setOnClickListener(this)

        // The two requests run in parallel and may finish in either order. Each response fills
        // only its own spinner.
        callServiceAPI()
        callRechargeTypeAPI()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivBack ->{
                this.onBackPressed()
            }
            R.id.tvSubmit ->{
                if(isValid()){
                    callCreateGeneralCommiAPI()
                }
            }
        }
    }

    /**
     * Both spinners share this listener, so the parent view's id decides which selection to
     * update. The !! on each item field throws if the server sent an item without that value.
     */
    override fun onItemSelected(adapter: AdapterView<*>?, view: View?, i: Int, l: Long) {
        when (adapter?.id) {
            R.id.spServiceName -> {
                val data: ServiceData = adapterService.getItem(i) as ServiceData
                sId = data.id!!
            }
            R.id.spRechargeType ->{
                val data: RechargeTypeData = adapterRecharge.getItem(i) as RechargeTypeData
                rcName = data.rechargeTypeName!!
                rcId = data.rechargeTypeId!!
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

    private fun callServiceAPI() {
        mCompositeDisposable!!.add(
            callApi(requestInterface!!.service(),true)!!.subscribe(
                { resp -> onServiceResponseSuccess(resp) },
                { error -> onResponseFailure(error,true) }
            )
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // When the status check reports a failure, handling stops here, and the spinner is left
        // without an adapter or listener.
        if(super.onStatusFalse(resp,true))
            return

        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))

        val mServiceList = resp.jsonResult!! as ArrayList<ServiceData>
        adapterService = ServiceSpinnerAdapter(mServiceList, this)
        val spServiceName: Spinner = findViewById(R.id.spServiceName)
        spServiceName.adapter = adapterService
        // The listener is attached after the adapter, so any selection callback finds
        // adapterService already initialised.
        spServiceName.onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable!!.add(
            callApi(requestInterface!!.rechargeType(),true)!!.subscribe(
                { resp -> onRechargeResponseSuccess(resp) },
                { error -> onResponseFailure(error,true) }
            )
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if(super.onStatusFalse(resp,true))
            return

        AppLogger.e("RechargeType Data json++ =>", Gson().toJson(resp))

        val mRechargeTypeList = resp.jsonResult!! as ArrayList<RechargeTypeData>
        adapterRecharge = RechargeSpinnerAdapter(mRechargeTypeList, this)
        val spRechargeType: Spinner = findViewById(R.id.spRechargeType)
        spRechargeType.adapter = adapterRecharge
        spRechargeType.onItemSelectedListener = this
    }

    /**
     * Parameter keys come from string resources. For example, service "5", commission " 2.5 " and
     * an unchecked box give serviceId 5, commission 2.5 and isDeleted false, and createdBy is
     * always "1".
     */
    private fun callCreateGeneralCommiAPI() {
        val map = HashMap<String, String>()
        map[getString(R.string.param_serviceId)] = sId
        val evCommission: TextInputEditText = findViewById(R.id.evCommission)
        map[getString(R.string.param_commission)] = evCommission.text.toString().trim()
        val evSurCharhe: TextInputEditText = findViewById(R.id.evSurCharhe)
        map[getString(R.string.param_surcharge)] = evSurCharhe.text.toString().trim()
        map[getString(R.string.param_createdBy)] = "1"
        val chkIsDelete: CheckBox = findViewById(R.id.chkIsDelete)
        // The checkbox state is sent as the text "true" or "false".
        map[getString(R.string.param_isDeleted)] = chkIsDelete.isChecked.toString()
        map[getString(R.string.param_rechargeTypeName)] = rcName
        map[getString(R.string.param_rechargeTypeId)] = rcId

        mCompositeDisposable!!.add(
            callApi(requestInterface!!.generalCommission(map),true)!!.subscribe(
                { resp -> onGeneraleResponseSuccess(resp) },
                { error -> onResponseFailure(error,true) }
            )
        )
    }

    private fun onGeneraleResponseSuccess(resp: BaseResponse<GeneralPersonalCommiData>) {
        if(super.onStatusFalse(resp,true))
            return

        AppLogger.e("createGeneral Data json++ =>", Gson().toJson(resp))
        // Only the text fields are reset. The spinner choices and the checkbox keep their values
        // for the next entry.
        setClearText()
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    private fun setClearText() {
        val evCommission: TextInputEditText = findViewById(R.id.evCommission)
        evCommission.setText("")
        val evSurCharhe: TextInputEditText = findViewById(R.id.evSurCharhe)
        evSurCharhe.setText("")
    }

    /**
     * Commission is checked before surcharge, and only the first empty field is reported and
     * focused. Trimming makes whitespace-only input count as empty. Any other non-blank text
     * passes, because no number format is checked.
     */
    private fun isValid(): Boolean {
        val evCommission: TextInputEditText = findViewById(R.id.evCommission)
        if (TextUtils.isEmpty(evCommission.text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evCommission).requestFocus()
            val stUnit = getString(R.string.please_enter_commission)
            AppGlobal.alertDialog(this, stUnit)
            return false
        }  else {
            val evSurCharhe: TextInputEditText = findViewById(R.id.evSurCharhe)
            if (TextUtils.isEmpty(evSurCharhe.text.toString().trim())) {
                findViewById<TextInputEditText>(R.id.evSurCharhe).requestFocus()
                val stTime = getString(R.string.please_enter_surcharge)
                AppGlobal.alertDialog(this, stTime)
                return false
            }
        }
        return true
    }
}
