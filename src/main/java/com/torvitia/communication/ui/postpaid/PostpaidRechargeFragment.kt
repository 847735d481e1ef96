/*
 * Runs a postpaid mobile recharge screen. It loads a service list (type 4) and a circle list into
 * two spinners, keeps the chosen service name, service id and circle name in sName, sId and
 * crName, and sends a recharge request built from those values and the two text fields. After a
 * successful recharge it waits one second, clears the fields and reloads the wallet balance into
 * the host activity's header and balance views. The host's llShowTrans view opens a transaction
 * dialog whose rows can open a complaint dialog, and the special-offer dialog fetches offers for
 * the typed number and copies a chosen amount into evAmount. Adapters and dialogs are lateinit and
 * are created only by the responses or clicks that first need them.
 */
package com.torvitia.communication.ui.postpaid

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.BrowsePlanData
import com.torvitia.communication.data.model.CircleData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.browseplan.BrowsePlanActivity
import com.torvitia.communication.ui.browseplan.SpecialOfferAdapter
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.prepaid.ServiceByImageSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.PermissionUtils
import io.reactivex.functions.Consumer
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_postpaid_recharge.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

/**
 * One instance handles button clicks, spinner selections and permission results, so each of those
 * callbacks branches on a view id or a request code.
 */
class PostpaidRechargeFragment : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener, PermissionUtils.OnPermissionResponse {

