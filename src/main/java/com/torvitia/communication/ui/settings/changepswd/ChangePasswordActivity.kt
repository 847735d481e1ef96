/*
 * Lets the user change their password. The screen collects a mobile number, the old password and a
 * new one, checks that none is blank, and sends them to the reset-password request. onClick drives
 * the flow: isValid must pass before callChangePswdAPI runs. The response then goes to
 * onResponseSuccess, which passes the server message to AppGlobal.alertSuccessExitDialog unless
 * the base class's status check says otherwise.
 */
package com.torvitia.communication.ui.settings.changepswd

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        init()
    }

    private fun init() {
        tvTitle.text = getString(R.string.change_password)
        ivBack.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> {
                if (isValid()) {
                    callChangePswdAPI()
                }
            }
        }
    }

    // Values are trimmed before sending, as they are in isValid, so padded input is submitted
    // without its outer spaces. The map keys come from string resources.
    private fun callChangePswdAPI() {
        val params = HashMap<String, String>()

        params[getString(R.string.param_mobileNo)] = evMobileNo.text.toString().trim()
        params[getString(R.string.param_oldPassword)] = evOldPswd.text.toString().trim()
        params[getString(R.string.param_newPassword)] = evNewPswd.text.toString().trim()

        // The subscription is added to the base activity's mCompositeDisposable, and the same true
        // flag goes to both callApi and onResponseFailure.
        mCompositeDisposable.add(
            callApi(requestInterface.resetPassword(params), true)
                .subscribe({ response ->
                    onResponseSuccess(response)
                }, { e ->
                    onResponseFailure(e, true)
                })
        )

    }

    private fun onResponseSuccess(resp: BaseResponse<String>) {
        // The log and success dialog run only when onStatusFalse returns false for this response.
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("ResetPasswordData json++ =>", json)
            AppGlobal.alertSuccessExitDialog(this, resp.message!!, this)
        }
    }

    // Checks the fields in screen order and stops at the first blank one, focusing it and showing
    // its message. For example, if both the mobile number and the old password are empty, only the
    // mobile-number message appears.
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evMobileNo.text.toString().trim())) {
            evMobileNo.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_mobile_no))
            return false
        }

        if (TextUtils.isEmpty(evOldPswd.text.toString().trim())) {
            evOldPswd.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_password))
            return false
        }

        if (TextUtils.isEmpty(evNewPswd.text.toString().trim())) {
            evNewPswd.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_new_password))
            return false
        }
        return true
    }
}
