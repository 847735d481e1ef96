/*
 * Credits an entered amount to the logged-in user's wallet and then refreshes the balance shown in
 * MainActivity. A tap on tvAddBal runs isValid and, if it passes, posts the add-wallet request. On
 * success, a one-second delayed task requests the user's details, clears the form and shows the
 * server's message. The details response stores the new balance in pref.walletBal and rewrites two
 * balance labels. Both requests are added to mCompositeDisposable, and errors go to
 * onResponseFailure.
 */
package com.torvitia.communication.ui.addbalance

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.fragment_add_balance.*

import java.text.DecimalFormat
import java.util.HashMap

class AddBalanceFragment : BaseFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_balance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        tvAddBal.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvAddBal -> {
                if (isValid())
                    callAddBalanceAPI()
            }
        }
    }

    private fun callAddBalanceAPI() {
        val param = HashMap<String, String>()
        // The userId comes from stored user data, createdBy is always sent as "1", and the amount
        // and remark are trimmed. Parameter keys are read from string resources.
        param[getString(R.string.param_userId)] = pref.userData.userId.toString()
        param[getString(R.string.param_amount)] = evAmount.text.toString().trim()
        param[getString(R.string.param_createdBy)] = "1"
        param[getString(R.string.param_remark)] = evRemark.text.toString().trim()
        mCompositeDisposable.add(
                callApi(requestInterface.addAdminWallet(param), true).subscribe({ response -> onResponseSuccess(response) }) { e -> onResponseFailure(e, true) })
    }

    private fun onResponseSuccess(resp: BaseResponse<String>) {
        // When onStatusFalse returns true, processing stops here, so the form keeps its input and
        // no refresh runs.
        if (super.onStatusFalse(resp, true)) return
        val jsonInString = Gson().toJson(resp)
        AppLogger.e("LoginData json++ =>", jsonInString)
        // Refresh the balance and reset the form shortly after the wallet update
        Handler().postDelayed({
            // The fragment can be detached or lose its view during the delay. The callback returns
            // early then, because the synthetic views and activity!! below need both.
            if (!isAdded || view == null) return@postDelayed
            callGetUserDetailAPI()
            evAmount.setText("")
            evRemark.setText("")
            // resp.message!! throws if the response carries no message.
            AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
        }, 1000)

    }


    private fun callGetUserDetailAPI() {
        // userId!! throws when the stored user has no id.
        val userId: Int = pref.userData.userId!!.toInt()
        mCompositeDisposable.add(
                callApi(requestInterface.userDetailById(userId), true).subscribe({ response -> onUserResponseSuccess(response) }) { e -> onResponseFailure(e, true) })
    }

    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (super.onStatusFalse(resp, true)) return
        val jsonInString = Gson().toJson(resp)
        AppLogger.e("User Data json++ =>", jsonInString)
        pref.walletBal = resp.jsonResult?.walletBalance!!

        // The drawer label is in the first header view of nvMenu. It uses a spaced "Bal" prefix,
        // while tvMainBal uses "Bal:". Both lookups need mainInstance to return an activity whose
        // views exist.
        val headerView = MainActivity.mainInstance().findViewById<NavigationView>(R.id.nvMenu).getHeaderView(0)
        // "#0.##" keeps at most two decimals and drops trailing zeros, so 1250.5 shows as 1250.5
        // and 1250.456 shows as 1250.46.
        headerView.findViewById<TextView>(R.id.tvBalance).text = String.format("Bal     %1s", DecimalFormat("#0.##").format(pref.walletBal!!.toDouble()))
        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).text = String.format("Bal: %1s", DecimalFormat("#0.##").format(pref.walletBal!!.toDouble()))

    }

    private fun isValid(): Boolean {
        // Only blankness after trimming is checked here, and the remark may be empty.
        if (TextUtils.isEmpty(evAmount.text.toString().trim())) {
            evAmount.requestFocus()
            // Focus moves to the amount field before the alert appears, so the user lands on the
            // field to fix.
            AppGlobal.alertDialog(activity!!,getString(R.string.please_enter_amount))
            return false
        }

        return true
    }
}
