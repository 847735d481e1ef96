/*
 * Shows the signed-in user's profile, loaded from the server by user id as soon as the screen
 * opens, and hands it to EditProfileActivity for changes. init starts the request.
 * onUserResponseSuccess stores the wallet balance in pref, keeps the result in user and fills the
 * text views through setUserData. The edit screen receives the user as JSON under ARG_USER_DETAIL
 * with request code 105. An OK result carrying the same key is decoded and shown without a new
 * request.
 */
package com.torvitia.communication.ui.settings.profile

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_my_profile.*

import org.jetbrains.anko.startActivityForResult

class MyProfileActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in onUserResponseSuccess; onClick serialises it to JSON for the edit screen.
     */
    private lateinit var user: UserDetailData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        init()
    }

    private fun init() {
        tvTitle.text = getString(R.string.my_profile)

        ivBack.setOnClickListener(this)
        tvEditProfile.setOnClickListener(this)

        callGetUserDetailAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvEditProfile -> {
                // Request code 105 must match the check in onActivityResult for the edited user to
                // be shown on return.
                if (::user.isInitialized) startActivityForResult<EditProfileActivity>(
                    105,
                    "ARG_USER_DETAIL" to Gson().toJson(user)
                )
            }
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    private fun callGetUserDetailAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.userDetailById(pref.userData.userId!!), true)
                .subscribe({ response ->
                    onUserResponseSuccess(response)
                }, { e ->
                    onResponseFailure(e, true)
                })
        )

    }

    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (!super.onStatusFalse(resp, true)) {
            val json = Gson().toJson(resp)
            AppLogger.e("User Data json++ =>", json)

            // The wallet balance is written to pref before the views are filled, so later readers
            // of pref.walletBal get the value from this response.
            pref.walletBal = resp.jsonResult?.walletBalance!!

            user = resp.jsonResult
            setUserData(user)
        }
    }

    private fun setUserData(user: UserDetailData) {
        tvUserName.text = user.userName
        tvMobileNo.text = user.mobileNo
        tvFName.text = user.firstName
        tvLName.text = user.lastName
        tvAlternateMno.text = user.alternativeMobileNo
        tvEmail.text = user.email
        tvAEmail.text = user.alternativeEmail
        tvPermanentAddress.text = user.permanentAddress
        tvCurrentAdd.text = user.currentAddress
        tvPincode.text = user.pincode
        tvPanNo.text = user.panNo
        tvAadharcardNo.text = user.aadharNo
        tvGSTNo.text = user.gstNo
        tvCompName.text = user.companyName
        tvCompAddress.text = user.companyAddress
    }

    /**
     * The decoded value replaces the user property and the displayed fields are refreshed from it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == 105) {
            user = Gson().fromJson(
                data?.getStringExtra("ARG_USER_DETAIL"),
                UserDetailData::class.java
            )
            setUserData(user)
        }
    }
}
