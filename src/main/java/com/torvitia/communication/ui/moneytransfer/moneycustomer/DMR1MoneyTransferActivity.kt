/*
 * Looks up a money-transfer customer by the mobile number typed into evMobileNo, then opens one of
 * three places: an OTP dialog, the customer tab screen, or MoneyRegistrationActivity. A tap on
 * tvValidate runs isValid and then callDMRChannel1GetCustomer, whose handler picks the next step
 * from the NTDRESP status codes. The OTP dialog can ask for a resend or submit the code, and a
 * successful validation also opens CustomerTabInfoActivity. Every request and navigation re-reads
 * the mobile field, so that field is the state all steps share. Each subscription is added to
 * mCompositeDisposable.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.MoneyRegistrationData
import com.torvitia.communication.data.model.MoneyTransferValidate
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.moneytransfer.MoneyRegistrationActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import org.jetbrains.anko.startActivity

class DMR1MoneyTransferActivity: BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dmr1_money_transfer)
        init()
    }

    private fun init(){
        findViewById<TextView>(R.id.tvTitle).text="DMR1 Money Transfer"
        findViewById<TextView>(R.id.tvValidate).setOnClickListener(this@DMR1MoneyTransferActivity)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this@DMR1MoneyTransferActivity)
    }

    /**
     * Dispatches by view id. Ids that match neither branch are ignored, and a null view matches
     * nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tvValidate -> if (isValid()) callDMRChannel1GetCustomer()
            R.id.ivBack -> onBackPressed()
        }
    }

    /**
     * Sends the trimmed mobile number. The same true flag given to callApi is passed to
     * onResponseFailure on error.
     */
    private fun callDMRChannel1GetCustomer(){
        mCompositeDisposable.add(callApi(requestInterface
            .DMRChannel1GetCustomer(findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim()),true)
            .subscribe({ responseBody ->
                onDMRChannel1Success(responseBody)
            }) { throwable -> onResponseFailure(throwable,true)})
        }

    /**
     * jsonResult!! throws if the result is null. When onStatusFalseMoney returns true, the error
     * dialog is shown, but the STATUSCODE check below still runs. With STATUSCODE "0", a STATUS of
     * "0" opens the OTP dialog. Any other STATUS, such as "1", opens CustomerTabInfoActivity with
     * NTDRESP as JSON plus the mobile number, then finishes this screen. Any other STATUSCODE only
     * logs.
     */
    private fun onDMRChannel1Success(resp: BaseResponse<MoneyTransferValidate>) {
        if(super.onStatusFalseMoney(resp.jsonResult!!,true)) {
            alertDialog(resp.message!!)
        }
    if (resp.jsonResult?.NTDRESP?.STATUSCODE == "0") {
        if (resp.jsonResult!!.NTDRESP?.STATUS == "0") {
            alertOTPDialog()
        } else {
            startActivity<CustomerTabInfoActivity>("ARG_CUSTOMER_DATA" to Gson().toJson(resp.jsonResult!!.NTDRESP), "ARG_MOBILE_NO" to findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())
            finish()
        }
    }
    AppLogger.e("onDMRChannel1SuccessData json++ =>", Gson().toJson(resp))
    }

    /**
     * Checks only that the trimmed mobile number is non-empty. On failure it moves focus to the
     * field.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evMobileNo).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_mobile_no))
            return false
        }
        return true
    }

    /**
     * Only tvOkay navigates: it dismisses the dialog, opens MoneyRegistrationActivity with the
     * current mobile number and finishes this screen. An outside tap cancels the dialog without
     * navigating. If building the dialog throws, the exception is swallowed and no dialog appears.
     */
    fun alertDialog(message: String) {
        try {
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_error)
            dialog.setCanceledOnTouchOutside(true)
            val errorMsg = dialog.findViewById<TextView>(R.id.tvErrorMsg) as TextView
            errorMsg.text = message
            dialog.findViewById<TextView>(R.id.tvOkay).setOnClickListener {
                dialog.dismiss()
                startActivity<MoneyRegistrationActivity>("ARG_MOBILE_NO" to findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())
                finish()
            }
            AppGlobal.setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {

        }
    }

    /**
     * Keys the body with the param_MobileNo and param_OTP string resources. The dialog is passed
     * through so the handler can dismiss it on success.
     */
    fun DMRChannel1ValidateCustomerOTP(otp:String,dialog: Dialog) {
        val body = HashMap<String, String>()
        body[getString(R.string.param_MobileNo)] = findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim()
        body[getString(R.string.param_OTP)] = otp
        mCompositeDisposable.add(callApi(requestInterface.DMRChannel1ValidateCustomerOTP(body),true)
            .subscribe({ responseBody ->
                onDMRChannel1ValidateCustomerOTP(responseBody,dialog)
            }) { throwable -> onResponseFailure(throwable, true) })
    }

    /**
     * On STATUSCODE "0", the dialog closes and the customer tab screen opens with NTDRESP as JSON.
     * Otherwise the message is toasted and the dialog stays open for another try. The log line
     * runs in both cases, because the else covers only the toast.
     */
    private fun onDMRChannel1ValidateCustomerOTP(resp: BaseResponse<MoneyRegistrationData>,dialog: Dialog) {
        if(super.onStatusFalseMoney(resp.jsonResult!!,true)) {
            return
        }
        if ( resp.jsonResult!!.NTDRESP?.STATUSCODE == "0"){
            dialog.dismiss()
            Toast.makeText(this,resp.message, Toast.LENGTH_LONG).show()
            startActivity<CustomerTabInfoActivity>("ARG_CUSTOMER_DATA" to Gson().toJson(resp.jsonResult!!.NTDRESP), "ARG_MOBILE_NO" to findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())
            finish()
        } else
            Toast.makeText(this,resp.message,Toast.LENGTH_LONG).show()
            AppLogger.e("onDMRChannel1SuccessData json++ =>", Gson().toJson(resp))
    }

    /**
     * Requests a new OTP for the same mobile number. It can be called any number of times from the
     * dialog.
     */
    private fun callDMRChannel1ResendAddCustomerOTP() {
        mCompositeDisposable.add(callApi(requestInterface
            .DMRChannel1ResendAddCustomerOTP(findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim()),true)
            .subscribe({ responseBody ->
                onDMRChannel1ResendAddCustomerOTP(responseBody)
            }) { throwable -> onResponseFailure(throwable, true) })
    }

    /**
     * Toasts only on STATUSCODE "0". Other codes are logged and leave the dialog unchanged.
     */
    private fun onDMRChannel1ResendAddCustomerOTP(resp: BaseResponse<MoneyRegistrationData>) {
        if(super.onStatusFalseMoney(resp.jsonResult!!,true)) {
            return
        }
        if ( resp.jsonResult!!.NTDRESP?.STATUSCODE == "0"){
            Toast.makeText(this,resp.message,Toast.LENGTH_LONG).show()
        }
        AppLogger.e("DMRChannel1ResendAddCustomerOTP json++ =>", Gson().toJson(resp))
    }

    /**
     * The Okay button checks only that the OTP is non-empty before submitting. The dialog stays
     * open until validation succeeds.
     */
    private fun alertOTPDialog() {
        try {
            val dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_money_trans_otp)
            dialog.setCanceledOnTouchOutside(true)
            dialog.findViewById<TextView>(R.id.tvResendOTP).setOnClickListener {
                callDMRChannel1ResendAddCustomerOTP()
            }
            dialog.findViewById<TextView>(R.id.tvOkay).setOnClickListener {
                if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evOTP).text.toString().trim())){
                    AppGlobal.alertDialog(this@DMR1MoneyTransferActivity,"Please enter Otp")
                }else{
                    DMRChannel1ValidateCustomerOTP(dialog.findViewById<TextInputEditText>(R.id.evOTP).text.toString().trim(),dialog)
                }
            }
            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {

        }
    }


}
