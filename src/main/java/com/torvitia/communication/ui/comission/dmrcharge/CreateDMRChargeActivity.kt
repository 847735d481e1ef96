/*
 * Collects one DMR charge setting from a form and posts it to the server. init() sets up the
 * calculate-type spinner and starts four independent requests: user types, services, recharge
 * types and gateway names. Each success handler fills its own spinner and registers this activity
 * as that spinner's selection listener. Selections are written into the activity's var fields.
 * Choosing a user type, a master distributor or a distributor starts another request that refills
 * the next spinner down the chain. On submit, isValid() checks the six amount boxes,
 * callCreateDMRChargeAPI() builds the request map from the fields and boxes, and a success clears
 * the amounts and shows the server message.
 */
package com.torvitia.communication.ui.comission.dmrcharge

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.DMRChargeData
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.UserTypeSpinnerAdapter
import com.torvitia.communication.ui.gateway.GatewayNameSpinnerAdapter
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_create_dmrcharge.*

class CreateDMRChargeActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    // Each adapter is assigned only in a success handler, and always before the listener is set on
    // its spinner, so onItemSelected never reads an adapter its spinner does not hold yet.
    private lateinit var adapterUserType: UserTypeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    private lateinit var adapterSpGateway: GatewayNameSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var arDMRGateWay: ArrayList<String>
    private lateinit var arCalcType: ArrayList<String>
    // These fields hold the current selections and are read only by callCreateDMRChargeAPI. The
    // "0"/"All" defaults match the "All" row that most handlers insert at index 0. sName and sType
    // stay empty until a service or recharge type is selected.
    var uId = 0
    var mName = "All"
    var diName = "All"
    var dlName = "All"
    var mId = "0"
    var diId = "0"
    var dlId = "0"
    // The default must equal one of the arCalcType strings; it equals index 0, which the spinner
    // shows first.
    var caltype = "Percentage"
    var dmrGateway = "All"
    var sName = ""
    var sId = "0"
    var sType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_dmrcharge)
        // init() must run after setContentView, because it reaches the layout's views through the
        // synthetic view references.
        init()
    }

    private fun init() {
        tvTitle.text = getString(R.string.create_dmrchargecomission)
        ivBack.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        // The order sets the spinner positions: position 0 gives "Percentage" and position 1 gives
        // "Flat".
        arCalcType = arrayListOf("Percentage", "Flat")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arCalcType)
        spCalculateType.adapter = adapter
        // A Spinner normally reports its initial position as well, so caltype is written from
        // index 0 even if the user never touches it.
        spCalculateType.onItemSelectedListener = this
        // The four requests finish in any order; each handler touches only its own spinner and
        // adapter, so no ordering between them is needed.
        callUserTypeAPI()
        callServiceAPI()
        callRechargeTypeAPI()
        callGateWayLogicAPI()
    }

    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.allGatewayName, true)
                .subscribe(
                    { response -> onAllGatewayResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onAllGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewaySettingsData>>) {
        // When onStatusFalse returns true, the handler stops here and the gateway spinner keeps no
        // adapter and no listener.
        if (onStatusFalse(resp, true)) return
        val strAllGatewayData = Gson().toJson(resp)
        AppLogger.e("GatewayLogic Data json++ =>", strAllGatewayData)
        val gatewaySettings = resp.jsonResult
        // "All" entry at the top of the list
        val model = GatewaySettingsData()
        model.id = "0"
        model.gateWayName = "All"
        // After this insert, spinner position p shows server item p-1. For example, position 0 is
        // "All" with id "0", and position 2 is the second gateway from the server.
        gatewaySettings?.add(0,model)
        adapterSpGateway = GatewayNameSpinnerAdapter(gatewaySettings!!, this)
        spDMRGateway.adapter = adapterSpGateway
        spDMRGateway.onItemSelectedListener = this
    }

    override fun onClick(v: View?) {
        // Submission happens only through tvSubmit, and only after isValid() passes; a failed
        // check sends nothing.
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> {
                if (isValid())
                    callCreateDMRChargeAPI()
            }
        }
    }

    // The handler dispatches on the view id of the reporting spinner. p2 is a position in
    // whichever adapter that spinner holds at that moment.
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        when (p0?.id) {
            R.id.spUserType -> {
                val data = adapterUserType.getItem(p2)as TypeUser
                uId = data.id!!
                // Every user-type selection re-requests the master distributor list with the fixed
                // type 2, whatever uId is. That call refills spMasterDis and, through its
                // selection, the levels below it.
                callMasterUserByTypeAPI(2)
                // Enable only the hierarchy levels that apply to the chosen user type
                when (uId) {
                    // For example, uId 1 disables all three levels. Disabling a spinner does not
                    // reset mId, diId or dlId, so previously chosen ids still go into the submit
                    // map.
                    1 -> {
                        spMasterDis.isEnabled = false
                        spDistributor.isEnabled = false
                        spDealer.isEnabled = false
                    }
                    2 -> {
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = false
                        spDealer.isEnabled = false
                    }
                    3 -> {
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = true
                        spDealer.isEnabled = false
                    }
                    else -> {
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = true
                        spDealer.isEnabled = true
                    }
                }
            }
            R.id.spMasterDis -> {
                val data = adapterMaster.getItem(p2)as UserTypeData
                mId = data.id.toString()
                mName = data.userName!!
                // A master distributor selection, including the "All" row with id "0", fetches
                // that parent's children into spDistributor.
                callUserByParentIdInAdminDist(mId)
            }
            R.id.spDistributor -> {
                val data = adapterDistributor.getItem(p2)as UserTypeData
                diId = data.id.toString()
                diName = data.userName!!
                // Likewise, a distributor selection fetches that parent's children into spDealer.
                callUserByParentIdInAdminDealer(diId)
            }
            R.id.spDealer -> {
                val data = adapterDealer.getItem(p2)as UserTypeData
                dlId = data.id.toString()
                dlName = data.userName!!
            }
            R.id.spCalculateType -> {
                caltype = arCalcType.get(p2)!!
            }
            R.id.spDMRGateway -> {
                val data = adapterSpGateway.getItem(p2)as GatewaySettingsData
                // Only the gateway name is kept and sent; the id of the chosen entry is not used.
                dmrGateway = data.gateWayName!!
            }
            R.id.spServiceName -> {
                val data = adapterService.getItem(p2)as ServiceData
                sName = data.serviceName!!
                // sId and sName come from the service spinner, while sType, sent as the service
                // type, comes from the recharge spinner.
                sId = data.id!!
            }
            R.id.spRechargeType -> {
                val data = adapterRecharge.getItem(p2)as RechargeTypeData
                sType = data.rechargeTypeName!!
            }
        }
    }

    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true)
                .subscribe(
                    { response -> onServiceResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true)) return
        val strServiceData = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", strServiceData)
        // The list gets an "All" row with id "0" at index 0, so position 0 selects every service.
        val services = resp.jsonResult
        val model = ServiceData()
        model.id = "0"
        model.serviceName = "All"
        services!!.add(0,model)
        adapterService = ServiceSpinnerAdapter(services, this)
        spServiceName.adapter = adapterService
        spServiceName.onItemSelectedListener = this
    }

    private fun callUserTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.userType(), false)
                .subscribe(
                    { response -> onResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, false) }
                )
        )
    }

    // Unlike the other lists, user types get no "All" row, so uId starts as the id of the first
    // type returned after the removal below.
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {
        if (onStatusFalse(resp, false)) return
        val strUserLoginData = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", strUserLoginData)
        val tUser = resp.jsonResult
        // The plain "User" type is not offered here
        for (i in 0 until tUser!!.size) {
            if (tUser[i]!!.userType == "User") {
                tUser.removeAt(i)
                // The loop stops after the first match, so only one "User" entry is removed and
                // removeAt never shifts the indexes still to be visited.
                break
            }
        }
        adapterUserType = UserTypeSpinnerAdapter(tUser, this)
        spUserType.adapter = adapterUserType
        spUserType.onItemSelectedListener = this
    }

    // uType is passed straight to usersByType; the only caller passes 2.
    private fun callMasterUserByTypeAPI(uType : Int) {
        mCompositeDisposable.add(
            callApi(requestInterface.usersByType(uType), false)
                .subscribe(
                    { response -> onUserByTypeResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, false) }
                )
        )
    }

    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        val strUserTypeData = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", strUserTypeData)
        val tUser = resp.jsonResult
        // A null or empty result leaves spMasterDis with whatever adapter it held before, so mId
        // and mName keep their last values.
        if (tUser != null) if (tUser.isNotEmpty()) {
            val model = UserTypeData()
            model.userName = "All"
            model.id = "0"
            tUser!!.add(0,model)
            adapterMaster = UserByTypeSpinnerAdapter(tUser, this)
            spMasterDis.adapter = adapterMaster
            spMasterDis.onItemSelectedListener = this
        }
    }

    private fun callUserByParentIdInAdminDist(parentId : String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(parentId), false)
                .subscribe(
                    { response -> onUserByParentIdInAdminDistResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, false) }
                )
        )
    }

    // This handler fills the distributor level for the master distributor id sent in
    // callUserByParentIdInAdminDist.
    private fun onUserByParentIdInAdminDistResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        val strUserByParentId = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", strUserByParentId)
        val tUser = resp.jsonResult
        // With children, position 0 is "All" and the rest are the distributors; the listener is
        // attached after the adapter.
        if (tUser != null && tUser.isNotEmpty()) {
            val model = UserTypeData()
            model.id = "0"
            model.userName = "All"
            tUser!!.add(0,model)
            adapterDistributor = UserByTypeSpinnerAdapter(tUser, this)
            spDistributor.adapter = adapterDistributor
            spDistributor.onItemSelectedListener = this
        } else {
            // No distributors: reset distributor and dealer to "All"
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"
            // The same one-row list backs two separate adapters. This branch attaches no new
            // listener, and the fields are reset directly, because the spinners now show only
            // "All".
            val tUser = ArrayList<UserTypeData>()
            val model = UserTypeData()
            model.id = "0"
            model.userName = "All"
            tUser.add(0,model)
            adapterDistributor = UserByTypeSpinnerAdapter(tUser!!, this)
            spDistributor.adapter = adapterDistributor
            adapterDealer = UserByTypeSpinnerAdapter(tUser!!, this)
            spDealer.adapter = adapterDealer
        }
    }

    private fun callUserByParentIdInAdminDealer(parentId : String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(parentId), false)
                .subscribe(
                    { response -> onUserByParentIdInAdminDealerResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, false) }
                )
        )
    }

    // This handler mirrors the distributor handler one level down: children of diId fill spDealer,
    // and an empty or null result resets only the dealer pair.
    private fun onUserByParentIdInAdminDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        val strUserByParentId = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", strUserByParentId)
        val tUser = resp.jsonResult
        if (tUser != null && tUser.isNotEmpty()) {
            val model = UserTypeData()
            model.id = "0"
            model.userName = "All"
            tUser!!.add(0,model)
            adapterDealer = UserByTypeSpinnerAdapter(tUser, this)
            spDealer.adapter = adapterDealer
            spDealer.onItemSelectedListener = this
        } else {
            // No dealers: reset dealer to "All"
            dlId = "0"
            dlName = "All"
            val tUser = ArrayList<UserTypeData>()
            val model = UserTypeData()
            model.id = "0"
            model.userName = "All"
            tUser.add(0,model)
            adapterDealer = UserByTypeSpinnerAdapter(tUser!!, this)
            spDealer.adapter = adapterDealer
        }
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true)
                .subscribe(
                    { response -> onRechargeResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(resp, true)) return
        val strRechargeData = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", strRechargeData)
        // Recharge types get the same "All" row with id "0" at index 0; the selected name becomes
        // sType in the submit map.
        val rechargeType = resp.jsonResult
        val model = RechargeTypeData()
        model.id = "0"
        model.rechargeTypeName = "All"
        rechargeType!!.add(0,model)
        adapterRecharge = RechargeSpinnerAdapter(rechargeType, this)
        spRechargeType.adapter = adapterRecharge
        spRechargeType.onItemSelectedListener = this
    }

    private fun callCreateDMRChargeAPI() {
        // Every key is read from a string resource, so the request parameter names are defined
        // there; every value is a string.
        val map = HashMap<String, String>()
        map[getString(R.string.param_userType)] = uId.toString()
        map[getString(R.string.param_dmrGateWay)] = dmrGateway
        map[getString(R.string.param_serviceType)] =  sType
        map[getString(R.string.param_serviceId)] =  sId
        map[getString(R.string.param_serviceName)] = sName.toString()
        // Amounts are sent as trimmed text without parsing. isValid() only ensures they are
        // non-empty, so "abc" or "-5" would be sent as typed.
        map[getString(R.string.param_minAmount)] = evMinAmount.text.toString().trim()
        map[getString(R.string.param_maxAmount)] = evMaxAmount.text.toString().trim()
        map[getString(R.string.param_calculateType)] = caltype
        // These charge, TDS and tax parameters, and the distributor and master distributor debit
        // amounts below, are always sent as the literal "0.00".
        map[getString(R.string.param_ekoCharges)] = "0.00"
        map[getString(R.string.param_ekoReturnCharges)] = "0.00"
        map[getString(R.string.param_inTDS)] = "0.00"
        map[getString(R.string.param_inTDSTax)] = "0.00"
        map[getString(R.string.param_ekoMinAmount)] = "0.00"
        map[getString(R.string.param_serviceTax)] = "0.00"
        map[getString(R.string.param_mdsId)] = mId
        map[getString(R.string.param_mdsName)] = mName
        map[getString(R.string.param_distId)] = diId
        map[getString(R.string.param_distName)] = diName
        map[getString(R.string.param_dealerId)] = dlId
        map[getString(R.string.param_dealerName)] = dlName
        map[getString(R.string.param_dealerDebitAmount)] = evDealerDebitAmount.text.toString().trim()
        map[getString(R.string.param_distributorDebitAmount)] = "0.00"
        map[getString(R.string.param_distributorCreditAmount)] = evDistributorCreditAmount.text.toString().trim()
        map[getString(R.string.param_masterDistributorCreditAmount)] = evMasterDistributorCreditAmount.text.toString().trim()
        map[getString(R.string.param_masterDistributorDebitAmount)] = "0.00"
        map[getString(R.string.param_dealerCreditAmount)] = evDealerCreditAmount.text.toString().trim()
        // Boolean.toString gives "true" or "false".
        map[getString(R.string.param_isActive)] = chkIsActive.isChecked.toString()

        mCompositeDisposable.add(
            callApi(requestInterface.dmrChargeSetting(map), true)
                .subscribe(
                    { response -> onCreateDMRChargeResponseSuccess(response!!) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    // On success only the six amount boxes are cleared; the spinner selections and their fields
    // stay, so another setting for the same users can be entered straight away.
    private fun onCreateDMRChargeResponseSuccess(resp: BaseResponse<DMRChargeData>) {
        if (onStatusFalse(resp, true)) return
        val strDMRChargeData = Gson().toJson(resp)
        AppLogger.e("CreateDMRChargeData json++ =>", strDMRChargeData)
        setClearText()
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    private fun setClearText() {
        evMinAmount.setText("")
        evMaxAmount.setText("")
        evDealerDebitAmount.setText("")
        evDistributorCreditAmount.setText("")
        evMasterDistributorCreditAmount.setText("")
        evDealerCreditAmount.setText("")
    }

    // The checks run in field order and stop at the first box that is empty after trimming: that
    // box takes focus, an alert is shown and false is returned. Whitespace-only input counts as
    // empty.
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evMinAmount.text.toString().trim())) {
            evMinAmount.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_min_amount))
            return false
        }
        if (TextUtils.isEmpty( evMaxAmount.text.toString().trim())) {
            evMaxAmount.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_min_amount))
            return false
        }
        if (TextUtils.isEmpty( evDealerDebitAmount.text.toString().trim())) {
            evDealerDebitAmount.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_dealer_debit_amount))
            return false
        }
        if (TextUtils.isEmpty( evDistributorCreditAmount.text.toString().trim())) {
            evDistributorCreditAmount.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_dist_credit__amount))
            return false
        }
        if (TextUtils.isEmpty( evMasterDistributorCreditAmount.text.toString().trim())) {
            evMasterDistributorCreditAmount.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_master_credit__amount))
            return false
        }
        if (TextUtils.isEmpty( evDealerCreditAmount.text.toString().trim())) {
            evDealerCreditAmount.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_dealer_credit_amount))
            return false
        }
        return true
    }
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