    /**
     * Built only in onServiceResponseSuccess, before spServiceName gets this fragment as its
     * listener, so onItemSelected never reads it unset.
     */
    private lateinit var adapterService: ServiceByImageSpinnerAdapter
    /**
     * The transaction dialog. It is rebuilt on each fresh open and reused while isRefresh is true.
     */
    private lateinit var dialog: Dialog
    /**
     * Replaced on every transaction response, so tvComplain always reads its row from the adapter
     * currently bound to the dialog.
     */
    private lateinit var adapterShowTrans: ShowTransactionAdapter
    private lateinit var adapterCircle: CircleRechargeSpinnerAdapter
    /**
     * Both alertShowTransDialog and alertComplainDialog read this flag. It becomes true on a
     * refresh tap and false when the transaction dialog is dismissed or closed.
     */
    private var isRefresh = false
    var sName = ""
    /**
     * "0" is sent as the service id until a service selection is reported; it matches the id of
     * the "No Any Service" placeholder.
     */
    var sId = "0"
    /**
     * Empty until a circle selection is reported. Only Browse Plan and the special-offer request
     * use it, not the recharge request.
     */
    var crName = ""
    private lateinit var adapterSpecialOffer: SpecialOfferAdapter
    /**
     * A new dialog is created on each special-offer open, and onSpecialOfferSuccess writes into
     * whichever one was created last.
     */
    private lateinit var dialogOffer: Dialog
    private lateinit var dialogComplain: Dialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * The synthetic view properties need the inflated layout, which is why this runs from
     * onViewCreated and not earlier.
     */
    private fun init() {
        // Sets the companion field, so newInstance returns the instance that ran init most
        // recently.
        fragment = this
        permissionUtils = PermissionUtils(this)
        // Hides the host's balance row and shows its transactions row while this screen is active.
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llBalance).setVisibility(View.GONE)
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans).setVisibility(View.VISIBLE)
        // The two requests are independent, and each fills its own spinner when it returns, in
        // either order.
        callServiceAPI()
        callCircleAPI()
        // A tap on this view in the host activity reaches onClick here and starts
        // callShowTransactionAPI.
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans).setOnClickListener(this)
        tvProceedToRecharge.setOnClickListener(this)
        ivContact.setOnClickListener(this)
        tvSpecialOffer.setOnClickListener(this)
        tvBrowsePlan.setOnClickListener(this)
    }

    companion object {
        private lateinit var fragment: PostpaidRechargeFragment
        /**
         * Creates nothing: it returns the stored instance. If no instance has run init yet,
         * reading the lateinit field throws UninitializedPropertyAccessException.
         */
        fun newInstance(): PostpaidRechargeFragment {
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_postpaid_recharge, container, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The recharge request goes out only when isValid finds both the mobile number and the
            // amount non-empty.
            R.id.tvProceedToRecharge -> if (isValid()) callPostPaidRechargeTypeAPI()
            R.id.llShowTrans -> callShowTransactionAPI()
            // The contact picker is not opened here; onPermissionGranted opens it once the
            // permission result comes back.
            R.id.ivContact -> permissionUtils.requestPermissions(
                PermissionUtils.REQUEST_READ_CONTACT_STORAGE_READ_WRITE,
                PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE
            )
            R.id.tvComplain -> {
                // tvComplain comes from transaction rows built with this fragment as listener. Its
                // tag must be the Int row position, and the row's id must be non-null.
                val pos = v.tag as Int
                var rechId = adapterShowTrans.getItem(pos).id
                alertComplainDialog(rechId!!.toString())
            }
            R.id.tvBrowsePlan -> {
                // The postpaid flag is written before the mobile-number check, so it is set even
                // when only the alert appears.
                pref.setIsPrePaid(false)
                if (TextUtils.isEmpty(evMobileno.text.toString().trim())) AppGlobal.alertDialog(
                    activity!!,
                    getString(R.string.please_enter_mobile_no)
                )
                else activity!!.startActivity<BrowsePlanActivity>(
                    "ARG_MOBILE_NO" to evMobileno.text.toString().trim(),
                    "ARG_SERVICE_NAME" to sName, "ARG_CIRCLE_NAME" to crName
                )
            }
            R.id.tvSpecialOffer -> {
                // The offer dialog opens only with a number typed, because the offer request sends
                // that number.
                val mobileNo = evMobileno.text.toString().trim()
                if (TextUtils.isEmpty(mobileNo)) AppGlobal.alertDialog(
                    activity!!,
                    getString(R.string.please_enter_mobile_no)
                )
                else showSpecialOfferDialog()
            }
            R.id.tvSelect -> {
                // tvSelect comes from special-offer rows. The chosen offer's rs becomes the
                // amount, and the offer dialog closes if one was ever created.
                val pos = v.tag as Int
                val specialOffData = adapterSpecialOffer.getItem(pos)
                evAmount.setText(specialOffData.rs)
                if (::dialogOffer.isInitialized) {
                    dialogOffer.dismiss()
                }
            }

        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to permissionUtils is what lets onPermissionGranted or onPermissionDenied be
        // called.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionGranted(requestCode: Int) {
        // Only this request code opens the picker, and the pick is started with request code 1.
        if (requestCode == PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE) {
            val mIntent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(mIntent, 1)
        }
    }

    override fun onPermissionDenied(requestCode: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any result with RESULT_OK is read as a picked contact; the only activity started for a
        // result here is the contact pick.
        if (resultCode == Activity.RESULT_OK) {
            val contactData = intent?.data
            val c = activity!!.contentResolver.query(contactData!!, null, null, null, null)!!
            // The first row of the picked contact gives the display name, the contact id and the
            // has-number flag.
            if (c.moveToFirst()) {
                val name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
                val hasNumber =
                    c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))

                var num = ""
                // "1" means the contact has at least one number. The loop overwrites num on each
                // row, so the last row wins: numbers A then B give B.
                if (hasNumber.equals("1", ignoreCase = true)) {
                    val numbers = activity!!.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null
                    )!!
                    while (numbers.moveToNext())
                        num =
                            numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    numbers.close()
                }
                // get mail from mail uri
                var mail = ""
                // The email lookup also keeps only the last row, and the address is used only in
                // the log line.
                val emails = activity!!.contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id, null, null
                )!!
                while (emails.moveToNext()) {
                    mail =
                        emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                }
                emails.close()
                var curs = ""
                curs = name
                curs += " num$num mail$mail"
                // The number field gets the last phone number found, or an empty string when the
                // contact has none.
                evMobileno.setText(num)
                AppLogger.e("curs", curs)
            }
            // The contact cursor is closed whether or not it had a row.
            c.close()
        }
    }


    /**
     * Spinner selections only store values here; nothing is sent until a button is pressed.
     */
    override fun onItemSelected(v: AdapterView<*>?, p1: View?, pos: Int, p3: Long) {
        when (v?.id) {
            R.id.spServiceName -> {
                val data = adapterService.getItem(pos) as ServiceData
                // Picking the placeholder gives sName "No Any Service" and sId "0"; both fields
                // must be non-null for any real entry.
                sName = data.serviceName!!
                sId = data.id!!
            }
            R.id.spCircle -> {
                // Picking the inserted first entry gives crName "All".
                val data = adapterCircle.getItem(pos) as CircleData
                crName = data.stateName!!
            }
        }
    }

    override fun onNothingSelected(p0: AdapterView<*>?) {
    }

    private fun callServiceAPI() {
        // The type 4 requested here matches the serviceTypeId of 4 that
        // callPostPaidRechargeTypeAPI sends.
        mCompositeDisposable.add(callApi(requestInterface.serviceByType(4), true)
            .subscribe(Consumer { response -> onServiceResponseSuccess(respData = response) },
                Consumer { onResponseFailure(it, true) })
        )
    }

    private fun onServiceResponseSuccess(respData: BaseResponse<ArrayList<ServiceData>>) {
        if (super.onStatusFalse(respData, true)) return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(respData))
        val arrList = respData.jsonResult ?: ArrayList()
        // A null list is replaced by an empty one, so both a null and an empty list get the
        // placeholder entry with id "0".
        if (arrList.isNullOrEmpty()) {
            val serviceData = ServiceData()
            serviceData.id = "0"
            serviceData.serviceName = "No Any Service"
            arrList.add(serviceData)
            adapterService = ServiceByImageSpinnerAdapter(arrList, activity!!)
        } else {
            // sortedBy puts a null serviceName first: names "Vi", "Airtel" and null come out as
            // null, "Airtel", "Vi".
            val updatedList: List<ServiceData> = arrList.sortedBy { it.serviceName }
            val serviceList = ArrayList<ServiceData>(updatedList)
            adapterService = ServiceByImageSpinnerAdapter(serviceList, activity!!)
        }
        spServiceName.adapter = adapterService
        // The listener is set after the adapter, and the selections it reports update sName and
        // sId.
        spServiceName.onItemSelectedListener = this
    }


    private fun callPostPaidRechargeTypeAPI() {
        // The amount goes out as the trimmed text, not as a number, and the service id is the last
        // selected sId.
        val params = HashMap<String, Any>()
        params[getString(R.string.param_serviceId)] = sId
        params[getString(R.string.param_serviceTypeId)] = 4
        params[getString(R.string.param_serviceName)] = sName
        params[getString(R.string.param_serviceType)] = "Postpaid"
        params[getString(R.string.param_mobileNo)] = evMobileno.text.toString().trim()
        params[getString(R.string.param_amount)] = evAmount.text.toString().trim()
        // The circle id and name are fixed here and do not depend on the spCircle selection.
        params[getString(R.string.param_circleId)] = "0"
        params[getString(R.string.param_circle)] = "All"
        params[getString(R.string.param_dmrGateway)] = "All"
        params[getString(R.string.param_source)] = "Android"
    mCompositeDisposable.add(
        callApi(requestInterface.rechargeProcess(params), true)
            .subscribe(Consumer { response -> onRechargeServiceResponseSuccess(respData = response) },
                Consumer { onResponseFailure(it, true) })
    )

    }

    private fun onRechargeServiceResponseSuccess(respData: BaseResponse<java.util.ArrayList<String>>) {
        // When onStatusFalse returns true, none of the follow-up steps run.
        if (super.onStatusFalse(respData, true)) return
        AppLogger.e("PostPaidData json++ =>", Gson().toJson(respData))
        // A new Handler() binds to the current thread's looper, so this needs the subscription
        // callback to run on a looper thread. The delayed block does nothing if the fragment's
        // view or activity is gone by the end of the one-second delay.
        val handler = Handler()
        handler.postDelayed({
            if (activity == null || view == null) return@postDelayed
            callGetUserDetailAPI()
            setClearText()
            // Order inside the delayed block: the balance reload starts, the fields clear, then
            // the server message is shown, and that message must be non-null.
            AppGlobal.alertSuccessDialog(activity!!, respData.message!!)
        }, 1000)
    }

    private fun setClearText() {
        evMobileno.setText("")
        evAmount.setText("")
    }


    private fun callGetUserDetailAPI() {
        // The stored user must have a non-null userId; the balance views are updated only when
        // this call succeeds.
        mCompositeDisposable.add(
                callApi(requestInterface.userDetailById(pref.getUserData().userId!!), true)
                        .subscribe(Consumer { response ->
                            onUserResponseSuccess(respData = response)
                        },
                        Consumer { onResponseFailure(it, true) }))
    }

    private fun onUserResponseSuccess(respData: BaseResponse<UserDetailData>) {
        if (super.onStatusFalse(respData, true)) return
        AppLogger.e("User Data json++ =>", Gson().toJson(respData))
        pref.setWalletBal(respData.jsonResult?.walletBalance!!)
        val headerView = MainActivity.mainInstance().findViewById<NavigationView>(R.id.nvMenu).getHeaderView(0)
        // "#0.##" gives at most two decimals and no forced trailing zeros, for example 1250.5
        // becomes "1250.5" and 1250.456 becomes "1250.46". "%1s" adds nothing beyond the plain
        // string.
        headerView.findViewById<TextView>(R.id.tvBalance).text = String.format("%1s", DecimalFormat("#0.##").format(pref.getWalletBal().toDouble()))
        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).text = String.format("%1s", DecimalFormat("#0.##").format(pref.getWalletBal().toDouble()))
    }

    /**
     * Shows or refreshes the transaction list. On a fresh open it builds and shows the dialog; on
     * a refresh it rebinds the new adapter to the dialog already showing.
     */
    private fun alertShowTransDialog(arTransData: ArrayList<TransactionData>) {
        try {
            if (!isRefresh) {
                dialog = Dialog(activity!!)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_show_transaction)
                dialog.setCanceledOnTouchOutside(true)
                // Any dismissal clears the flag, so the next open from llShowTrans builds a fresh
                // dialog.
                dialog.setOnDismissListener { isRefresh = false }
            }
            // Rebinding on every call is needed because onTranResponseSuccess has just replaced
            // adapterShowTrans.
            dialog.findViewById<RecyclerView>(R.id.rvTransactions).adapter = adapterShowTrans
            dialog.let { mDialog ->
                if (arTransData.isEmpty()) {
                    mDialog.findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
                    mDialog.findViewById<RecyclerView>(R.id.rvTransactions).visibility =
                            View.GONE
                } else {
                    mDialog.findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
                    mDialog.findViewById<RecyclerView>(R.id.rvTransactions).visibility =
                            View.VISIBLE
                    adapterShowTrans.addAll(arTransData)
                }
                // Both click listeners are set again on each call, replacing the earlier ones.
                mDialog.findViewById<LinearLayout>(R.id.llRefreshData).setOnClickListener {
                    // This flag stays true until the dialog is dismissed, so requests made while
                    // it is open reuse the dialog.
                    isRefresh = true
                    callShowTransactionAPI()
                }
                mDialog.findViewById<RoundedImageView>(R.id.ivClose).setOnClickListener {
                    dialog.dismiss()
                    isRefresh = false
                }
                // The dialog is shown only on a fresh open; during a refresh it is already on
                // screen.
                if (!isRefresh) {
                    isRefresh = false
                    AppGlobal.setLayoutParams(dialog)
                    dialog.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun callShowTransactionAPI() {
        // The stored user must have non-null userId and roleId, or the request is never built.
        val userData = pref.getUserData()
        mCompositeDisposable.add(
                callApi(requestInterface.topTodayRechargeDetail(userData.userId!!, userData.roleId!!), true)
                        .subscribe(Consumer { response ->
                            onTranResponseSuccess(respData = response)
                        },
                        Consumer { onResponseFailure(it, true) }))
    }

    private fun onTranResponseSuccess(respData: BaseResponse<java.util.ArrayList<TransactionData>>) {
        if (super.onStatusFalse(respData, true)) return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(respData))
        // A new adapter is built on every response, including refreshes. The RecyclerView in the
        // dialog is bound to it when the dialog is created and again on each refresh, so the
        // list shown is always the one held by this adapter.
        adapterShowTrans = ShowTransactionAdapter(R.layout.list_item_show_transaction, this)
        // jsonResult must be non-null here; an empty list is handled inside alertShowTransDialog.
        alertShowTransDialog(respData.jsonResult!!)
    }

    /**
     * Checks only for empty text. The mobile number is checked first, so with both fields blank
     * only the mobile alert appears, and focus moves to the first empty field.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evMobileno.text.toString().trim())) {
            evMobileno.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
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
            // The same isRefresh flag as the transaction dialog controls this rebuild. If a
            // refresh was left pending, the previous complain dialog instance is reused; if none
            // was ever built, a new one is built here.
            if (!isRefresh || !::dialogComplain.isInitialized) {
                dialogComplain = Dialog(activity!!)
                dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialogComplain.setContentView(R.layout.dialog_complain_dealer)
                dialogComplain.setCanceledOnTouchOutside(true)
            }
            // Submit sends the trimmed remark, which may be empty, and dismisses the dialog at
            // once without waiting for the reply.
            dialogComplain.let { mDialog ->
                mDialog.findViewById<TextView>(R.id.tvCompSubmit).setOnClickListener {
                    val compRemark = mDialog.findViewById<TextInputEditText>(R.id.evRemark)
                    callComplainAPI(rechargeID, compRemark.text.toString().trim())
                    dialogComplain.dismiss()
                }
                mDialog.findViewById<TextView>(R.id.tvCompCancel).setOnClickListener {
                    dialogComplain.dismiss()
                }

                // The dialog is shown on every call, whether it was just built or reused.
                AppGlobal.setLayoutParams(dialogComplain)
                dialogComplain.show()
            }
        } catch (e: Exception) {
        }
    }

    internal fun callComplainAPI(rechargeId: String, cMsg: String) {
        // The complaint is tied to the recharge id from the tapped row and to the stored user's id
        // as creator.
        val params = HashMap<String, String>()
        params[getString(R.string.param_RechargeId)] = rechargeId
        params[getString(R.string.param_ComplainMessage)] = cMsg
        params[getString(R.string.param_CreatedBy)] = pref.getUserData().userId.toString()
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeTicket(params), true)
                .subscribe(Consumer { response ->
                    onComplainResponseSuccess(respData = response)
                },
                Consumer { onResponseFailure(it, true) })
        )
    }

    private fun onComplainResponseSuccess(respData: BaseResponse<String>) {
        if (super.onStatusFalse(respData, true)) return
        AppLogger.e("CompalinDealerRespo:", Gson().toJson(respData))
        // The server message must be non-null for the success alert.
        AppGlobal.alertSuccessDialog(activity!!, respData.message!!)
    }

    private fun callCircleAPI() {
        mCompositeDisposable.add(callApi(requestInterface.circle(), true)
            .subscribe(Consumer { response -> onCircleResponseSuccess(respData = response) },
                Consumer { onResponseFailure(it, true) })
        )

    }

    private fun onCircleResponseSuccess(respData: BaseResponse<ArrayList<CircleData>>) {
        if (super.onStatusFalse(respData, true)) return
        AppLogger.e("Circle Data json++ =>", Gson().toJson(respData))
        // jsonResult must be non-null. The placeholder is added at index 0, so [A, B] becomes
        // [All, A, B], and an empty list becomes just [All].
        val arCirclesList = respData.jsonResult!!
        val circle = CircleData()
        circle.id = "0"
        circle.stateName = "All"
        arCirclesList.add(0, circle)
        adapterCircle = CircleRechargeSpinnerAdapter(arCirclesList, activity!!)
        spCircle.adapter = adapterCircle
        spCircle.onItemSelectedListener = this
    }

    /**
     * Lets other code set the amount from outside. It writes to the view, so the fragment's view
     * must exist.
     */
    fun setAmount(amount: String) {
        evAmount.setText(amount)
    }

    private fun showSpecialOfferDialog() {
        // A fresh dialog and adapter are built each time, and the adapter is attached before the
        // request starts, so the response fills this dialog's list.
        dialogOffer = Dialog(activity!!)
        dialogOffer.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialogOffer.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogOffer.window?.attributes?.windowAnimations = R.style.DialogBounceStyle

        dialogOffer.setContentView(R.layout.dialog_special_offer)
        dialogOffer.setCanceledOnTouchOutside(true)
        val offerDialog = dialogOffer
        adapterSpecialOffer = SpecialOfferAdapter(R.layout.list_item_specialoffer, this)
        offerDialog.findViewById<RecyclerView>(R.id.rvSpecialOffer).adapter = adapterSpecialOffer
        // The request starts before the dialog is shown, and the dialog appears empty until
        // onSpecialOfferSuccess fills it.
        callSpecialOffer()
        offerDialog.findViewById<RoundedImageView>(R.id.ivOfferClose).setOnClickListener {
            offerDialog.dismiss()
        }
        AppGlobal.setLayoutParams(dialogOffer)
        dialogOffer.show()
    }

    /**
     * sName and crName are sent as they stand and may still be empty if no spinner selection was
     * reported.
     */
    private fun callSpecialOffer() {
        val params = HashMap<String, String>()
        params[getString(R.string.param_MobileNo)] = evMobileno.text.toString().trim()
        params[getString(R.string.param_ServiceName)] = sName
        params[getString(R.string.param_Circle)] = crName
        mCompositeDisposable.add(callApi(
            requestInterface.mobileROFFERcheck(params), true)
            .subscribe(Consumer { response -> onSpecialOfferSuccess(respData = response) },
                Consumer { onResponseFailure(it, true) })
        )
    }

    private fun onSpecialOfferSuccess(respData: BaseResponse<String>) {
        if (super.onStatusFalse(respData, true)) return
        // jsonResult is JSON text holding a "records" array. getJSONArray throws JSONException
        // when that key is missing, and JSONObject throws when the text is not JSON.
        val arData = JSONObject(respData.jsonResult).getJSONArray("records")
        val arPlans = ArrayList<BrowsePlanData>()
        for (i in 0 until arData.length()) {
            val obj = arData.getJSONObject(i)
            val plansData = BrowsePlanData()
            // Only the rs and desc fields of each record are kept.
            plansData.rs = obj.optString("rs")
            plansData.desc = obj.optString("desc")
            arPlans.add(plansData)
        }

        // This writes into the most recently created offer dialog, even if that dialog has already
        // been dismissed.
        dialogOffer.let { mDialog ->
            if (arPlans.isEmpty()) {
                mDialog.findViewById<TextView>(R.id.tvOfferNotFound).visibility = View.VISIBLE
                mDialog.findViewById<RecyclerView>(R.id.rvSpecialOffer).visibility = View.GONE
            } else {
                mDialog.findViewById<TextView>(R.id.tvOfferNotFound).visibility = View.GONE
                mDialog.findViewById<RecyclerView>(R.id.rvSpecialOffer).visibility = View.VISIBLE
                adapterSpecialOffer.addAll(arPlans)
            }
        }
    }
}
