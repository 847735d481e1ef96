/*
 * Collects a surcharge rule from a form of spinners and three text fields, then posts it to the
 * server as a string map. On start, init fills the two fixed spinners and fires four independent
 * lookups for services, user types, recharge types and circles. Each response handler builds an
 * adapter and registers this activity as the selection listener. One onItemSelected dispatches by
 * spinner id and copies the chosen item into plain fields, which hold the form state. Choosing a
 * user type loads masters, a master loads distributors and a distributor loads dealers, so the
 * hierarchy fills top-down. Submit runs isValid, then sends those fields with the text inputs.
 */
package com.torvitia.communication.ui.comission.surcharge

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CircleData
import com.torvitia.communication.data.model.CommissionData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.UserTypeSpinnerAdapter
import com.torvitia.communication.ui.gateway.CircleSpinnerAdapter
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

/**
 * Serves both as click listener for back and submit and as the single selection listener for every
 * spinner, so all routing is by view id.
 */
class CreateSurchargeActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Each adapter is assigned only inside its response handler, and the matching spinner's
     * listener is attached in that same place, so a selection callback never reads an adapter
     * before it exists.
     */
    private lateinit var adapterUserType: UserTypeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterCircle: CircleSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter

    /**
     * Stays 0 until a user type is picked; it drives both the enabled state of the hierarchy
     * spinners and the user type parameter sent on submit.
     */
    var uId: Int = 0
    /**
     * Empty name and "0" id remain in place until a service is selected, and are sent as-is if the
     * service list never arrives.
     */
    var sName: String = ""
    var sId: String = "0"
    var crName: String = ""
    var rcName: String = ""
    /**
     * The "All" names with "0" ids match the synthetic first entry added to every user list, so
     * the defaults agree with what position 0 of each hierarchy spinner represents.
     */
    var mName: String = "All"
    var diName: String = "All"
    var dlName: String = "All"
    var mId: String = "0"
    var diId: String = "0"
    var dlId: String = "0"

    /**
     * Backing list for the calculation-type spinner; onItemSelected indexes it by position, so its
     * order must match the adapter built from it.
     */
    private lateinit var arCalcType: ArrayList<String>
    /**
     * Default equals the first entry of arCalcType, so the submitted value matches the spinner
     * before any change.
     */
    var caltype = "Percentage"

    private lateinit var arSourceType: ArrayList<String>
    /**
     * Default equals the first entry of arSourceType, for the same reason as caltype.
     */
    var sourceType = "All"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_surcharge)
        // init needs the content view already set, because every step looks views up by id.
        init()
    }

    /**
     * Fixed spinners are filled locally before the four network lookups start. The lookups can
     * complete in any order, because each handler touches only its own spinner.
     */
    private fun init() {

        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.create_surchargecomission)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)

        arCalcType = ArrayList()
        arCalcType.add("Percentage")
        arCalcType.add("Flat")
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arCalcType)
        findViewById<Spinner>(R.id.spCalculateType).adapter = adapter
        findViewById<Spinner>(R.id.spCalculateType).onItemSelectedListener = this

        arSourceType = ArrayList()
        arSourceType.add("All")
        arSourceType.add("Website")
        arSourceType.add("Android")
        val adapter2 = ArrayAdapter(this, android.R.layout.simple_spinner_item, arSourceType)
        findViewById<Spinner>(R.id.spSourceType).adapter = adapter2
        findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this

        callServiceAPI()
        callUserTypeAPI()
        callRechargeTypeAPI()
        callCircleAPI()

    }

    /**
     * A null view matches no branch, so the click is ignored.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> {

                // The request is built only after all three text fields pass isValid; a failure
                // shows a dialog and sends nothing.
                if (isValid()) {
                    callCreateSurchargeSettingAPI()
                }

            }
        }

    }

    /**
     * Each branch casts the selected item to the model its adapter holds and copies values into
     * fields; a null on any field read with !! throws here. Example: picking a user type with id 3
     * sets uId to 3, reloads masters, enables the master and distributor spinners and disables
     * dealer.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        when (parent?.id) {

            R.id.spUserType -> {

                var list = adapterUserType.getItem(position) as TypeUser
                uId = list.id!!

                // Always asks for users of type 2 for the master spinner, whatever type was
                // chosen, so the master list reloads on every user type change.
                callMasterUserByTypeAPI(2)

                // Enable only the hierarchy levels that apply to the chosen user type
                when (uId) {
                    1 -> {
                        findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
                        findViewById<Spinner>(R.id.spDistributor).isEnabled = false
                        findViewById<Spinner>(R.id.spDealer).isEnabled = false
                    }
                    2 -> {
                        findViewById<Spinner>(R.id.spMasterDis).isEnabled = true
                        findViewById<Spinner>(R.id.spDistributor).isEnabled = false
                        findViewById<Spinner>(R.id.spDealer).isEnabled = false
                    }
                    3 -> {
                        findViewById<Spinner>(R.id.spMasterDis).isEnabled = true
                        findViewById<Spinner>(R.id.spDistributor).isEnabled = true
                        findViewById<Spinner>(R.id.spDealer).isEnabled = false
                    }
                    else -> {
                        findViewById<Spinner>(R.id.spMasterDis).isEnabled = true
                        findViewById<Spinner>(R.id.spDistributor).isEnabled = true
                        findViewById<Spinner>(R.id.spDealer).isEnabled = true
                    }
                }
            }

            R.id.spMasterDis -> {
                // Picking the "All" entry gives mId "0", which is then passed on as the parent id
                // for the distributor lookup.
                var list = adapterMaster.getItem(position) as UserTypeData
                mId = list.id.toString()
                mName = list.userName!!
                callUserByParentIdInAdminDist(mId)
            }

            R.id.spDistributor -> {
                // Same pattern one level down: the chosen distributor's id becomes the parent id
                // for the dealer lookup.
                var list = adapterDistributor.getItem(position) as UserTypeData
                diId = list.id.toString()
                diName = list.userName!!
                callUserByParentIdInAdminDealer(diId)
            }

            R.id.spDealer -> {
                var list = adapterDealer.getItem(position) as UserTypeData
                dlId = list.id.toString()
                dlName = list.userName!!
            }

            R.id.spServiceName -> {
                var list = adapterService.getItem(position) as ServiceData
                sName = list.serviceName!!
                sId = list.id!!
            }

            R.id.spCircle -> {
                var list = adapterCircle.getItem(position) as CircleData
                // Only the state name is kept, not the id; the prepended entry makes crName "All".
                crName = list.stateName!!
            }

            R.id.spSurChargeType -> {
                var list = adapterRecharge.getItem(position) as RechargeTypeData
                rcName = list.rechargeTypeName!!
            }

            // Position indexes the same list the adapter was built from, so the stored string is
            // exactly what the user sees.
            R.id.spCalculateType -> caltype = arCalcType[position]
            R.id.spSourceType -> sourceType = arSourceType[position]

        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    private fun callUserTypeAPI() {

        mCompositeDisposable.add(
            callApi(getRequestInterface().userType(), false).subscribe(
                { response: BaseResponse<java.util.ArrayList<TypeUser>> -> onResponseSuccess(response) },
                { error -> onResponseFailure(error, false) })
        )

    }

    /**
     * Returns early when onStatusFalse reports true, leaving the user type spinner without an
     * adapter.
     */
    private fun onResponseSuccess(resp: BaseResponse<java.util.ArrayList<TypeUser>>) {
        if (super.onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json.toString())

        // After a passing status a null result throws here.
        val list = resp.jsonResult!!
        // Drop the first "User" entry from the selectable types
        for (index in 0 until list.size) {
            if (list[index].userType == "User") {
                list.removeAt(index)
                break
            }
        }

        adapterUserType = UserTypeSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spUserType).adapter = adapterUserType
        findViewById<Spinner>(R.id.spUserType).onItemSelectedListener = this
    }

    /**
     * u is the user type number passed straight to usersByType.
     */
    private fun callMasterUserByTypeAPI(u: Int) {

        mCompositeDisposable.add(callApi(getRequestInterface().usersByType(u), false).subscribe(
            { response: BaseResponse<java.util.ArrayList<UserTypeData>> ->
                onUserByTypeResponseSuccess(response)
            }, { error -> onResponseFailure(error, false) })
        )

    }


    /**
     * A null or empty result leaves the master spinner as it was, keeping its old adapter and the
     * current mId and mName.
     */
    private fun onUserByTypeResponseSuccess(resp: BaseResponse<java.util.ArrayList<UserTypeData>>) {

        if (super.onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json.toString())

        if (!resp.jsonResult.isNullOrEmpty()) {
            // The "All" entry with id "0" is inserted at index 0, so position 0 maps back to the
            // field defaults.
            val data = UserTypeData()
            data.userName = "All"
            data.id = "0"
            resp.jsonResult.add(0, data)
            adapterMaster = UserByTypeSpinnerAdapter(resp.jsonResult, this)
            findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
        }
    }

    /**
     * The dealer lookup uses the same endpoint; which handler runs depends only on which of the
     * two methods made the call.
     */
    private fun callUserByParentIdInAdminDist(u: String) {

        mCompositeDisposable.add(
            callApi(getRequestInterface().userByParentIdInAdmin(u), false).subscribe(
                { response: BaseResponse<java.util.ArrayList<UserTypeData>> ->
                    onUserByParentIdInAdminDistResponseSuccess(response)
                }, { error -> onResponseFailure(error, false) })
        )

    }


    /**
     * A non-empty result fills the distributor list. An empty one means the chosen master has no
     * children, so both lower levels collapse to "All".
     */
    private fun onUserByParentIdInAdminDistResponseSuccess(
        resp: BaseResponse<java.util.ArrayList<UserTypeData>>
    ) {

        if (super.onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)

        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json.toString())

        if (!resp.jsonResult.isNullOrEmpty()) {

            val data = UserTypeData()
            data.id = "0"
            data.userName = "All"
            resp.jsonResult.add(0, data)
            adapterDistributor = UserByTypeSpinnerAdapter(resp.jsonResult, this)
            findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
            findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this

        } else {
            // No children: reset distributor and dealer to the "All" entry only
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"
            // Distributor and dealer adapters share this one-item list, and no listener is
            // attached in this branch.
            var list = ArrayList<UserTypeData>()

            val data = UserTypeData()
            data.id = "0"
            data.userName = "All"
            list.add(0, data)
            adapterDistributor = UserByTypeSpinnerAdapter(list, this)
            findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor

            adapterDealer = UserByTypeSpinnerAdapter(list, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
        }
    }

    private fun callUserByParentIdInAdminDealer(u: String) {

        mCompositeDisposable.add(
            callApi(getRequestInterface().userByParentIdInAdmin(u), false).subscribe(
                { response: BaseResponse<java.util.ArrayList<UserTypeData>> ->
                    onUserByParentIdInAdminDealerResponseSuccess(response)
                },
                { error -> onResponseFailure(error, false) })
        )

    }


    /**
     * Mirrors the distributor handler but affects only the dealer level: dealer fields are reset
     * when the chosen distributor has no children.
     */
    private fun onUserByParentIdInAdminDealerResponseSuccess(
        resp: BaseResponse<java.util.ArrayList<UserTypeData>>
    ) {

        if (super.onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)

        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json.toString())

        if (!resp.jsonResult.isNullOrEmpty()) {
            val data = UserTypeData()
            data.id = "0"
            data.userName = "All"
            resp.jsonResult.add(0, data)
            adapterDealer = UserByTypeSpinnerAdapter(resp.jsonResult, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this

        } else {
            dlId = "0"
            dlName = "All"
            var list = ArrayList<UserTypeData>()

            val data = UserTypeData()
            data.id = "0"
            data.userName = "All"
            list.add(0, data)
            adapterDealer = UserByTypeSpinnerAdapter(list, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
        }
    }

    /**
     * Services, recharge types and circles pass true to callApi and onResponseFailure, where the
     * user lookups pass false.
     */
    private fun callServiceAPI() {

        mCompositeDisposable.add(
            callApi(getRequestInterface().service(), true).subscribe(
                { response: BaseResponse<java.util.ArrayList<ServiceData>> ->
                    onServiceResponseSuccess(
                        response
                    )
                }, { error -> onResponseFailure(error, true) })
        )

    }

    /**
     * No "All" entry is added, so the first service returned is the initial choice; a null result
     * throws at the !! below.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<java.util.ArrayList<ServiceData>>) {
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json.toString())

        adapterService = ServiceSpinnerAdapter(resp.jsonResult!!, this)
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this

    }

    private fun callRechargeTypeAPI() {

        mCompositeDisposable.add(
            callApi(getRequestInterface().rechargeType(), true).subscribe(
                { response: BaseResponse<java.util.ArrayList<RechargeTypeData>> ->
                    onRechargeResponseSuccess(
                        response
                    )
                }, { error -> onResponseFailure(error, true) })
        )

    }

    /**
     * Like services, no "All" entry is added; rcName stays empty until the first selection
     * callback runs.
     */
    private fun onRechargeResponseSuccess(
        resp: BaseResponse<java.util.ArrayList<RechargeTypeData>>
    ) {

        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json.toString())

        adapterRecharge = RechargeSpinnerAdapter(resp.jsonResult!!, this)
        findViewById<Spinner>(R.id.spSurChargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spSurChargeType).onItemSelectedListener = this

    }

    private fun callCircleAPI() {

        mCompositeDisposable.add(
            callApi(getRequestInterface().circle(), true).subscribe(
                { response: BaseResponse<java.util.ArrayList<CircleData>> ->
                    onCircleResponseSuccess(
                        response
                    )
                }, { error -> onResponseFailure(error, true) })
        )

    }

    /**
     * Unlike services and recharge types, circles get an "All" entry with id "0" at index 0, so
     * the first option sends "All" as the circle.
     */
    private fun onCircleResponseSuccess(resp: BaseResponse<java.util.ArrayList<CircleData>>) {

        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("Circle Data json++ =>", json.toString())

        var list = resp.jsonResult!!
        val data = CircleData()
        data.id = "0"
        data.stateName = "All"
        list.add(0, data)

        adapterCircle = CircleSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spCircle).adapter = adapterCircle
        findViewById<Spinner>(R.id.spCircle).onItemSelectedListener = this

    }

    /**
     * Every value comes from fields last written by selection callbacks, so a lookup that failed
     * leaves its defaults in the request. The keys come from string resources.
     */
    private fun callCreateSurchargeSettingAPI() {

        val map = HashMap<String, String>()
        map[getString(R.string.param_userType)] = uId.toString()
        map[getString(R.string.param_masterDistName)] = mName
        map[getString(R.string.param_distributorName)] = diName
        map[getString(R.string.param_dealerName)] = dlName
        map[getString(R.string.param_masterDistId)] = mId
        map[getString(R.string.param_distributorId)] = diId
        map[getString(R.string.param_dealerId)] = dlId
        map[getString(R.string.param_serviceName)] = sName
        map[getString(R.string.param_serviceId)] = sId
        map[getString(R.string.param_circle)] = crName
        map[getString(R.string.param_surchargeType)] = rcName
        // Text is trimmed, so values match what isValid checked; isValid has only checked that
        // they are non-blank.
        map[getString(R.string.param_minSurcharge)] =
            findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()
        map[getString(R.string.param_maxSurcharge)] =
            findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()
        map[getString(R.string.param_amount)] =
            findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
        map[getString(R.string.param_sourceType)] = sourceType
        map[getString(R.string.param_calculateType)] = caltype
        map[getString(R.string.param_createdBy)] = pref.userData.userId.toString()

        mCompositeDisposable.add(
            callApi(getRequestInterface().surchargeSetting(map), true).subscribe(
                { response: BaseResponse<CommissionData> -> onCreateSurchargeSettingSuccess(response) },
                { error -> onResponseFailure(error, true) })
        )

    }

    /**
     * On success only the three text inputs are cleared and spinner choices stay, so another rule
     * with the same targeting can be entered directly; a null message throws at the !! below.
     */
    private fun onCreateSurchargeSettingSuccess(resp: BaseResponse<CommissionData>) {

        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("CreateSurchargeSetting Data json++ =>", json.toString())
        setClearText()
        AppGlobal.alertSuccessDialog(this, resp.message!!)

    }

    private fun setClearText() {

        findViewById<TextInputEditText>(R.id.evMinIncentive).setText("")
        findViewById<TextInputEditText>(R.id.evMaxIncentive).setText("")
        findViewById<TextInputEditText>(R.id.evAmount).setText("")

    }

    /**
     * Checks min, max, then amount, and stops at the first blank one with focus and a dialog.
     * Trimming makes whitespace-only input count as blank; for example a min of "  " fails before
     * max is looked at.
     */
    private fun isValid(): Boolean {


        if (TextUtils.isEmpty(
                findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()
            )
        ) {
            findViewById<TextInputEditText>(R.id.evMinIncentive).requestFocus()
            AppGlobal.alertDialog(
                this@CreateSurchargeActivity,
                getString(R.string.please_enter_min_incentive)
            )
            return false
        } else if (TextUtils.isEmpty(
                findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()
            )
        ) {
            findViewById<TextInputEditText>(R.id.evMaxIncentive).requestFocus()
            AppGlobal.alertDialog(
                this@CreateSurchargeActivity,
                getString(R.string.please_enter_max_incentive)
            )
            return false
        } else if (TextUtils.isEmpty(
                findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
            )
        ) {
            findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
            AppGlobal.alertDialog(
                this@CreateSurchargeActivity,
                getString(R.string.please_enter_amount)
            )
            return false
        }

        return true

    }

}
