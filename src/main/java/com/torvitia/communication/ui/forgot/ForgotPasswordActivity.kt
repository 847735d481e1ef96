/*
 * Collects a mobile number and sends it in a forgot-password request. Submit validates the field
 * first, so only a non-blank, trimmed number reaches callForgotPswdAPI. That method sends the
 * number under the key from param_mobileNo and adds the subscription to mCompositeDisposable. The
 * success handler stops early when onStatusFalse returns true. Otherwise it logs the response as
 * JSON and shows its message in an alert. Errors go to onResponseFailure.
 */
package com.torvitia.communication.ui.forgot

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

class ForgotPasswordActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.forgot_password)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> {
                if (isValid())
                    callForgotPswdAPI()
            }
        }
    }

    private fun callForgotPswdAPI() {
        val params = HashMap<String, String>()
        // The number is trimmed, so leading and trailing spaces are not sent.
        params[getString(R.string.param_mobileNo)] = findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim()

        // The subscription is kept in mCompositeDisposable so it can be disposed along with the
        // others held there.
        mCompositeDisposable.add(
            callApi(
                requestInterface.forgotPassword(params),
                true
            )
            .subscribe({ response -> onRestaurantResponseSuccess(response) },
            { e -> onResponseFailure(e, true) }
            )
        )
    }

    private fun onRestaurantResponseSuccess(resp: BaseResponse<String>) {
        // A true result from onStatusFalse ends handling here, so no log or alert follows.
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("ForgotPasswordAPI json++ =>", json)
        AppGlobal.alertDialog(this, resp.message!!)
    }

    private fun isValid(): Boolean {
        // Input made only of spaces counts as empty because of trim().
        if(TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())) {
            // Focus moves to the field before the alert, so the user is placed back on it.
            findViewById<TextInputEditText>(R.id.evMobileNo).requestFocus()
            val title = getString(R.string.please_enter_mobile_no)
            AppGlobal.alertDialog(this, title)
            return false
        }
        return true
    }
}
