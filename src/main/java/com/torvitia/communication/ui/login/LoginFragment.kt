/*
 * Runs the login screen: it prefills the mobile number and password from saved remember-me data,
 * checks that both fields are filled, and posts them to the login endpoint. A login tap first
 * saves or clears the remember-me data and then sends the request. A successful response marks the
 * user as logged in, saves the token, wallet balance and user data in preferences, and opens
 * MainActivity in a new, cleared task. The forgot-password tap opens ForgotPasswordActivity
 * instead.
 */
package com.torvitia.communication.ui.login

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.RememberData
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.forgot.ForgotPasswordActivity
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.utils.AppGlobal

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.fragment_login.*

import org.jetbrains.anko.clearTask
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.newTask
import org.jetbrains.anko.startActivity

class LoginFragment : BaseFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {
        // The !! assertions require saved remember data with a non-null isRemember flag and, when
        // that flag is true, a non-null mobile number and password, or init throws.
        if (pref.getRememberData().isRemember!!) {
            evMobileNo.setText(pref.getRememberData().mobileNo!!)
            evPassword.setText(pref.getRememberData().password!!)
            chkRememberMe.setChecked(true)
        }

        tvLogin.setOnClickListener(this)
        tvForgotPassword.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvLogin -> {
                if (isValid()) {
                    val rememberData = RememberData()
                    // An unchecked box overwrites the saved data with false and empty strings, so
                    // the next init does not prefill the fields. The saved values are trimmed,
                    // just like the ones sent.
                    if (chkRememberMe.isChecked) {
                        rememberData.isRemember = true
                        rememberData.mobileNo = evMobileNo.text.toString().trim()
                        rememberData.password = evPassword.text.toString().trim()
                    } else {
                        rememberData.isRemember = false
                        rememberData.mobileNo = ""
                        rememberData.password = ""
                    }
                    // The remember-me data is saved before the request, so it persists even if the
                    // login later fails.
                    pref.setRememberata(rememberData)

                    callLoginAPI()
                }
            }
            R.id.tvForgotPassword -> {
                activity!!.startActivity<ForgotPasswordActivity>()
            }
        }
    }

    private fun callLoginAPI() {
        val map: HashMap<String, String> = HashMap()
        // The parameter keys come from string resources. The values are trimmed the same way
        // isValid checked them.
        map.put(getString(R.string.param_mobileNo), evMobileNo.text.toString().trim())
        map.put(getString(R.string.param_password), evPassword.text.toString().trim())
        // Adding the subscription to mCompositeDisposable ties it to the fragment's other API
        // calls, so they are disposed together.
        mCompositeDisposable.add(
                callApi(requestInterface.login(map), true)
                        .subscribe(
                                Consumer { response -> onResponseSuccess(response) }
                                , Consumer { e -> onResponseFailure(e, true) }
                        )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<UserData>) {
        // When onStatusFalse returns true, the response is treated as a failure, and nothing is
        // stored and no navigation happens.
        if (super.onStatusFalse(resp, true))
            return

        pref.setLogin(true)
        // The token and balance are asserted non-null, so a response missing either one throws
        // here.
        pref.token = resp.jsonResult?.token!!
        pref.setWalletBal(resp.jsonResult?.balance!!)

        pref.userData = resp.jsonResult!!

        // clearTask together with newTask drops the login activity from the back stack, so
        // pressing back does not return here.
        activity!!.startActivity(intentFor<MainActivity>().clearTask().newTask())

        Toast.makeText(activity!!, "${resp.jsonResult?.userName} ${resp.message}", Toast.LENGTH_LONG)
                .show()
    }

    private fun isValid(): Boolean {
        when {
            // The checks run in order, so only the first empty field gets focus and an alert. A
            // value made only of whitespace counts as empty.
            TextUtils.isEmpty(evMobileNo.text.toString().trim()) -> {
                evMobileNo.requestFocus()
                AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
                return false
            }

            TextUtils.isEmpty(evPassword.text.toString().trim()) -> {
                evPassword.requestFocus()
                AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_password))
                return false
            }

        }
        return true
    }

    /**
     * Builds a dialog from the dialog_error layout with a welcome title. Its OK button opens
     * MainActivity and then dismisses the dialog.
     */
    fun alertSuccessDialog(message: String) {
        try {
            // A null context skips the dialog, and any exception while building it is printed and
            // ignored.
            if (context != null) {
                val dialog = Dialog(activity!!)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_error)
                dialog.setCanceledOnTouchOutside(true)
                dialog.findViewById<TextView>(R.id.tvErrorMsg).text = message
                dialog.findViewById<TextView>(R.id.tvTitle).text = getString(R.string.welcome)
                dialog.findViewById<TextView>(R.id.tvOkay)
                        .setOnClickListener {
                            activity!!.startActivity<MainActivity>()
                            dialog.dismiss()
                        }
                AppGlobal.setLayoutParams(dialog)
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
