/*
 * Builds a form that creates an incentive setting: it fills spinners for service, user type,
 * recharge type, circle and a master distributor, distributor and dealer chain from API calls,
 * copies each selection into activity fields, and posts those fields with three typed amounts.
 * init starts four independent loads, and each success handler installs an adapter and registers
 * the activity as the selection listener, so selections drive the stored state from then on.
 * Choosing a user type loads master distributors, choosing a master loads its distributors, and
 * choosing a distributor loads its dealers, each list led by an "All" row with id "0". Every
 * request is added to mCompositeDisposable, and submit runs isValid before sending the captured
 * fields.
 */
package com.torvitia.communication.ui.comission.insentive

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
 * The activity is its own click and selection listener, so one onClick and one onItemSelected
 * serve every view and tell them apart by view id.
 */
class CreateIncentiveActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Id of the chosen TypeUser; it stays 0 until the user type spinner reports a selection, and 0
     * is what gets sent if the form is submitted before then.
     */
    var uId = 0
    var sName :String = ""
    /**
     * Stays "0", and sName stays empty, until the service list loads and the spinner reports a
     * row.
     */
    var sId = "0"
    var crName = ""
    var rcName = ""
    var mName = "All"
    var diName = "All"
    var dlName = "All"
    /**
     * The "0" ids and "All" names here match the synthetic first row that every hierarchy list
     * receives, so an untouched or emptied level submits the same values as picking that row.
     */
    var mId = "0"
    var diId = "0"
    var dlId = "0"
    /**
     * Matches arCalcType[0], the row the calculate type spinner starts on.
     */
    var caltype = "Percentage"
    /**
     * Matches arSourceType[0], the row the source type spinner starts on.
     */
    var sourceType = "All"

    /**
     * Each adapter is assigned only inside a success handler, and onItemSelected reads it only for
     * a spinner that has its adapter set, so the lateinit property is initialised by the time it
     * is read.
     */
    private lateinit var adapterUserType: UserTypeSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterCircle: CircleSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    /**
     * These lists back the plain ArrayAdapters, and onItemSelected indexes them directly with the
     * selected position.
     */
    private lateinit var arCalcType: ArrayList<String>
    private lateinit var arSourceType: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_insentive)
        init()
    }

    /**
     * Sets the header and click targets, fills the two spinners whose values are fixed, then
     * starts the remote loads; the hierarchy load is not started here but waits for a user type
     * selection.
     */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.create_incentivecomission)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)

        //Calculate Type
        arCalcType = arrayListOf("Percentage", "Flat")
        val adapterCalc = ArrayAdapter(this, android.R.layout.simple_spinner_item, arCalcType)
        findViewById<Spinner>(R.id.spCalculateType).adapter = adapterCalc
        findViewById<Spinner>(R.id.spCalculateType).onItemSelectedListener = this

        //Source Type
        arSourceType = arrayListOf("All", "Website", "Android")
        val adapterSourse = ArrayAdapter(this, android.R.layout.simple_spinner_item, arSourceType)
        findViewById<Spinner>(R.id.spSourceType).adapter = adapterSourse
        findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this

        // The four requests run independently, so their responses may arrive in any order; each
        // handler touches only its own spinner and fields.
        callServiceAPI()
        callUserTypeAPI()
        callRechargeTypeAPI()
        callCircleAPI()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            // Nothing is sent unless isValid passes, and isValid shows its own alert when it
            // fails.
            R.id.tvSubmit -> {
                if (isValid())
                    callCreateIncentiveSettingAPI()
            }
        }
    }

    /**
     * p0 is the spinner whose selection changed and p2 is the position in its adapter, which is
     * mapped back to the model object held by that adapter.
     */
    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        when (p0?.id) {
            R.id.spUserType -> {
                val arAddType = adapterUserType!!.getItem(p2) as TypeUser

                uId = arAddType.id!!
                // Every user type selection reloads master distributors with the fixed type 2,
                // whatever value uId holds.
                callMasterUserByTypeAPI(2)

                // uId 1 disables all three levels, 2 enables only the master spinner, 3 enables
                // master and distributor, and any other id, such as 4, enables all three;
                // disabling a spinner leaves its stored id and name as they were.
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

            // Any master row, including "All" with id "0", triggers a request for that user's
            // children, whose reply refills the distributor spinner and so cascades on to the
            // dealers.
            R.id.spMasterDis -> {
                val arUserTypeData = adapterMaster!!.getItem(p2) as UserTypeData
                mId = arUserTypeData.id.toString()
                mName = arUserTypeData.userName!!
                callUserByParentIdInAdminDist(mId)
            }
            R.id.spDistributor -> {
                val arUserTypeData = adapterDistributor!!.getItem(p2) as UserTypeData
                diId = arUserTypeData.id.toString()
                diName = arUserTypeData.userName!!
                callUserByParentIdInAdminDealer(diId)
            }
            // The dealer is the last level, so a selection here only records the id and name and
            // starts no request.
            R.id.spDealer -> {
                val arUserTypeData = adapterDealer!!.getItem(p2) as UserTypeData
                dlId = arUserTypeData.id.toString()
                dlName = arUserTypeData.userName!!
            }
            R.id.spServiceName -> {
                // ServiceData.id is kept as it arrives, while the hierarchy ids go through
                // toString().
                val arListData = adapterService?.getItem(p2) as ServiceData
                sName = arListData.serviceName!!
                sId = arListData.id!!
            }

            R.id.spCircle -> {
                val arCircleData = adapterCircle!!.getItem(p2) as CircleData
                // Circle and recharge type are sent by name only; picking the inserted first
                // circle row yields "All".
                crName = arCircleData.stateName!!
            }

            R.id.spRechargeType -> {
                val arRechargeData = adapterRecharge!!.getItem(p2) as RechargeTypeData
                rcName = arRechargeData.rechargeTypeName!!
            }

            R.id.spCalculateType -> {
                caltype = arCalcType[p2]
            }

            R.id.spSourceType -> {
                sourceType = arSourceType[p2]
            }
        }
    }


    //    UserType API
    private fun callUserTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.userType(), false).subscribe({ response ->
                onResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, false)
            })
        )
    }

    /**
     * Handles the user type list: it drops the entry whose userType is "User", then binds what
     * remains to the user type spinner.
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {
        // When the base class's onStatusFalse reports a failed status, the handler returns before
        // any spinner is touched; every other success handler starts the same way.
        if (super.onStatusFalse(resp, false)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        // The list is asserted non-null with !!, so a null jsonResult ends in a
        // NullPointerException here.
        val objects: ArrayList<TypeUser> = resp.jsonResult!!
        // The range is fixed at the starting size, so the break is needed after removal: with four
        // entries and "User" at index 1, the list shrinks to three and reading index 3 would
        // throw. Only the first "User" entry is removed.
        for (i in 0 until objects.size) {
            val object1: TypeUser = objects[i]
            if (object1.userType == "User") {
                objects.removeAt(i)
                break
            }
        }

        // Attaching adapter and listener lets the spinner report its initial row, which starts the
        // hierarchy cascade through onItemSelected.
        adapterUserType = UserTypeSpinnerAdapter(objects, this)
        findViewById<Spinner>(R.id.spUserType).adapter = adapterUserType
        findViewById<Spinner>(R.id.spUserType).onItemSelectedListener = this

    }

//    MasterUserByType API

    private fun callMasterUserByTypeAPI(uType: Int) {
        mCompositeDisposable.add(
            callApi(requestInterface.usersByType(uType), false).subscribe({ response ->
                onUserByTypeResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, false)
            })
        )
    }

    /**
     * Fills the master distributor spinner; a null or empty reply changes nothing, so the previous
     * adapter and mId stay in place.
     */
    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, false)) return

        val json: String = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        val objects = resp.jsonResult
        if (objects != null && objects!!.isNotEmpty()) {

            // Example: a reply of A with id 12 and B with id 15 becomes All "0", A "12", B "15",
            // so position 2 sets mId to "15".
            val objAll = UserTypeData()
            objAll.userName = "All"
            objAll.id = "0"
            objects.add(0, objAll)

            adapterMaster = UserByTypeSpinnerAdapter(objects, this)
            findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
        }
    }


