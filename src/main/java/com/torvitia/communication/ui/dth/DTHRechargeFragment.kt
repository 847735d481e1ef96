/*
 * Runs a DTH recharge screen. It loads DTH services into a spinner, sends a recharge for the
 * entered customer ID and amount, and offers dialogs for today's transactions, complaints and
 * customer info. When the customer ID field loses focus, the operator is looked up and the service
 * list is reloaded so the matching row gets selected. Selecting a row sets sName and sId, plus the
 * two codes sent to the info check and the browse-plan screen. Each request goes through callApi,
 * is added to mCompositeDisposable and sends errors to onResponseFailure, and each success handler
 * first returns early through onStatusFalse.
 */
package com.torvitia.communication.ui.dth

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.DTHCustomerInfoData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.browseplan.DTHBrowsePlanActivity
import com.torvitia.communication.ui.browseplan.DTHCustomerInfoAdapter
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.postpaid.ShowTransactionAdapter
import com.torvitia.communication.ui.prepaid.ServiceByImageSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.dialog_complain_dealer.*
import kotlinx.android.synthetic.main.dialog_customer_info.*
import kotlinx.android.synthetic.main.dialog_show_transaction.*
import kotlinx.android.synthetic.main.fragment_dth_recharge.*
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own click and spinner-selection listener, so onClick and onItemSelected dispatch on
 * the ID of the view that fired.
 */
