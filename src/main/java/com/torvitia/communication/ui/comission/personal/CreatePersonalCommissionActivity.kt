/*
 * Builds and submits a personal commission record. On creation it sends three requests whose
 * results fill the service, recharge type and user spinners, and it sets this activity as the
 * selection listener on each one. Selections are kept in the sId/sName, rcId/rcName and mId/mName
 * fields. Pressing Submit runs isValid on the commission and surcharge fields, then
 * callCreateGeneralCommiAPI sends those fields and the stored selections as one request. On
 * success the two fields are cleared and the server message is shown. Every request is added to
 * mCompositeDisposable, and every failure goes to onResponseFailure.
 */
package com.torvitia.communication.ui.comission.personal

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
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.util.ArrayList
import java.util.HashMap

class CreatePersonalCommissionActivity : BaseActivity(), AdapterView.OnItemSelectedListener,
    View.OnClickListener {

    /**
     * These are assigned only in the matching success callbacks, before the spinner gets its
     * listener, so onItemSelected never reads one that is still unset.
     */
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    /**
     * Until onItemSelected stores a choice, these defaults are the values
     * callCreateGeneralCommiAPI sends, for example serviceId "0" and clientName "All".
     */
    var sId: String = "0"
    var sName: String = ""
    var mId: String = "0"
    var mName: String = "All"
    private var rcId: String = "0"
    private var rcName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_perasonal_commission)
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.create_personalcommission)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
        // The three loads are independent. A spinner has no adapter and no listener until its own
        // request succeeds.
        callServiceAPI()
        callRechargeTypeAPI()
        callMasterUserByTypeAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> if (isValid()) callCreateGeneralCommiAPI()
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * Picks the source spinner by its view id, then copies the id and name from the adapter item
     * at that position. The !! means an item with a null id or name throws here instead of storing
     * a null.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spServiceName -> {
                val data = adapterService.getItem(position) as ServiceData
                sId = data.id!!
                sName = data.serviceName!!
            }
            R.id.spRechargeType -> {
                val data = adapterRecharge.getItem(position) as RechargeTypeData
                rcName = data.rechargeTypeName!!
                rcId = data.rechargeTypeId!!
            }
            R.id.spMasterDis -> {
                val data = adapterMaster.getItem(position) as UserTypeData
                mId = data.id!!
                mName = data.userName!!
            }
        }
    }

    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().service(), true)
                .subscribe({ onServiceResponseSuccess(it) }) { onResponseFailure(it, true) }
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        // If onStatusFalse returns true, the method returns without setting an adapter, and the
        // spinner stays empty.
        if (onStatusFalse(resp, true)) return

        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))

        // The adapter must be set before the listener, because onItemSelected casts items taken
        // from adapterService.
        adapterService = ServiceSpinnerAdapter(resp.jsonResult!!, this)
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().rechargeType(), true)
                .subscribe({ onRechargeResponseSuccess(it) }) { onResponseFailure(it, true) }
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(resp, true)) return

        AppLogger.e("RechargeType Data json++ =>", Gson().toJson(resp))

        adapterRecharge = RechargeSpinnerAdapter(resp.jsonResult!!, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    private fun callCreateGeneralCommiAPI() {
        val map = HashMap<String, String>()
        // Parameter names come from string resources. Every value is a String, so the checkbox
        // state is sent as "true" or "false".
        map[getString(R.string.param_serviceId)] = sId
        map[getString(R.string.param_userId)] = mId
        map[getString(R.string.param_serviceName)] = sName
        map[getString(R.string.param_clientName)] = mName
        // The text is trimmed, so "  5 " is sent as "5". isValid has already rejected blank text.
        map[getString(R.string.param_commission)] =
            findViewById<TextInputEditText>(R.id.evCommission).text.toString().trim()
        map[getString(R.string.param_surcharge)] =
            findViewById<TextInputEditText>(R.id.evSurCharhe).text.toString().trim()
        map[getString(R.string.param_createdBy)] = "1"
        map[getString(R.string.param_isDeleted)] = findViewById<CheckBox>(R.id.chkIsDelete).isChecked.toString()
        map[getString(R.string.param_rechargeTypeName)] = rcName
        map[getString(R.string.param_rechargeTypeId)] = rcId

        mCompositeDisposable.add(
            callApi(getRequestInterface().personalCommission(map), true)
                .subscribe({ onPersonalResponseSuccess(it) }) { onResponseFailure(it, true) }
        )
    }

    private fun callMasterUserByTypeAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().usersByType(2), true)
                .subscribe({ onUserByTypeResponseSuccess(it) }) { onResponseFailure(it, true) }
        )
    }

    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, true)) return

        AppLogger.e("UserTypeData json++ =>", Gson().toJson(resp))
        // Unlike the other two loads, a null or empty list leaves this spinner without an adapter.
        // In that case mId stays "0" and mName stays "All" when the form is submitted.
        if (resp.jsonResult.isNullOrEmpty().not()) {
            adapterMaster = UserByTypeSpinnerAdapter(resp.jsonResult!!, this)
            findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
        }
    }

    private fun onPersonalResponseSuccess(resp: BaseResponse<GeneralPersonalCommiData>) {
        if (onStatusFalse(resp, true)) return

        AppLogger.e("createPersonal Data json++ =>", Gson().toJson(resp))
        // Only the two text fields are reset. The spinner selections and the checkbox keep their
        // state, so a second submit reuses them.
        setClearText()
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    private fun setClearText() {
        findViewById<TextInputEditText>(R.id.evCommission).setText("")
        findViewById<TextInputEditText>(R.id.evSurCharhe).setText("")
    }

    /**
     * Checks commission first, then surcharge, and stops at the first empty one: it focuses that
     * field and shows its own alert. Whitespace-only input counts as empty because of trim. If
     * both fields are blank, only the commission alert appears.
     */
    private fun isValid(): Boolean {
        when {
            TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evCommission).text.toString().trim()) -> {
                findViewById<TextInputEditText>(R.id.evCommission).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_commission))
                return false
            }
            TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evSurCharhe).text.toString().trim()) -> {
                findViewById<TextInputEditText>(R.id.evSurCharhe).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_surcharge))
                return false
            }
            else -> return true
        }
    }
}
