/*
 * Lets the user add a money-transfer beneficiary for the customer whose mobile number arrives in
 * the fragment arguments. Taps go through onClick. The bank row fetches the bank list and opens a
 * searchable dialog, and a row picked there comes back through onClick to fill the IFSC field and
 * the shared bank fields. The contact icon asks for permissions, then opens a contact picker whose
 * result fills the beneficiary mobile number. Verify and Add each validate the form first, then
 * build a parameter map from the fields, mNo and bId, and send it through getRequestInterface.
 * Each reply handler calls onStatusFalseMoney before reading STATUSCODE.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.addbeneficiary

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BankInfoData
import com.torvitia.communication.data.model.BankListData
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.MoneyRegistrationData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.moneytransfer.moneycustomer.CustomerTabInfoActivity
import com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist.BankListSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.PermissionUtils

import io.reactivex.functions.Consumer

import java.util.Locale

/**
 * Acts as its own click, spinner-selection and permission-result listener, so every wired view and
 * callback lands in the methods below.
 */
class AddBeneficiaryFragment : BaseFragment(), AdapterView.OnItemSelectedListener, View.OnClickListener, PermissionUtils.OnPermissionResponse {
    private lateinit var adapterBank: BankListSpinnerAdapter
    private lateinit var dialogBank: Dialog
    private lateinit var adapterBank1: SearchBankListAdapter
    /**
     * bName, idfcCode and bId are always set together from one BankListData, by a dialog row click
     * or a spinner selection. Of the three, only bId is sent to the server; the IFSC sent is read
     * from the text field.
     */
    var bName: String = ""
    var idfcCode: String = ""
    /**
     * Starts as "0", so a verify or add call made before any bank is chosen sends BANKID "0".
     */
    var bId: String = "0"
    /**
     * Customer mobile number, copied from ARG_MOBILE_NO in init and sent as the MobileNo parameter
     * of both calls; it stays empty if the argument is missing.
     */
    var mNo: String = ""

    /**
     * Set only when a bank-list reply has STATUSCODE "0"; the search watcher checks isInitialized
     * before reading it.
     */
    private lateinit var arBank: ArrayList<BankListData>

    companion object {
        // Stores the number under ARG_MOBILE_NO, the same key init reads back.
        fun newInstance(mNo: String): AddBeneficiaryFragment {
            val args = Bundle()
            args.putString("ARG_MOBILE_NO", mNo)
            val fragment = AddBeneficiaryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_beneficiary, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Uses requireView, so it must run after the view exists; onViewCreated calls it.
     */
    private fun init() {
        if (this.arguments?.containsKey("ARG_MOBILE_NO") == true) {
            // The !! relies on a stored value when the key exists; newInstance always stores a
            // non-null String.
            mNo = arguments?.getString("ARG_MOBILE_NO")!!
        }
        // Installed before any click can reach onClick, which reads permissionUtils for the
        // contact icon.
        setPermissionUtils(PermissionUtils(this))
        requireView().findViewById<ImageView>(R.id.ivContact).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvVerify).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAddBeneficiary).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llBank).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivContact -> {
                // onPermissionGranted acts only when the code passed here,
                // REQUEST_CODE_EXTERNAL_STORAGE, is reported back.
                permissionUtils?.requestPermissions(
                    PermissionUtils.REQUEST_READ_CONTACT_STORAGE_READ_WRITE,
                    PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE
                )
            }
            R.id.tvAddBeneficiary ->
                if (isValid())
                    // Runs only after all four fields pass isValid; which bank is chosen is not
                    // checked here.
                    callDMRChannel1AddBeneficiary()
            R.id.tvVerify ->
                if (isValidVerify())
                    // Verify needs only the IFSC and account number to be filled.
                    callDMRChannel1BeneficiaryAccountVerify()

            R.id.llBank ->
                callDMRChannel1GetBankList()

