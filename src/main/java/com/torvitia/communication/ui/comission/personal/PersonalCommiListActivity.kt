/*
 * Shows a server-fetched list of personal commission entries and lets the user edit or delete one
 * through dialogs. At start, the list request fills PersonalAdapter, and each row's update and
 * delete buttons come back to onClick with the row position in the view tag. Editing copies the
 * row's values into the shared selection fields, opens a dialog and starts three requests whose
 * responses fill its spinners and preselect entries that match those fields; spinner choices then
 * overwrite the fields. Saving writes the fields into a copy of the row object and sends an update, and
 * deleting sends the row id; each changes the adapter only after a successful status.
 */
package com.torvitia.communication.ui.comission.personal

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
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

import kotlinx.android.synthetic.main.activity_personal_commi_list.*
import kotlinx.android.synthetic.main.dialog_help.*
import kotlinx.android.synthetic.main.dialog_update_personal.*

class PersonalCommiListActivity : BaseActivity(), View.OnClickListener , AdapterView.OnItemSelectedListener {
    private lateinit var adapterPersonal: PersonalAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    // The edit dialog shared by alertUpdateDialog, the spinner-filling response handlers and
    // isValid; it is lateinit, so those handlers depend on alertUpdateDialog having assigned it
    // before their requests were started.
    private lateinit var dialog: Dialog
    // These fields hold the currently chosen recharge type, user and service (id and name). They
    // start at defaults, are overwritten from the row being edited, then by spinner selections,
    // and the save button copies them into the row.
    var rcName: String = ""
    var rcId: String = "0"
    var mId: String = "0"
    var mName: String = "All"
    var sId: String = "0"
    var sName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_commi_list)
        init()
    }

    private fun init() {
        tvTitle.setText(getString(R.string.personalcommission_list))
        ivBack.setOnClickListener(this)

        // The list request starts here; its success handler fills adapterPersonal, which is
        // assigned just below in this same method.
        callPersonalAPI()

        adapterPersonal = PersonalAdapter(R.layout.list_item_personal, this)
        rvPersonal.adapter = adapterPersonal
    }

    // Update and delete views read their row position from view.tag as Int, so whatever sets those
    // listeners must store an Int position in the tag; any other tag value throws
    // ClassCastException here.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()

            R.id.ivUpdate ->alertUpdateDialog(view.tag as Int)

            R.id.ivDelete ->alertDeleteDialog("Do you want to Delete Personal Commission?",view.tag as Int)
        }
    }

    // The spinner is identified by the parent view id, and each branch copies the picked item's id
    // and name into the shared fields. A Spinner also reports its initial selection and
    // setSelection calls through this listener, so the preselection done in the response handlers
    // lands here too.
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
    override fun onNothingSelected(parent: AdapterView<*>?) {}

    //===================Update Dialog=============================================
    private fun alertUpdateDialog(pos: Int) {
        // Any exception while building the dialog, including the !! on null row fields, ends the
        // method inside the try, and no dialog is shown.
        try {
            val gData = adapterPersonal.getItem(pos).copy()

            dialog = Dialog(this)
            // Android requires requestFeature before setContentView; calling it after content is
            // set throws.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_personal)
            dialog.setCanceledOnTouchOutside(true)

            // The row's values are copied into the shared fields before the spinner requests
            // start, so each response handler can preselect the entry matching the row being
            // edited.
            mName = gData.clientName!!
            mId = gData.userId!!
            dialog.findViewById<TextInputEditText>(R.id.evCommission).setText(gData.commission)
            dialog.findViewById<TextInputEditText>(R.id.evSurCharhe).setText(gData.surcharge)
            sId = gData.serviceId!!
            sName = gData.serviceName!!
            rcId = gData.rechargeTypeId!!
            rcName = gData.rechargeTypeName!!
            dialog.chkIsDelete.isChecked = gData.isDeleted!!


            // These three requests look up views inside dialog when they respond, so they must be
            // started only after dialog has been assigned above.
            callServiceAPI()
            callRechargeTypeAPI()
            callMasterUserByTypeAPI()

            //-------------dialog tvuUpdate feature-----------------------------
            dialog.tvuUpdate.setOnClickListener {
                // Only when both text fields pass isValid are the shared selections and field
                // texts written into gData and sent to the server.
                if (isValid()) {
                    gData.clientName = mName
                    gData.userId = mId
                    gData.commission = dialog.evCommission.text.toString().trim()
                    gData.surcharge = dialog.evSurCharhe.text.toString().trim()
                    gData.rechargeTypeName = rcName
                    gData.rechargeTypeId = rcId
                    gData.serviceName = sName
                    gData.serviceId = sId
                    gData.isDeleted = dialog.chkIsDelete.isChecked
                    callUpdatePersonalSettingAPI(pos, gData)
                    // The dialog closes only once validation has passed.
                    dialog.dismiss()
                }
            }
            //-------------dialog tvuCancel feature-----------------------------
            dialog.tvuCancel.setOnClickListener { dialog.dismiss() }
            setLayoutParams(dialog)
            dialog.show()
        } catch (ex: Exception) {
        }
    }

