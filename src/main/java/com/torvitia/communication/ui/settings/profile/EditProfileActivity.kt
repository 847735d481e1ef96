/*
 * Lets the user edit a profile that the calling screen passes in as JSON under ARG_USER_DETAIL,
 * and fills the form from it. On submit, after validation, it builds a parameter map from the
 * trimmed inputs plus several values kept from the parsed profile, and posts it to the users
 * endpoint. The request's subscription is added to the inherited composite disposable. On success,
 * the same typed values are copied into the profile object, which is serialized and handed back to
 * the caller with RESULT_OK before the screen finishes.
 */
package com.torvitia.communication.ui.settings.profile

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_edit_profile.*

import java.util.HashMap

class EditProfileActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned only when the launching intent carries ARG_USER_DETAIL, yet both the submit path
     * and the success handler read it, so they depend on that extra having been present.
     */
    private lateinit var user: UserDetailData


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        init()
    }

    private fun init() {

        // Without the extra the form stays empty and user stays unassigned.
        if (intent.hasExtra("ARG_USER_DETAIL")) {
            val json = intent.getStringExtra("ARG_USER_DETAIL")
            val gson = Gson()
            user = gson.fromJson(json, UserDetailData::class.java)
            setUserData(user)
        }

        tvTitle.text = getString(R.string.edit_profile)
        ivBack.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    /**
     * A null view matches neither branch and is ignored; submit sends the request only after
     * isValid returns true.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> if (isValid()) callUpdateUserDetailAPI()
        }
    }

    /**
     * Maps one profile property to one input; city, state, country, wallet cap and the pay flags
     * have no input and are carried through from user at submit time.
     */
    private fun setUserData(user: UserDetailData) {
        evUserName.setText(user.userName)
        evMobileNo.setText(user.mobileNo)
        evFirstName.setText(user.firstName)
        evLastName.setText(user.lastName)
        evAlternateMno.setText(user.alternativeMobileNo)
        evEmail.setText(user.email)
        evAlternateEmail.setText(user.alternativeEmail)

        evPermAdd.setText(user.permanentAddress)
        evCurrAdd.setText(user.currentAddress)
        evPincode.setText(user.pincode)

        evPanNo.setText(user.panNo)
        evAadharCardNo.setText(user.aadharNo)
        evGSTNo.setText(user.gstNo)

        evCompName.setText(user.companyName)
        evCompAdd.setText(user.companyAddress)
    }

    private fun callUpdateUserDetailAPI() {

        // Every form value is trimmed before it goes in, so an input of "  Ravi " is sent as
        // "Ravi"; keys are read from string resources.
        val params: HashMap<String, String> = HashMap()

        params[getString(R.string.param_userName)] =
            evUserName.text.toString()
                .trim()
        params[getString(R.string.param_mobileNo)] =
            evMobileNo.text.toString()
                .trim()
        params[getString(R.string.param_firstName)] =
            evFirstName.text.toString()
                .trim()
        params[getString(R.string.param_lastName)] =
            evLastName.text.toString()
                .trim()
        params[getString(R.string.param_alternativeMobileNo)] =
            evAlternateMno.text.toString()
                .trim()
        params[getString(R.string.param_email)] =
            evEmail.text.toString()
                .trim()
        params[getString(R.string.param_alternativeEmail)] =
            evAlternateEmail.text.toString()
                .trim()

        params[getString(R.string.param_permanentAddress)] =
            evPermAdd.text.toString()
                .trim()
        params[getString(R.string.param_currentAddress)] =
            evCurrAdd.text.toString()
                .trim()
        params[getString(R.string.param_pincode)] =
            evPincode.text.toString()
                .trim()
        // These three are not editable here and come straight from the parsed profile; the !!
        // assertions require each to be non-null when submitting.
        params[getString(R.string.param_city)] = user.city!!
        params[getString(R.string.param_state)] = user.state!!
        params[getString(R.string.param_country)] = user.country!!

        params[getString(R.string.param_panNo)] =
            evPanNo.text.toString()
                .trim()
        params[getString(R.string.param_gstNo)] =
            evGSTNo.text.toString()
                .trim()
        params[getString(R.string.param_aadharNo)] =
            evAadharCardNo.text.toString()
                .trim()
        params[getString(R.string.param_companyName)] =
            evCompName.text.toString()
                .trim()
        params[getString(R.string.param_companyAddress)] =
            evCompAdd.text.toString()
                .trim()

        params[getString(R.string.param_WalletCap)] = user.walletCap!!
        // The stored values are turned into text with toString because the map holds only strings.
        params[getString(R.string.param_PayTransfer)] = user.payTransfer.toString()
        params[getString(R.string.param_PayRevert)] = user.payRevert.toString()

        // The request is addressed by the user id stored in pref, not by any id in the edited
        // profile.
        mCompositeDisposable.add(
            callApi(requestInterface.users(params, pref.userData.userId!!), true)
                .subscribe(
                    { onUserResponseSuccess(it) },
                    { onResponseFailure(it, true) })
        )
    }

    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        // When the shared status check reports a false status, nothing is copied back, no result
        // is set and the screen stays open.
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("User Data json++ =>", json)

        // The edited values are read again from the inputs rather than taken from the response
        // body, trimmed the same way as in the request, so the returned profile matches what was
        // sent.
        user.userName = evUserName.text.toString()
            .trim()
        user.mobileNo = evMobileNo.text.toString()
            .trim()
        user.firstName = evFirstName.text.toString()
            .trim()
        user.lastName = evLastName.text.toString()
            .trim()
        user.alternativeMobileNo = evAlternateMno.text.toString()
            .trim()
        user.email = evEmail.text.toString()
            .trim()
        user.alternativeEmail = evAlternateEmail.text.toString()
            .trim()

        user.permanentAddress = evPermAdd.text.toString()
            .trim()
        user.currentAddress = evCurrAdd.text.toString()
            .trim()
        user.pincode = evPincode.text.toString()
            .trim()

        user.panNo = evPanNo.text.toString()
            .trim()
        user.aadharNo = evAadharCardNo.text.toString()
            .trim()
        user.gstNo = evGSTNo.text.toString()
            .trim()

        user.companyName = evCompName.text.toString()
            .trim()
        user.companyAddress = evCompAdd.text.toString()
            .trim()

        val intent = Intent()
        // Uses the same key the screen was opened with, so the caller can read the result the same
        // way it wrote the input.
        intent.putExtra("ARG_USER_DETAIL", Gson().toJson(user))

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Checks first name and then last name, stopping at the first empty one: it focuses that
     * input, shows an alert and returns false. Text made only of spaces counts as empty because of
     * trim; no other field is checked.
     */
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evFirstName.text.toString().trim())) {
            evFirstName.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_firstname))
            return false
        } else if (TextUtils.isEmpty(evLastName.text.toString().trim())) {
            evLastName.requestFocus()
            AppGlobal.alertDialog(this, getString(R.string.please_enter_lastname))
            return false
        }
        return true
    }
}