            // Handles row clicks from the search dialog. The row's tag must hold its adapter
            // position as an Int, which getItem uses to find the bank. The dialog is closed first,
            // then the IFSC field and bank label show the choice.
            R.id.llServiceMain -> {
                dialogBank.dismiss()
                val position = v.tag as Int
                val bank = adapterBank1.getItem(position)
                idfcCode = bank.MIFSCCODE
                bId = bank.BANKID
                bName = bank.BANKNAME
                requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).setText(bank.MIFSCCODE)
                requireView().findViewById<TextView>(R.id.tvBank).text = bank.BANKNAME
            }
        }
    }

    override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
        when (adapterView?.id) {
            // Same update as a dialog row pick, except tvBank is not changed; i is the spinner
            // position.
            R.id.spBankName -> {
                val bankListData = adapterBank.getItem(i) as BankListData
                idfcCode = bankListData.MIFSCCODE
                bId = bankListData.BANKID
                bName = bankListData.BANKNAME
                requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).setText(bankListData.MIFSCCODE)
            }
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the system result on to the PermissionUtils set in init.
        permissionUtils?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onPermissionGranted(requestCode: Int) {
        if (requestCode == PermissionUtils.REQUEST_CODE_EXTERNAL_STORAGE) {
            // Opens the system contact picker. The chosen contact's URI returns in
            // onActivityResult, which does not check this request code 1.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick has no RESULT_OK and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            var num: String
            var mail: String
            val contactData = data?.data
            // Reads the picked contact row for its display name, id and HAS_PHONE_NUMBER flag.
            val c = requireActivity().contentResolver.query(contactData!!, null, null, null, null)!!
            if (c.moveToFirst()) {
                val name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                val id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
                val hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
                num = ""
                mail = ""
                var num2 = ""
                // HAS_PHONE_NUMBER is the string "1" when the contact has a number. That becomes
                // "true" and then true via toBoolean; any other value gives false.
                if (hasNumber.equals("1", ignoreCase = true)) {
                    num2 = "true"
                } else
                    num2 = "false"
                if (num2.toBoolean()) {
                    // Selects every phone row of this contact by CONTACT_ID.
                    val phones = requireActivity().contentResolver
                        .query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
                            null,
                            null
                        )
                    // Each row overwrites num, so the last number returned wins: numbers A then B
                    // leave B in the field.
                    while (phones!!.moveToNext()) {
                        num = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                    phones.close()
                }
                // Emails are read the same way and the last one is kept, but it is only logged.
                val emails = requireActivity().contentResolver
                    .query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = " + id,
                        null,
                        null
                    )
                while (emails!!.moveToNext()) {
                    mail = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                }
                emails.close()
                // A contact with no number sets the field to empty text.
                requireView().findViewById<TextInputEditText>(R.id.evMobileno).setText(num)
                AppLogger.e("curs", "$name num$num mail$mail")
            }
            c.close()
        }
    }

    /**
     * Fetches the bank list each time the bank row is tapped; the disposable joins
     * mCompositeDisposable with the other calls.
     */
    private fun callDMRChannel1GetBankList() {
        val disposable = getRequestInterface().DMRChannel1GetBankList().callApi(true).subscribe(Consumer { this.onDMRChannel1GetBankListSuccess(it) }, Consumer { this.onResponseFailure(it, true) })

        mCompositeDisposable.add(disposable)
    }

    private fun onDMRChannel1GetBankListSuccess(resp: BaseResponse<BankInfoData>) {
        // When the base check returns true, it has dealt with the reply, so nothing below runs,
        // including the log.
        if (super.onStatusFalseMoney(resp.jsonResult!!, true))
            return

        when (resp.jsonResult?.NTDRESP?.STATUSCODE) {
            "0" -> {
                // Replaces arBank with the fresh list before the dialog is built, since the dialog
                // and its search read it.
                arBank = resp.jsonResult!!.NTDRESP!!.BANKLIST!!
                alertShowBankDialog()
            }
            else -> {
                // Any non-zero code shows the server's STATUSMSG.
                AppGlobal.alertDialog(requireActivity(), resp.jsonResult?.NTDRESP?.STATUSMSG!!)
            }
        }

        // Logs the full reply as JSON for both success and error codes.
        val json = Gson().toJson(resp)
        AppLogger.e("onDMRChannel1SuccessData json++ =>", json)
    }

    private fun callDMRChannel1AddBeneficiary() {
        // Values are the trimmed form text plus mNo, bId and the user's roleId as UserType.
        val hmParam = HashMap<String, String>()
        hmParam[getString(R.string.param_MobileNo)] = mNo
        hmParam[getString(R.string.param_NAME)] = requireView().findViewById<TextInputEditText>(R.id.evBenName).text.toString().trim()
        hmParam[getString(R.string.param_BENMOBILENO)] = requireView().findViewById<TextInputEditText>(R.id.evMobileno).text.toString().trim()
        hmParam[getString(R.string.param_BANKID)] = bId
        hmParam[getString(R.string.param_ACCNO)] = requireView().findViewById<TextInputEditText>(R.id.evAccountNo).text.toString().trim()
        hmParam[getString(R.string.param_UserType)] = getPref().userData.roleId.toString()
        hmParam[getString(R.string.param_IFSC)] = requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).text.toString().trim()
        val disposable = getRequestInterface().DMRChannel1AddBeneficiary(hmParam)
            .callApi(true)
            .subscribe(Consumer { this.onDMRChannel1AddBeneficiarySuccess(it) }, Consumer { this.onResponseFailure(it, true) })
        mCompositeDisposable.add(disposable)
    }

    private fun onDMRChannel1AddBeneficiarySuccess(resp: BaseResponse<MoneyRegistrationData>) {
        if (super.onStatusFalseMoney(resp.jsonResult!!, true))
            return


        when (resp.jsonResult?.NTDRESP?.STATUSCODE) {
            "0" -> {
                AppGlobal.alertSuccessDialog(activity, resp.jsonResult!!.NTDRESP!!.STATUSMSG!!)
                // Records in preferences that a beneficiary was added, then asks
                // CustomerTabInfoActivity's main instance to switch to tab 2.
                getPref().setIsAddBene(true)
                CustomerTabInfoActivity.mainInstance().setTab(2)
            }
            else -> {
                AppGlobal.alertDialog(activity, resp.jsonResult?.NTDRESP?.STATUSMSG!!)
            }
        }
    }

    private fun callDMRChannel1BeneficiaryAccountVerify() {
        val hmParam = HashMap<String, String>()
        // Unlike the add call, this also sends Source "Android" and the user id, but no name or
        // beneficiary mobile.
        hmParam[getString(R.string.param_MobileNo)] = mNo
        hmParam[getString(R.string.param_BANKID)] = bId
        hmParam[getString(R.string.param_ACCNO)] = requireView().findViewById<TextInputEditText>(R.id.evAccountNo).text.toString().trim()
        hmParam[getString(R.string.param_IFSC)] = requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).text.toString().trim()
        hmParam[getString(R.string.param_Source)] = "Android"
        hmParam[getString(R.string.param_UserId)] = getPref().userData.userId.toString()
        hmParam[getString(R.string.param_UserType)] = getPref().userData.roleId.toString()
        val disposable = getRequestInterface().DMRChannel1BeneficiaryAccountVerify(hmParam)
            .callApi(true)
            .subscribe(Consumer { this.onDMRChannel1BeneficiaryAccountVerifySuccess(it) }, Consumer { this.onResponseFailure(it, true) })
        mCompositeDisposable.add(disposable)
    }

    private fun onDMRChannel1BeneficiaryAccountVerifySuccess(resp: BaseResponse<MoneyRegistrationData>) {
        if (super.onStatusFalseMoney(resp.jsonResult!!, true))
            return


        when (resp.jsonResult?.NTDRESP?.STATUSCODE) {
            "0" -> {
                AppGlobal.alertSuccessDialog(activity, "Verified Successfully" + resp.jsonResult!!.NTDRESP!!.NAME)
                // The returned NAME fills the beneficiary name field, so a later Add sends the
                // verified name unless the user edits it.
                requireView().findViewById<TextInputEditText>(R.id.evBenName).setText(resp.jsonResult!!.NTDRESP!!.NAME)
            }
            else -> {
                AppGlobal.alertDialog(activity, resp.jsonResult?.NTDRESP?.STATUSMSG!!)
            }
        }
    }

    /**
     * Checks IFSC, then account number, and stops at the first one that is empty after trimming,
     * with an alert and focus on that field.
     */
    private fun isValidVerify(): Boolean {
        val ifsccode = requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).text.toString()
        if (TextUtils.isEmpty(ifsccode.trim())) {
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_ifsc_code))
            requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).requestFocus()
            return false
        }

        val accountNo = requireView().findViewById<TextInputEditText>(R.id.evAccountNo).text.toString()
        if (TextUtils.isEmpty(accountNo.trim())) {
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_account_no))
            requireView().findViewById<TextInputEditText>(R.id.evAccountNo).requestFocus()
            return false
        }
        return true
    }

    /**
     * Same pattern over name, mobile, IFSC and account number, in that order. For example, an
     * empty name and an empty IFSC show only the name alert.
     */
    private fun isValid(): Boolean {
        val benName = requireView().findViewById<TextInputEditText>(R.id.evBenName).text.toString()
        if (TextUtils.isEmpty(benName.trim())) {
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_bene_name))
            requireView().findViewById<TextInputEditText>(R.id.evBenName).requestFocus()

            return false
        }

        val mobileNo = requireView().findViewById<TextInputEditText>(R.id.evMobileno).text.toString()
        if (TextUtils.isEmpty(mobileNo.trim())) {
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_bene_mobile_no))
            requireView().findViewById<TextInputEditText>(R.id.evMobileno).requestFocus()

            return false
        }

        val ifsccode = requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).text.toString()
        if (TextUtils.isEmpty(ifsccode.trim())) {
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_ifsc_code))
            requireView().findViewById<TextInputEditText>(R.id.evIFSCCode).requestFocus()
            return false
        }

        val accountNo = requireView().findViewById<TextInputEditText>(R.id.evAccountNo).text.toString()

        if (TextUtils.isEmpty(accountNo.trim())) {
            AppGlobal.alertDialog(activity, getString(R.string.please_enter_account_no))
            requireView().findViewById<TextInputEditText>(R.id.evAccountNo).requestFocus()
            return false
        }




        return true
    }

    override fun onPermissionDenied(requestCode: Int) {

    }


    @SuppressLint("UseRequireInsteadOfGet")
    private fun alertShowBankDialog() {
        // Any exception while building the dialog is caught and ignored; since show is the last
        // step, the dialog then does not appear.
        try {
            // A new Dialog and adapter are made on every call, so each opening starts from the
            // full arBank.
            dialogBank = Dialog(requireActivity())
            // requestFeature has to come before setContentView, or Android throws.
            dialogBank.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogBank.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogBank.window?.attributes?.windowAnimations = R.style.DialogBounceStyle // style id

            dialogBank.setContentView(R.layout.dialog_search_bank)
            dialogBank.setCanceledOnTouchOutside(true)

            // Rows use list_item_service_img; onClick's llServiceMain branch expects their clicks
            // with the position in the tag.
            adapterBank1 = SearchBankListAdapter(R.layout.list_item_service_img, this)
            dialogBank.findViewById<RecyclerView>(R.id.rvBankList).adapter = adapterBank1


            // An empty list shows the not-found text instead of the list.
            if (arBank.isEmpty()) {
                dialogBank.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.VISIBLE
                dialogBank.findViewById<RecyclerView>(R.id.rvBankList).visibility = View.GONE
            } else {
                dialogBank.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.GONE
                dialogBank.findViewById<RecyclerView>(R.id.rvBankList).visibility = View.VISIBLE
                adapterBank1.addAll(arBank)
            }

            dialogBank.findViewById<EditText>(R.id.evSearch)
                .addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // bank names are compared in lower case, so the query is as well
                        val query: String = s.toString().lowercase(Locale.getDefault())
                        val searchList = ArrayList<BankListData>()
                        // Filters on every keystroke by case-insensitive substring: "sta" matches
                        // "State Bank". An empty query matches every name, since every string
                        // contains the empty string.
                        if (this@AddBeneficiaryFragment::arBank.isInitialized && arBank.isNotEmpty()) {
                            for (i in 0 until arBank.size) {
                                val name = arBank[i].BANKNAME?.lowercase(Locale.getDefault())
                                if (name!!.contains(query)) {
                                    searchList.add(arBank[i])
                                }
                            }
                            // No match hides the list and shows the not-found text; otherwise the
                            // matches are passed to the adapter.
                            if (searchList.isEmpty()) {
                                dialogBank.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.VISIBLE
                                dialogBank.findViewById<RecyclerView>(R.id.rvBankList).visibility = View.GONE
                            } else {
                                dialogBank.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.GONE
                                dialogBank.findViewById<RecyclerView>(R.id.rvBankList).visibility = View.VISIBLE
                                adapterBank1.addAll(searchList)
                            }
                        }
                    }
                })

            // The close icon dismisses the dialog, as does a touch outside it, set above.
            dialogBank.findViewById<RoundedImageView>(R.id.ivUtilityClose).setOnClickListener {
                dialogBank.dismiss()
            }

            // Sizing is left to AppGlobal.setLayoutParams, which runs before show.
            AppGlobal.setLayoutParams(dialogBank)
            dialogBank.show()
        } catch (e: java.lang.Exception) {
        }
    }
}
