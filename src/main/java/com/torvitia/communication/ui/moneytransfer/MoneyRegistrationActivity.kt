/*
 * Registers a money-transfer customer for the mobile number passed in the launching intent,
 * confirms the registration by OTP, then opens the customer details screen. A click on the
 * registration button runs isValid. If every field is filled, callDMRChannel1ADDCustomer posts the
 * form, and a success status opens the OTP dialog. That dialog can resend the OTP or send the
 * typed code to DMRChannel1ValidateCustomerOTP, and a validated OTP closes it and fetches the
 * customer. That response either reopens the OTP dialog or hands the customer JSON to
 * CustomerTabInfoActivity and finishes; every request reads the shared mNo, so init must run
 * first.
 */
package com.torvitia.communication.ui.moneytransfer

import android.app.Dialog
import android.graphics.Color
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
import com.torvitia.communication.ui.moneytransfer.moneycustomer.CustomerTabInfoActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import org.jetbrains.anko.startActivity

class MoneyRegistrationActivity : BaseActivity(), View.OnClickListener {
    /**
     * Mobile number sent with every request and forwarded to the next screen; init fills it from
     * the ARG_MOBILE_NO extra, and it keeps its initial value when that extra is absent.
     */
    var mNo = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            // Registration is submitted only after isValid passes, so an incomplete form never
            // reaches the server.
            R.id.tvRegistration -> {
                if (isValid()) {
                    callDMRChannel1ADDCustomer()
                }
            }
            R.id.ivBack -> onBackPressed()
        }
    }

    //region OVERRIDE METHOD
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_registration)
        // init runs after setContentView because it looks up views in the inflated layout.
        init()
    }
    //endregion

    //region INIT
    private fun init() {
        if (intent.hasExtra("ARG_MOBILE_NO"))
            // The extra is known to exist here, but a null value stored under that key still fails
            // the non-null assertion.
            mNo = intent.getStringExtra("ARG_MOBILE_NO")!!
        findViewById<TextView>(R.id.tvTitle).text = "Registration"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRegistration).setOnClickListener(this)
    }
    //endregion

    //region API CALL
    private fun callDMRChannel1ADDCustomer() {
        // Builds the request body keyed by string resources, so the wire names live in resources;
        // each text field is trimmed, so surrounding spaces are not sent.
        val param = HashMap<String, String>()
        param[getString(R.string.param_MobileNo)] = mNo
        param[getString(R.string.param_FName)] =
            findViewById<TextInputEditText>(R.id.evFirstName).text.toString().trim()
        param[getString(R.string.param_LName)] =
            findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim()
        param[getString(R.string.param_ANAME)] =
            findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim()
        param[getString(R.string.param_ADD1)] =
            findViewById<TextInputEditText>(R.id.evAddress).text.toString().trim()
        param[getString(R.string.param_ADD2)] =
            findViewById<TextInputEditText>(R.id.evAddress).text.toString().trim()
        param[getString(R.string.param_CITY)] = "Ahmedabad"
        param[getString(R.string.param_STATE)] = "Gujarat"
        param[getString(R.string.param_COUNTRY)] = "India"
        param[getString(R.string.param_PCODE)] =
            findViewById<TextInputEditText>(R.id.evPinCode).text.toString().trim()

        // The subscription joins mCompositeDisposable from BaseActivity; a success goes to
        // onDMRChannel1ADDCustomer and any error to onResponseFailure.
        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1ADDCustomer(param), true
            )
                .subscribe(
                    {
                        onDMRChannel1ADDCustomer(it)
                    }, {
                        onResponseFailure(it, true)
                    }
                )
        )
    }


    private fun onDMRChannel1ADDCustomer(resp: BaseResponse<MoneyRegistrationData>) {
        // A response without jsonResult throws here instead of reaching the status checks; when
        // onStatusFalseMoney returns true, that call has handled the response and nothing else
        // runs.
        val jsonResult = resp.jsonResult ?: throw NullPointerException()
        if (super.onStatusFalseMoney(jsonResult, true)) return

        // Only STATUSCODE "0" opens the OTP dialog; any other code is just logged below.
        if (resp.jsonResult?.NTDRESP?.STATUSCODE == "0") {
            alertOTPDialog()
        }
        AppLogger.e(
            "onDMRChannel1SuccessData json++ =>", Gson().toJson(resp)
        )
    }
    //endregion

    private fun DMRChannel1ValidateCustomerOTP(otp: String, dialog: Dialog) {
        // Sends the typed OTP together with mNo; the dialog is passed along so the response
        // handler can close it only on success.
        val param = HashMap<String, String>()
        param[getString(R.string.param_MobileNo)] = mNo
        param[getString(R.string.param_OTP)] = otp

        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1ValidateCustomerOTP(param), true
            )
                .subscribe(
                    {
                        onDMRChannel1ValidateCustomerOTP(it, dialog)
                    }, {
                        onResponseFailure(it, true)
                    }
                )
        )
    }

    private fun onDMRChannel1ValidateCustomerOTP(resp: BaseResponse<MoneyRegistrationData>, dialog: Dialog) {
        val jsonResult = resp.jsonResult ?: throw NullPointerException()
        if (super.onStatusFalseMoney(jsonResult, true)) return

        // STATUSCODE "0" closes the dialog and then loads the customer record, "1028" shows the
        // server message and leaves the dialog open for another code, and any other code is only
        // logged.
        if (resp.jsonResult?.NTDRESP?.STATUSCODE == "0") {
            dialog.dismiss()
            callDMRChannel1GetCustomer()
        } else if (resp.jsonResult?.NTDRESP?.STATUSCODE == "1028") {
            Toast.makeText(applicationContext, resp.message, Toast.LENGTH_LONG).show()
        }
        AppLogger.e(
            "onDMRChannel1SuccessData json++ =>", Gson().toJson(resp)
        )
    }

    //region API CALL
    private fun callDMRChannel1ResendAddCustomerOTP() {

        // Resend needs only mNo; its handler shows the server message when STATUSCODE is "0" and
        // leaves the open dialog as it is.
        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1ResendAddCustomerOTP(mNo), true
            )
                .subscribe(
                    {
                        onDMRChannel1ResendAddCustomerOTP(it)
                    }, {
                        onResponseFailure(it, true)
                    }
                )
        )
    }

    private fun onDMRChannel1ResendAddCustomerOTP(resp: BaseResponse<MoneyRegistrationData>) {
        val jsonResult = resp.jsonResult ?: throw NullPointerException()
        if (super.onStatusFalseMoney(jsonResult, true)) return

        if (resp.jsonResult?.NTDRESP?.STATUSCODE == "0") {
            Toast.makeText(applicationContext, resp.message, Toast.LENGTH_LONG).show()
        }
        AppLogger.e(
            "DMRChannel1ResendAddCustomerOTP json++ =>", Gson().toJson(resp)
        )
    }
    //endregion

    //region API CALL
    private fun callDMRChannel1GetCustomer() {

        // Fetches the customer for mNo; unlike the other calls here, its response is typed as
        // MoneyTransferValidate.
        mCompositeDisposable.add(
            callApi(
                requestInterface.DMRChannel1GetCustomer(mNo), true
            )
                .subscribe(
                    {
                        onDMRChannel1Success(it)
                    }, {
                        onResponseFailure(it, true)
                    }
                )
        )
    }
    //endregion

    //region API RESPONCE
    private fun onDMRChannel1Success(resp: BaseResponse<MoneyTransferValidate>) {

        val jsonResult = resp.jsonResult ?: throw NullPointerException()
        // Unlike the other handlers, a true result from onStatusFalseMoney does not return here:
        // the message is shown as a toast and the STATUSCODE checks below still run.
        if (super.onStatusFalseMoney(jsonResult, true)) {
            Toast.makeText(applicationContext, resp.message, Toast.LENGTH_LONG).show()
        }
        if (resp.jsonResult?.NTDRESP?.STATUSCODE == "0") {
            // With STATUSCODE "0", a STATUS of "0" brings back the OTP dialog. Any other STATUS,
            // including null, sends the serialized NTDRESP and mNo to CustomerTabInfoActivity.
            if (resp.jsonResult.NTDRESP?.STATUS == "0") {
                alertOTPDialog()
            } else {
                startActivity<CustomerTabInfoActivity>(
                    "ARG_CUSTOMER_DATA" to Gson().toJson(resp.jsonResult.NTDRESP),
                    "ARG_MOBILE_NO" to mNo
                )
                // finish removes this screen, so going back from the customer screen does not
                // return to the registration form.
                finish()
            }
        }
        AppLogger.e(
            "onDMRChannel1SuccessData json++ =>", Gson().toJson(resp)
        )
    }
    //endregion

    private fun alertOTPDialog() {
        try {
            val dialog = Dialog(this)
            // requestFeature has to come before setContentView, because Android rejects window
            // features once content has been set.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_money_trans_otp)
            // Touching outside closes the dialog without validating; tapping registration again
            // re-sends the form and, on STATUSCODE "0", opens a new dialog.
            dialog.setCanceledOnTouchOutside(true)


            // Resend can be tapped repeatedly, and each tap starts a separate request.
            dialog.findViewById<TextView>(R.id.tvResendOTP).setOnClickListener {
                callDMRChannel1ResendAddCustomerOTP()

            }

            dialog.findViewById<TextView>(R.id.tvOkay).setOnClickListener {
                // The OTP is trimmed before both the emptiness check and the request, so a code
                // made only of spaces is rejected here.
                if (dialog.findViewById<TextInputEditText>(R.id.evOTP).text.toString().trim()
                        .isEmpty()
                ) {
                    AppGlobal.alertDialog(this, "Please enter Otp")
                } else {
                    DMRChannel1ValidateCustomerOTP(
                        dialog.findViewById<TextInputEditText>(R.id.evOTP).text.toString().trim(), dialog
                    )
                }
            }
            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
            // failures while building or showing the dialog are ignored
        }
    }

    //region PRIVATE METHOD
    private fun isValid(): Boolean {
        // Checks the fields in screen order and stops at the first one that is blank after
        // trimming. For example, with first name "  " and the rest filled, focus moves to
        // evFirstName, its alert shows, and false is returned without checking the others.
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evFirstName).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evFirstName).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_firstname))
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evLastName).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_lastname))
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evAddress).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evAddress).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_address))
            return false
        }
        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evPinCode).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evPinCode).requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_pincode))
            return false
        }

        // Reached only when all four fields hold non-space text; the fixed city, state and country
        // values are not part of this check.
        return true
    }

    //endregion
}
