/*
 * Shows the server's incentive commission settings in a list and lets the user edit or delete one
 * entry through dialogs. The list is fetched once at startup into IncentiveAdapter. Each row's
 * update and delete views report back through onClick, carrying the row position as their tag. The
 * update dialog copies the chosen row into the activity's selection fields and then starts four
 * lookups. Each lookup response fills one dialog spinner and preselects the entry that matches
 * those fields, and every later spinner pick overwrites the same fields through onItemSelected. On
 * confirm, the fields and text inputs are written into a copy of the row and sent to the server, and
 * the row is replaced once the server reports success.
 */
package com.torvitia.communication.ui.comission.insentive

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
 * Acts as the click and spinner-selection listener for its own views, its rows and the update
 * dialog, so one onClick and one onItemSelected dispatch on view id for all of them.
 */
open class IncentiveListActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Holds the incentive rows; positions in it are the positions carried by row view tags and
     * passed to the update, delete and replace calls.
     */
    protected lateinit var adapterIncentive : IncentiveAdapter
    /**
     * The update dialog currently open. isValid and every lookup response find their spinners and
     * inputs inside it, so it must be assigned in alertUpdateDialog before any of those run.
     */
    lateinit var dialog : Dialog
    /**
     * Selected user type id. It is seeded from the row, then changed by the user type spinner, and
     * it decides which of the three user spinners selectUserType enables.
     */
    var uId = 0
    var sName = ""
    var sId = "0"
    /**
     * Each spinner adapter is created when its lookup response arrives, before the spinner's
     * listener is attached, so onItemSelected can read it without hitting an unset lateinit.
     */
    private lateinit var adapterUserType : UserTypeSpinnerAdapter
    private lateinit var adapterService : ServiceSpinnerAdapter
    private lateinit var adapterMaster : UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor : UserByTypeSpinnerAdapter
    private lateinit var adapterDealer : UserByTypeSpinnerAdapter
    private lateinit var adapterCircle : CircleSpinnerAdapter
    private lateinit var adapterRecharge : RechargeSpinnerAdapter
    /**
     * Fixed list behind the calculate type spinner; onItemSelected reads the chosen label from it
     * by position.
     */
    private lateinit var arCalcType : ArrayList<String>
    var crName = ""
    var rcName = ""
    /**
     * Master, distributor and dealer selections default to the "All" entry with id "0", which
     * matches the placeholder inserted at index 0 of every user list.
     */
    var mName = "All"
    var diName = "All"
    var dlName = "All"
    var mId = "0"
    var diId = "0"
    var dlId = "0"
    /**
     * Its default "Percentage" is index 0 of arCalcType, so it agrees with the spinner's initial
     * position.
     */
    var caltype = "Percentage"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_incentive_list)
        init()
    }

    /**
     * Attaches the adapter before fetching, because the fetch response adds rows straight into
     * adapterIncentive.
     */
    protected open fun init(){
        (findViewById<View>(R.id.tvTitle) as TextView).text = getString(R.string.incentivecomission_list)
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        // The activity is passed in along with the row layout; onClick expects row update and
        // delete views to carry their position as an Int tag.
        adapterIncentive = IncentiveAdapter(R.layout.list_item_incentive, this, true )
        (findViewById<View>(R.id.rvIncentive) as RecyclerView).adapter = adapterIncentive
        callIncentiveAPI()
    }

    /**
     * Routes the back button and the row actions. For row actions the tag cast throws if the
     * view's tag is missing or is not an Int.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivBack -> onBackPressed()
            R.id.ivUpdate -> {
                val position = v.tag as Int
                alertUpdateDialog(position)
            }
            R.id.ivDelete -> {
                val position = v.tag as Int
                alertDeleteDialog("Do you want to Delete Incentive Commission?", position)
            }
        }
    }

    /**
     * Copies each spinner's choice into the matching field. These fields are the sole source for
     * the values written back to the row on confirm.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(parent?.id){
            R.id.spUserType  -> {
                // A new user type resets its dependent user spinners. The one-item list holds a
                // single "All" entry with id "0", which selectUserType puts into the spinners it
                // disables. For example, choosing type 3 sets master and dealer back to All and
                // starts the distributor fetch.
                val data = adapterUserType.getItem(position) as TypeUser
                // The non-null assertions here and below throw if the chosen item lacks an id or a
                // name.
                uId = data.id!!
                val dataUser = ArrayList<UserTypeData>()
                val userTypeData = UserTypeData()
                userTypeData.id = "0"
                userTypeData.userName = "All"
                dataUser.add(0, userTypeData)
                selectUserType(uId, dataUser)
            }
            R.id.spMasterDis -> {
                val data = adapterMaster.getItem(position) as UserTypeData
                mId = data.id!!
                mName = data.userName!!
            }
            R.id.spDistributor -> {
                val data = adapterDistributor.getItem(position) as UserTypeData
                diName = data.userName!!
                diId = data.id!!
            }
            R.id.spDealer -> {
                val data = adapterDealer.getItem(position) as UserTypeData
                dlId = data.id!!
                dlName = data.userName!!
            }
            // The service name and id are both kept, because the update request sends both.
            R.id.spServiceName -> {
                val data = adapterService.getItem(position) as ServiceData
                sName = data.serviceName!!
                sId = data.id!!
            }
            // Circle and recharge type keep only a name. Their lookup handlers also preselect by
            // name, not by id.
            R.id.spCircle ->{
                val data = adapterCircle.getItem(position) as CircleData
                crName = data.stateName!!
            }
            R.id.spRechargeType ->{
                val data = adapterRecharge.getItem(position) as RechargeTypeData
                rcName = data.rechargeTypeName!!
            }
            R.id.spCalculateType -> caltype = arCalcType[position]
      }
    }

    /**
     * With nothing selected, the fields keep their last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Builds the edit dialog for the row at pos. The field seeding must come before the four
     * lookups, because each response preselects the entry matching those fields.
     */
    protected open fun alertUpdateDialog(pos: Int) {
        try {
            val incData = adapterIncentive.getItem(pos).copy()
            dialog = Dialog(this)
            // The title feature is requested before setContentView, since window features must be
            // requested before content is added.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_incentive)
            dialog.setCanceledOnTouchOutside(true)

            // The inputs start with the row's current text values, so confirming without typing
            // resends them unchanged.
            dialog.findViewById<TextInputEditText>(R.id.evMinIncentive)
                    .setText(incData.minIncentive)
            dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive)
                    .setText(incData.maxIncentive)
            dialog.findViewById<TextInputEditText>(R.id.evAmount)
                    .setText(incData.amount)
            // Copies the row's choices into the shared fields. Each non-null assertion throws if
            // the row lacks that value, and the dialog is then never shown.
            uId = incData.userType!!
            mId = incData.masterDistId!!
            mName = incData.masterDistName!!
            diId = incData.distributorId!!
            diName = incData.distributorName!!
            dlId = incData.dealerId!!
            dlName = incData.dealerName!!
            sId = incData.serviceId!!
            sName = incData.serviceName!!
            crName = incData.circle!!
            rcName = incData.rechargeType!!
            // The calculate type spinner gets a fresh two-entry list each time the dialog opens.
            arCalcType = arrayListOf("Percentage", "Flat")
            val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, arCalcType)
            dialog.findViewById<Spinner>(R.id.spCalculateType).adapter = adapter
            val calcPos = arCalcType.indexOf(incData.calculateType)
            if (calcPos >= 0) dialog.findViewById<Spinner>(R.id.spCalculateType).setSelection(calcPos)
            dialog.findViewById<Spinner>(R.id.spCalculateType).onItemSelectedListener = this
            // The four lookups run independently. The user type response sets a selection, which
            // reaches onItemSelected and then selectUserType, and that may start a fifth request
            // for the matching user list.
            callServiceAPI()
            callUserTypeAPI()
            callRechargeTypeAPI()
            callCircleAPI()

            // copy the dialog's selections into the item and send it to the server
            dialog.findViewById<TextView>(R.id.tvuUpdate).setOnClickListener {
                // When validation fails, the dialog stays open and nothing on the row is changed.
                if (isValid()) {
                    incData.userType = uId
                    incData.masterDistId = mId
                    incData.masterDistName = mName
                    incData.distributorId = diId
                    incData.distributorName = diName
                    incData.dealerId = dlId
                    incData.dealerName = dlName
                    incData.serviceId = sId
                    incData.serviceName = sName
                    incData.circle = crName
                    incData.rechargeType = rcName
                    incData.minIncentive = dialog.findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()
                    incData.maxIncentive = dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()
                    incData.amount = dialog.findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
                    incData.calculateType = caltype
                    // The dialog closes and the edited copy is sent before the server answers.
                    // The adapter is told to replace the row only in the success handler.
                    dialog.dismiss()
                    callUpdateIncentiveSettingAPI(pos, incData)
                }
            }

            // Cancelling only closes the dialog. Fields already changed by spinner picks keep
            // their values until the next row is opened and reseeds them.
            dialog.findViewById<TextView>(R.id.tvuCancel).setOnClickListener {
                dialog.dismiss()
            }
            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Confirms a delete using the shared help layout. This dialog is local, so it never replaces
     * the update dialog field.
     */
    protected fun alertDeleteDialog(message: String, pos: Int) {
        try {
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)
            (dialog.findViewById<View>(R.id.tvHelpMsg) as TextView).text = message
            dialog.findViewById<View>(R.id.tvHelpYes).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The delete request uses the position fixed when the dialog was built.
                    callDelIncentiveAPI(pos)
                    dialog.dismiss()
                }
            })
            // Declining only closes the dialog; no request is made.
            dialog.findViewById<View>(R.id.tvHelpNo).setOnClickListener { dialog.dismiss() }
            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * Fetches the user types; onResponseSuccess fills spinUserType from them.
     */
    private fun callUserTypeAPI() {
        getMCompositeDisposable().add(callApi(getRequestInterface().userType(), true)
                .subscribe({ response -> onResponseSuccess(response)}) {
                    throwable  -> onResponseFailure(throwable, true)})
    }

    /**
     * Fills the user type spinner, then selects the row's type, which triggers the dependent user
     * spinner setup.
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {
        // Processing stops whenever onStatusFalse reports true.
        if (onStatusFalse(resp, true)) return
        val result = resp.jsonResult
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)
        // the plain "User" type is not offered in this list
        val length = result!!.size
        for (i in 0 until length) {
            if (result[i].userType == "User") {
                result.removeAt(i)
                break
            }
        }
        adapterUserType = UserTypeSpinnerAdapter(result, this)
        dialog.findViewById<Spinner>(R.id.spUserType).adapter = adapterUserType
        dialog.findViewById<Spinner>(R.id.spUserType).onItemSelectedListener = this
        val dataLength = result.size
        // Selects the entry whose id equals uId. If none matches, the spinner keeps its first
        // entry.
        for (i in 0 until dataLength){
            if (result[i].id == uId){
                dialog.findViewById<Spinner>(R.id.spUserType).setSelection(i)
                break
            }
        }
    }

    /**
     * Passes uType on to the handler, which uses it to pick the spinner to fill.
     */
    private fun callUserByTypeAPI(uType: Int) {
        getMCompositeDisposable().add(callApi(getRequestInterface().usersByType(uType), true)
                .subscribe({ response -> onUserByTypeResponseSuccess(response, uType)}) {
                    throwable  -> onResponseFailure(throwable, true)})
    }

    /**
     * Fills one user spinner: type 2 fills master, type 3 fills distributor and any other type
     * fills dealer. A null or empty list leaves that spinner as it was.
     */
    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>, uType : Int) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)
        val result = resp.jsonResult
        if (result!=null && result.isNotEmpty()){
            // Puts "All" with id "0" at index 0, so the default ids select it. A real user's
            // position is therefore shifted by one.
            val userTypeData = UserTypeData()
            userTypeData.userName = "All"
            userTypeData.id = "0"
            result.add(0, userTypeData)
            if (uType == 2) {
                adapterMaster = UserByTypeSpinnerAdapter(result, this)
                dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
                dialog.findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
                // Preselects the row's master by id. With no match the spinner stays on "All", but
                // mId is only updated once a selection event fires.
                for (i in 0 until result.size){
                    if (result[i].id == mId){
                        dialog.findViewById<Spinner>(R.id.spMasterDis).setSelection(i)
                        break
                    }
                }
            }
            else if (uType == 3){
                adapterDistributor = UserByTypeSpinnerAdapter(result, this)
                dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                dialog.findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this
                for (i in 0 until result.size){
                    if (result[i].id == diId){
                        dialog.findViewById<Spinner>(R.id.spDistributor).setSelection(i)
                        break
                    }
                }
            }
            else {
                adapterDealer = UserByTypeSpinnerAdapter(result, this)
                dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
                dialog.findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this
                for (i in 0 until result.size){
                    if (result[i].id == dlId){
                        dialog.findViewById<Spinner>(R.id.spDealer).setSelection(i)
                        break
                    }
                }
            }
        }
    }

    /**
     * Loads every incentive setting once, when the activity starts; the response goes to
     * onIncentiveResponseSuccess.
     */
    private fun callIncentiveAPI() {
        getMCompositeDisposable().add(callApi(getRequestInterface().incentiveSetting(), true)
                .subscribe({ response -> onIncentiveResponseSuccess(response)}) {
                    throwable  -> onResponseFailure(throwable, true)})
    }

    /**
     * With rows present, shows the list and hides the empty message; with no rows, or a null list,
     * shows the message instead.
     */
    protected fun onIncentiveResponseSuccess(resp: BaseResponse<ArrayList<CommissionData>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("GatewayInfo Data json++ =>", json)
        val result = resp.jsonResult
        if (result!=null && result.isNotEmpty()){
            findViewById<RecyclerView>(R.id.rvIncentive).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            adapterIncentive.addAll(resp.jsonResult)
        }
        else{
            findViewById<RecyclerView>(R.id.rvIncentive).visibility = View.GONE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        }
    }

    /* ================ Service Data Fetch =============== */
    private fun callServiceAPI() {
        getMCompositeDisposable().add(callApi(getRequestInterface().service(), true)
                .subscribe({ response -> onServiceResponseSuccess(response)}) {
                    throwable -> onResponseFailure(throwable, true)})
    }

    /**
     * The service list gets no "All" entry, unlike recharge types and circles, and it throws if
     * the list is missing. The row's service is matched by id against sId.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true)) return
        val result = resp.jsonResult
        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)
        adapterService = ServiceSpinnerAdapter(result!!, this)
        dialog.findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        dialog.findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
        val length = result.size
        for (i in 0 until length){
            if (result[i].id == sId){
                dialog.findViewById<Spinner>(R.id.spServiceName).setSelection(i)
                break
            }
        }
    }

    /* ================ Recharge Type Data Fetch =============== */
    private fun callRechargeTypeAPI() {
        getMCompositeDisposable().add(callApi(getRequestInterface().rechargeType(), true)
                .subscribe({ response -> onRechargeResponseSuccess(response)}) {
                    throwable -> onResponseFailure(throwable, true)})
    }

    /**
     * Adds an "All" entry with id "0" at index 0, then matches the row's recharge type by name
     * against rcName. A row holding "All" therefore selects the placeholder.
     */
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)
        val result = resp.jsonResult!!
        val rechargeTypeData = RechargeTypeData()
        rechargeTypeData.id = "0"
        rechargeTypeData.rechargeTypeName = "All"
        result.add(0, rechargeTypeData)
        adapterRecharge = RechargeSpinnerAdapter(result, this)
        dialog.findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        dialog.findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this
        for (i in 0 until result.size){
            if (result[i].rechargeTypeName == rcName){
                dialog.findViewById<Spinner>(R.id.spRechargeType).setSelection(i)
                break
            }
        }
    }

    /* ================ Circle Data Fetch =============== */
    private fun callCircleAPI() {
        getMCompositeDisposable().add(callApi(getRequestInterface().circle(), true)
                .subscribe({ response -> onCircleResponseSuccess(response)}) {
                    throwable -> onResponseFailure(throwable, true)})
    }

    /**
     * Same pattern as recharge types. The "All" entry is added at index 0 and circles are matched
     * by stateName against crName.
     */
    private fun onCircleResponseSuccess(resp: BaseResponse<ArrayList<CircleData>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("Circle Data json++ =>", json)
        val result = resp.jsonResult!!
        val circleData = CircleData()
        circleData.id = "0"
        circleData.stateName = "All"
        result.add(0, circleData)
        adapterCircle = CircleSpinnerAdapter(result, this)
        dialog.findViewById<Spinner>(R.id.spCircle).adapter = adapterCircle
        dialog.findViewById<Spinner>(R.id.spCircle).onItemSelectedListener = this
        for (i in 0 until result.size){
            if (result[i].stateName == crName){
                dialog.findViewById<Spinner>(R.id.spCircle).setSelection(i)
                break
            }
        }
    }

    /**
     * Lets the user type enable at most one of the three user spinners. Type 1 disables all three.
     * Types 2 and 3 enable master and distributor respectively. Any other type enables dealer. The
     * disabled spinners get the one-item "All" list, their fields are reset to "All"/"0", and the
     * enabled spinner's list comes from callUserByTypeAPI.
     */
    private fun selectUserType(userType: Int, dataUser: ArrayList<UserTypeData>) {
        if (userType == 1) {
            mId = "0"
            mName = "All"
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"
            adapterMaster = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            adapterDistributor = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
            adapterDealer = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
            dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = false
            dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = false
        }
        else if (userType == 2) {
            // For type 2 the master id is kept, so the master list that arrives later can
            // preselect the row's own master.
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"
            dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = true
            dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = false
            dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = false
            callUserByTypeAPI(userType)
            adapterDistributor = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
            adapterDealer = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
        }
        else if (userType == 3) {
            mId = "0"
            mName = "All"
            dlId = "0"
            dlName = "All"
            adapterMaster = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            adapterDealer = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
            dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = true
            dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = false
            callUserByTypeAPI(userType)
        }
        else {
            mId = "0"
            mName = "All"
            diId = "0"
            diName = "All"
            adapterMaster = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            adapterDistributor = UserByTypeSpinnerAdapter(dataUser, this)
            dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
            dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
            dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = false
            dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = true
            callUserByTypeAPI(userType)
        }
    }

    /**
     * Sends the edited row as a parameter map whose keys come from string resources. Each non-null
     * assertion throws before the request if that value is null. sourceType and createdBy are not
     * set by the dialog and come from the row as loaded.
     */
    fun callUpdateIncentiveSettingAPI(pos: Int, inData: CommissionData){
        val params = HashMap<String, String>()
        params[getString(R.string.param_userType)] = inData.userType.toString()
        params[getString(R.string.param_masterDistName)] = inData.masterDistName!!
        params[getString(R.string.param_distributorName)] = inData.distributorName!!
        params[getString(R.string.param_dealerName)] = inData.dealerName!!
        params[getString(R.string.param_masterDistId)] = inData.masterDistId!!
        params[getString(R.string.param_distributorId)] = inData.distributorId!!
        params[getString(R.string.param_dealerId)] = inData.dealerId!!
        params[getString(R.string.param_serviceName)] = inData.serviceName!!
        params[getString(R.string.param_serviceId)] = inData.serviceId!!
        params[getString(R.string.param_circle)] = inData.circle!!
        params[getString(R.string.param_rechargeType)] = inData.rechargeType!!
        params[getString(R.string.param_minIncentive)] = inData.minIncentive!!
        params[getString(R.string.param_maxIncentive)] = inData.maxIncentive!!
        params[getString(R.string.param_amount)] = inData.amount!!
        params[getString(R.string.param_sourceType)] = inData.sourceType!!
        params[getString(R.string.param_calculateType)] = inData.calculateType!!
        // createdBy is sent as an empty string when the row has none.
        params[getString(R.string.param_createdBy)] = if(AppGlobal.isNotEmpty(inData.createdBy)) inData.createdBy!! else ""
        // incentiveSetting is called with no arguments to list settings, with an id and parameters
        // here to update, and with an id alone to delete.
        getMCompositeDisposable().add(callApi(getRequestInterface().incentiveSetting(inData.id!!, params), true)
                .subscribe({ response -> onUpdateIncentiveSettingSuccess(response, pos, inData)}) {
                    throwable -> onResponseFailure(throwable, true)})
    }

    /**
     * On success, shows the server message and replaces the adapter row at pos with the edited
     * object. A null message throws before the row is replaced.
     */
    protected fun onUpdateIncentiveSettingSuccess(resp: BaseResponse<CommissionData>, pos: Int, inData: CommissionData){
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("UpdateIncentiveSetting Data json++ =>", json)
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        adapterIncentive.update(pos, inData)
    }

    /**
     * Reads the id from the row at pos when the request is built; a null id throws.
     */
    protected open fun callDelIncentiveAPI(pos: Int) {
        getMCompositeDisposable().add(callApi(getRequestInterface().incentiveSetting(adapterIncentive.getItem(pos).id!!),
                true)
                .subscribe({ response -> onDelGatewayResponseSuccess(response, pos)}) {
                    throwable -> onResponseFailure(throwable, true)})
    }

    /**
     * Removes the row at pos before showing the server's message.
     */
    protected fun onDelGatewayResponseSuccess(resp: BaseResponse<CommissionData>, pos: Int) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp.jsonResult)
        AppLogger.e("Delete IncentiveData", json)
        adapterIncentive.remove(pos)
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    /**
     * Checks min incentive, max incentive and amount in that order. The first blank input gets
     * focus and an alert, and the checks stop there. A field holding only spaces counts as blank,
     * and nothing else about the values is checked.
     */
    fun isValid() : Boolean{
        when {
            TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()) -> {
                dialog.findViewById<TextInputEditText>(R.id.evMinIncentive).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_min_incentive))
                return false
            }
            TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()) -> {
                dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_max_incentive))
                return false
            }
            TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()) -> {
                dialog.findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_amount))
                return false
            }
            else -> return true
        }
    }
}
