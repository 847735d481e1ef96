/*
 * Collects bank account details from a form, checks that the required text fields are filled, and
 * posts them to the server as a map of string parameters. The account-type spinner gets two fixed
 * entries, and its selection handler stores the chosen entry's id in transCode, which is read when
 * the request is built. Submit runs isValid first and calls callAddBankDetail only if it passes. A
 * successful reply shows an alert and resets the form, while failures go to onResponseFailure.
 */
package com.torvitia.communication.ui.settings.bankinfo.addbank

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TransTypeData
import com.torvitia.communication.data.model.TransferData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist.BankTransTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import kotlinx.android.synthetic.main.activity_add_bank_detail.*

class AddBankDetailActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {
    // Id of the selected account type, sent as the account-type parameter; it stays empty until a
    // spinner selection is handled.
    var transCode: String = ""
    // Assigned in setTransTypeData, so onItemSelected relies on init having built the adapter
    // first.
    private lateinit var adapterTransType: BankTransTypeSpinnerAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_detail)
        init()
    }
    private fun init() {
        tvTitle.text = "AddBankDetail"
        ivBack.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
        setTransTypeData()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spAccountType -> {
                // The entry is read back through the adapter and its id is forced non-null; both
                // fixed entries carry ids.
                transCode = (adapterTransType.getItem(position) as TransTypeData).id!!

            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> {
                if (isValid()) {
                    callAddBankDetail()
                }
            }

        }
    }

    private fun setTransTypeData() {
        val transTypelist = ArrayList<TransTypeData>()

        // Position 0 is Current with id 1 and position 1 is Saving with id 2; clearText returns
        // the spinner to position 0.
        transTypelist.add(TransTypeData("1", "Current"))
        transTypelist.add(TransTypeData("2", "Saving"))
        adapterTransType = BankTransTypeSpinnerAdapter(transTypelist,this)
        spAccountType.adapter = adapterTransType
        spAccountType.onItemSelectedListener = this

    }

    private fun callAddBankDetail() {
        val input = HashMap<String, String>()
        input[getString(R.string.param_BankName)] = evBankName.text.toString().trim()
        // The logo path is always sent empty, since the form has no field for it.
        input[getString(R.string.param_BankLogoPath)] = ""
        input[getString(R.string.param_BankAccount)] = evBankAccountNumber.text.toString().trim()
        input[getString(R.string.param_BankIfsc)] = evBankIFSC.text.toString().trim()
        input[getString(R.string.param_AccountType)] = transCode
        input[getString(R.string.param_BankBranchName)] = evBankBranchName.text.toString().trim()
        input[getString(R.string.param_BankAddress)] = evAddress.text.toString().trim()
        input[getString(R.string.param_UserId)] = pref.getUserData().userId.toString()
        // Status is sent as the literal text true or false, taken from the checkbox.
        input[getString(R.string.param_Status)] = if(chkIsActive.isChecked) "true" else "false"

        // The subscription is kept in mCompositeDisposable; both the success and error paths pass
        // the same true flag used for callApi.
        mCompositeDisposable.add(callApi(requestInterface.BankDetail(input), true).subscribe({
            onAddBankSuccess(it)
        }, { onResponseFailure(it, true) }))
    }

    private fun onAddBankSuccess(resp: BaseResponse<TransferData>) {
        // A true result from onStatusFalse ends handling here, so the form keeps what the user
        // typed.
        if (super.onStatusFalse(resp, true)) return
        val jsonString = Gson().toJson(resp)
        AppLogger.e("Add BankDetail json++ =>", jsonString)
        // message is forced non-null, so a reply without a message throws here before the form is
        // cleared.
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        clearText()
    }

    private fun clearText() {
        evBankName.setText("")
        evBankBranchName.setText("")
        evBankAccountNumber.setText("")
            evBankIFSC.setText("")
        evAddress.setText("")
        chkIsActive.isChecked=false
        spAccountType.setSelection(0)
    }

    private fun isValid(): Boolean {
        // Fields are checked in form order, and the first empty one gets focus and an alert.
        // Trimming means spaces alone count as empty. The account type and the checkbox are not
        // checked.
        if (TextUtils.isEmpty(evBankName.text.toString().trim())) {
            evBankName.requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_bank_name))
            return false
        } else if (TextUtils.isEmpty(evBankAccountNumber.text.toString().trim())) {
            evBankAccountNumber.requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_bank_acc_no))
            return false
        }else if (TextUtils.isEmpty(evBankIFSC.text.toString().trim())) {
            evBankIFSC.requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_bank_ifsc))
            return false
        }else if (TextUtils.isEmpty(evBankBranchName.text.toString().trim())) {
            evBankBranchName.requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_bank_branch_name))
            return false
        }else if (TextUtils.isEmpty(evAddress.text.toString().trim())) {
            evAddress.requestFocus()
            AppGlobal.alertDialog(this,getString(R.string.please_enter_bank_address))
            return false
        }
        return true
    }

    // Nothing is done here, so transCode keeps its last value.
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


}