//    Distributor API

    private fun callUserByParentIdInAdminDist(userId: String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(userId), false).subscribe({ response ->
                onUserByParentIdInAdminDistResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, false)
            })
        )
    }

    /**
     * Fills the distributor spinner with the children of the chosen master, led by the same "All"
     * row.
     */
    private fun onUserByParentIdInAdminDistResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, false)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)

        val objects = resp.jsonResult
        if (objects != null && objects!!.isNotEmpty()) {

            val objAll = UserTypeData()
            objAll.id = "0"
            objAll.userName = "All"
            objects.add(0, objAll)

            adapterDistributor = UserByTypeSpinnerAdapter(objects, this)
            findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
            findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this
        } else {
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"

            val arLit = java.util.ArrayList<UserTypeData>()
            val objAll = UserTypeData()
            objAll.id = "0"
            objAll.userName = "All"
            arLit.add(0, objAll)
            adapterDistributor = UserByTypeSpinnerAdapter(arLit, this)
            findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor

            adapterDealer = UserByTypeSpinnerAdapter(arLit, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
        }
    }


    //    Dealer  API

    private fun callUserByParentIdInAdminDealer(userId: String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(userId), false).subscribe({ response ->
                onUserByParentIdInAdminDealerResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, false)
            })
        )
    }

    /**
     * Fills the dealer spinner with the children of the chosen distributor; an empty reply resets
     * only the dealer level, leaving the distributor as chosen.
     */
    private fun onUserByParentIdInAdminDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, false)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)

        val objects = resp.jsonResult
        if (objects != null && objects!!.isNotEmpty()) {

            val objAll = UserTypeData()
            objAll.id = "0"
            objAll.userName = "All"
            objects.add(0, objAll)

            adapterDealer = UserByTypeSpinnerAdapter(objects, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this
        } else {
            dlId = "0"
            dlName = "All"

            val arLit = java.util.ArrayList<UserTypeData>()
            val objAll = UserTypeData()
            objAll.id = "0"
            objAll.userName = "All"
            arLit.add(0, objAll)

            adapterDealer = UserByTypeSpinnerAdapter(arLit, this)
            findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer

        }
    }

