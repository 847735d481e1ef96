/*
 * Shows a screen where the user lists their top-up requests for a date range and opens a dialog to
 * submit a new one. Taps and spinner picks all reach this one class and are routed by view id. The
 * dialog fills its payment-type and parent spinners from local lists and its two bank spinners
 * from two API calls. Each spinner pick is copied into the class's string fields, which
 * callSendTopupRequestAPI reads along with the dialog's text inputs. After a successful send it
 * fetches the list again, and the dialog must exist before any spinner callback or bank response
 * runs, since they find their views through it.
 */
package com.torvitia.communication.ui.topup.topuprequest

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ParentTypeData
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.data.model.TransTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist.BankTransTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.fragment_topup_request.*

import java.util.Calendar

/**
 * Implements both listener interfaces so that one onClick and one onItemSelected serve the screen
 * buttons, the list rows and the dialog spinners, each branching on the view id.
 */
class TopupRequestFragment : BaseFragment(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The ivMoreLess branch in onClick expects the clicked view's tag to hold the row's position
     * in this adapter.
     */
    private lateinit var adapterMytopuprequest: MyTopupRequestAdapter
    /**
     * A new dialog is assigned on every alertSendRequestDialog call, and the spinner handlers,
     * bank responses, isValid and callSendTopupRequestAPI all find views through the latest one;
     * using it before the first assignment throws, as it is lateinit.
     */
    private lateinit var dialog: Dialog

    private lateinit var adapterParentType: BankParentTypeSpinnerAdapter
    private lateinit var adapterMyBank: BankParentTypeSpinnerAdapter
    private lateinit var adapterPayment: BankTransTypeSpinnerAdapter
    private lateinit var adapterParent: BankTransTypeSpinnerAdapter

    /**
     * Set by the spPaymentType selection; these defaults hold only until the spinner reports its
     * first selection.
     */
    var paymentName: String = ""
    var paymentId: String = "0"

    var parentID: String = "0"
    var parentName: String = ""

    /**
     * Filled from spParentBank; the bank fields below come from spMyBank and are cleared when the
     * payment type with id "2" is chosen.
     */
    var parentTypeID: String = "0"
    var parentTypeName: String = ""
    var parentTypeAcNo: String = ""

    var bankID: String = "0"
    var bankName: String = ""
    var bankAcNo: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_topup_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {
        adapterMytopuprequest = MyTopupRequestAdapter(R.layout.list_item_topup_request, this)
        rvTopupRequest.adapter = adapterMytopuprequest


        // Both ends of the range start as AppGlobal.getCurrDate(), so listing without picking
        // dates sends that value for both.
        tvStartDate.text = AppGlobal.getCurrDate()
        tvEndDate.text = AppGlobal.getCurrDate()

        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)

        // Users whose roleId is 1 get no button to add a request.
        if (pref.userData.roleId != null && pref.userData.roleId == 1) {
            tvAddTopupReq.visibility = View.GONE
        }

        tvAddTopupReq.setOnClickListener(this)
        tvMyTopupRequest.setOnClickListener(this)

    }


    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tvAddTopupReq -> {
                alertSendRequestDialog()
            }

            R.id.ivStartDate -> {
                setDatePickerDialog(tvStartDate)
            }

            R.id.ivEndDate -> {
                setDatePickerDialog(tvEndDate)
            }

            R.id.tvMyTopupRequest -> {
                callMyTopupRequestListAPI()
            }

            // Reads the row position from the tag, flips the row's isMore flag and hands the item
            // back through update at that same position.
            R.id.ivMoreLess -> {
                val postion = v.tag as Int
                val data = adapterMytopuprequest.getItem(postion)

                data.isMore = !data.isMore!!
                adapterMytopuprequest.update(postion,data)
            }
        }
    }

    /**
     * Each branch copies the chosen item's fields into this class's strings, which the send
     * request reads later.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {

            R.id.spPaymentType -> {
                val data = adapterPayment.getItem(position) as TransTypeData
                paymentName = data.name!!
                paymentId = data.id!!

                // Id "2" is the "Cash" entry built in setPaymentType; picking it blanks the
                // own-bank fields and hides spMyBank, so the request sends an empty child bank
                // name and account, while any other type shows the spinner again.
                if(paymentId == "2"){
                    bankName = ""
                    bankID = "0"
                    bankAcNo = ""

                    dialog.findViewById<Spinner>(R.id.spMyBank).visibility = View.GONE
                }else{
                    dialog.findViewById<Spinner>(R.id.spMyBank).visibility = View.VISIBLE
                }
            }

            R.id.spParent -> {
                // The list has a single "Parent" entry, so once it is selected this stores id "1"
                // and name "Parent".
                val data = adapterParent.getItem(position) as TransTypeData
                parentName = data.name!!
                parentID = data.id!!

            }

            // When the server returned no banks, this can be the placeholder row with id "0" and
            // account "-".
            R.id.spParentBank -> {
                val data = adapterParentType.getItem(position) as ParentTypeData
                parentTypeName = data.bankName!!
                parentTypeID = data.id!!
                parentTypeAcNo = data.bankAccount!!
            }

            R.id.spMyBank -> {
                val data = adapterMyBank.getItem(position) as ParentTypeData
                bankName = data.bankName!!
                bankID = data.id!!
                bankAcNo = data.bankAccount!!
            }
        }
    }

    /**
     * Leaves the last stored values in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }


    //region <---------------- AlertDialog & setupSpinner---------------->
    private fun alertSendRequestDialog() {
        try {

            dialog = Dialog(activity!!)
            // requestFeature has to be called before setContentView, or Android throws when the
            // title feature is changed after content is added.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_add_topup_request)
            dialog.setCanceledOnTouchOutside(true)

            // The local spinners are ready at once, while the two bank lists come back later and
            // fill their spinners in this same dialog.
            setPaymentType()
            setParent()

            callParentBankListAPI()
            callMyBankListAPI()


            dialog.findViewById<TextView>(R.id.tvSendRequest).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A failed check keeps the dialog open; on success the dialog is dismissed
                    // before sending, and callSendTopupRequestAPI still reads the inputs from its
                    // views.
                    if (isValid()) {

                        dialog.dismiss()
                        callSendTopupRequestAPI()
                    }
                }
            })

            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            setLayoutParams(dialog)
            dialog.show()

        } catch (e: Exception) {

        }
    }

    /**
     * List order is display order, so "DD" (id "1") is the first entry and "None" (id "4") is
     * shown last; only paymentName goes into the request.
     */
    private fun setPaymentType() {
        val list = ArrayList<TransTypeData>()
        list.add(TransTypeData("1", "DD"))
        list.add(TransTypeData("2", "Cash"))
        list.add(TransTypeData("3", "Cheque"))
        list.add(TransTypeData("5", "NEFT"))
        list.add(TransTypeData("6", "RGTS"))
        list.add(TransTypeData("7", "ATMTransfer"))
        list.add(TransTypeData("8", "IMPS"))
        list.add(TransTypeData("9", "Transfer"))
        list.add(TransTypeData("10", "Money Transfer"))
        list.add(TransTypeData("4", "None"))

        adapterPayment = BankTransTypeSpinnerAdapter(list, activity!!)
        dialog.findViewById<Spinner>(R.id.spPaymentType).adapter = adapterPayment
        dialog.findViewById<Spinner>(R.id.spPaymentType).onItemSelectedListener = this
    }

    private fun setParent() {
        val list = ArrayList<TransTypeData>()
        list.add(TransTypeData("1", "Parent"))

        adapterParent = BankTransTypeSpinnerAdapter(list, activity!!)
        dialog.findViewById<Spinner>(R.id.spParent).adapter = adapterParent
        dialog.findViewById<Spinner>(R.id.spParent).onItemSelectedListener = this
    }

    //endregion


    //region <---------------- WS---------------->
    private fun isValid(): Boolean {
        // Only the amount and the reference id are checked, in that order; whitespace alone counts
        // as empty, and the first failing field gets focus and an alert.
        val amount = dialog.findViewById<TextInputEditText>(R.id.evTransferAmount).text.toString()
        if (TextUtils.isEmpty(amount.trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evTransferAmount).requestFocus()
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_transfer_amount))
            return false
        }
        val id = dialog.findViewById<TextInputEditText>(R.id.evReferenceId).text.toString()
        if (TextUtils.isEmpty(id.trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evReferenceId).requestFocus()
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_reference_id))
            return false
        }
        return true
    }


    private fun callSendTopupRequestAPI() {
        // Keys come from string resources. Values are the trimmed dialog text plus the stored
        // spinner fields, so a cash request carries "" for ChildBankName and ChildAccountNo.
        val params = HashMap<String, String>()
        params[getString(R.string.param_ParentBankName)] = parentTypeName
        params[getString(R.string.param_ParentBankAccount)] = parentTypeAcNo
        params[getString(R.string.param_ChildBankName)] = bankName
        params[getString(R.string.param_ChildAccountNo)] = bankAcNo
        params[getString(R.string.param_RefrenceId)] = dialog.findViewById<TextInputEditText>(R.id.evReferenceId).text.toString().trim()
        params[getString(R.string.param_PaymentType)] = paymentName
        params[getString(R.string.param_TransferAmount)] = dialog.findViewById<TextInputEditText>(R.id.evTransferAmount).text.toString().trim()
        params[getString(R.string.param_Remark)] = dialog.findViewById<TextInputEditText>(R.id.evRemark).text.toString().trim()
        params[getString(R.string.param_UserId)] = pref.userData.userId.toString()

        // The subscription is kept in mCompositeDisposable, and errors go to onResponseFailure.
        mCompositeDisposable.add(
            callApi(requestInterface.sendTopupRequest(params), true)
                .subscribe(
                    { response ->
                        onResponseSuccess(response)

                    },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<TopupRequestData>) {
        // A true result from onStatusFalse ends handling; otherwise the response is logged as
        // JSON, the server message is toasted and the list is fetched again with the dates
        // currently shown.
        if (super.onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("SendTopuprequest json++ =>", json)

        Toast.makeText(activity!!, resp.message, Toast.LENGTH_LONG).show()
        callMyTopupRequestListAPI()
    }


    private fun callMyTopupRequestListAPI() {
        // Both dates travel as one JSON object under a single parameter key, holding the text
        // exactly as shown, such as the picker's unpadded form.
        val dateEntity = JsonObject()
        dateEntity.addProperty("FromDate",  tvStartDate.text.toString().trim())
        dateEntity.addProperty("ToDate",  tvEndDate.text.toString().trim())

        val params = HashMap<String, Any>()
        params[getString(R.string.param_fromToDate)] = dateEntity
        params[getString(R.string.param_UserId)] = pref.userData.userId.toString()

        mCompositeDisposable.add(
                callApi(requestInterface.myTopupRequest(params), true)
                        .subscribe(
                                { response ->
                                    onTopupRequestListResponseSuccess(response)

                                },
                                { e -> onResponseFailure(e, true) }
                        )
        )
    }

    private fun onTopupRequestListResponseSuccess(resp: BaseResponse<ArrayList<TopupRequestData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("TopuprequestList json++ =>", json)

        val data = resp.jsonResult
        // A null or empty result shows the not-found text and hides the list.
        if (data == null || data.isEmpty()) {
            tvNotFound.visibility = View.VISIBLE
            rvTopupRequest.visibility = View.GONE
        } else {
            tvNotFound.visibility = View.GONE
            rvTopupRequest.visibility = View.VISIBLE
            adapterMytopuprequest.addAll(data)
        }
    }

    // Parent bank
    private fun callParentBankListAPI() {
        // Throws if userId is null, because of the non-null assertion.
        mCompositeDisposable.add(
                callApi(requestInterface.BankDetailByParentId(pref.userData.userId!!), true)
                        .subscribe(
                                { response ->
                                    onParentBankSuccess(response)

                                },
                                { e -> onResponseFailure(e, true) }
                        )
        )
    }

    private fun onParentBankSuccess(resp: BaseResponse<ArrayList<ParentTypeData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("ParentBankList json++ =>", json)

        // A placeholder row keeps the spinner from being empty; selecting it stores id "0", its
        // text and account "-", which are then sent as the parent bank.
        var data = resp.jsonResult
        if (data == null || data.isEmpty()) {
            val mData = ParentTypeData()
            mData.bankName = "No Any Parent Bank Data"
            mData.bankAccount = "-"
            mData.id = "0"
            // A null result becomes a new list; an empty one gets the placeholder inserted at
            // index 0.
            if (data == null) data = ArrayList()
            data.add(0,mData)
        }

        // A new adapter is built for each response, and the listener is set after the adapter.
        adapterParentType = BankParentTypeSpinnerAdapter(data, activity!!)
        dialog.findViewById<Spinner>(R.id.spParentBank).adapter = adapterParentType
        dialog.findViewById<Spinner>(R.id.spParentBank).onItemSelectedListener = this
    }


    // My Bank
    private fun callMyBankListAPI() {
        mCompositeDisposable.add(
                callApi(requestInterface.BankDetailByUserId(pref.userData.userId!!), true)
                        .subscribe(
                                { response ->
                                    onMyBankSuccess(response)

                                },
                                { e -> onResponseFailure(e, true) }
                        )
        )
    }

    private fun onMyBankSuccess(resp: BaseResponse<ArrayList<ParentTypeData>>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("MyBankList json++ =>", json)

        // Same placeholder handling as the parent list, with its own text, stored into the
        // own-bank fields.
        var data = resp.jsonResult
        if (data == null || data.isEmpty()) {
            val mData = ParentTypeData()
            mData.bankName = "No Any My Bank Data"
            mData.bankAccount = "-"
            mData.id = "0"
            if (data == null) data = ArrayList()
            data.add(0,mData)
        }

        adapterMyBank = BankParentTypeSpinnerAdapter(data, activity!!)
        dialog.findViewById<Spinner>(R.id.spMyBank).adapter = adapterMyBank
        dialog.findViewById<Spinner>(R.id.spMyBank).onItemSelectedListener = this
    }


    //endregion


    //region <---------------- mCommon---------------->

    private fun setDatePickerDialog(tvDate: TextView) {
        // The picker always opens on today's date, whatever the text view currently shows.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // The lambda's year shadows the outer one. The month is zero-based, hence the +1, and
        // nothing is zero-padded, so month index 2 and day 5 give "<year>-3-5".
        DatePickerDialog(activity!!,
                { _, year, monthOfYear, dayOfMonth ->
                    tvDate.text = "$year-${monthOfYear + 1}-$dayOfMonth"
                }, year, month, day
        ).show()
    }
    //endregion
}
