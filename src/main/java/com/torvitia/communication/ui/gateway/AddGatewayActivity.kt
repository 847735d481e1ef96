/*
 * Lets the user register a payment gateway. It first fetches the list of gateway logic entries and
 * loads them into a spinner, whose selection fills lId and lName. Submit runs isValid and then
 * callAddGateWayAPI, which sends the selected entry together with the trimmed form fields. After a
 * successful response the text fields are cleared and a success dialog is shown. Both requests are
 * added to mCompositeDisposable, so they are tracked with the activity's other subscriptions.
 */
package com.torvitia.communication.ui.gateway

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.GatewayLogicData
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_gateway.*

class AddGatewayActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    private lateinit var adapterSpGateway: LogicGatewaySpinnerAdapter
    // lName and lId hold the current spinner selection. Until a selection event arrives they stay
    // "" and "0", and those values are what gets submitted.
    var lName=""
    var lId="0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_gateway)
        init()
    }
    private fun init() {
        callGateWayLogicAPI()
        tvTitle.text="Add Gateway"
        tvSubmit.setOnClickListener(this)
        ivBack.setOnClickListener(this)
    }
    // A successful response goes to onLogicGatewayResponseSuccess and an error goes to
    // onResponseFailure.
    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(callApi(requestInterface.gatewayLogic(), true).subscribe(Consumer {
            onLogicGatewayResponseSuccess(it) }, Consumer { onResponseFailure(it, true) }))
    }
    private fun onLogicGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewayLogicData>>) {
        // If onStatusFalse reports the response as handled, the method stops here. The spinner
        // then gets no adapter, so no selection event can change lId or lName.
        if (super.onStatusFalse(resp, true)) {
            return
        }
        // The response is serialized only so it can be logged.
        val json = Gson().toJson(resp)
        AppLogger.e("GatewayLogic Data json++ =>", json)
        val arGatewayLogicData = resp.jsonResult
        // The !! on jsonResult means a null list throws here, before the spinner is set up.
        adapterSpGateway = LogicGatewaySpinnerAdapter(arGatewayLogicData!!, this@AddGatewayActivity)
        spGatewayLogic.setAdapter(adapterSpGateway)
        // The listener is attached after the adapter, so selected positions index into this
        // adapter's list.
        spGatewayLogic.setOnItemSelectedListener(this@AddGatewayActivity)
    }
    // Each key comes from a string resource. Blank optional fields, such as the parameters and
    // URLs, are sent as empty strings.
    private fun callAddGateWayAPI() {
        val params = HashMap<String, String>()
        params[getString(R.string.param_gateWayLogicId)] = lId!!
        params[getString(R.string.param_gateWayLogic)] = lName!!
        params[getString(R.string.param_gateWayName)] = evGatewayName.text.toString().trim()
        params[getString(R.string.param_userName)] = evUserName.text.toString().trim()
        params[getString(R.string.param_password)] = evPassword.text.toString().trim()
        params[getString(R.string.param_parameter1)] = evParam1.text.toString().trim()
        params[getString(R.string.param_parameter2)] = evParam2.text.toString().trim()
        params[getString(R.string.param_parameter3)] = evParam3.text.toString().trim()
        params[getString(R.string.param_url)] = evURL.text.toString().trim()
        params[getString(R.string.param_balanceUrl)] = evBalanceUrL.text.toString().trim()
        params[getString(R.string.param_statusCheckurl)] = evStatusCheckURL.text.toString().trim()

        mCompositeDisposable.add(callApi(requestInterface.gatewaySetting(params), true).subscribe (Consumer {
            onAddGatewayResponseSuccess(it) }, Consumer { onResponseFailure(it, true) }))
    }

    private fun onAddGatewayResponseSuccess(resp: BaseResponse<GatewaySettingsData>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("AddGateway Data json++ =>", json)
        // The spinner is not reset, so the next submission reuses the same lId and lName unless
        // the user changes the selection.
        setClearText()
        // The !! on message means a null message throws before the dialog is shown.
        AppGlobal.alertSuccessDialog(this@AddGatewayActivity, resp.message!!)
    }
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // getItem returns Any, so the item is cast back to the list's element type. The !! on id
        // and gateWaylogicName throws if either is null.
        val model1 = adapterSpGateway?.getItem(position) as GatewayLogicData;
        lId=model1.id!!
        lName=model1.gateWaylogicName!!
    }
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> if (isValid()) {
                callAddGateWayAPI()
            }
        }
    }
    // Only the name, username and password are required, and they are checked in that order. The
    // first empty field gets focus and an alert. For example, if both the name and the password
    // are blank, only the name error appears. Text made only of spaces counts as empty.
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evGatewayName.text.toString().trim())) {
            evGatewayName.requestFocus()
            AppGlobal.alertDialog(this@AddGatewayActivity, getString(R.string.please_enter_gateway_name))
            return false
        }
        if (TextUtils.isEmpty(evUserName.text.toString().trim())) {
            evUserName.requestFocus()
            AppGlobal.alertDialog(this@AddGatewayActivity, getString(R.string.please_enter_username))
            return false
        }
        if (TextUtils.isEmpty(evPassword.text.toString().trim())) {
            evPassword.requestFocus()
            AppGlobal.alertDialog(this@AddGatewayActivity, getString(R.string.please_enter_password))
            return false
        }

        return true
    }
    private fun setClearText() {
        evGatewayName.setText("")
        evUserName.setText("")
        evPassword.setText("")
        evParam1.setText("")
        evParam2.setText("")
        evParam3.setText("")
        evURL.setText("")
        evBalanceUrL.setText("")
        evStatusCheckURL.setText("")
    }
}
