/*
 * Shows the gateway settings loaded from the server in a RecyclerView and lets the user edit or
 * delete each entry through dialogs. Every network call is added to mCompositeDisposable. Each
 * result goes to an on...ResponseSuccess handler, which checks onStatusFalse before it touches the
 * UI. Row buttons reach onClick with their list position in the view tag, and that position
 * travels through the dialog and the API call so the adapter row can be removed or replaced once
 * the server answers. The lId and lName fields hold the logic choice that the update dialog, the
 * spinner listener and the update request share.
 */
package com.torvitia.communication.ui.gateway

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.GatewayLogicData
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

import androidx.recyclerview.widget.RecyclerView

@Suppress("PrivatePropertyName")
class GatewayInfoActivity : BaseActivity(), View.OnClickListener , AdapterView.OnItemSelectedListener{

    /**
     * Holds the gateway rows; getItem(pos) on it supplies the data for both dialogs and for the
     * delete and update requests.
     */
    private lateinit var adapterGateway : GatewayInfoAdapter
    /**
     * Built anew each time a logic list arrives for an update dialog, so it is only initialised
     * after the first such dialog has loaded.
     */
    private lateinit var adapterSpGateway: LogicGatewaySpinnerAdapter
    /**
     * lId and lName start as "0" and "" and are seeded from the edited gateway when the update
     * dialog opens. onItemSelected overwrites them, and the Update button copies them into the
     * entry.
     */
    var lId : String ="0"
    var lName : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_info)

        init()
    }

    private fun init(){
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "GatewayInfo"

        val ivBack   = findViewById<ImageView>(R.id.ivBack)

        ivBack.setOnClickListener(this)

        adapterGateway = GatewayInfoAdapter(R.layout.list_item_gateway_info, this)
        val rvUibList = findViewById<RecyclerView>(R.id.rvGatewayInfo)
        rvUibList.adapter = adapterGateway
        // The load starts only after the adapter is attached, so the success handler always has an
        // adapter to fill.
        callGateWayInfoAPI()
    }

    /**
     * Success goes to onGatewayResponseSuccess and errors go to onResponseFailure; adding the
     * subscription to mCompositeDisposable keeps it in the activity's disposable set.
     */
    private fun callGateWayInfoAPI() {
        mCompositeDisposable.add(callApi(getRequestInterface().GatewaySetting(), true)
            .subscribe(Consumer {
                this.onGatewayResponseSuccess(it)
            },
                Consumer {
                    this.onResponseFailure(it, true)
                }))
    }

    private fun onGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewaySettingsData>>) {

        // When onStatusFalse returns true, the handler stops here and leaves the list and its
        // visibility unchanged.
        if (super.onStatusFalse(resp,true)) return;

        AppLogger.e("GatewayInfo Data json++ =>", Gson().toJson(resp))

        // A null or empty result hides the list and shows tvNotFound. Otherwise the rows are
        // handed to adapterGateway.addAll and the list is shown instead.
        if (resp.jsonResult != null && resp.jsonResult!!.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rvGatewayInfo).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            adapterGateway.addAll(resp.jsonResult)
        } else {
            findViewById<RecyclerView>(R.id.rvGatewayInfo).visibility = View.GONE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        }

    }

    /**
     * This listener is registered on the dialog spinner in onLogicGatewayResponseSuccess. It
     * stores values read by position from adapterSpGateway into lId and lName, which the Update
     * button copies later.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        lId   = (adapterSpGateway.getItem(position) as GatewayLogicData).id!!
        lName = (adapterSpGateway.getItem(position) as GatewayLogicData).gateWaylogicName!!
    }

    /**
     * ivUpdate and ivDelete carry their row position in the view tag, and the cast requires that
     * tag to be an Int.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivUpdate -> {
                alertUpdateDialog(v.tag as Int)
            }
            R.id.ivDelete -> {
                alertDeleteDialog("Do you want to delete GatewayInfo Data?", v.tag as Int)
            }
        }
    }

    /**
     * Builds and shows the edit dialog for the entry at pos, prefilled from that entry. The logic
     * list is requested separately, so the spinner fills in after the dialog appears. Any
     * exception inside is swallowed and no dialog is shown.
     */
    private fun alertUpdateDialog(pos: Int) {
        try {
            val gatewayInfo = adapterGateway.getItem(pos)
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_gatewayinfo)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextInputEditText>(R.id.evuGatewayName).setText(gatewayInfo.gateWayName)
            dialog.findViewById<TextInputEditText>(R.id.evuUserName).setText(gatewayInfo.userName)
            dialog.findViewById<TextInputEditText>(R.id.evuPassword).setText(gatewayInfo.password)
            dialog.findViewById<TextInputEditText>(R.id.evuParam1).setText(gatewayInfo.parameter1)
            dialog.findViewById<TextInputEditText>(R.id.evuParam2).setText(gatewayInfo.parameter2)
            dialog.findViewById<TextInputEditText>(R.id.evuParam3).setText(gatewayInfo.parameter3)
            dialog.findViewById<TextInputEditText>(R.id.evuURL).setText(gatewayInfo.url)
            dialog.findViewById<TextInputEditText>(R.id.evuBalanceUrL).setText(gatewayInfo.balanceUrl)
            dialog.findViewById<TextInputEditText>(R.id.evuStatusCheckURL).setText(gatewayInfo.statusCheckurl)

            // These are seeded before the spinner loads so that the update keeps the current logic
            // if the user never changes it. The spinner's first selection callback can still
            // replace them.
            lId   = gatewayInfo.gateWayLogicId ?: "0"
            lName = gatewayInfo.gateWayLogic ?: ""
            callGateWayLogicAPI(dialog,lId)

            // On Update, the validated and trimmed fields are written into a copy of the adapter's
            // gatewayInfo object before the request is sent. dismiss runs only when the check
            // passes.
            dialog.findViewById<TextView>(R.id.tvuUpdate).setOnClickListener {
                if (isValid(dialog)){
                    val gatewayInfo = gatewayInfo.copy()
                    gatewayInfo.userName          = dialog.findViewById<TextInputEditText>(R.id.evuUserName).text.toString().trim()
                    gatewayInfo.password          = dialog.findViewById<TextInputEditText>(R.id.evuPassword).text.toString().trim()
                    gatewayInfo.gateWayLogicId    = lId
                    gatewayInfo.gateWayLogic      = lName
                    gatewayInfo.gateWayName       = dialog.findViewById<TextInputEditText>(R.id.evuGatewayName).text.toString().trim()
                    gatewayInfo.parameter1        = dialog.findViewById<TextInputEditText>(R.id.evuParam1).text.toString().trim()
                    gatewayInfo.parameter2        = dialog.findViewById<TextInputEditText>(R.id.evuParam2).text.toString().trim()
                    gatewayInfo.parameter3        = dialog.findViewById<TextInputEditText>(R.id.evuParam3).text.toString().trim()
                    gatewayInfo.url               = dialog.findViewById<TextInputEditText>(R.id.evuURL).text.toString().trim()
                    gatewayInfo.balanceUrl        = dialog.findViewById<TextInputEditText>(R.id.evuBalanceUrL).text.toString().trim()
                    gatewayInfo.statusCheckurl    = dialog.findViewById<TextInputEditText>(R.id.evuStatusCheckURL).text.toString().trim()
                    // The request and the later adapter update both use this same mutated object,
                    // together with the position captured when the dialog opened.
                    callUpdateGateWayAPI(gatewayInfo.id!!,gatewayInfo,pos)
                    dialog.dismiss()
                }
            }

            dialog.findViewById<TextView>(R.id.tvuCancel).setOnClickListener { dialog.dismiss() }
            setLayoutParams(dialog)
            dialog.show()
        }
        catch (e: Exception) {}
    }

    /**
     * A confirmation dialog that reuses the help layout: Yes starts the delete for pos and closes
     * the dialog, and No only closes it.
     */
    private fun alertDeleteDialog(message: String?, pos: Int){
        try {
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)
            val msg = dialog.findViewById<TextView>(R.id.tvHelpMsg)
            msg.text = message

            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
                callDelGateWayAPI(pos)
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener { dialog.dismiss() }
            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {}
    }

    /**
     * The dialog and the current logic id are passed through to the success handler so it can fill
     * that dialog's spinner and preselect an entry.
     */
    private fun callGateWayLogicAPI(dialog:Dialog,lId:String) {
        mCompositeDisposable.add(callApi(getRequestInterface().gatewayLogic(), true)
            .subscribe(Consumer {
                this.onLogicGatewayResponseSuccess(it,dialog,lId)
            },
                Consumer {
                    this.onResponseFailure(it, true)
                }))
    }

    private fun onLogicGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewayLogicData>>,dialog:Dialog,lId:String) {

        if (super.onStatusFalse(resp,true)) return;

        AppLogger.e("GatewayLogic Data json++ =>", Gson().toJson(resp))
        // jsonResult is asserted non-null here, unlike in the gateway list handler, so a null
        // result throws inside the subscriber.
        val arrayList : ArrayList<GatewayLogicData> = resp.jsonResult!!
        adapterSpGateway = LogicGatewaySpinnerAdapter(arrayList, this)
        dialog.findViewById<Spinner>(R.id.spuGatewayLogic).adapter = adapterSpGateway
        dialog.findViewById<Spinner>(R.id.spuGatewayLogic).onItemSelectedListener = this
        // Preselect the logic entry currently assigned to the gateway
        for (i in 0 until arrayList.size) {
            // Example: with logic ids "3", "7", "9" and lId "7", the loop selects index 1. If
            // nothing matches, the spinner keeps its default first position.
            if (arrayList[i].id == lId) {
                dialog.findViewById<Spinner>(R.id.spuGatewayLogic).setSelection(i)
                break
            }
        }
    }

    /**
     * The row position is turned into the entry's id when the request is built. The row itself is
     * removed only in the success handler.
     */
    private fun callDelGateWayAPI(pos: Int) {
        mCompositeDisposable.add(callApi(getRequestInterface().gatewaySetting(adapterGateway.getItem(pos).id!!),true)
            .subscribe(Consumer {
                this.onDelGatewayResponseSuccess(it, pos)
            },Consumer {
                this.onResponseFailure(it, true)
            }))
    }

    private fun onDelGatewayResponseSuccess(resp: BaseResponse<GatewaySettingsData>, pos: Int) {

        if (super.onStatusFalse(resp,true)) return;

        AppLogger.e("Delete GatewayData", Gson().toJson(resp.jsonResult))
        // The row is removed at the position captured at click time.
        adapterGateway.remove(pos)
        AppGlobal.alertDialog(this, resp.message!!)

    }

    /**
     * Sends the edited fields as a map keyed by string-resource parameter names. Each !! requires
     * a non-null value: the text fields always yield strings, while the two logic values come from
     * lId and lName.
     */
    internal fun callUpdateGateWayAPI(id: String, gatewayData: GatewaySettingsData, pos: Int) {
        val map: HashMap<String, String> = HashMap()
        map.put(getString(R.string.param_gateWayLogicId), gatewayData.gateWayLogicId!!)
        map.put(getString(R.string.param_gateWayLogic), gatewayData.gateWayLogic!!)
        map.put(getString(R.string.param_gateWayName), gatewayData.gateWayName!!)
        map.put(getString(R.string.param_userName), gatewayData.userName!!)
        map.put(getString(R.string.param_password), gatewayData.password!!)
        map.put(getString(R.string.param_parameter1), gatewayData.parameter1!!)
        map.put(getString(R.string.param_parameter2), gatewayData.parameter2!!)
        map.put(getString(R.string.param_parameter3), gatewayData.parameter3!!)
        map.put(getString(R.string.param_url), gatewayData.url!!)
        map.put(getString(R.string.param_balanceUrl), gatewayData.balanceUrl!!)
        map.put(getString(R.string.param_statusCheckurl), gatewayData.statusCheckurl!!)

        mCompositeDisposable.add(callApi(getRequestInterface().gatewaySetting(id,map),true)
            .subscribe(Consumer {
                this.onUpdateGatewayResponseSuccess(it,pos,gatewayData)
            },Consumer {
                this.onResponseFailure(it, true)
            }))
    }

    private fun onUpdateGatewayResponseSuccess(resp: BaseResponse<GatewaySettingsData>,pos:Int,gatewayData:GatewaySettingsData) {
        if (super.onStatusFalse(resp,true)) return;

        AppLogger.e("UpdateGateway Data json++ =>", Gson().toJson(resp))
        AppGlobal.alertDialog(this, resp.message!!)
        // The adapter row is replaced only after the status check passes and the message alert has
        // been shown.
        adapterGateway.update(pos,gatewayData)
    }

    /**
     * Checks the gateway name, user name and password in that order and stops at the first one
     * that is empty after trimming. It focuses that field and shows an alert. For example, a name
     * of "  " trims to empty, so the name field gets focus and the method returns false.
     */
    internal fun isValid(dialog :Dialog): Boolean {
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evuGatewayName).text.toString().trim())){
            dialog.findViewById<TextInputEditText>(R.id.evuGatewayName).requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_gateway_name))
            return false
        }

        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evuUserName).text.toString().trim())){
            dialog.findViewById<TextInputEditText>(R.id.evuUserName).requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_username))
            return false
        }

        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evuPassword).text.toString().trim())){
            dialog.findViewById<TextInputEditText>(R.id.evuPassword).requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_password))
            return false
        }
        return true
    }

    /**
     * Empty on purpose: when nothing is selected, lId and lName keep their previous values.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }
}