//    Service API

    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true).subscribe({ response ->
                onServiceResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, true)
            })
        )
    }

    /**
     * Unlike the hierarchy and circle lists, no "All" row is added, so position 0 is the first
     * real service and jsonResult must be non-null.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (super.onStatusFalse(resp, true)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        val objects: ArrayList<ServiceData> = resp.jsonResult!!
        adapterService = ServiceSpinnerAdapter(objects, this)
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

//    RechargeType API

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true).subscribe({ response ->
                onRechargeResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, true)
            })
        )
    }

    /**
     * Same pattern as the service list: the recharge types are bound as returned, with no "All"
     * row.
     */
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (super.onStatusFalse(resp, true)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)

        val objects: ArrayList<RechargeTypeData> = resp.jsonResult!!
        adapterRecharge = RechargeSpinnerAdapter(objects, this)
        findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
    }


//    Circle API

    private fun callCircleAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.circle(), true).subscribe({ response ->
                onCircleResponseSuccess(response)
            }, { error ->
                onResponseFailure(error, true)
            })
        )
    }

    private fun onCircleResponseSuccess(resp: BaseResponse<ArrayList<CircleData>>) {
        if (super.onStatusFalse(resp, true)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("Circle Data json++ =>", json)

        // The circle list gets an "All" row with id "0" at the front, so the initial selection
        // sends "All" as the circle.
        val objects: ArrayList<CircleData> = resp.jsonResult!!

        val objectAll = CircleData()
        objectAll.id = "0"
        objectAll.stateName = "All"
        objects.add(0, objectAll)

        adapterCircle = CircleSpinnerAdapter(objects, this)
        findViewById<Spinner>(R.id.spCircle).adapter = adapterCircle
        findViewById<Spinner>(R.id.spCircle).onItemSelectedListener = this
    }


//Create Incentive Setting API

    private fun callCreateIncentiveSettingAPI() {
        // Keys come from string resources and values from the fields that onItemSelected filled,
        // so the request reflects whatever each spinner last reported, or the defaults if it never
        // did.
        val params = HashMap<String, String>()

        params[getString(R.string.param_userType)] = uId.toString()
        params[getString(R.string.param_masterDistName)] = mName
        params[getString(R.string.param_distributorName)] = diName
        params[getString(R.string.param_dealerName)] = dlName
        params[getString(R.string.param_masterDistId)] = mId
        params[getString(R.string.param_distributorId)] = diId
        params[getString(R.string.param_dealerId)] = dlId
        params[getString(R.string.param_serviceName)] = sName
        params[getString(R.string.param_serviceId)] = sId
        params[getString(R.string.param_circle)] = crName
        params[getString(R.string.param_rechargeType)] = rcName
        // The three amounts are sent as trimmed text; isValid has checked only that they are not
        // blank.
        params[getString(R.string.param_minIncentive)] =
            findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()
        params[getString(R.string.param_maxIncentive)] =
            findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()
        params[getString(R.string.param_amount)] =
            findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
        params[getString(R.string.param_sourceType)] = sourceType
        params[getString(R.string.param_calculateType)] = caltype
        params[getString(R.string.param_createdBy)] = pref.userData.userId.toString()

        mCompositeDisposable.add(
            callApi(requestInterface.incentiveSetting(params), true).subscribe({ response ->
                onCreateIncentiveSettingSuccess(response)
            }, { error ->
                onResponseFailure(error, true)
            })
        )
    }

    /**
     * On success only the three text inputs are cleared; spinner selections and stored fields
     * stay, so a further submit reuses them. The server message is asserted non-null and shown in
     * a success dialog.
     */
    private fun onCreateIncentiveSettingSuccess(resp: BaseResponse<CommissionData>) {
        if (super.onStatusFalse(resp, true)) return
        val json: String = Gson().toJson(resp)
        AppLogger.e("CreateIncentiveSetting Data json++ =>", json)

        setClearText()

        AppGlobal.alertSuccessDialog(this, resp.message!!)

    }

    private fun setClearText() {
        findViewById<TextInputEditText>(R.id.evMinIncentive).setText("")
        findViewById<TextInputEditText>(R.id.evMaxIncentive).setText("")
        findViewById<TextInputEditText>(R.id.evAmount).setText("")
    }

    /**
     * Checks run in the order min incentive, max incentive, amount; the first blank field after
     * trimming gets focus and its own alert, and the later fields are not checked.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evMinIncentive).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_min_incentive))
            return false
        } else if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evMaxIncentive).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_max_incentive))
            return false
        } else if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_amount))
            return false

        }
        return true
    }

    /**
     * With nothing selected, the stored fields keep their last values.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {
    }
}
