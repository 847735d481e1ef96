/*
 * Shows a server-side list of DMR charge commission rows and lets the user expand, edit or delete
 * each one. The list loads once when the activity is created. Row icons reach onClick, which tells
 * them apart by view id and reads the row position from the view's tag. Editing opens a dialog
 * whose spinners are filled by three separate requests, and picking a user type starts another
 * request for users of that type. The chosen spinner values live in activity fields that the item
 * listener, the dialog and the update request all share, and the list changes only after the
 * server reports success.
 */
package com.torvitia.communication.ui.comission.dmrcharge

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.DMRChargeData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.UserTypeSpinnerAdapter
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer

/**
 * Acts as its own click and item-selected listener, so every row icon and every dialog spinner
 * goes through one handler each, branching on the view id.
 */
class DMRChargeListActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Spinner adapters are assigned only when their responses arrive, and each new response
     * replaces the previous adapter.
     */
    private lateinit var adapterUserType : UserTypeSpinnerAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    /**
     * Created in init before the list request starts, so the response handler can always add to
     * it.
     */
    private lateinit var adapterDMRCharge : DMRChargeAdapter
    /**
     * Both lists are rebuilt each time the edit dialog opens; onItemSelected indexes them by
     * spinner position, so they must stay the same lists that back the spinners.
     */
    private lateinit var arCalcType: ArrayList<String>
    private lateinit var arDMRGateWay: ArrayList<String>
    /**
     * Holds the currently open edit dialog. Response handlers and isValid look up views in it, so
     * it must be assigned in alertUpdateDialog before any of them run.
     */
    lateinit var dialog : Dialog

    /**
     * "All" with id "0" means no specific user. The same pair is put at the front of every user
     * and service list, so a default field value always matches the first spinner item.
     */
    var uType = "Admin"
    var mName = "All"
    var diName = "All"
    var dlName = "All"

    /**
     * Ids are kept as strings because they go straight into the string map of the update request.
     */
    var mId = "0"
    var diId = "0"
    var dlId = "0"

    /**
     * The calculation type is reset from the row when a dialog opens. The gateway is not, so each
     * new dialog preselects the last chosen gateway.
     */
    var caltype = "Percentage"
    var dmrGateway = "All"
    /**
     * sName and sId hold the chosen service, and sType holds the chosen recharge type name, which
     * the row keeps as its serviceType.
     */
    var sName = ""
    var sId = "0"
    var sType = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmrcharge_list)
        init()
    }

    /**
     * Sets up the header and list, then requests the rows.
     */
    private fun init(){
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.dmrchargecomission_list)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        adapterDMRCharge = DMRChargeAdapter(R.layout.list_item_dmrcharge,this)
        findViewById<RecyclerView>(R.id.rvDMR).adapter = adapterDMRCharge
        callDMRChareAPI()
    }

    /**
     * For the row icons the view's tag must hold the row's adapter position as an Int, otherwise
     * the cast throws.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivBack -> onBackPressed()
            R.id.ivMoreLess->{
                val pos = v?.tag as Int
                val item = adapterDMRCharge.getItem(pos)
                // Toggles the row between its short and expanded form. A null IsMore throws here.
                item.isMore = !item.isMore!!
                // Writes the toggled item back at the same position so the row redraws.
                adapterDMRCharge.update(pos,item)
            }
            R.id.ivUpdate->{
                alertUpdateDialog(v?.tag as Int)
            }
            R.id.ivDelete->{
                alertDeleteDialog("Do you want to Delete DMRCharge Commission",v?.tag as Int)
            }
        }
    }

    /**
     * One listener for all dialog spinners. Each branch copies the chosen item into the shared
     * fields that the Update click later writes into the row. Spinners also report their first
     * selection once an adapter is set, so each newly filled spinner runs its branch at least
     * once.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(parent?.id){
            R.id.spUserType ->{
                val data = adapterUserType.getItem(position) as TypeUser
                uType = data.userType!!
                // Builds a one-item "All" list that serves as a placeholder for the dependent user
                // spinners until real users arrive.
                val userData = ArrayList<UserTypeData>()
                val data1 = UserTypeData()
                data1.id = "0"
                data1.userName = "All"
                userData.add(0,data1)
                // For example, picking a type whose id is 3 resets master and dealer to "All",
                // enables only the distributor spinner and fetches users of type 3.
                selectUserType(data.id!!,userData)
            }
            R.id.spMasterDis ->{
                val data = adapterMaster.getItem(position) as UserTypeData
                mId = data.id!!
                mName = data.userName!!
            }
            R.id.spDistributor ->{
                val data = adapterDistributor.getItem(position) as UserTypeData
                diName = data.userName!!
                diId = data.id!!

            }
            R.id.spDealer ->{
                val data = adapterDealer.getItem(position) as UserTypeData
                dlId = data.id!!
                dlName = data.userName!!
            }
            R.id.spCalculateType->{
                // Works by position because arCalcType is the same list that backs the spinner.
                caltype = arCalcType[position]
            }
            R.id.spDMRGateway->{
                dmrGateway = arDMRGateWay[position]
            }
            R.id.spServiceName->{
                // Records both the name and the id, because the update request sends both.
                val data = adapterService.getItem(position) as ServiceData
                sName = data.serviceName!!
                sId = data.id!!
            }
            R.id.spRechargeType->{
                val data = adapterRecharge.getItem(position) as RechargeTypeData
                sType = data.rechargeTypeName!!
            }
        }
    }

    /**
     * Nothing is selected, so the shared fields keep their last values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Builds and shows the edit dialog for row pos. It seeds the shared fields from the row, then
     * starts three requests that fill the spinners later. Any exception is logged, and if it
     * happens before show() no dialog appears.
     */
    private fun alertUpdateDialog(pos : Int) {
        try
        {
            // On Update this copy of the item is edited and then passed to the update request.
            val dData = adapterDMRCharge.getItem(pos).copy()
            // Reassigning the field means responses that arrive later fill the spinners of this
            // dialog.
            dialog = Dialog(this)
            // Android requires requestFeature before setContentView, so this call has to come
            // first.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_dmrcharge)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextInputEditText>(R.id.evMinAmount).setText(dData.minAmount)
            dialog.findViewById<TextInputEditText>(R.id.evMaxAmount).setText(dData.maxAmount)

            dialog.findViewById<TextInputEditText>(R.id.evDealerDebitAmount).setText(dData.dealerDebitAmount)
            dialog.findViewById<TextInputEditText>(R.id.evDistributorCreditAmount).setText(dData.distributorCreditAmount)
            dialog.findViewById<TextInputEditText>(R.id.evDealerCreditAmount).setText(dData.dealerCreditAmount)
            dialog.findViewById<TextInputEditText>(R.id.evMasterDistributorCreditAmount).setText(dData.masterDistributorCreditAmount)

            // A null IsActive shows as unchecked.
            dialog.findViewById<CheckBox>(R.id.chkIsActive).isChecked = dData.isActive ?: false

            // Seeds the shared fields from the row so the spinners preselect these values, and an
            // untouched spinner sends the row's value back. A null field becomes "", which matches
            // no list entry.
            uType = dData.userType ?: ""
            mId = dData.mdsId ?: ""
            mName = dData.mdsName ?: ""
            diId = dData.distId ?: ""
            diName = dData.distName ?: ""
            dlId = dData.dealerId ?: ""
            dlName = dData.dealerName ?: ""
            // The service spinner is matched by serviceName against sName, the recharge spinner by sType.
            sName = dData.serviceName ?: ""
            sType = dData.serviceType ?: ""
            caltype = dData.calculateType ?: ""

            // There are only two fixed options. The loop below preselects the one equal to
            // caltype; if there is no match the spinner stays on index 0, "Percentage".
            arCalcType = arrayListOf("Percentage","Flat")
            val adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item, arCalcType
            )
            val sp = dialog.findViewById<Spinner>(R.id.spCalculateType)
            sp.adapter = adapter
            sp.onItemSelectedListener = this
            for(i in 0 until arCalcType.size){
                if (arCalcType[i] == caltype){
                    dialog.findViewById<Spinner>(R.id.spCalculateType).setSelection(i)
                    break
                }
            }

            // The gateway list has only "All", and no item listener is attached to this spinner,
            // so dmrGateway keeps its current value.
            arDMRGateWay = arrayListOf("All")
            val adapter1 = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_item, arDMRGateWay
            )
            dialog.findViewById<Spinner>(R.id.spDMRGateway).adapter = adapter1
            for(i in 0 until arDMRGateWay.size){
                if (arDMRGateWay[i]==dmrGateway){
                    dialog.findViewById<Spinner>(R.id.spDMRGateway).setSelection(i)
                    break
                }
            }


            // The three requests run at the same time and may answer in any order. Each handler
            // touches only its own spinner, so the order does not matter.
            callServiceAPI()
            callUserTypeAPI()
            callRechargeTypeAPI()

            // The click handler holds this exact dialog instance.
            val updateDialog = dialog
            updateDialog.findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
                // isValid reads its fields through the dialog field, which at this point is the
                // same dialog.
                if (isValid()) {
                    // copy the edited values back into the item before sending it
                    dData.minAmount = updateDialog.findViewById<TextInputEditText>(R.id.evMinAmount).text.toString().trim()
                    dData.maxAmount = updateDialog.findViewById<TextInputEditText>(R.id.evMaxAmount).text.toString().trim()
                    dData.dealerDebitAmount = updateDialog.findViewById<TextInputEditText>(R.id.evDealerDebitAmount).text.toString().trim()
                    dData.distributorCreditAmount = updateDialog.findViewById<TextInputEditText>(R.id.evDistributorCreditAmount).text.toString().trim()
                    dData.dealerCreditAmount = updateDialog.findViewById<TextInputEditText>(R.id.evDealerCreditAmount).text.toString().trim()
                    dData.masterDistributorCreditAmount = updateDialog.findViewById<TextInputEditText>(R.id.evMasterDistributorCreditAmount).text.toString().trim()
                    dData.isActive = updateDialog.findViewById<CheckBox>(R.id.chkIsActive).isChecked
                    // The shared fields hold the latest spinner choices, or the seeded row values
                    // where a spinner was not touched.
                    dData.calculateType = caltype
                    dData.dmrGateWay = dmrGateway
                    dData.serviceType = sType
                    dData.serviceName = sName
                    dData.serviceId = sId
                    dData.userType = uType
                    dData.mdsId = mId
                    dData.mdsName = mName
                    dData.distId = diId
                    dData.distName = diName
                    dData.dealerId = dlId
                    dData.dealerName = dlName
                    // The request is sent before the dialog closes. The list row is redrawn only
                    // when the server reports success.
                    callUpdateDMRChargeSettingAPI(pos, dData)
                    updateDialog.dismiss()
                }
            }
            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dialog.dismiss() }

            setLayoutParams(dialog)
            dialog.show()
        }catch (e : Exception){
            AppLogger.e("Exception", e)
        }
    }

    /**
     * Asks for confirmation with the given message. Yes starts the delete for row pos; No or a tap
     * outside only closes the dialog.
     */
    private fun alertDeleteDialog(message : String,pos : Int) {
        try
        {
            // A local dialog, so the shared edit-dialog field is left untouched.
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextView>(R.id.tvHelpMsg).text = message
            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
                callDelIncentiveAPI(pos)
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener { dialog.dismiss() }
            setLayoutParams(dialog)
            dialog.show()
        }catch (e : Exception){

        }
    }

    /**
     * Sends the row's id to the server. A row without an id throws here before any request is
     * made. The position is captured so the same row can be removed on success.
     */
    private fun callDelIncentiveAPI(pos: Int) {
        mCompositeDisposable.add(
            callApi(requestInterface.dmrChargeSetting(adapterDMRCharge.getItem(pos).id!!),true)
                .subscribe(Consumer<BaseResponse<DMRChargeData>> { response ->
                    onDelDMRResponseSuccess(response, pos)
                }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * When onStatusFalse returns true, handling stops and the row stays in the list.
     */
    private fun onDelDMRResponseSuccess (resp: BaseResponse<DMRChargeData>, pos: Int){
        if (super.onStatusFalse(resp, true)){
            return
        }
        val json = Gson().toJson(resp.jsonResult)
        AppLogger.e("Delete DMRChargeData", json)
        // The row is removed by its captured position only after the server confirms the delete.
        adapterDMRCharge.remove(pos)
        AppGlobal.alertSuccessDialog(this,resp.message!!)
    }

    /**
     * Fetches every charge row; the handler fills the adapter.
     */
    private fun callDMRChareAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.dmrChargeSetting(),true)
                .subscribe(Consumer<BaseResponse<ArrayList<DMRChargeData>>> { response ->
                    onDMRChargeResponseSuccess(response)
                }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * A null or empty result hides the list and shows the not-found text instead.
     */
    private fun onDMRChargeResponseSuccess(resp: BaseResponse<ArrayList<DMRChargeData>>) {
        if (super.onStatusFalse(resp, true)){
            return
        }

        val json = Gson().toJson(resp)
        AppLogger.e("DMRChargeList Data json++ =>", json)
        val arDMRCharge = resp.jsonResult
        if (!arDMRCharge.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvDMR).visibility = View.VISIBLE
            adapterDMRCharge.addAll(arDMRCharge)
        } else {
            findViewById<RecyclerView>(R.id.rvDMR).visibility = View.GONE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        }
    }

    /**
     * Fills the service spinner of the open dialog.
     */
    private fun callServiceAPI(){
        mCompositeDisposable.add(
            callApi(requestInterface.service(),true)
                .subscribe(Consumer<BaseResponse<ArrayList<ServiceData>>> { response ->
                    onServiceResponseSuccess(response)
                }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * Puts "All" with id "0" at the front. For example, if the server returns [A, B] the spinner
     * shows [All, A, B], and if sName is "B" the loop selects index 2. A null result throws at the
     * !! below.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (super.onStatusFalse(resp,true)){
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)
        val arList = resp.jsonResult!!
        val data1 = ServiceData()
        data1.serviceName="All"
        data1.id =  "0"
        arList.add(0,data1)
        adapterService = ServiceSpinnerAdapter(arList,this)
        dialog.findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        dialog.findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this

        for(i in 0 until arList.size){
            if (arList[i].serviceName==sName){
                dialog.findViewById<Spinner>(R.id.spServiceName).setSelection(i)
                break
            }
        }
    }

    /**
     * Fills the recharge-type spinner of the open dialog.
     */
    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(),true)
                .subscribe(Consumer<BaseResponse<ArrayList<RechargeTypeData>>> { response ->
                    onRechargeResponseSuccess(response)
                }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * Puts "All" with id "0" at the front, then preselects the entry whose name equals sType,
     * which is kept from the last selection.
     */
    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (super.onStatusFalse(resp, true)){
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)
        val rcList = resp.jsonResult!!

        val data1 = RechargeTypeData()
        data1.id =  "0"
        data1.rechargeTypeName = "All"

        rcList.add(0,data1)

        adapterRecharge = RechargeSpinnerAdapter(rcList,this)
        dialog.findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        dialog.findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this

        for(i in 0 until rcList.size){
            if (rcList[i].rechargeTypeName==sType){
                dialog.findViewById<Spinner>(R.id.spRechargeType).setSelection(i)
                break
            }
        }
    }

    /**
     * Fills the user-type spinner. The selection it makes leads to the dependent user requests.
     */
    private fun callUserTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.userType(),true)
                .subscribe(Consumer<BaseResponse<ArrayList<TypeUser>>> { response ->
                    onResponseSuccess(response)
                }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * Preselecting uType fires onItemSelected, which calls selectUserType and so sets up the user
     * spinners for that type.
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {
        if (super.onStatusFalse(resp, true)){
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)
        val arList = resp.jsonResult!!
        //remove data if value is "User"
        for (item in 0 until arList.size) {
            // Only the first "User" entry is removed. The break matters because removing inside an
            // index loop shifts later items, and the loop would then run past the end of the
            // shorter list.
            if (arList[item].userType == "User") {
                arList.removeAt(item)
                break
            }
        }
        adapterUserType = UserTypeSpinnerAdapter(arList,this)
        dialog.findViewById<Spinner>(R.id.spUserType).adapter = adapterUserType
        dialog.findViewById<Spinner>(R.id.spUserType).onItemSelectedListener = this

        for(i in 0 until arList.size){
            if (arList[i].userType==uType){
                dialog.findViewById<Spinner>(R.id.spUserType).setSelection(i)
                break
            }
        }
    }

    /**
     * Passes the type id on to the handler, which uses it to choose the target spinner.
     */
    private fun callUserByTypeAPI(uType: Int) {
        mCompositeDisposable.add(callApi(requestInterface.usersByType(uType),true)
            .subscribe(Consumer<BaseResponse<ArrayList<UserTypeData>>> { response ->
                onUserByTypeResponseSuccess(response, uType)
            }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * A null or empty result leaves the placeholder "All" adapter in place. Otherwise "All" is put
     * first and the list goes to the master spinner for type 2, the distributor spinner for type 3
     * and the dealer spinner for any other type. The entry whose id matches the current field is
     * preselected; otherwise the spinner starts on "All".
     */
    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>, uType: Int) {
        if (super.onStatusFalse(resp, true)){
            return
        }

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        val arUser = resp.jsonResult
        if (!arUser.isNullOrEmpty()) {
            val arList = resp.jsonResult!!
            val data = UserTypeData()
            data.userName = "All"
            data.id =  "0"
            arList.add(0,data)

            when (uType) {
                2 -> {
                    adapterMaster = UserByTypeSpinnerAdapter(arList,this)
                    dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
                    dialog.findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
                }
                3 -> {
                    adapterDistributor = UserByTypeSpinnerAdapter(arList,this)
                    dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                    dialog.findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this
                }
                else -> {
                    adapterDealer = UserByTypeSpinnerAdapter(arList,this)
                    dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
                    dialog.findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this

                }
            }
            val spId = when (uType) { 2 -> R.id.spMasterDis; 3 -> R.id.spDistributor; else -> R.id.spDealer }
            val selId = when (uType) { 2 -> mId; 3 -> diId; else -> dlId }
            for (i in 0 until arList.size) {
                if (arList[i].id == selId) {
                    dialog.findViewById<Spinner>(spId).setSelection(i)
                    break
                }
            }

        }
    }

    /**
     * Builds the form map from the edited row. Every !! throws if the row lacks that field, which
     * ends the call before any request is sent. A null IsActive is sent as the text "null".
     */
    fun callUpdateDMRChargeSettingAPI(pos: Int,dData : DMRChargeData) {
        val map = HashMap<String,String>()

        map[getString(R.string.param_dmrGateWay)] = dData.dmrGateWay!!
        map[getString(R.string.param_serviceType)] = dData.serviceType!!
        map[getString(R.string.param_serviceId)] = dData.serviceId!!
        map[getString(R.string.param_serviceName)] = dData.serviceName!!
        map[getString(R.string.param_minAmount)] = dData.minAmount!!
        map[getString(R.string.param_maxAmount)] = dData.maxAmount!!
        map[getString(R.string.param_calculateType)] = dData.calculateType!!
        map[getString(R.string.param_ekoCharges)] = dData.ekoCharges!!
        map[getString(R.string.param_ekoReturnCharges)] = dData.ekoReturnCharges!!
        map[getString(R.string.param_inTDS)] = dData.inTDS!!
        map[getString(R.string.param_inTDSTax)] = dData.inTDSTax!!
        map[getString(R.string.param_ekoMinAmount)] = dData.ekoMinAmount!!
        map[getString(R.string.param_serviceTax)] = dData.serviceTax!!
        map[getString(R.string.param_userType)] = dData.userType!!
        map[getString(R.string.param_mdsId)] = dData.mdsId!!
        map[getString(R.string.param_mdsName)] = dData.mdsName!!
        map[getString(R.string.param_distId)] = dData.distId!!
        map[getString(R.string.param_distName)] = dData.distName!!
        map[getString(R.string.param_dealerId)] = dData.dealerId!!
        map[getString(R.string.param_dealerName)] = dData.dealerName!!
        map[getString(R.string.param_dealerDebitAmount)] = dData.dealerDebitAmount!!
        map[getString(R.string.param_distributorCreditAmount)] = dData.distributorCreditAmount!!
        map[getString(R.string.param_masterDistributorCreditAmount)] = dData.masterDistributorCreditAmount!!
        map[getString(R.string.param_masterDistributorDebitAmount)] = dData.masterDistributorDebitAmount!!
        map[getString(R.string.param_dealerCreditAmount)] = dData.dealerCreditAmount!!
        map[getString(R.string.param_isActive)] = dData.isActive.toString()

        // Sent with the row's id, and the row's position and edited object are passed on to the
        // handler.
        mCompositeDisposable.add(
            callApi(requestInterface.dmrChargeSetting(dData.id!!,map),true)
                .subscribe(Consumer<BaseResponse<DMRChargeData>> { response ->
                    onUpdateDMRSettingSuccess(response,pos,dData)
                }, Consumer<Throwable> { throwable -> onResponseFailure(throwable, true) }))
    }

    /**
     * On success shows the server message and redraws the row from the edited object.
     */
    private fun onUpdateDMRSettingSuccess(response: BaseResponse<DMRChargeData>, pos: Int,uData : DMRChargeData) {
        if (super.onStatusFalse(response,true)){
            return
        }
        val json = Gson().toJson(response)
        AppLogger.e("UpdateDMRSetting Data json++ =>", json)
        AppGlobal.alertSuccessDialog(this,response.message!!)
        adapterDMRCharge.update(pos,uData)
    }

    /**
     * Sets up the three user spinners for the chosen user type id. Type 1 disables all three and
     * resets them to "All". Types 2 and 3 enable only the master or the distributor spinner, reset
     * the others and fetch users of that type. Any other id enables only the dealer spinner. The
     * placeholder list `it` backs every reset spinner.
     */
    private fun selectUserType(id: Int, it: ArrayList<UserTypeData>) {
        when (id) {
            1 -> {
                mId = "0"
                mName = "All"
                diId ="0"
                diName ="All"
                dlId ="0"
                dlName ="All"

                adapterMaster = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster

                adapterDistributor = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor

                adapterDealer = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer

                dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
                dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = false
                dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = false

            }
            2 -> {
                diId ="0"
                diName ="All"
                dlId ="0"
                dlName ="All"

                dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = true
                dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = false
                dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = false

                // The request only fills the master spinner, so the distributor and dealer
                // placeholders set next are not overwritten.
                callUserByTypeAPI(id)
                adapterDistributor = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
                adapterDealer = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
            }
            3 -> {
                mId = "0"
                mName = "All"
                dlId ="0"
                dlName ="All"

                adapterMaster = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster

                adapterDealer = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer

                dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
                dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = true
                dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = false

                // The master and dealer spinners keep the placeholder, and the response fills the
                // distributor spinner.
                callUserByTypeAPI(id)
            }
            else ->{
                mId = "0"
                mName = "All"

                diId ="0"
                diName ="All"

                adapterMaster = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster

                adapterDistributor = UserByTypeSpinnerAdapter(it,this)
                dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor

                dialog.findViewById<Spinner>(R.id.spMasterDis).isEnabled = false
                dialog.findViewById<Spinner>(R.id.spDistributor).isEnabled = false
                dialog.findViewById<Spinner>(R.id.spDealer).isEnabled = true

                // The response fills the dealer spinner, because any id other than 2 or 3 goes
                // there.
                callUserByTypeAPI(id)
            }
        }
    }

    /**
     * Checks the six amount fields in order. The first empty one gets focus and an alert, and the
     * method returns false. Because of trim, a field holding only spaces counts as empty. The
     * values are not checked to be numbers.
     */
    fun isValid() : Boolean{
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMinAmount).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evMinAmount).requestFocus()
            AppGlobal.alertDialog(
                this,
                getString(R.string.please_enter_min_amount)
            )
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMaxAmount).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evMaxAmount).requestFocus()
            AppGlobal.alertDialog(
                this,
                getString(R.string.please_enter_min_amount)
            )
            return false

        }

        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evDealerDebitAmount).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evDealerDebitAmount).requestFocus()
            AppGlobal.alertDialog(
                this,
                getString(R.string.please_enter_dealer_debit_amount)
            )
            return false
        }

        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evDistributorCreditAmount).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evDistributorCreditAmount).requestFocus()
            AppGlobal.alertDialog(
                this,
                getString(R.string.please_enter_dist_credit__amount)
            )
            return false
        }

        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMasterDistributorCreditAmount).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evMasterDistributorCreditAmount).requestFocus()
            AppGlobal.alertDialog(
                this,
                getString(R.string.please_enter_master_credit__amount)
            )
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evDealerCreditAmount).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evDealerCreditAmount).requestFocus()
            AppGlobal.alertDialog(
                this,
                getString(R.string.please_enter_dealer_credit_amount)
            )
            return false
        }
        return true
    }



}