class DTHRechargeFragment : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * True while the transaction dialog is being refreshed in place; it makes alertShowTransDialog
     * reuse the open dialog instead of building and showing a new one, and the dismiss listener
     * resets it.
     */
    private var isRefresh: Boolean = false
    /**
     * Name and ID of the selected service, both sent with the recharge; sId starts at "0", the
     * same ID the placeholder row uses.
     */
    var sName: String = ""
    var sId: String = "0"
    /**
     * Derived from sName by setServiceCode and setServiceCodePlan; sCode goes to the customer info
     * check and sCodePlan to the browse-plan screen.
     */
    var sCode: String = ""
    var sCodePlan: String = ""

    private lateinit var adapterService: ServiceByImageSpinnerAdapter
    /**
     * Set only when a transaction response arrives, so the complaint click can only read it after
     * the transaction dialog has been filled.
     */
    private lateinit var adapterShowTrans: ShowTransactionAdapter
    /**
     * dialog is the transaction dialog and lives across refreshes; dialogInfo and dialogComplain
     * back the customer info and complaint dialogs.
     */
    private lateinit var dialog: Dialog
    private lateinit var adapterCustomerInfo: DTHCustomerInfoAdapter
    private lateinit var dialogInfo: Dialog
    private lateinit var dialogComplain: Dialog

    companion object {
        private lateinit var fragment: DTHRechargeFragment
         /**
          * Returns the fragment stored by init instead of creating one; until some fragment's view
          * has been created the lateinit field is unset, and reading it throws
          * UninitializedPropertyAccessException.
          */
         fun newInstance(): DTHRechargeFragment {
            return fragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dth_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Stores this fragment for newInstance, swaps the activity's balance bar for the
     * show-transactions button, starts the service load and wires the listeners. It reaches the
     * host views through MainActivity.mainInstance(), so that instance must be a FragmentActivity
     * holding those IDs.
     */
    private fun init() {
        fragment = this
        (MainActivity.mainInstance() as FragmentActivity).findViewById<LinearLayout>(R.id.llBalance).visibility = View.GONE
        (MainActivity.mainInstance() as FragmentActivity).findViewById<LinearLayout>(R.id.llShowTrans).visibility = View.VISIBLE
        callServiceAPI()
        // Leaving the customer ID field starts the operator lookup; the request is sent even when
        // the trimmed text is empty.
        evCustomerId.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                callMobileServiceAPI(evCustomerId.text.toString().trim())
            }
        }
        (MainActivity.mainInstance() as FragmentActivity).findViewById<LinearLayout>(R.id.llShowTrans).setOnClickListener(this)
        tvProceedToRecharge.setOnClickListener(this)
        tvBrowsePlan.setOnClickListener(this)
        tvCustomerInfo.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvProceedToRecharge -> if (isValid()) {
                callDTHRechargeTypeAPI()
            }

            R.id.llShowTrans -> {
                callShowTransactionAPI()
            }


            R.id.tvComplain -> {
                // The row view carries its adapter position as an Int tag; a tag of another type
                // makes the cast throw, and a null id makes the !! throw.
                val pos = v.tag as Int
                val rechargeId = adapterShowTrans.getItem(pos).id
                alertComplainDialog(rechargeId!!.toString())
            }

            R.id.tvBrowsePlan -> {
                // Browse plan needs a customer ID and passes it along with sCodePlan, which falls
                // to the else value when the selected service matches none of the known names.
                if (TextUtils.isEmpty(evCustomerId.text.toString().trim())) {
                    AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_customer_id))
                } else activity!!.startActivity<DTHBrowsePlanActivity>(Pair("ARG_MOBILE_NO", evCustomerId.text.toString().trim()), Pair("ARG_SERVICE_NAME", sCodePlan))
            }
            R.id.tvCustomerInfo -> {
                if (TextUtils.isEmpty(evCustomerId.text.toString().trim())) {
                    AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
                } else {
                    callCustomerInfo()
                }
            }

        }
    }

    /**
     * Fires when the user picks a row and also after setSelection in onServiceResponseSuccess;
     * only spServiceName is handled. The placeholder row sets sName and sId to its own values, and
     * both codes take their else value.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spServiceName -> {
                val serviceData = adapterService.getItem(position) as ServiceData
                sName = serviceData.serviceName!!
                sId = serviceData.id!!
                setServiceCode(sName)
                setServiceCodePlan(sName)
            }
        }
    }

    private fun callServiceAPI() {
        // Type 3 is the same service type ID that the recharge request sends.
        mCompositeDisposable.add(callApi(requestInterface.serviceByType(3), true)
                .subscribe(Consumer<BaseResponse<ArrayList<ServiceData>>> {
                    onServiceResponseSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        val jsonResult = resp.jsonResult
        // When jsonResult is null, the placeholder row goes into a new empty list.
        if (jsonResult == null || jsonResult.isEmpty()) {
            val serviceData = ServiceData()
            serviceData.id = "0"
            serviceData.serviceName = "No Any Service"
            val serviceList = jsonResult ?: ArrayList<ServiceData>()
            serviceList.add(serviceData)
            // The placeholder keeps the spinner from being empty; selecting it leaves sId at "0".
            adapterService = ServiceByImageSpinnerAdapter(serviceList, activity!!)
            spServiceName.adapter = adapterService
            spServiceName.onItemSelectedListener = this
        } else {
            // Rows are sorted by service name, and a new adapter replaces any earlier one, so a
            // reload after the operator lookup rebuilds the whole list.
            val sortedList = jsonResult.sortedBy { it.serviceName }
            adapterService = ServiceByImageSpinnerAdapter(ArrayList<ServiceData>(sortedList), activity!!)
            spServiceName.adapter = adapterService
            spServiceName.onItemSelectedListener = this
            // The loop has no break, so if several rows match, the last one wins. With operator
            // "Tata Sky" and rows "Airtel dth" and "Tata Sky", index 1 is selected and sCode
            // becomes "TataSky".
            for (i in 0 until sortedList.size) {
                // The looked-up operators "Videocon" and "DishTv" match the rows "Videocon DTH"
                // and "Dish TV".
                if ((operator=="Videocon" && sortedList[i].serviceName=="Videocon DTH") ||(operator=="DishTv" && sortedList[i].serviceName=="Dish TV") ||sortedList[i].serviceName==operator){
                    sName = sortedList[i].serviceName!!
                    sId = sortedList[i].id!!
                    spServiceName.setSelection(i)
                    setServiceCode(sName)
                    setServiceCodePlan(sName)
                }

            }

        }

    }

    /**
     * Builds the recharge from the current selection and the two text fields, with circle and
     * gateway fixed to "All" and circle ID "0". isValid only checks that the fields are non-empty,
     * so the amount text is sent as typed.
     */
    private fun callDTHRechargeTypeAPI() {
        val params = hashMapOf<String, Any>(
                getString(R.string.param_serviceId) to sId,
                getString(R.string.param_serviceTypeId) to 3,
                getString(R.string.param_serviceName) to sName,
                getString(R.string.param_serviceType) to "DTH",
                getString(R.string.param_mobileNo) to evCustomerId.text.toString().trim(),
                getString(R.string.param_amount) to evAmount.text.toString().trim(),
                getString(R.string.param_circleId) to "0",
                getString(R.string.param_circle) to "All",
                getString(R.string.param_dmrGateway) to "All",
                getString(R.string.param_source) to "Android"
        )

        mCompositeDisposable.add(callApi(requestInterface.rechargeProcess(params), true)
                .subscribe(Consumer<BaseResponse<ArrayList<String>>> {
                    onRechargeServiceResponseSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    private fun onRechargeServiceResponseSuccess(resp: BaseResponse<ArrayList<String>>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("DTHData json++ =>", Gson().toJson(resp))
        // After one second, and only while the fragment is still attached and has a view, the
        // wallet balance is reloaded, the fields are cleared and the server message is shown; the
        // check keeps the synthetic views from being touched after the view is gone.
        Handler().postDelayed({
            if (!isAdded || view == null) return@postDelayed
            callGetUserDetailAPI()
            setClearText()
            AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
        }, 1000)
    }

    private fun setClearText() {
        evCustomerId.setText("")
        evAmount.setText("")
    }

    private fun callGetUserDetailAPI() {
        // Needs pref.userData.userId to be non-null, or the !! throws before the request is made.
        mCompositeDisposable.add(callApi(requestInterface.userDetailById(pref.userData.userId!!), true)
                .subscribe(Consumer<BaseResponse<UserDetailData>> {
                    onUserResponseSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("User Data json++ =>", Gson().toJson(resp))
        // The new balance is saved to pref first, and both balance labels then read it back from
        // there.
        pref.walletBal = resp.jsonResult?.walletBalance!!
        val headerView = (MainActivity.mainInstance() as FragmentActivity).findViewById<NavigationView>(R.id.nvMenu).getHeaderView(0)
        // "#0.##" keeps at most two decimals and drops trailing zeros, e.g. 150.50 shows as 150.5
        // and 100.0 as 100.
        headerView.findViewById<TextView>(R.id.tvBalance).text = "${String.format("%1s", DecimalFormat("#0.##").format(pref.walletBal.toDouble()))}"
        (MainActivity.mainInstance() as FragmentActivity).findViewById<TextView>(R.id.tvMainBal).text = "${String.format("%1s", DecimalFormat("#0.##").format(pref.walletBal.toDouble()))}"
    }

    /**
     * On a first call (isRefresh false) it builds and shows a new dialog; on a refresh it rebinds
     * the existing dialog without showing it again. Any exception is swallowed, so a failure shows
     * neither a dialog nor a message.
     */
    private fun alertShowTransDialog(transactions: ArrayList<TransactionData>?) {
        try {
            if (!isRefresh) {
                dialog = Dialog(activity!!)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_show_transaction)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setOnDismissListener { isRefresh = false }
            }
            dialog.rvTransactions.adapter = adapterShowTrans
            // A null or empty list shows the not-found text instead of the list.
            if (transactions == null || transactions.isEmpty()) {
                dialog.tvNotFound.visibility = View.VISIBLE
                dialog.rvTransactions.visibility = View.GONE
            } else {
                dialog.tvNotFound.visibility = View.GONE
                dialog.rvTransactions.visibility = View.VISIBLE
                // adapterShowTrans is created anew in onTranResponseSuccess before this call and is
                // set on the list view above, so a refresh shows only the new data.
                adapterShowTrans.addAll(transactions)
            }
            // Refresh sets isRefresh before the request so the response reuses this dialog; the
            // flag stays true until the dialog is dismissed.
            dialog.llRefreshData.setOnClickListener {
                isRefresh = true
                callShowTransactionAPI()
            }
            dialog.ivClose.setOnClickListener {
                dialog.dismiss()
                isRefresh = false
            }
            if (!isRefresh) {
                isRefresh = false
                AppGlobal.setLayoutParams(dialog)
                dialog.show()
            }
        } catch (e: Exception) {
        }
    }

    private fun callShowTransactionAPI() {
        // Loads today's recharges for the logged-in user and role; both IDs must be non-null.
        val userData = pref.userData
        mCompositeDisposable.add(callApi(requestInterface.topTodayRechargeDetail(userData.userId!!, userData.roleId!!), true)
                .subscribe(Consumer<BaseResponse<ArrayList<TransactionData>>> {
                    onTranResponseSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    private fun onTranResponseSuccess(resp: BaseResponse<ArrayList<TransactionData>>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        // A new adapter per response drops rows from earlier loads, and it must exist before
        // alertShowTransDialog binds it; a null jsonResult makes the !! below throw.
        adapterShowTrans = ShowTransactionAdapter(R.layout.list_item_show_transaction, this)
        alertShowTransDialog(resp.jsonResult!!)
    }

    /**
     * Public setter that writes an amount into the amount field; the fragment's view must already
     * exist.
     */
    fun setAmount(amount: String) {
        evAmount.setText(amount)
    }

    /**
     * Checks the customer ID first and then the amount, focusing the first empty field and
     * alerting; it returns true only when both trimmed texts are non-empty.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evCustomerId.text.toString().trim())) {
            evCustomerId.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_customer_id))
            return false
        }
        if (TextUtils.isEmpty(evAmount.text.toString().trim())) {
            evAmount.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_amount))
            return false
        }
        return true
    }

    private fun alertComplainDialog(rechargeID: String) {
        try {
            // A fresh complaint dialog is built unless one is already showing.
            if (!::dialogComplain.isInitialized || !dialogComplain.isShowing) {
                dialogComplain = Dialog(activity!!)
                dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialogComplain.setContentView(R.layout.dialog_complain_dealer)
                dialogComplain.setCanceledOnTouchOutside(true)
            }

            // Listeners are set again on each call, so Submit uses the rechargeID of the latest
            // tapped row even when an open dialog is reused.
            dialogComplain.run {
                tvCompSubmit.setOnClickListener {
                    // Submit sends the trimmed remark, even an empty one, and closes the dialog at
                    // once without waiting for the reply.
                    callComplainAPI(rechargeID, evRemark.text.toString().trim())
                    dialogComplain.dismiss()

                }
                tvCompCancel.setOnClickListener {
                    dialogComplain.dismiss()
                }
            }
            AppGlobal.setLayoutParams(dialogComplain)
            dialogComplain.show()
        } catch (e: Exception) {

        }
    }

    /**
     * Files a complaint ticket for the recharge with the given message, recorded as created by the
     * current user.
     */
    internal fun callComplainAPI(rechargeId: String, cMsg: String) {
        val params = hashMapOf<String, String>(
                getString(R.string.param_RechargeId) to rechargeId,
                getString(R.string.param_ComplainMessage) to cMsg,
                getString(R.string.param_CreatedBy) to pref.userData.userId.toString())
        mCompositeDisposable.add(callApi(requestInterface.rechargeTicket(params), true)
                .subscribe(Consumer<BaseResponse<String>> {
                    onComplainResponseSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    private fun onComplainResponseSuccess(resp: BaseResponse<String>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("CompalinDealerRespo:", Gson().toJson(resp))
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }

    /**
     * Builds a new customer info dialog and adapter on every call and fills them by parsing the
     * raw JSON text in jsonStr.
     */
    private fun showSpecialOfferDialog(jsonStr: String) {
        dialogInfo = Dialog(activity!!)
        dialogInfo.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialogInfo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogInfo.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
        dialogInfo.setContentView(R.layout.dialog_customer_info)
        dialogInfo.setCanceledOnTouchOutside(true)
        adapterCustomerInfo = DTHCustomerInfoAdapter(R.layout.list_item_customer_info, this)
        dialogInfo.rvCusInfo.adapter = adapterCustomerInfo

        // "records" is an object with a "desc" message when nothing was found, otherwise an array
        val object1 = JSONObject(jsonStr).optJSONObject("records")
        if (object1 != null) {
            if (object1 is JSONArray) {
                dialogInfo.tvInfoNotFound.visibility = View.GONE
                dialogInfo.rvCusInfo.visibility = View.VISIBLE
            } else {
                dialogInfo.tvInfoNotFound.visibility = View.VISIBLE
                dialogInfo.rvCusInfo.visibility = View.GONE
                dialogInfo.tvInfoNotFound.text = object1.getString("desc")
            }
        } else {
            // When records is an array, each element is mapped field by field with optString, so
            // an absent key does not throw; a missing records key makes getJSONArray throw
            // instead.
            val array = JSONObject(jsonStr).getJSONArray("records")
            val result = ArrayList<DTHCustomerInfoData>()
            for (i in 0 until array.length()) {
                val `object` = array.getJSONObject(i)
                val serviceData = DTHCustomerInfoData()
                serviceData.monthlyRecharge = `object`.optString("MonthlyRecharge")
                serviceData.balance = `object`.optString("Balance")
                serviceData.customerName = `object`.optString("customerName")
                serviceData.status = `object`.optString("status")
                serviceData.nextRechargeDate = `object`.optString("NextRechargeDate")
                serviceData.planname = `object`.optString("planname")
                result.add(serviceData)
            }
            adapterCustomerInfo.addAll(result)
            dialogInfo.tvInfoNotFound.visibility = View.GONE
            dialogInfo.rvCusInfo.visibility = View.VISIBLE
        }

        dialogInfo.ivInfoClose.setOnClickListener {
            dialogInfo.dismiss()
        }
        AppGlobal.setLayoutParams(dialogInfo)
        dialogInfo.show()
    }

    private fun callCustomerInfo() {
        // Sends the customer ID, the code from setServiceCode and the literal text "null" as the
        // circle.
        val params = hashMapOf<String, String>(
                getString(R.string.param_MobileNo) to evCustomerId.text.toString().trim(),
                getString(R.string.param_ServiceName) to sCode,
                getString(R.string.param_Circle) to "null")
        mCompositeDisposable.add(callApi(requestInterface.dthinfocheck(params), true)
                .subscribe(Consumer<BaseResponse<String>> {
                    onCustomerInfoSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    private fun onCustomerInfoSuccess(resp: BaseResponse<String>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("CustomerInfoData json++ =>", Gson().toJson(resp))
        // A null jsonResult makes the !! throw before any dialog is built.
        showSpecialOfferDialog(resp.jsonResult!!)
    }

    /**
     * Maps a trimmed display name to the code for the info check, for example "Airtel dth" to
     * "Airteldth" and "Tata Sky" to "TataSky". Matching is exact and case-sensitive, and any other
     * name falls to else.
     */
    private fun setServiceCode(sName: String) {
        sCode = when (sName.trim()) {
            "Sun Direct" ->
                "Sundirect"
            "Airtel dth" ->
                "Airteldth"
            "Dish TV" ->
                "Dishtv"
            "Videocon DTH" ->
                "Videocon"
            "Tata Sky" ->
                "TataSky"
            else -> ""
        }
    }

    /**
     * Maps the same names for the browse-plan screen; only "Videocon DTH" changes, to "Videocon",
     * and the other four pass through unchanged.
     */
    private fun setServiceCodePlan(sName: String) {
        sCodePlan = when (sName.trim()) {
            "Sun Direct" ->
                "Sun Direct"
            "Airtel dth" ->
                "Airtel dth"
            "Dish TV" ->
                "Dish TV"
            "Videocon DTH" ->
                "Videocon"
            "Tata Sky" ->
                "Tata Sky"
            else -> ""
        }
    }

    /**
     * Asks the server which operator serves the number, with service name and circle left blank.
     */
    private fun callMobileServiceAPI(mobileNo: String) {
        val params = hashMapOf<String, String>(
                getString(R.string.param_MobileNo) to mobileNo,
                getString(R.string.param_ServiceName) to "",
                getString(R.string.param_Circle) to "")
        mCompositeDisposable.add(callApi(requestInterface.DTHoperatorCheck(params), true)
                .subscribe(Consumer<BaseResponse<String>> {
                    onServiceByMnoResponseSuccess(it)
                }, Consumer<Throwable> {
                    onResponseFailure(it, true)
                }))
    }

    /**
     * Last operator name from the lookup, compared with service names in onServiceResponseSuccess;
     * it keeps its value until the next lookup.
     */
    var operator: String = ""

    /**
     * Reads records.Operator from the JSON text, stores it and then reloads the service list so
     * the matching row is selected. A missing key throws JSONException inside the success
     * consumer, and the list is not reloaded.
     */
    private fun onServiceByMnoResponseSuccess(resp: BaseResponse<String>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("DTHoperatorCheck", Gson().toJson(resp.jsonResult))
        val operatorByMNOList = JSONObject(resp.jsonResult!!).getJSONObject("records")
        AppLogger.e("Operator",operatorByMNOList.getString("Operator"))
        operator=operatorByMNOList.getString("Operator")
        callServiceAPI()
    }

    /**
     * Having no selection leaves sName, sId and both codes as they were.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
