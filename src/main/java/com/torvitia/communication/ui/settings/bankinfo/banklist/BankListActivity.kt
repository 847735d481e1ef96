/*
 * Shows the signed-in user's saved bank accounts, lets them edit one in a popup form and delete
 * one after a yes/no prompt. onCreate calls init, which attaches the list adapter and fetches the
 * records for the stored user id. Each row's edit and delete icons carry their list position in
 * the view tag, which onClick routes to the update dialog or the delete prompt. The update dialog
 * fills a form and an account-type spinner whose choice is kept in accCode; on Update it
 * validates, writes the form into the record, sends it, and on success replaces that row. The
 * dialog, accCode and the spinner adapter are shared by these steps.
 */
package com.torvitia.communication.ui.settings.bankinfo.banklist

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

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ParentTypeData
import com.torvitia.communication.data.model.TransTypeData
import com.torvitia.communication.data.model.TransferData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist.BankTransTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_bank_list.*
import kotlinx.android.synthetic.main.dialog_help.*
import kotlinx.android.synthetic.main.dialog_update_bank_info.*

class BankListActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    // Holds the latest update dialog; it is assigned only in alertupdateBankDialog, so code that
    // may run before that must check isInitialized.
    private lateinit var dialog: Dialog
    // Rebuilt every time the update dialog opens; onItemSelected reads the chosen item from it.
    private lateinit var adapterAccoType: BankTransTypeSpinnerAdapter
    private lateinit var adapterBank: BankListAdapter
    // Account-type id picked in the spinner, copied into the record on Update; it starts empty and
    // keeps the last pick across dialogs.
    private var accCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_list)
        init()
    }

    private fun init() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "BankInfoList"
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(this)

        adapterBank = BankListAdapter(R.layout.list_item_bank_info, this)
        rvBankList.adapter = adapterBank

        callBankList()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            // The position comes from the icon's tag and must be an Int, or the cast throws.
            R.id.ivUpdate -> alertupdateBankDialog(v.tag as Int)
            R.id.ivDelete -> alertDeleteDialog("Do you want to Delete Bank?", v.tag as Int)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, rowId: Long) {
        when (parent?.id) {
            R.id.spAccountType -> {
                // The spinner position indexes the adapter's list; a null id makes the !! throw.
                val data = adapterAccoType.getItem(position) as TransTypeData
                accCode = data.id!!
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    private fun callBankList() {
        // The !! throws if the stored user data has no user id.
        val userId = pref.userData.userId!!
        mCompositeDisposable.add(callApi(requestInterface.BankDetailByUserId(userId), true)
                .subscribe({ onBankListSuccess(it) }, { onResponseFailure(it, true) })
        )
    }

    private fun onBankListSuccess(resp: BaseResponse<ArrayList<ParentTypeData>>) {
        // When the response status is false, the method returns here and the list and empty-state
        // views are left as they are.
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("BankDetail json++ =>", json)

        // A null result and an empty list are treated the same and both show the not-found text.
        if (resp.jsonResult == null || resp.jsonResult!!.isEmpty()) {
            tvNotFound.visibility = View.VISIBLE
            rvBankList.visibility = View.GONE
        } else {
            tvNotFound.visibility = View.GONE
            rvBankList.visibility = View.VISIBLE
            adapterBank.addAll(resp.jsonResult!!)
        }
    }

    fun alertupdateBankDialog(pos: Int) {
        try {
            // A copy of the row's record; its fields are overwritten when Update is tapped, and
            // the row itself is replaced only after the server accepts them.
            val beneficiaryDetail = adapterBank.getItem(pos).copy()

            dialog = Dialog(this)
            // Android requires requestFeature before setContentView, so this order must stay.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle //style id
            dialog.setContentView(R.layout.dialog_update_bank_info)
            dialog.setCanceledOnTouchOutside(true)

            // Everything from here runs inside the try, so a null status or accountType makes the
            // !! throw and the dialog is not shown.
            dialog.evBankName.setText(beneficiaryDetail.bankName)
            dialog.evBankAccountNumber.setText(beneficiaryDetail.bankAccount)
            dialog.evBankIFSC.setText(beneficiaryDetail.bankIfsc)
            dialog.evBankBranchName.setText(beneficiaryDetail.bankBranchName)
            dialog.evAddress.setText(beneficiaryDetail.bankAddress)
            dialog.chkIsActive.isChecked = beneficiaryDetail.status!!

            // Must follow setContentView, because it looks up spAccountType inside the dialog's
            // layout.
            setAccountTypeData(beneficiaryDetail.accountType!!)

            dialog.tvUpdate.setOnClickListener {
                if (isValid()) {
                    beneficiaryDetail.bankName = dialog.evBankName.text.toString().trim()
                    beneficiaryDetail.bankAccount = dialog.evBankAccountNumber.text.toString().trim()
                    beneficiaryDetail.bankIfsc = dialog.evBankIFSC.text.toString().trim()
                    beneficiaryDetail.bankBranchName = dialog.evBankBranchName.text.toString().trim()
                    beneficiaryDetail.bankAddress = dialog.evAddress.text.toString().trim()
                    beneficiaryDetail.status = dialog.chkIsActive.isChecked
                    // accCode holds whatever the spinner last reported, e.g. "2" after Saving was
                    // chosen.
                    beneficiaryDetail.accountType = accCode

                    callUpdateBankDetail(beneficiaryDetail, pos)
                }
            }
            dialog.tvCancel.setOnClickListener { dialog.dismiss() }
            AppGlobal.setLayoutParams(dialog)
            dialog.show()
        } catch (exp: Exception) {
            AppLogger.e("BankList update dialog =>", exp.toString())
            AppGlobal.alertDialog(this, "Unable to open the bank details for editing.")
        }

    }

    // Offers two fixed choices and selects the one whose id equals accType. For accType "2" the
    // loop stops at index 1, and the selection normally triggers onItemSelected, setting accCode
    // to "2". If no id matches, the spinner stays at index 0, "1".
    private fun setAccountTypeData(accType: String) {
        val modelList: ArrayList<TransTypeData> = ArrayList()
        modelList.add(TransTypeData("1", "Current"))
        modelList.add(TransTypeData("2", "Saving"))

        adapterAccoType = BankTransTypeSpinnerAdapter(modelList, this)
        dialog.findViewById<Spinner>(R.id.spAccountType).adapter = adapterAccoType
        dialog.findViewById<Spinner>(R.id.spAccountType).onItemSelectedListener = this

        for (i in modelList.indices) {
            if (modelList[i].id == accType) {
                dialog.findViewById<Spinner>(R.id.spAccountType).setSelection(i)
                break
            }
        }
    }

    // Checks the fields in form order and stops at the first one that is empty after trimming, so
    // whitespace-only input fails too. It focuses that field, shows its message and returns false.
    internal fun isValid(): Boolean {
        if (TextUtils.isEmpty(dialog.evBankName.text.toString().trim())) {
            dialog.evBankName.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_bank_name))
            return false
        }
        if (TextUtils.isEmpty(dialog.evBankAccountNumber.text.toString().trim())) {
            dialog.evBankAccountNumber.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_bank_acc_no))
            return false
        }
        if (TextUtils.isEmpty(dialog.evBankIFSC.text.toString().trim())) {
            dialog.evBankIFSC.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_bank_ifsc))
            return false
        }
        if (TextUtils.isEmpty(dialog.evBankBranchName.text.toString().trim())) {
            dialog.evBankBranchName.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_bank_branch_name))
            return false
        }
        if (TextUtils.isEmpty(dialog.evAddress.text.toString().trim())) {
            dialog.evAddress.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_bank_address))
            return false
        }
        return true
    }


    // Builds the form body with keys read from string resources. The values are the trimmed texts
    // set on Update, and status is sent as "true" or "false".
    internal fun callUpdateBankDetail(updateData: ParentTypeData, pos: Int) {
        val fields = HashMap<String, String>()
        fields[getString(R.string.param_BankName)] = updateData.bankName!!
        fields[getString(R.string.param_BankAccount)] = updateData.bankAccount!!
        fields[getString(R.string.param_BankIfsc)] = updateData.bankIfsc!!
        fields[getString(R.string.param_AccountType)] = updateData.accountType!!
        fields[getString(R.string.param_BankBranchName)] = updateData.bankBranchName!!
        fields[getString(R.string.param_BankAddress)] = updateData.bankAddress!!
        fields[getString(R.string.param_Status)] = updateData.status!!.toString()
        val id = updateData.id

        // The record id travels in the call separately from the fields; a null id throws before
        // any request is made.
        mCompositeDisposable.add(callApi(requestInterface.BankDetailUpdate(id!!, fields), true)
                .subscribe({ onAddBankSuccess(it, updateData, pos) }, { onResponseFailure(it, true) }))
    }

    // Handles the reply to the update request; pos is the row that was tapped when the dialog
    // opened.
    private fun onAddBankSuccess(resp: BaseResponse<TransferData>, updateData: ParentTypeData, pos: Int) {
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("Update BankDetail json++ =>", json)

        // Replaces the row only after the server accepted the change, then shows the server's
        // message and closes the form.
        adapterBank.update(pos, updateData)
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        dialog.dismiss()
    }


    // Yes/no prompt; only Yes sends the delete request, and both buttons close the prompt.
    private fun alertDeleteDialog(message: String, pos: Int) {
        try {
            val deleteDialog = Dialog(this)
            deleteDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            deleteDialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle //style id
            deleteDialog.setContentView(R.layout.dialog_help)
            deleteDialog.setCanceledOnTouchOutside(true)
            deleteDialog.tvHelpMsg.text = message
            deleteDialog.tvHelpYes.setOnClickListener {
                // The prompt closes as soon as the request is started, whatever its result.
                callDeleteBankDetail(pos)
                deleteDialog.dismiss()
            }
            deleteDialog.tvHelpNo.setOnClickListener {
                deleteDialog.dismiss()
            }
            setLayoutParams(deleteDialog)
            deleteDialog.show()

        } catch (ex: Exception) {

        }
    }

    private fun callDeleteBankDetail(pos: Int) {
        // The record is looked up by position when Yes is tapped, and its id and the user id are
        // sent.
        val bank = adapterBank.getItem(pos)
        val id = bank.id!!
        val appUserId = pref.userData.userId!!

        mCompositeDisposable.add(callApi(requestInterface.BankDetailDelete(id, appUserId), true)
                .subscribe({ onDeleteBankSuccess(it, pos) }, { onResponseFailure(it, true) }))
    }

    private fun onDeleteBankSuccess(resp: BaseResponse<TransferData>, pos: Int) {
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("Update BankDetail json++ =>", json)

        // Removes the row at the position captured when the delete icon was tapped.
        adapterBank.remove(pos)
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        // the update dialog exists only if it was opened before
        if (::dialog.isInitialized) {
            dialog.dismiss()
        }
    }

}
