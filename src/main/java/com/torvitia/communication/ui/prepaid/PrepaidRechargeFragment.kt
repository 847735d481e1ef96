/*
 * Runs a prepaid mobile recharge screen. The user enters or picks a contact's number, the fragment
 * looks up that number's operator, loads services for the chosen recharge type, and submits a
 * recharge request built from the current selections. A ten-character number starts an operator
 * lookup that stores its result in operator and rebuilds the recharge-type spinner; the spinner's
 * selection callback then loads services and preselects the one whose name equals operator.
 * Spinner callbacks write the shared fields sId, sName, rId, rType and crName, which the recharge,
 * browse-plan and special-offer requests read later. Every request is added to
 * mCompositeDisposable, and each success handler returns early when onStatusFalse reports a failed
 * status.
 */
package com.torvitia.communication.ui.prepaid

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.BrowsePlanData
import com.torvitia.communication.data.model.CircleData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.browseplan.BrowsePlanActivity
import com.torvitia.communication.ui.browseplan.SpecialOfferAdapter
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.postpaid.CircleRechargeSpinnerAdapter
import com.torvitia.communication.ui.postpaid.ShowTransactionAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.PermissionUtils

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.dialog_complain_dealer.*
import kotlinx.android.synthetic.main.dialog_show_transaction.*
import kotlinx.android.synthetic.main.dialog_special_offer.*
import kotlinx.android.synthetic.main.fragment_prepaid_recharge.*

import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * One fragment acts as the listener for all three spinners, for every click target including rows
 * inside its dialogs, and for PermissionUtils results.
 */
