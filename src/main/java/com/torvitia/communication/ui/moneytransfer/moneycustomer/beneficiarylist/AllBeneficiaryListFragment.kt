/*
 * Shows the beneficiaries saved under one customer mobile number and runs money transfers and
 * deletions for them. init reads the number from the arguments, requests the list and binds
 * adapterBank to the RecyclerView. Row clicks reach onClick with the row position in the view tag.
 * A transfer runs a charges lookup, a confirm dialog, the send and then a balance refresh, passing
 * transCode, transName and charges between steps in fields. A deletion runs a request, an OTP
 * dialog and an OTP check, and only the last step removes the row.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BENeListData
import com.torvitia.communication.data.model.BankInfoData
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ChargesData
import com.torvitia.communication.data.model.TransTypeData
import com.torvitia.communication.data.model.TransferData
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import java.text.DecimalFormat

class AllBeneficiaryListFragment : BaseFragment(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    /**
     * Replaced on every init call; the list, transfer and delete handlers all read whichever
     * adapter this holds when they run.
     */
    private lateinit var adapterBank: BeneficiaryListAdapter
    /**
     * Rebuilt each time the transfer dialog opens. onItemSelected reads the chosen TransTypeData
     * from it by position.
     */
    private lateinit var adapterTransType: BankTransTypeSpinnerAdapter
    private lateinit var arSourceType: ArrayList<String>
    /**
     * Holds the transfer entry dialog and then the confirm dialog. The spinner setup methods look
     * up their views through this field, so it must already hold a dialog with its content set
     * before they run. The delete and OTP dialogs use their own local variables instead.
     */
    internal lateinit var dialog: Dialog

    private var sourceName = "All"

    /**
     * Customer mobile number from ARG_MOBILE_NO. It is sent with list, delete, OTP and send
     * requests and is shown in the confirm dialog. It stays empty if the argument is absent.
     */
    var mNo = ""
    /**
     * Filled from dealerDebitAmount when the charges response arrives. The confirm dialog then
     * shows it. It stays "0" until a charges call succeeds.
     */
    private var charges = "0"

    /**
     * Set by the spIMPS spinner to "1" or "2". It is sent as ServiceId for charges and as TRNTYPE
     * for the transfer.
     */
    var transCode = ""
    var transName = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_beneficiary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Reloads only when the fragment becomes visible, has a view and the isAddBene preference is
     * set. The flag is cleared before reloading, so later visibility changes do not reload again
     * until something sets it once more.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && view != null && getPref().isAddBene) {
            getPref().setIsAddBene(false)
            init()
        }
    }

    private fun init() {
        // Without the mobile number argument no list request is made, but the adapter below is
        // still created and attached.
        if (arguments != null && arguments?.containsKey(ARG_MOBILE_NO)!!) {
            mNo = arguments!!.getString(ARG_MOBILE_NO)!!
            callDMRChannel1GetAllBeneficiary(mNo)
        }

        // A new adapter is created on each call, so a reload starts from an empty list instead of
        // appending to the old rows.
        adapterBank = BeneficiaryListAdapter(R.layout.list_item_beneficiary, this@AllBeneficiaryListFragment)
        requireView().findViewById<RecyclerView>(R.id.rvBeneficiary).setAdapter(adapterBank)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tvTransfer -> {
                // The tag is cast straight to Int as an adapter position; a tag that is not an Int
                // throws ClassCastException here.
                val pos = v.tag as Int
                alertBeneficiarTransferDialog(adapterBank.getItem(pos))
            }

            R.id.tvDelete -> {
                val pos = v.tag as Int
                val bData = adapterBank.getItem(pos)
                // Only opens a confirmation. Nothing is deleted until the OTP step succeeds.
                alertDeleteDialog("Do you want to Delete Beneficiary?", bData.BENEID, pos)
            }
        }
    }

    /**
     * Both dialog spinners share this listener, told apart by view id. The !! on id and name
     * throws if a TransTypeData has either one null.
     */
    override fun onItemSelected(v: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(v?.id){

            R.id.spSourceType -> {
                sourceName = arSourceType[position]
            }

            R.id.spIMPS -> {
                val data = adapterTransType.getItem(position) as TransTypeData
                transCode = data.id!!
                transName = data.name!!
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    fun callDMRChannel1GetAllBeneficiary(mNo: String) {
        // The flag passed to callApi and onResponseFailure is the same true value used by every
        // request in this fragment.
        mCompositeDisposable.add(callApi(requestInterface.DMRChannel1GetAllBeneficiary(mNo), true)
            .subscribe(Consumer {
                onDMRChannel1GetAllBeneficiarySuccess(it)
            }, Consumer {
                onResponseFailure(it, true)
            }))

    }


    private fun onDMRChannel1GetAllBeneficiarySuccess(it: BaseResponse<BankInfoData>) {

        // The handler stops whenever onStatusFalseMoney returns true for the response body.
        if (super.onStatusFalseMoney(it.jsonResult!!, true)) {
            return
        }

        val resp = it.jsonResult?.NTDRESP

        // Only STATUSCODE "0" is handled. Any other code, or a missing NTDRESP, leaves both the
        // list and the not-found text as they were.
        if (resp?.STATUSCODE == "0") {

            val beneficiatyList = resp.BENELIST

            // A null or empty BENELIST shows tvNotFound and hides the list. Otherwise the reverse
            // is shown and every entry is added to adapterBank.
            if (beneficiatyList == null || beneficiatyList.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvNotFound).setVisibility(View.VISIBLE)
                requireView().findViewById<RecyclerView>(R.id.rvBeneficiary).setVisibility(View.GONE)

            } else {
                requireView().findViewById<TextView>(R.id.tvNotFound).setVisibility(View.GONE)
                requireView().findViewById<RecyclerView>(R.id.rvBeneficiary).setVisibility(View.VISIBLE)
                beneficiatyList.let {
                    adapterBank.addAll(beneficiatyList)
                }
            }
        }
    }

    fun alertBeneficiarTransferDialog(bData: BENeListData) {
        try {
            // Any exception while building the dialog is caught and ignored, so the dialog simply
            // does not appear.
            dialog = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_transfer_beneficiary)
            dialog.setCanceledOnTouchOutside(true)

            // These must run after setContentView on the field dialog, because both look up their
            // spinners through it.
            setTransTypeData()
            setSourceTypeData()


            dialog.findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
                // The entry dialog closes before the charges request. The amount is next shown in
                // the confirm dialog built from the charges response.
                dialog.dismiss()
                val amnt = dialog.findViewById<TextInputEditText>(R.id.evAmount).text.toString()
                // The amount is only trimmed here; it is sent as typed to the charges service and
                // later to the send request.
                callTransactionCharges(amnt.trim(),bData)
            }

            AppGlobal.setLayoutParams(dialog)
            dialog.show()

        } catch (e: Exception) {
        }
    }

    /**
     * Shows the beneficiary, the chosen mode, the amount, the stored charges and the customer
     * number. Confirming sends the transfer with the same amount string.
     */
    fun alertBeneficiarTransferConfirmDialog(bData: BENeListData,amnt:String) {
        try {
            dialog = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_transfer_confirm)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextView>(R.id.tvBeneName).setText(bData.BENENAME)
            dialog.findViewById<TextView>(R.id.tvAccountNo).setText(bData.ACCNO)
            dialog.findViewById<TextView>(R.id.tvIFSC).setText(bData.IFSC)
            dialog.findViewById<TextView>(R.id.tvBank).setText(bData.BANKNAME)
            dialog.findViewById<TextView>(R.id.tvMode).setText(transName)
            dialog.findViewById<TextView>(R.id.tvAmount).setText(amnt)
            dialog.findViewById<TextView>(R.id.tvCharges).setText(charges)
            dialog.findViewById<TextView>(R.id.tvMobileNo).setText(mNo)



            dialog.findViewById<TextView>(R.id.tvTranConfirm).setOnClickListener {
                dialog.dismiss()
                callSendMoney(bData,amnt)
            }

            dialog.findViewById<TextView>(R.id.tvTraCancel).setOnClickListener {
                dialog.dismiss()
            }

            AppGlobal.setLayoutParams(dialog)
            dialog.show()

        } catch (e: Exception) {
        }
    }

    private fun setSourceTypeData() {
        // The chosen entry only updates sourceName through onItemSelected.
        arSourceType = arrayListOf("All","Website","Android")

        val adapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, arSourceType)
        dialog.findViewById<Spinner>(R.id.spSourceType).adapter = adapter
        dialog.findViewById<Spinner>(R.id.spSourceType).onItemSelectedListener = this

    }

    /**
     * Entries are TransTypeData pairs of id and name. Selecting one copies the id into transCode
     * and the name into transName.
     */
    private fun setTransTypeData() {
        val arMode: ArrayList<TransTypeData> = arrayListOf()
        arMode.add(TransTypeData("1","IMPS"))
        arMode.add(TransTypeData("2","NEFT"))

        adapterTransType = BankTransTypeSpinnerAdapter(arMode,activity!!)
        dialog.findViewById<Spinner>(R.id.spIMPS).adapter = adapterTransType
        dialog.findViewById<Spinner>(R.id.spIMPS).onItemSelectedListener = this

    }

    /**
     * Builds the send request from the beneficiary row, the customer number, the selected
     * transCode, the user id and role from preferences, and fixed channel, currency and schedule
     * values.
     */
    private fun callSendMoney(beData: BENeListData,amnt:String) {
        val map = HashMap<String, String>()

        map[getString(R.string.param_ACCNO)] = beData.ACCNO
        map[getString(R.string.param_BANKID)] = beData.BANKID
        map[getString(R.string.param_IFSC)] = beData.IFSC
        map[getString(R.string.param_MobileNo)] = mNo
        map[getString(R.string.param_BENEID)] = beData.BENEID
        map[getString(R.string.param_AMT)] = amnt
        map[getString(R.string.param_TRNTYPE)] = transCode
        map[getString(R.string.param_IMPS_SCHEDULE)] = "0"
        map[getString(R.string.param_CHN)] = "APP"
        map[getString(R.string.param_CUR)] = "INR"
        // Fixed agent coordinates sent with every transfer
        map[getString(R.string.param_AG_LAT)] = "23.1003804"
        map[getString(R.string.param_AG_LONG)] = "72.5500481"
        // toString on a null userId or roleId sends the text "null" rather than failing.
        map[getString(R.string.param_UserId)] = getPref().getUserData().userId.toString()
        map[getString(R.string.param_UserType)] = getPref().getUserData().roleId.toString()
        map[getString(R.string.param_Source)] = "Android"
        map[getString(R.string.param_BeneficiaryMobileNumber)] = beData.MOBILENO
        map[getString(R.string.param_BankName)] = beData.BANKNAME

        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1SendMoney(map),
                true
            )
                .subscribe(
                    Consumer { t: BaseResponse<TransferData> ->
                        onSendMoneySuccess(t)
                    },
                    Consumer { t: Throwable -> onResponseFailure(t, true) })
        )
    }

    /**
     * A response goes one of three ways. The handler stops early when onStatusFalseMoney returns
     * true. With the exact trimmed message "Request Process succesfully", STATUSCODE "0" shows
     * TRNSTATUSDESC and refreshes the balance, and any other code shows STATUSMSG. Any other
     * message shows a fixed success text and still refreshes the balance.
     */
    private fun onSendMoneySuccess(it: BaseResponse<TransferData>) {
        if (super.onStatusFalseMoney(it.jsonResult!!, true)) {
            return
        }
        if(it.message?.trim() == "Request Process succesfully") {
            if (it.jsonResult!!.NTDRESP?.STATUSCODE == "0") {
                AppGlobal.alertSuccessDialog(
                    activity!!,
                    it.jsonResult!!.NTDRESP!!.TRNSTATUSDESC!!
                )
                callGetUserDetailAPI()
            } else {
                AppGlobal.alertDialog(
                    activity!!,
                    it.jsonResult?.NTDRESP?.STATUSMSG!!
                )
            }

        }else{
            AppGlobal.alertSuccessDialog(activity!!, "Multiple Request Proccess Succesfully")
            callGetUserDetailAPI()
        }
    }

    /**
     * Looks up the fee for the chosen mode and amount; on success the flow moves on to the confirm
     * dialog.
     */
    internal fun callTransactionCharges(amnt: String, beData: BENeListData) {
        val map = HashMap<String, String>()

        map[getString(R.string.param_ServiceId)] = transCode
        map[getString(R.string.param_ServiceTypeId)] = "5"
        map[getString(R.string.param_ServiceName)] = transName
        map[getString(R.string.param_ServiceType)] = "DMR"
        map[getString(R.string.param_Amount)] = amnt
        map[getString(R.string.param_CircleId)] = "0"
        map[getString(R.string.param_Circle)] = "All"
        map[getString(R.string.param_DMRGateway)] = "DMRChannel1"
        map[getString(R.string.param_Source)] = "Android"

        mCompositeDisposable.add(
            callApi(
                requestInterface.TransactionCharges(map),
                true
            )
                .subscribe(
                    Consumer { t: BaseResponse<ChargesData> ->
                        onTransactionChargesSuccess(
                            t,
                            beData,
                            amnt
                        )
                    },
                    Consumer { t: Throwable -> onResponseFailure(t, true) })
        )
    }

    private fun onTransactionChargesSuccess(it: BaseResponse<ChargesData>, beData: BENeListData,amnt:String) {

        // This handler checks the whole response with onStatusFalse, not the money variant used
        // for the other DMRChannel1 calls.
        if (super.onStatusFalse(it, true)) {
            return
        }

        val json = Gson().toJson(it)

        AppLogger.e("ChargesData json++ =>", json)

        // Throws if jsonResult or dealerDebitAmount is null, and then the confirm dialog does not
        // open.
        charges = it.jsonResult?.dealerDebitAmount!!

        alertBeneficiarTransferConfirmDialog(beData,amnt)

    }

    /**
     * Called after a transfer to reload the user record, so the wallet balance shown matches the
     * server.
     */
    private fun callGetUserDetailAPI() {
        mCompositeDisposable.add(callApi(requestInterface.userDetailById(getPref().getUserData().userId!!), true)
            .subscribe(Consumer {
                onUserResponseSuccess(it)
            }, Consumer {
                onResponseFailure(it, true)
            }))
    }

    private fun onUserResponseSuccess(it: BaseResponse<UserDetailData>) {

        if (super.onStatusFalse(it, true)) {
            return
        }


        val json = Gson().toJson(it)
        AppLogger.e("User Data json++ =>", json)

        getPref().setWalletBal(it.jsonResult?.walletBalance!!)

        // Reaches into MainActivity's static instance to update the navigation header and the main
        // screen balance.
        val header = MainActivity.mainInstance().findViewById<NavigationView>(R.id.nvMenu)
        // "#0.##" keeps at most two decimals and drops trailing zeros: 10.256 gives "10.26" and
        // 5.0 gives "5".
        header.getHeaderView(0).findViewById<TextView>(R.id.tvBalance).setText(String.format("%1s", DecimalFormat("#0.##").format(getPref().getWalletBal().toDouble())))

        // "%1s" only sets a minimum width of one character, so a non-empty formatted balance such
        // as "10.26" is shown unchanged.
        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).setText(String.format("%1s", DecimalFormat("#0.##").format(getPref().getWalletBal().toDouble())))
    }

    /**
     * Uses a local dialog, so the dialog field held for the transfer flow is left untouched.
     */
    private fun alertDeleteDialog(message: String, beneId:String ,pos: Int) {
        try {
            val dialog = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextView>(R.id.tvHelpMsg).text = message

            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
                // Only starts the delete request; the row stays until the OTP check succeeds.
                callDeleteBeneficiary(beneId,pos)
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

    /**
     * First delete step. A successful reply leads to OTP entry rather than removing the row.
     */
    private fun callDeleteBeneficiary(beneId: String,pos:Int) {
        val map = HashMap<String, String>()

        map[getString(R.string.param_MobileNo)] = mNo
        map[getString(R.string.param_BENEID)] = beneId

        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1DeleteBeneficiary(map),
                true
            )
                .subscribe(
                    Consumer { t: BaseResponse<TransferData> ->
                        onDeleteBeneficiarySuccess(
                            t,
                            beneId,
                            pos
                        )
                    },
                    Consumer { t: Throwable -> onResponseFailure(t, true) })
        )
    }

    private fun onDeleteBeneficiarySuccess(it: BaseResponse<TransferData>, beneId: String,pos: Int) {

        if (super.onStatusFalseMoney(it.jsonResult!!, true)) {
            return
        }

        // STATUSCODE "0" shows the server message as a toast and opens the OTP dialog for the same
        // beneficiary and position. Any other code shows STATUSMSG in an alert.
        if (it.jsonResult?.NTDRESP?.STATUSCODE == "0") {
            Toast.makeText(activity!!, it.jsonResult!!.NTDRESP!!.STATUSMSG, Toast.LENGTH_LONG).show()
            alertConfirmOTPDialog(beneId,pos)
        } else {
            AppGlobal.alertDialog(
                activity!!,
                it.jsonResult?.NTDRESP?.STATUSMSG!!
            )
        }

    }

    private fun alertConfirmOTPDialog(beneId: String,pos: Int) {
        try {
            val dialog = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_beneficiary_otp)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextView>(R.id.tvSend).setOnClickListener {

                val otp = dialog.findViewById<TextInputEditText>(R.id.evOTP).text.toString()

                // A blank or whitespace-only OTP keeps the dialog open and shows an alert.
                // Otherwise the trimmed OTP is sent and the dialog closes.
                if (TextUtils.isEmpty(otp.trim())) {
                    dialog.findViewById<TextInputEditText>(R.id.evOTP).requestFocus()
                    AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_otp))
                } else {
                    callDeleteOTPBeneficiary(beneId,pos,otp.trim())
                    dialog.dismiss()
                }
            }

            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)
            dialog.show()

        } catch (e: Exception) {
        }

    }

    /**
     * Second delete step. It sends the same mobile number and BENEID with the OTP the user
     * entered.
     */
    private fun callDeleteOTPBeneficiary(beneId: String,pos: Int,otp: String) {
        val map = HashMap<String, String>()

        map[getString(R.string.param_MobileNo)] = mNo
        map[getString(R.string.param_BENEID)] = beneId
        map[getString(R.string.param_OTP)] = otp

        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1ValidateDeleteBeneficiaryOTP(map),
                true
            )
                .subscribe(
                    Consumer { t: BaseResponse<TransferData> ->
                        onDeleteOTPBeneficiarySuccess(
                            t,pos
                        )
                    },
                    Consumer { t: Throwable -> onResponseFailure(t, true) })
        )
    }

    private fun onDeleteOTPBeneficiarySuccess(it: BaseResponse<TransferData>,pos: Int) {

        if (super.onStatusFalseMoney(it.jsonResult!!, true)) {
            return
        }

        if (it.jsonResult?.NTDRESP?.STATUSCODE == "0") {
            // Removes by the position captured when the delete was tapped. If the list changed in
            // between, that index may now point at a different row.
            adapterBank.remove(pos)
            AppGlobal.alertSuccessDialog(activity!!, it.jsonResult!!.NTDRESP!!.STATUSMSG!!)
        } else {
            AppGlobal.alertDialog(
                activity!!,
                it.jsonResult?.NTDRESP?.STATUSMSG!!
            )
        }

    }

    companion object {

        const val ARG_MOBILE_NO = "ARG_MOBILE_NO"

        /**
         * Stores the mobile number under ARG_MOBILE_NO, which init reads to start the beneficiary
         * list request.
         */
        fun newInstance(mNo: String): AllBeneficiaryListFragment {
            val fragment = AllBeneficiaryListFragment()
            val args = Bundle()
            args.putString(ARG_MOBILE_NO, mNo)
            fragment.arguments = args
            return fragment
        }
    }
}
