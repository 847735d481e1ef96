/*
 * Builds a form for adding a recharge gateway. On start it requests services, recharge types,
 * gateway logics, circles and the top user level, and fills one spinner from each response.
 * Selections then chain onward: a logic loads its gateway names, a gateway name loads that
 * gateway's URL, user name and password into the text fields, and a master distributor loads
 * distributors, whose first entry in turn loads dealers. Every selection is copied into the name
 * and id fields, and the add button validates the text inputs before posting all of them as one
 * map.
 */
package com.torvitia.communication.ui.gateway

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
import com.torvitia.communication.data.model.CircleData
import com.torvitia.communication.data.model.GatewayLogicData
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

/**
 * One onClick and one onItemSelected serve every view. Each routes by the view id, so a new
 * spinner or button needs its own branch there.
 */
class RechargeGatewayActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    /**
     * Each adapter is assigned only inside a response handler. Its spinner can report a selection
     * only after that, so onItemSelected never reads an adapter before it exists. The distributor
     * and dealer adapters are replaced on every cascade reload.
     */
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterCircle: CircleSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterSpGateway: LogicGatewaySpinnerAdapter
    private lateinit var adapterSpGatewayName: GatewayNameSpinnerAdapter

    /**
     * Id "0" and name "All" match the synthetic first entry that the handlers insert into lists.
     * If the user never changes a hierarchy spinner, these defaults are what gets posted.
     */
    var mName: String = "All"
    var diName: String = "All"
    var dlName: String = "All"

    var mId: String = "0"
    var diId: String = "0"
    var dlId: String = "0"

    /**
     * These stay empty, or "0" for the ids, until their spinner reports a selection. Once an
     * adapter is set, a Spinner reports its initial position-0 selection, and that fills these
     * fields without any user action.
     */
    var lName: String = ""
    var lId: String = "0"
    var gName: String = ""
    var gId: String = "0"
    var sName: String = ""
    var crName: String = ""
    var rcName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_gateway)
        init()
    }

    /**
     * All five requests start together and their responses may arrive in any order. That is
     * harmless because each handler only touches its own spinner and fields.
     */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.add_recharge_gateway)
        callServiceAPI()
        callRechargeTypeAPI()
        callGateWayLogicAPI()
        callCircleAPI()
        // The value 2 goes to usersByType for the top level. The later tags 3 and 4 only decide
        // which spinner onUserByParentIdInAdminResponseSuccess fills, distributor or dealer.
        callMasterUserTypeAPI(2)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAddRecharge).setOnClickListener(this)
    }

    private fun callGateWayLogicAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.gatewayLogic(),
                true
            )
                .subscribe({ response ->
                    onLogicGatewayResponseSuccess(response)

                }, { error ->
                    onResponseFailure(error, true)

                })
        )
    }

    /**
     * No "All" entry is added to the logic list. Its first real logic is therefore selected at
     * once, and the gateway names for that logic load without any user action.
     */
    private fun onLogicGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewayLogicData>>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("GatewayLogic Data json++ =>", json)
        // When onStatusFalse passes but jsonResult is null, the !! throws here.
        val list = resp.jsonResult!!

        adapterSpGateway = LogicGatewaySpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spGatewayLogic).adapter = adapterSpGateway
        findViewById<Spinner>(R.id.spGatewayLogic).onItemSelectedListener = this
    }

    /**
     * This runs on every logic selection. Each response replaces the name adapter, so the names
     * shown always belong to the logic that answered last.
     */
    private fun callGateWayNameAPI(logicId: String) {
        mCompositeDisposable.add(
            callApi(
                requestInterface.getAllGatewayNameByLogic(logicId),
                true
            )
                .subscribe({ response ->
                    onGatewayNameResponseSuccess(response)

                }, { error ->
                    onResponseFailure(error, true)

                })
        )
    }

    /**
     * Setting this adapter makes the spinner select its first gateway name. That selection in turn
     * fetches the gateway's settings into the text fields.
     */
    private fun onGatewayNameResponseSuccess(resp: BaseResponse<ArrayList<GatewaySettingsData>>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("GatewayName Data json++ =>", json)
        val list = resp.jsonResult!!

        adapterSpGatewayName = GatewayNameSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spGatewayName).adapter = adapterSpGatewayName
        findViewById<Spinner>(R.id.spGatewayName).onItemSelectedListener = this
    }

    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.service(),
                true
            )
                .subscribe({ response ->
                    onServiceResponseSuccess(response)

                }, { error ->
                    onResponseFailure(error, true)

                })
        )
    }

    /**
     * A synthetic id "0" "All" entry is inserted at index 0. Position 0 therefore means no
     * particular service, and sName becomes "All" when the spinner makes its initial selection.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)
        val list = resp.jsonResult!!

        val data = ServiceData()
        data.id = "0"
        data.serviceName = "All"
        list.add(0, data)
        adapterService = ServiceSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    private fun callCircleAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.circle(),
                true
            )
                .subscribe({ response ->
                    onCircleResponseSuccess(response)

                }, { error ->
                    onResponseFailure(error, true)

                })
        )
    }

    /**
     * Works like the service handler. "All" is inserted at index 0, so a list with circles A and B
     * shows All, A, B, and crName starts as "All".
     */
    private fun onCircleResponseSuccess(resp: BaseResponse<ArrayList<CircleData>>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("Circle Data json++ =>", json)
        val list = resp.jsonResult!!

        val data = CircleData()
        data.id = "0"
        data.stateName = "All"
        list.add(0, data)
        adapterCircle = CircleSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spCircle).adapter = adapterCircle
        findViewById<Spinner>(R.id.spCircle).onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.rechargeType(),
                true
            )
                .subscribe({ response ->
                    onRechargeResponseSuccess(response)

                }, { error ->
                    onResponseFailure(error, true)

                })
        )
    }

    /**
     * Works like the service handler. The recharge type list gets an "All" entry at index 0, and
     * rcName starts as "All".
     */
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)
        val list = resp.jsonResult!!

        val data = RechargeTypeData()
        data.id = "0"
        data.rechargeTypeName = "All"
        list.add(0, data)
        adapterRecharge = RechargeSpinnerAdapter(list, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }

    /**
     * Fetches the stored settings of one gateway by the id of the selected gateway name.
     */
    private fun callGatewaySettingdetailAPI(gatewayId: String) {
        mCompositeDisposable.add(
            callApi(
                requestInterface.gatewaySettingdetail(gatewayId),
                true
            )
                .subscribe({ response ->
                    onGatewaySettingResponseSuccess(response)

                }, { error ->
                    onResponseFailure(error, true)

                })
        )
    }

    private fun onGatewaySettingResponseSuccess(resp: BaseResponse<GatewaySettingsData>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        // The payload carries the gateway credentials, so only the message is logged
        AppLogger.e("GatewaySettingDetail Data json++ =>", resp.message ?: "")

        // These three fields are overwritten on every gateway name selection, so anything typed
        // into them earlier is lost. If the URL is missing, the !! throws before any field is set.
        findViewById<TextInputEditText>(R.id.evURL).setText(resp.jsonResult?.url!!)
        findViewById<TextInputEditText>(R.id.evUserName).setText(resp.jsonResult!!.userName)
        findViewById<TextInputEditText>(R.id.evPassword).setText(resp.jsonResult!!.password)
    }

    /**
     * Each branch casts the item from its own adapter. The cast type must match that adapter's
     * element type, or a ClassCastException follows.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            // Selecting a logic stores its id and name, then starts the name request. That request
            // cascades on to the gateway settings.
            R.id.spGatewayLogic -> {
                val data = adapterSpGateway.getItem(position) as GatewayLogicData
                lId = data.id!!
                lName = data.gateWaylogicName!!
                callGateWayNameAPI(lId)
            }
            // Both gId and gName are posted later. The id is also used right away to fetch the
            // gateway's stored URL and credentials.
            R.id.spGatewayName -> {
                val data = adapterSpGatewayName.getItem(position) as GatewaySettingsData
                gName = data.gateWayName!!
                gId = data.id!!
                callGatewaySettingdetailAPI(data.id!!)
            }

            // The master branch either resets the lower levels locally or asks the server for the
            // next level, depending on whether the synthetic "All" entry was picked.
            R.id.spMasterDis -> {
                val data = adapterMaster.getItem(position) as UserTypeData
                mId = data.id!!
                mName = data.userName!!

                // With "All" picked (id "0"), no request is sent. Distributor and dealer fall back
                // to "0"/"All", and both spinners show a one-item "All" list.
                if (mId == "0") {
                    diId = "0"
                    diName = "All"
                    dlId = "0"
                    dlName = "All"

                    val list: ArrayList<UserTypeData> = arrayListOf()
                    val data1 = UserTypeData()
                    data1.id = "0"
                    data1.userName = "All"
                    list.add(0, data1)
                    // The same one-item list backs both adapters. No listener is assigned here, so
                    // whatever listener a spinner already has stays in place.
                    adapterDistributor =
                        UserByTypeSpinnerAdapter(list, this)
                    findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                    adapterDealer =
                        UserByTypeSpinnerAdapter(list, this)
                    findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
                } else {
                    // Any real master id asks for its child users. Tag 3 tells the handler to fill
                    // the distributor spinner.
                    callUserByParentIdInAdmin(mId, 3)
                }
            }

            R.id.spDistributor -> {
                val data = adapterDistributor.getItem(position) as UserTypeData
                diName = data.userName!!
                diId = data.id!!

                // Every real distributor pick reloads the dealers under it. Tag 4 routes the
                // response to the dealer spinner. The synthetic "All" entry loads nothing.
                if (diId != "0") {
                    callUserByParentIdInAdmin(diId, 4)
                }
            }

            // Dealer, service, circle and recharge type selections only record values and start no
            // requests.
            R.id.spDealer -> {
                val data = adapterDealer.getItem(position) as UserTypeData
                dlId = data.id!!
                dlName = data.userName!!
            }

            R.id.spServiceName -> {
                val data = adapterService.getItem(position) as ServiceData
                sName = data.serviceName!!
            }

            R.id.spCircle -> {
                val data = adapterCircle.getItem(position) as CircleData
                crName = data.stateName!!
            }

            R.id.spRechargeType -> {
                val data = adapterRecharge.getItem(position) as RechargeTypeData
                rcName = data.rechargeTypeName!!
            }

        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()

            // Submission happens only after isValid passes. Otherwise the alert raised inside
            // isValid is all the user sees.
            R.id.tvAddRecharge -> if (isValid()) {
                callRechargeGateWayAPI()
            }
        }
    }

    /**
     * Every value is sent as a string under a key read from string resources. Spinner values come
     * from the stored fields, and text inputs are trimmed at send time. Example: a priority typed
     * as " 5 " is sent as "5".
     */
    private fun callRechargeGateWayAPI() {
        val map = hashMapOf<String, String>()
        map[getString(R.string.param_masterDistributorName)] = mName
        map[getString(R.string.param_distributorName)] = diName
        map[getString(R.string.param_dealerName)] = dlName
        map[getString(R.string.param_rechargeType)] = rcName
        map[getString(R.string.param_serviceName)] = sName
        map[getString(R.string.param_circle)] = crName
        map[getString(R.string.param_userName)] =
            findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim()
        map[getString(R.string.param_password)] =
            findViewById<TextInputEditText>(R.id.evPassword).text.toString().trim()
        map[getString(R.string.param_gateWayLogicId)] = lId
        map[getString(R.string.param_logic)] = lName
        map[getString(R.string.param_gateWayNameId)] = gId
        map[getString(R.string.param_gateWayName)] = gName
        map[getString(R.string.param_url)] =
            findViewById<TextInputEditText>(R.id.evURL).text.toString().trim()
        // Priority is sent as typed text and is never parsed as a number here.
        map[getString(R.string.param_priority)] =
            findViewById<TextInputEditText>(R.id.evPriority).text.toString().trim()
        // The checkbox state becomes the literal string "true" or "false".
        map[getString(R.string.param_isActive)] =
            findViewById<CheckBox>(R.id.chkIsActive).isChecked.toString()

        // The ids go alongside the names. With "All" chosen at every level, all three ids are "0".
        map[getString(R.string.param_masterDistributorId)] = mId
        map[getString(R.string.param_distributorId)] = diId
        map[getString(R.string.param_dealerId)] = dlId

        mCompositeDisposable.add(
            callApi(
                requestInterface.rechargeGateway(map),
                true
            )
                .subscribe({ response ->
                    onRechargeGatewayResponseSuccess(response)
                }, { error ->
                    onResponseFailure(error, true)
                })
        )
    }

    /**
     * After a successful add, only the text inputs are cleared. Spinner selections and stored ids
     * remain, so a second submission reuses them. If the message is null, the !! throws before the
     * dialog shows.
     */
    private fun onRechargeGatewayResponseSuccess(resp: BaseResponse<GatewaySettingsData>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("AddGateway Data json++ =>", json)

        setClearText()
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    /**
     * Only the four text inputs are cleared. The active checkbox and all spinners keep their
     * state.
     */
    private fun setClearText() {
        findViewById<TextInputEditText>(R.id.evURL).setText("")
        findViewById<TextInputEditText>(R.id.evUserName).setText("")
        findViewById<TextInputEditText>(R.id.evPassword).setText("")
        findViewById<TextInputEditText>(R.id.evPriority).setText("")
    }


    /**
     * uType is never sent to the server. It only travels to the handler to choose which spinner
     * the response fills.
     */
    private fun callUserByParentIdInAdmin(id: String, uType: Int) {
        mCompositeDisposable.add(
            callApi(
                requestInterface.userByParentIdInAdmin(id),
                true
            )
                .subscribe({ response ->
                    onUserByParentIdInAdminResponseSuccess(response, uType)
                }, { error ->
                    onResponseFailure(error, true)
                })
        )
    }

    private fun onUserByParentIdInAdminResponseSuccess(
        resp: BaseResponse<ArrayList<UserTypeData>>,
        uType: Int
    ) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)


        // Tag 3 replaces the distributor list with the server list, which has no "All" entry. It
        // then asks for the dealers of the first distributor, so the dealer spinner matches what
        // is shown.
        if (uType == 3) {
            val array = resp.jsonResult
            if (array != null && !array.isEmpty()) {
                adapterDistributor =
                    UserByTypeSpinnerAdapter(array, this)
                findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this

                callUserByParentIdInAdmin(array[0].id!!, 4)
            } else {
                diId = "0"
                diName = "All"

                dlId = "0"
                dlName = "All"

                val list: ArrayList<UserTypeData> = arrayListOf()
                val data1 = UserTypeData()
                data1.id = "0"
                data1.userName = "All"
                list.add(0, data1)
                adapterDistributor =
                    UserByTypeSpinnerAdapter(list, this)
                findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                adapterDealer =
                    UserByTypeSpinnerAdapter(list, this)
                findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            }
        } else {
            val array = resp.jsonResult
            if (array != null && !array.isEmpty()) {
                adapterDealer =
                    UserByTypeSpinnerAdapter(array, this)
                findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
                findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this
            } else {
                dlId = "0"
                dlName = "All"

                val list: ArrayList<UserTypeData> = arrayListOf()
                val data1 = UserTypeData()
                data1.id = "0"
                data1.userName = "All"
                list.add(0, data1)
                adapterDealer =
                    UserByTypeSpinnerAdapter(list, this)
                findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            }
        }
    }

    private fun callMasterUserTypeAPI(uType: Int) {
        mCompositeDisposable.add(
            callApi(
                requestInterface.usersByType(uType),
                true
            )
                .subscribe({ response ->
                    onResponseSuccess(response)
                }, { error ->
                    onResponseFailure(error, true)
                })
        )
    }

    /**
     * Fills the top-level spinner. When the list is null or empty, nothing is assigned, the
     * spinner gets no adapter and adapterMaster stays uninitialised.
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        //onStatusFalse
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        val array = resp.jsonResult
        if (array != null && !array.isEmpty()) {
            val data = UserTypeData()
            data.userName = "All"
            data.id = "0"
            // "All" goes in at index 0. Position 0 therefore triggers the local reset branch in
            // onItemSelected rather than a server request.
            array.add(0, data)
            adapterMaster =
                UserByTypeSpinnerAdapter(array, this)
            findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
        }
    }

    /**
     * Checks user name, password and priority in that order, after trimming. The first empty one
     * gets focus and an alert, and the method returns false. Whitespace-only input counts as
     * empty. The URL and spinners are not checked.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evUserName).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_username))
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evPassword).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evPassword).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_password))
            return false
        }

        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evPriority).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evPriority).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_priority))
            return false
        }

        return true
    }
}