class PrepaidRechargeFragment : BaseFragment(),
    AdapterView.OnItemSelectedListener,
    View.OnClickListener,PermissionUtils.OnPermissionResponse {
    /**
     * newInstance returns the instance that init last recorded and does not create one. It can
     * only be used after some fragment of this class has created its view.
     */
    companion object {
        private lateinit var fragment: PrepaidRechargeFragment
        fun newInstance(): PrepaidRechargeFragment {
            return fragment
        }
    }

    private lateinit var adapterService: ServiceByImageSpinnerAdapter
    private lateinit var adapterTypeRecharge: RechargeTypeSpinnerAdapter
    private lateinit var adapterCircle: CircleRechargeSpinnerAdapter
    private lateinit var adapterShowTrans: ShowTransactionAdapter
    private lateinit var dialog: Dialog
    private lateinit var adapterSpecialOffer: SpecialOfferAdapter
    /**
     * True while the transaction dialog is being refreshed from its own refresh button. In that
     * case alertShowTransDialog reuses the open dialog and does not build or show a new one.
     */
    var isRefresh = false
    /**
     * Id of the selected recharge type, either 1 or 2 from setRechargeType. It is sent as the
     * service type id and used to load services.
     */
    var rId = 0
    var sName = ""
    /**
     * Stays "0" until a service is chosen. It is also "0" when the placeholder "No Any Service"
     * entry is selected.
     */
    var sId = "0"
    private val arRechargeType = ArrayList<TypeUser>()
    var rType = ""
    var crName = ""
    /**
     * Reused for every special-offer response and cleared before each fill, so the dialog only
     * shows the latest records.
     */
    val arData = ArrayList<BrowsePlanData>()
    /**
     * Operator name returned by the number lookup. onServiceResponseSuccess compares it with each
     * service name to preselect a service.
     */
    var operator=""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_prepaid_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
    /**
     * Records this instance first so newInstance works from the callbacks that follow.
     * PermissionUtils is set before the contact icon can be tapped, and setRechargeType leads to
     * the first service load.
     */
    private fun init() {
        fragment = this
        setPermissionUtils(PermissionUtils(this))
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llBalance).visibility=View.GONE
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans).visibility = View.VISIBLE
        setRechargeType()
        callCircleAPI()
        evMobileno.addTextChangedListener (object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Length counts every character, spaces included. Each edit that leaves exactly
                // ten characters fires a new lookup, so deleting one digit and retyping it repeats
                // the call.
                val strLen = s.toString().length
                // look up the operator once a full mobile number is entered
                if (strLen == 10) {
                    callMobileServiceAPI(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        tvProceedToRecharge.setOnClickListener(this)
        // The transaction link sits in MainActivity's layout, not in this fragment, so it is
        // reached through mainInstance.
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans).setOnClickListener(this)
        ivContact.setOnClickListener(this)
        tvBrowsePlan.setOnClickListener(this)
        tvSpecialOffer.setOnClickListener(this)
    }

    /**
     * Dispatches on view id. tvComplain and tvSelect are rows inside the transaction and offer
     * lists; the fragment is given to those adapters and reads the row position from the view tag.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvProceedToRecharge -> {
                // isValid only checks that the mobile number and amount are non-empty. Service,
                // type and circle values are sent as they currently stand.
                if (isValid())
                    callPrepaidRechargeTypeAPI()
            }
            R.id.ivContact -> {
                // When permission is granted, onPermissionGranted receives
                // REQUEST_CODE_EXTERNAL_STORAGE and opens the contact picker.
                getPermissionUtils().requestPermissions(PermissionUtils.REQUEST_READ_CONTACT_STORAGE_READ_WRITE,
                    PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE)
            }
            R.id.tvBrowsePlan -> {
                // The prepaid flag is stored before the number is checked, so it is set even when
                // the alert stops the launch.
                pref.setIsPrePaid(true)
                if (TextUtils.isEmpty(evMobileno.text.toString().trim()))
                    AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
                else {
                    // sName and crName may still be empty strings if no spinner selection has
                    // arrived yet.
                    activity!!.startActivity<BrowsePlanActivity>(
                        "ARG_MOBILE_NO" to evMobileno.text.toString().trim(),
                        "ARG_SERVICE_NAME" to sName,
                        "ARG_CIRCLE_NAME" to crName
                    )
                }
            }
            R.id.llShowTrans -> {
                callShowTransactionAPI()
            }
            R.id.tvComplain -> {
                // The adapter stores the row position in the tag, and onClick casts it back to Int
                // to fetch the transaction.
                val pos = v.tag as Int
                val recargeId = adapterShowTrans.getItem(pos).id
                alertComplainDialog(recargeId!!.toString())
            }
            R.id.tvSpecialOffer -> {
                if (TextUtils.isEmpty(evMobileno.text.toString().trim()))
                    AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
                else {
                    callSpecialOffer()
                }
            }
            R.id.tvSelect -> {
                val pos = v.tag as Int
                evAmount.setText(adapterSpecialOffer.getItem(pos).rs)
                // dialogOffer is lateinit, so the check avoids an exception when no offer dialog
                // has been created.
                if (::dialogOffer.isInitialized)
                    dialogOffer.dismiss()
            }
        }
    }

    private lateinit var dialogComplain: Dialog
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * All three spinners share this callback, and parent.id tells them apart. Any field accessed
     * with !! that is null throws here.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spServiceName -> {
                val service = adapterService.getItem(position) as ServiceData
                sName = service.serviceName!!
                sId = service.id!!
            }
            R.id.spRechargeType -> {
                val type = adapterTypeRecharge.getItem(position) as TypeUser
                rId = type.id!!
                rType = type.userType!!
                // Every change of recharge type reloads the service list. This includes the
                // selection reported after setRechargeType installs a new adapter.
                callServiceAPI(rId)
            }
            R.id.spCircle -> {
                crName = (adapterCircle.getItem(position) as CircleData).stateName!!
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the PermissionUtils instance, which received this fragment in init, can
        // handle the result.
        getPermissionUtils().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE) {
            // Request code 1 is not checked again in onActivityResult, which reacts to any result
            // that returns RESULT_OK.
            startActivityForResult(
                Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                ), 1
            )
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
    }

    /**
     * Reads the picked contact's name, id and phone flag. It then queries that contact's phone and
     * email rows, writes a cleaned number into evMobileno and logs what it found.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            var number: String
            var email = ""
            var name: String
            // A RESULT_OK result without a data Uri throws here, because of the !!.
            val contactData: Uri = data?.data!!
            val cursor = activity!!.contentResolver!!
                .query(contactData, null, null, null, null)!!
            if (cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                var number1 = ""
                val hasPhone =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                // HAS_PHONE_NUMBER is read as text. "1" becomes true, and any other value,
                // including "0", skips the phone query.
                val hasPhoneValue = if (hasPhone.equals("1", ignoreCase = true)) {
                    "true"
                } else {
                    "false"
                }
                val hasPhoneBoolean = java.lang.Boolean.parseBoolean(hasPhoneValue)
                if (hasPhoneBoolean) {
                    val phones = activity!!.contentResolver!!
                        .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null
                        )
                    // Each row overwrites number1, so a contact with several numbers ends up with
                    // the last one returned.
                    while (phones!!.moveToNext()) {
                        number1 =
                            phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                    phones.close()
                }
                // The email is only used in the log line below and is never shown or sent.
                val emails = activity!!.contentResolver!!
                    .query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null
                    )
                while (emails!!.moveToNext()) {
                    email =
                        emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                }
                emails.close()
                // The "+91" text and all spaces are removed. For example, "+91 98765 43210"
                // becomes "9876543210", whose ten characters trigger the operator lookup in the
                // text watcher.
                number = number1.replace("+91", "")
                number = number.trim()
                evMobileno.setText(number.replace(" ", "").trim())
                AppLogger.e("curs", "$name num$number1 mail$email")
            }
            cursor.close()
        }
    }

    /**
     * api call
     */
    private fun callServiceAPI(rId: Int) {
        // rId picks the service list, and the response fills spServiceName through
        // onServiceResponseSuccess.
        mCompositeDisposable.add(
            requestInterface.serviceByType(rId).callApi(true)
                .subscribe(
                    { resp ->
                        onServiceResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true)) return
        // An empty or missing list gets one placeholder entry with id "0", so the spinner is never
        // empty. Selecting it sets sId to "0".
        if (resp.jsonResult.isNullOrEmpty()) {
            val dt = ServiceData()
            dt.id = "0"
            dt.serviceName = "No Any Service"
            val list = resp.jsonResult ?: ArrayList()
            list.add(dt)
            adapterService = ServiceByImageSpinnerAdapter(list, activity!!)
            spServiceName.adapter = adapterService
            spServiceName.onItemSelectedListener = this
        } else {
            // Services are sorted by name before display, so the positions used by setSelection
            // refer to the sorted list that the adapter holds.
            val jsonarray=resp.jsonResult!!.sortedBy { it.serviceName }
            val jsonarrayList= ArrayList<ServiceData>(jsonarray)
            adapterService = ServiceByImageSpinnerAdapter(jsonarrayList, activity!!)
            spServiceName.adapter = adapterService
            spServiceName.onItemSelectedListener = this
            // If several services match operator, the last match wins. If none match, sName and
            // sId come only from the spinner's own selection callback.
            for(x in jsonarray.indices){
                if(jsonarray[x].serviceName == operator){
                    spServiceName.setSelection(x)
                    sName=jsonarray[x].serviceName!!
                    sId=jsonarray[x].id!!
                }
            }
        }
        val jsonString = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", jsonString)
    }

    /**
     * Rebuilds the two fixed types and a new adapter on each call. onServiceByMnoResponseSuccess
     * calls it again so that the service list reloads after an operator lookup.
     */
    private fun setRechargeType() {
        arRechargeType.clear()
        arRechargeType.add(TypeUser(1, "Recharge"))
        arRechargeType.add(TypeUser(2, "STV"))
        adapterTypeRecharge = RechargeTypeSpinnerAdapter(arRechargeType, activity!!)
        spRechargeType.adapter = adapterTypeRecharge
        spRechargeType.onItemSelectedListener = this
    }

    /**
     * The circle values are always "0" and "All", whatever spCircle shows. crName only reaches the
     * browse-plan screen.
     */
    private fun callPrepaidRechargeTypeAPI() {
        val map = HashMap<String, Any>()
        map[getString(R.string.param_serviceId)] = sId
        map[getString(R.string.param_serviceTypeId)] = rId
        map[getString(R.string.param_serviceName)] = sName
        map[getString(R.string.param_serviceType)] = rType
        map[getString(R.string.param_mobileNo)] = evMobileno.text.toString().trim()
        map[getString(R.string.param_amount)] = evAmount.text.toString().trim()
        map[getString(R.string.param_circleId)] = "0"
        map[getString(R.string.param_circle)] = "All"
        map[getString(R.string.param_dmrGateway)] = "All"
        map[getString(R.string.param_source)] = "Android"
        mCompositeDisposable.add(
            requestInterface.rechargeProcess(map)
                .callApi(true)
                .subscribe(
                    { resp ->
                        onRechargeServiceResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }

    private fun onRechargeServiceResponseSuccess(resp: BaseResponse<ArrayList<String>>) {
        if (onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp)
        AppLogger.e("PrepaidData json++ =>", jsonString)

        // Waits one second and then checks that the fragment is still attached with a view.
        // Without the check, the view and activity accesses below could fail after the user
        // leaves.
        Handler().postDelayed({
            if (activity == null || view == null) return@postDelayed
            callGetUserDetailAPI()
            // The fields are cleared only after a successful status. A failed recharge keeps the
            // entered number and amount.
            setClearText()
            AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
        }, 1_000)
    }

    private fun setClearText() {
        evMobileno.setText("")
        evAmount.setText("")
    }

    private fun callGetUserDetailAPI() {
        mCompositeDisposable.add(
            requestInterface.userDetailById(pref.getUserData().userId!!)
                .callApi(true)
                .subscribe(
                    { resp ->
                        onUserResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }

    /**
     * Stores the new balance in preferences and then formats the stored value for both balance
     * labels. A null walletBalance throws at the !!.
     */
    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp)
        AppLogger.e("User Data json++ =>", jsonString)
        pref.setWalletBal(resp.jsonResult?.walletBalance!!)
        // Header view 0 of the navigation drawer holds the drawer's copy of the balance.
        val headerview=MainActivity.mainInstance().findViewById<NavigationView>(R.id.nvMenu).getHeaderView(0)
        // "#0.##" keeps at most two decimals and drops trailing zeros. For example, 123.456 shows
        // as "123.46" and 5.0 shows as "5". parseDouble throws if the stored balance is not
        // numeric.
        headerview.findViewById<TextView>(R.id.tvBalance).text="%1s".format(DecimalFormat("#0.##").format(java.lang.Double.parseDouble(pref.getWalletBal())))
        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).text="%1s".format(DecimalFormat("#0.##").format(java.lang.Double.parseDouble(pref.getWalletBal())))
    }

    /**
     * show transaction dialog
     */
    private fun alertShowTransDialog(arTransData: ArrayList<TransactionData>) {
        try {
            // When the dialog is refreshed, the existing dialog is kept, and the new adapter from
            // onTranResponseSuccess replaces the old one on the same list.
            if (!isRefresh) {
                dialog = Dialog(activity!!)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_show_transaction)
                dialog.setCanceledOnTouchOutside(true)
                // The dismiss listener clears isRefresh whichever way the dialog closes, whether
                // by the close icon, a touch outside or back.
                dialog.setOnDismissListener { isRefresh = false }
            }
            dialog.rvTransactions.adapter = adapterShowTrans
            if (arTransData.isEmpty()) {
                dialog.tvNotFound.visibility = View.VISIBLE
                dialog.rvTransactions.visibility = View.GONE
            } else {
                dialog.tvNotFound.visibility = View.GONE
                dialog.rvTransactions.visibility = View.VISIBLE
                adapterShowTrans.addAll(arTransData)
            }

            // isRefresh is set before the call, so the response updates this open dialog instead
            // of opening a second one.
            dialog.llRefreshData.setOnClickListener {
                isRefresh = true
                callShowTransactionAPI()
            }

            dialog.ivClose.setOnClickListener {
                dialog.dismiss()
                isRefresh = false
            }

            // The dialog is shown only on a normal open. A refresh just swaps the list content of
            // the dialog already on screen.
            if (!isRefresh) {
                isRefresh = false
                AppGlobal.setLayoutParams(dialog)
                dialog.show()
            }

        } catch (e: Exception) {
        }
    }

    private fun callShowTransactionAPI() {
        val userData = pref.getUserData()
        mCompositeDisposable.add(
            requestInterface.topTodayRechargeDetail(userData.userId!!, userData.roleId!!)
                .callApi(true)
                .subscribe(
                    { resp ->
                        onTranResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }

    private fun onTranResponseSuccess(resp: BaseResponse<ArrayList<TransactionData>>) {
        if (onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp)
        AppLogger.e("TransData json++ =>", jsonString)
        // A new adapter is made for every response, so rows from an earlier load are not carried
        // into the refreshed list.
        adapterShowTrans = ShowTransactionAdapter(R.layout.list_item_show_transaction,
            this)
        alertShowTransDialog(resp.jsonResult!!)
    }

    /**
     * Checks the mobile number before the amount and reports only the first empty field, moving
     * focus to it.
     */
    private fun isValid(): Boolean {
        var flag = true
        when {
            evMobileno.text.toString().trim().isEmpty() -> {
                flag = false
                evMobileno.requestFocus()
                AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
            }
            evAmount.text.toString().trim().isEmpty() -> {
                flag = false
                evAmount.requestFocus()
                AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_amount))
            }
        }
        return flag
    }
    private fun alertComplainDialog(rechargeId: String) {
        try {
            // A new complaint dialog is built unless a refresh is in progress and one already
            // exists. The click listeners are reattached every time, so they capture the current
            // rechargeId.
            if (!isRefresh || !::dialogComplain.isInitialized) {
                dialogComplain = Dialog(activity!!)
                dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialogComplain.setContentView(R.layout.dialog_complain_dealer)
                dialogComplain.setCanceledOnTouchOutside(true)
            }

            // The remark is sent even when empty, and the dialog closes right away without waiting
            // for the response.
            dialogComplain.tvCompSubmit.setOnClickListener {
                callComplainAPI(
                    rechargeId,
                    dialogComplain.evRemark.text.toString().trim()
                )
                dialogComplain.dismiss()
            }
            dialogComplain.tvCompCancel.setOnClickListener {
                dialogComplain.dismiss()
            }
            AppGlobal.setLayoutParams(dialogComplain)
            dialogComplain.show()
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Sends the recharge id, the remark and the current user's id as the ticket creator. The
     * success alert shows the server message.
     */
    internal fun callComplainAPI(rechargeId: String, cMsg: String) {
        val map = HashMap<String, String>()
        map[getString(R.string.param_RechargeId)] = rechargeId
        map[getString(R.string.param_ComplainMessage)] = cMsg
        map[getString(R.string.param_CreatedBy)] = pref.getUserData().userId.toString()
        mCompositeDisposable.add(
            requestInterface.rechargeTicket(map)
                .callApi(true).subscribe(
                    { resp ->
                        onComplainResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }
    private fun onComplainResponseSuccess(resp: BaseResponse<String>) {
        if (onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp)
        AppLogger.e("CompalinDealerRespo:", jsonString)
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }
    private fun callCircleAPI() {
        mCompositeDisposable.add(
            requestInterface.circle()
                .callApi(true)
                .subscribe(
                    { resp ->
                        onCircleResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }
    /**
     * Fills the circle spinner once from init. Its selection only sets crName.
     */
    private fun onCircleResponseSuccess(resp: BaseResponse<ArrayList<CircleData>>) {
        if (onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp)
        AppLogger.e("Circle Data json++ =>", jsonString)
        adapterCircle = CircleRechargeSpinnerAdapter(resp.jsonResult!!, activity!!)
        spCircle.adapter = adapterCircle
        spCircle.onItemSelectedListener = this
    }
    /**
     * Lets other classes, such as the plan adapters, put a chosen amount into the amount field.
     */
    fun setAmount(amount: String) {
        evAmount.setText(amount)
    }
    private lateinit var dialogOffer: Dialog
    /**
     * Builds a new dialog on every call and keeps it in dialogOffer, so tvSelect can dismiss the
     * one currently shown.
     */
    private fun showSpecialOfferDialog(arData: ArrayList<BrowsePlanData>) {
        dialogOffer = Dialog(activity!!)
        dialogOffer.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialogOffer.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogOffer.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
        dialogOffer.setContentView(R.layout.dialog_special_offer)
        dialogOffer.setCanceledOnTouchOutside(true)
        // Inside with, bare names such as rvSpecialOffer and show refer to the dialog. That is why
        // the adapter needs this@PrepaidRechargeFragment as its click listener.
        with(dialogOffer) {

            adapterSpecialOffer = SpecialOfferAdapter(
                R.layout.list_item_specialoffer,
                this@PrepaidRechargeFragment
            )
            rvSpecialOffer.adapter = adapterSpecialOffer
            if (arData.isEmpty()) {
                tvOfferNotFound.visibility = View.VISIBLE
                rvSpecialOffer.visibility = View.GONE
            } else {
                tvOfferNotFound.visibility = View.GONE
                rvSpecialOffer.visibility = View.VISIBLE
                adapterSpecialOffer.addAll(arData)
            }
            ivOfferClose.setOnClickListener {
                dismiss()
            }
            AppGlobal.setLayoutParams(dialogOffer)
            show()
        }
    }
    /**
     * Sends the typed number and the selected service name. The response holds a JSON string that
     * onSpecialOfferSuccess parses.
     */
    private fun callSpecialOffer() {
        val map = HashMap<String, String>()
        map[getString(R.string.param_MobileNo)] = evMobileno.text.toString().trim()
        map[getString(R.string.param_ServiceName)] = sName
        map[getString(R.string.param_Circle)] = "null"
        mCompositeDisposable.add(
            requestInterface.mobileROFFERcheck(map)
                .callApi(true).subscribe(
                    { resp ->
                        onSpecialOfferSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }

    private fun onSpecialOfferSuccess(resp: BaseResponse<String>) {
        if (onStatusFalse(resp, true)) return
        // jsonResult is a JSON string whose "records" value must be an array, or the parse throws.
        // optString gives "" for a missing "rs" or "desc".
        val values = JSONObject(resp.jsonResult).getJSONArray("records")
        arData.clear()
        for (i in 0 until values.length()) {
            val jobj = values.getJSONObject(i)
            val data = BrowsePlanData()
            data.rs = jobj.optString("rs")
            data.desc = jobj.optString("desc")
            arData.add(data)
        }
        showSpecialOfferDialog(arData)
    }
    /**
     * Runs for each ten-character number, sending empty service and circle fields so the server
     * works out the operator from the number alone.
     */
    private fun callMobileServiceAPI(mobileNo: String) {
        val map = HashMap<String, String>()
        map[getString(R.string.param_MobileNo)] = mobileNo
        map[getString(R.string.param_ServiceName)] = ""
        map[getString(R.string.param_Circle)] = ""
        mCompositeDisposable.add(
            requestInterface.PrepaidoperatorCheck(map)
                .callApi(true).subscribe(
                    { resp ->
                        onServiceByMnoResponseSuccess(resp)
                    },
                    { error ->
                        onResponseFailure(error, true)
                    }
                ))
    }
    /**
     * Here "records" is parsed as an object, not an array, and getString throws if it has no
     * "Operator" key.
     */
    private fun onServiceByMnoResponseSuccess(resp: BaseResponse<String>) {
        if (onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp.jsonResult)
        AppLogger.e("PrepaidoperatorCheck", jsonString)
        val values = JSONObject(resp.jsonResult).getJSONObject("records")
        AppLogger.e("Operator", values.getString("Operator"))
        operator=values.getString("Operator")
        // Rebuilding the type spinner reloads services, and that reload preselects the service
        // whose name equals the new operator.
        setRechargeType()
    }
}
