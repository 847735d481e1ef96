/*
 * Loads the general commission list from the server, shows it in a RecyclerView, and lets the user
 * edit or delete each entry through dialogs. Row buttons carry their adapter position as a tag,
 * and onClick passes it to the update or delete dialog. The update dialog, its two spinners and
 * the save handler share the activity fields dialog, sId, rcId and rcName. The entry seeds these
 * fields, the spinner callbacks overwrite them, and saving copies them back into the entry. Each
 * time the update dialog opens, the service and recharge-type lists are fetched again to fill its
 * spinners. After the server confirms a change, the row at the same position is replaced or
 * removed.
 */
package com.torvitia.communication.ui.comission.general

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.CheckBox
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

import kotlinx.android.synthetic.main.activity_general_list.*

class GeneralListActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private lateinit var generalAdapter: GeneralAdapter
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter
    // The update dialog currently open. The spinner response handlers and isValid look up their
    // views in it, so it must be assigned before those run.
    private lateinit var dialog: Dialog
    // Service id chosen in the update dialog. It is seeded from the entry, falling back to "0",
    // and then overwritten whenever the service spinner selects a row.
    var sId = "0"
    var rcId = "0"
    // The recharge-type spinner's initial row is found by comparing against this name rather than
    // rcId.
    var rcName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_general_list)
        init()
    }

    private fun init() {
        tvTitle.text = getString(R.string.generalcommission_list)
        ivBack.setOnClickListener(this)
        callGenralAPI()

        generalAdapter = GeneralAdapter(R.layout.list_item_general, this)
        rvGeneral.adapter = generalAdapter

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()

            R.id.ivUpdate -> {
                // Row buttons store their list position as an Int tag, and the cast fails if the
                // tag holds anything else.
                val pos = v.tag as Int
                alertUpdateDialog(pos)
            }

            R.id.ivDelete -> {
                val pos = v.tag as Int
                alertDeleteDialog("Do you want to Delete General Commission?", pos)
            }
        }
    }

    // Builds the edit dialog for the entry at pos and prefills it from that entry. It then starts
    // the two spinner lookups and wires Update to validate and send the edited entry. Any
    // exception while building it is caught, and the dialog is then not shown.
    private fun alertUpdateDialog(pos: Int) {
        try {
            val gData = generalAdapter.getItem(pos)
            dialog = Dialog(this)
            // Window features must be requested before setContentView, so this call comes first.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_general)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextInputEditText>(R.id.evCommission).setText(gData.commission)
            dialog.findViewById<TextInputEditText>(R.id.evSurCharhe).setText(gData.surcharge)
            // These fields are set before the spinner requests start, because the response
            // handlers use them to pick the initially selected rows.
            sId = gData.serviceId ?: "0"
            rcId = gData.rechargeTypeId ?: "0"
            rcName = gData.rechargeTypeName ?: ""
            val isDel = dialog.findViewById<CheckBox>(R.id.chkIsDelete)
            // A null isDeleted throws here, and the catch below stops the dialog from opening.
            isDel.isChecked = gData.isDeleted!!

            callServiceAPI()
            callRechargeTypeAPI()

            // The values are written into the same object the adapter holds, so the row object
            // changes before the server replies.
            dialog.findViewById<TextView>(R.id.tvuUpdate).setOnClickListener {
                if (isValid()) {
                    gData.commission =
                        dialog.findViewById<TextInputEditText>(R.id.evCommission)!!.text.toString().trim()
                    gData.surcharge =
                        dialog.findViewById<TextInputEditText>(R.id.evSurCharhe)!!.text.toString().trim()
                    gData.rechargeTypeName = rcName
                    gData.rechargeTypeId = rcId
                    gData.serviceId = sId
                    gData.isDeleted = dialog.findViewById<CheckBox>(R.id.chkIsDelete)!!.isChecked
                    callUpdateGeneralSettingAPI(pos, gData)
                    dialog.dismiss()
                }
            }

            dialog.findViewById<TextView>(R.id.tvuCancel).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)

            dialog.show()

        } catch (e: Exception) {
        }
    }

    // The dialog here is a local, so opening a delete prompt leaves the update dialog field
    // untouched.
    private fun alertDeleteDialog(message: String, pos: Int) {
        try {
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)

            val tvHelpMsg = dialog.findViewById(R.id.tvHelpMsg) as TextView
            tvHelpMsg.text = message

            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
                // Only the position is passed on, and the entry id is read from the adapter when
                // the request is built.
                callDelGeneralAPI(pos)
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)

            dialog.show()

        } catch (e: Exception) {
        }
    }

    private fun callGenralAPI() {
        mCompositeDisposable.add(requestInterface.generalCommission()
            .callApi(true).subscribe({ response ->
                onGeneralResponseSuccess(response)
            }, { throwable ->
                onResponseFailure(throwable, true)
            }))
    }

    // When onStatusFalse reports a failed status it returns true, and handling stops there.
    // Otherwise the list either fills the adapter or switches to the not-found text.
    private fun onGeneralResponseSuccess(resp: BaseResponse<ArrayList<GeneralPersonalCommiData>>) {
        if (onStatusFalse(resp, true)) {
            return
        }
        // The whole response is serialized only to be logged.
        val gson = Gson()
        val json = gson.toJson(resp)
        AppLogger.e("GeneralList Data json++ =>", json)

        val data = resp.jsonResult
        // Both a null list and an empty list hide the RecyclerView and show the not-found message.
        if (data.isNullOrEmpty()) {
            //list is empty
            rvGeneral.visibility = View.GONE
            tvNotFound.visibility = View.VISIBLE
        } else {
            rvGeneral.visibility = View.VISIBLE
            tvNotFound.visibility = View.GONE
            resp.jsonResult?.let { generalAdapter.addAll(it) }
        }
    }

    private fun callServiceAPI() {
        mCompositeDisposable.add(requestInterface.service()
            .callApi(true).subscribe({ response ->
                onServiceResponseSuccess(response)
            }, { throwable ->
                onResponseFailure(throwable, true)
            }))

    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true)) {
            return
        }
        val data = resp.jsonResult

        val gson = Gson()
        val json = gson.toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        // A null jsonResult throws here.
        adapterService = ServiceSpinnerAdapter(data!!, this)
        dialog.findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        dialog.findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this

        // Selects the first service whose id equals sId. If none match, the spinner keeps its
        // default row. The setSelection call fires onItemSelected, which writes the same id back
        // into sId.
        for (i in data.indices) {
            if (data[i].id == sId) {
                dialog.findViewById<Spinner>(R.id.spServiceName).setSelection(i)
                break
            }
        }
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(requestInterface.rechargeType()
            .callApi(true).subscribe({ response ->
                onRechargeResponseSuccess(response)
            }, { throwable ->
                onResponseFailure(throwable, true)
            }))
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(resp, true)) {
            return
        }
        val gson = Gson()
        val json = gson.toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)

        val data = resp.jsonResult

        // Leading "All" entry for the recharge type spinner
        val aObj = RechargeTypeData()
        aObj.id = "0"
        aObj.rechargeTypeName = "All"
        // Inserting at index 0 shifts every server row down by one. For example, spinner position
        // 3 shows server item 2.
        data!!.add(0, aObj)

        adapterRecharge = RechargeSpinnerAdapter(data, this)
        dialog.findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
        dialog.findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this

        // Matching is by name. An rcName of "All" selects position 0, and an empty rcName matches
        // no row.
        for (i in data.indices) {
            if (data[i].rechargeTypeName == rcName) {
                dialog.findViewById<Spinner>(R.id.spRechargeType).setSelection(i)
                break
            }
        }
    }

    // Sends the edited entry as form fields keyed by string resources, with the entry id passed
    // separately. Every field except createdBy is force-unwrapped, so a null one throws before any
    // request is made.
    internal fun callUpdateGeneralSettingAPI(pos: Int, gData: GeneralPersonalCommiData) {
        val map = HashMap<String, String>()
        map[getString(R.string.param_serviceId)] = gData.serviceId!!
        map[getString(R.string.param_commission)] = gData.commission!!
        map[getString(R.string.param_surcharge)] = gData.surcharge!!
        // When createdBy is empty, "1" is sent in its place.
        map[getString(R.string.param_createdBy)] = if (AppGlobal.isNotEmpty(gData.createdBy)) {
            gData.createdBy!!
        } else {
            "1"
        }
        // A Boolean? becomes "true", "false", or "null" when unset.
        map[getString(R.string.param_isDeleted)] = gData.isDeleted.toString()
        map[getString(R.string.param_rechargeTypeName)] = gData.rechargeTypeName!!
        map[getString(R.string.param_rechargeTypeId)] = gData.rechargeTypeId!!

        mCompositeDisposable.add(requestInterface.generalCommission(gData.id!!, map)
            .callApi(true).subscribe({ response ->
                onUpdateGeneraleResponseSuccess(response, pos, gData)
            }, { throwable ->
                onResponseFailure(throwable, true)
            }))
    }

    private fun onUpdateGeneraleResponseSuccess(
        body: BaseResponse<GeneralPersonalCommiData>,
        pos: Int,
        gData: GeneralPersonalCommiData
    ) {
        if (onStatusFalse(body, true)) {
            return
        }
        val gson = Gson()
        val json = gson.toJson(body)
        AppLogger.e("updateGeneral Data json++ =>", json)

        AppGlobal.alertSuccessDialog(this, body.message!!)
        // The row at pos is replaced with the already edited object, and the server's returned
        // entry is only logged.
        generalAdapter.update(pos, gData)
    }

    private fun callDelGeneralAPI(pos: Int) {
        val id = generalAdapter.getItem(pos).id!!
        mCompositeDisposable.add(requestInterface.generalCommission(id)
            .callApi(true).subscribe({ response ->
                onDelGeneralResponseSuccess(response, pos)
            }, { throwable ->
                onResponseFailure(throwable, true)
            }))
    }

    // Once the status check passes, the row at pos is removed and the server message is shown.
    private fun onDelGeneralResponseSuccess(
        resp: BaseResponse<GeneralPersonalCommiData>,
        pos: Int
    ) {
        if (onStatusFalse(resp, true)) {
            return
        }
        val gson = Gson()
        val data = resp.jsonResult
        val json = gson.toJson(data)
        AppLogger.e("Delete IncentiveData", json)

        generalAdapter.remove(pos)
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    // Both spinners share this listener, and the parent's view id decides which selection field
    // gets updated.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        when (parent?.id) {
            R.id.spServiceName -> {
                val serviceData = adapterService.getItem(position) as ServiceData
                sId = serviceData.id!!
            }

            R.id.spRechargeType -> {
                val rechargeTypeData = adapterRecharge.getItem(position) as RechargeTypeData
                rcName = rechargeTypeData.rechargeTypeName!!
                // rcId comes from rechargeTypeId, while the service branch reads the id field.
                rcId = rechargeTypeData.rechargeTypeId!!
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    // Checks commission first, then surcharge, after trimming each one. The first blank field gets
    // focus and an alert, and the check returns false. For example, "  " trims to "" and fails. It
    // returns true only when both fields hold text.
    internal fun isValid(): Boolean {
        if ((TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evCommission).text.toString().trim()))) {
            dialog.findViewById<TextInputEditText>(R.id.evCommission).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_commission))
            return false
        }

        if ((TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evSurCharhe).text.toString().trim()))) {
            dialog.findViewById<TextInputEditText>(R.id.evSurCharhe).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_surcharge))
            return false
        }
        return true
    }
}