//=======================Delete Dialog======================================================
    private fun alertDeleteDialog(message: String, pos: Int) {
        try {
            // A separate local dialog is used, so the edit dialog held in the dialog field is left
            // unchanged.
            val helpDialog = Dialog(this)
            helpDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            helpDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            helpDialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            helpDialog.setContentView(R.layout.dialog_help)
            helpDialog.setCanceledOnTouchOutside(true)

            helpDialog.tvHelpMsg.text = message

            // Yes starts the delete request and closes the dialog at once; the row leaves the list
            // only when the delete response reports success.
            helpDialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    callDelPersonalAPI(pos)
                    helpDialog.dismiss()
                }
            })
            helpDialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    helpDialog.dismiss()
                }
            })
            setLayoutParams(helpDialog)
            helpDialog.show()

        } catch (ex: Exception) {
        }
    }

    //===============================================================================
    private fun callPersonalAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().personalCommission(), true)
                .subscribe(
                    { response -> onPersonalResponseSuccess(response) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onPersonalResponseSuccess(resp: BaseResponse<ArrayList<GeneralPersonalCommiData>>) {
        // A response whose status reports failure is handed to the base class and the list is left
        // untouched.
        if (super.onStatusFalse(resp, true)) {
            return
        }

        AppLogger.e("PersonalList Data json++ =>", Gson().toJson(resp))

        // A null or empty result hides the RecyclerView and shows tvNotFound; otherwise every
        // entry is appended with addAll.
        if (!resp.jsonResult.isNullOrEmpty()) {
            rvPersonal.visibility = View.VISIBLE
            tvNotFound.visibility = View.GONE
            adapterPersonal.addAll(resp.jsonResult!!)
        } else {
            rvPersonal.visibility = View.GONE
            tvNotFound.visibility = View.VISIBLE
        }
    }

    //======================Service Api=============================================
    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().service(), true)
                .subscribe(
                    { response -> onServiceResponseSuccess(response) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))

        // The service spinner is rebuilt from each response and this activity becomes its
        // selection listener, so choices update sId and sName.
        adapterService = ServiceSpinnerAdapter(resp.jsonResult!!, this)
        dialog.findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        dialog.findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this

        //set selection on spinner
        for (i in resp.jsonResult!!.indices) {
            // Preselection matches on id: with sId "5" and ids ["3","5"], index 1 is selected. If
            // nothing matches, the spinner keeps its default first position.
            if (resp.jsonResult!![i].id == sId) {
                dialog.spServiceName.setSelection(i)
                break
            }
        }
    }

    //======================Recharge Api=============================================
    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().rechargeType(), true)
                .subscribe(
                    { response -> onRechargeResponseSuccess(response) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("RechargeType Data json++ =>", Gson().toJson(resp))

        val arrRecharge = resp.jsonResult!!

        //-------Manual Data Added on Recharge arraylist----------
        val data = RechargeTypeData()
        // A manual "All" entry with id "0" is put at index 0, which shifts every server entry one
        // position down in the spinner.
        data.id = "0"
        data.rechargeTypeName = "All"
        arrRecharge.add(0, data)

        adapterRecharge = RechargeSpinnerAdapter(arrRecharge, this)

        dialog.findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        dialog.findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this

        //set selection on spinner
        for (i in arrRecharge.indices) {
            // Unlike the service spinner, this one matches by name: a row whose rcName is "All"
            // selects the inserted entry at index 0.
            if (arrRecharge[i].rechargeTypeName == rcName) {
                dialog.spRechargeType.setSelection(i)
                break
            }
        }
    }

    //=============================master user api=========================================
    private fun callMasterUserByTypeAPI() {
        mCompositeDisposable.add(
            callApi(getRequestInterface().usersByType(2), true)
                .subscribe(
                    { response -> onUserByTypeResponseSuccess(response) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("UserTypeData json++ =>", Gson().toJson(resp))

        val arrMaster = resp.jsonResult

        // With a null or empty user list, the spinner gets no adapter and adapterMaster stays
        // unassigned, so the spMasterDis branch of onItemSelected cannot run.
        if (!arrMaster.isNullOrEmpty()) {

            adapterMaster = UserByTypeSpinnerAdapter(arrMaster, this)
            dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            dialog.findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this

            for (i in arrMaster.indices) {
                if (arrMaster[i].id == mId) {
                    dialog.spMasterDis.setSelection(i)
                    break
                }
            }
        }
    }

//==========================Api Call For Update===========================================
    private fun callUpdatePersonalSettingAPI(pos: Int, gData: GeneralPersonalCommiData) {
        // Keys come from string resources and values from gData after the save button has written
        // the dialog's choices into it.
        val map = HashMap<String, String>()
        map[getString(R.string.param_userId)] = gData.userId!!
        map[getString(R.string.param_serviceId)] = gData.serviceId!!
        map[getString(R.string.param_serviceName)] = gData.serviceName!!
        map[getString(R.string.param_clientName)] = gData.clientName!!
        map[getString(R.string.param_commission)] = gData.commission!!
        map[getString(R.string.param_surcharge)] = gData.surcharge!!
        // When AppGlobal.isNotEmpty rejects createdBy, the value "1" is sent instead.
        val createdBy: String = if (AppGlobal.isNotEmpty(gData.createdBy)) gData.createdBy!! else "1"
        map[getString(R.string.param_createdBy)] = createdBy
        // Kotlin's toString on the Boolean gives "true" or "false", or "null" if the field is
        // null.
        map[getString(R.string.param_isDeleted)] = gData.isDeleted.toString()
        map[getString(R.string.param_rechargeTypeName)] = gData.rechargeTypeName!!
        map[getString(R.string.param_rechargeTypeId)] = gData.rechargeTypeId!!

        // The update goes to the row's id with the map as its body, and pos and gData are passed
        // through so the handler can refresh that exact row.
        mCompositeDisposable.add(
            callApi(getRequestInterface().personalCommission(gData.id!!, map), true)
                .subscribe(
                    { response -> onUpdatePersonaleResponseSuccess(response, pos, gData) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onUpdatePersonaleResponseSuccess(resp: BaseResponse<GeneralPersonalCommiData>, pos: Int, gData: GeneralPersonalCommiData) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("updateGeneral Data json++ =>", Gson().toJson(resp))
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        // The adapter row at pos is replaced only after the server reports success.
        adapterPersonal.update(pos, gData)
    }

    //======================= Personal Delete=========================================
    private fun callDelPersonalAPI(pos: Int) {
        // The id is read from the adapter at confirm time, using the position captured when the
        // delete dialog opened.
        val id = adapterPersonal.getItem(pos).id
        mCompositeDisposable.add(
            callApi(getRequestInterface().personalCommission(id!!), true)
                .subscribe(
                    { response -> onDelPersonalResponseSuccess(response, pos) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onDelPersonalResponseSuccess(resp: BaseResponse<GeneralPersonalCommiData>, pos: Int) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("Delete IncentiveData", Gson().toJson(resp.jsonResult))

        // The row is removed by the position captured when the dialog was shown, so the list must
        // not have shifted in the meantime for the right row to go.
        adapterPersonal.remove(pos)
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    //=================================Validate Update Dialog==========================================
    private fun isValid(): Boolean {
        // Commission is checked before surcharge, both after trimming, so whitespace-only input
        // counts as empty. The first empty field gets focus and an alert, and false is returned;
        // there is no numeric check.
        when {
            TextUtils.isEmpty(dialog.evCommission.text.toString().trim()) -> {
                dialog.findViewById<TextInputEditText>(R.id.evCommission).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_commission))
                return false
            }
            TextUtils.isEmpty(dialog.evSurCharhe.text.toString().trim()) -> {
                dialog.findViewById<TextInputEditText>(R.id.evSurCharhe).requestFocus()
                AppGlobal.alertDialog(this, getString(R.string.please_enter_surcharge))
                return false
            }
        }
        return true
    }

}
