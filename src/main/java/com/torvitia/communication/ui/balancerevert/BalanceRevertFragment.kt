/*
 * Reverts wallet balance by sending an amount from a picked user back to the logged-in user, then
 * refreshes the shown balance. Setup reads the stored role and either fixes the target user type
 * or lets the spinner choose it. UserListActivity, opened with request code 101, returns the
 * picked user and sets uId. Submit validates the form and posts the revert. On success it waits
 * one second, reloads the logged-in user's details, stores the new wallet balance and rewrites the
 * balance labels in the drawer header and MainActivity.
 */
package com.torvitia.communication.ui.balancerevert

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.balancetransfer.TypeUserSpinnerAdapter
import com.torvitia.communication.ui.balancetransfer.UserListActivity
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.text.DecimalFormat

import org.jetbrains.anko.internals.AnkoInternals

class BalanceRevertFragment : BaseFragment(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Copied from stored user data in init; throws if there is no user data or no roleId.
     */
    var roleId = 0
    /**
     * Stays 0 until set by role or spinner, and is passed to UserListActivity as ARG_USER_TYPE.
     */
    private var userType = 0
    /**
     * Index matches spinner position, so onItemSelected can read an entry by position.
     */
    private val arTypeUser=ArrayList<TypeUser>()
    /**
     * "0" means no user has been picked yet; isValid rejects submit while it holds that value.
     */
    var uId="0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Uses the balance transfer layout, so every view id below must exist there.
        return inflater.inflate(R.layout.fragment_balance_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       init()
    }

    private fun init() {
        roleId = pref.getUserData()?.roleId ?: throw NullPointerException()
        // Roles 2 and 3 have a fixed target user type, so the type selector is hidden
        if (roleId == 2 || roleId == 3) {
            requireView().findViewById<LinearLayout>(R.id.llUType).visibility = View.GONE
            // Role 2 targets type 3 and role 3 targets type 4; other roles keep 0 until the
            // spinner selects.
            if (roleId == 2) {
                userType = 3
            } else {
                userType = 4
            }
        }
        setTypeUserData()
        requireView().findViewById<TextView>(R.id.tvSelectUser).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSelectMobileNo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.tvSelectUser -> {
                // Both labels open the same picker with request code 101, so onActivityResult
                // handles either the same way.
                startActivityForResult(AnkoInternals.createIntent(requireActivity(), UserListActivity::class.java,
                    arrayOf("ARG_USER_TYPE" to userType)), 101)
            }

            id == R.id.tvSelectMobileNo -> {
                startActivityForResult(AnkoInternals.createIntent(requireActivity(), UserListActivity::class.java,
                    arrayOf("ARG_USER_TYPE" to userType)), 101)
            }

            id == R.id.tvSubmit -> {
                if (isValid()) {
                    callWalletRevertAPI()
                }
            }
        }
    }

    private fun callWalletRevertAPI() {
        val params = HashMap<String, String>()
        // The picked user is the source and the logged-in user the destination; the amount is sent
        // as trimmed text, not parsed.
        params[getString(R.string.param_fromId)]=uId
        params[getString(R.string.param_toId)]=pref.getUserData()?.userId.toString()
        params[getString(R.string.param_amount)] = requireView().findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
        params[getString(R.string.param_transactionType)] = "1"
        params[getString(R.string.param_remark)] = requireView().findViewById<TextInputEditText>(R.id.evRemark).text.toString().trim()
        // Adding to mCompositeDisposable ties the request to the fragment's disposable set.
        mCompositeDisposable.add(callApi(
            requestInterface.userWalletRevert(params), true
        ).subscribe( { response: BaseResponse<String> ->
            onResponseSuccess(response)
        }, { error: Throwable ->
            onResponseFailure(error, true)
        }))
    }

    private fun onResponseSuccess(resp: BaseResponse<String>) {
        // When onStatusFalse returns true, no logging, delay or refresh happens.
        if (onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("Balance Revert Data json++ =>", json)
        // The one-second delay can outlast the view, so the null check prevents requireView from
        // throwing.
        Handler().postDelayed({
            if (view == null) return@postDelayed
            callGetUserDetailAPI()
            requireView().findViewById<TextInputEditText>(R.id.evAmount).setText("")
            requireView().findViewById<TextInputEditText>(R.id.evRemark).setText("")
            // Throws if the response has no message.
            AppGlobal.alertSuccessDialog(activity ?: throw NullPointerException(), resp.message ?: throw NullPointerException())
        }, 1000)
    }

    private fun callGetUserDetailAPI() {
        // Both the stored user data and its userId must be non-null or this throws.
        mCompositeDisposable.add(callApi(
            requestInterface.userDetailById(pref.getUserData()!!.userId!!), true
        ).subscribe({ response: BaseResponse<UserDetailData> ->
            onUserResponseSuccess(response)
        }, { error: Throwable ->
            onResponseFailure(error, true)
        }))
    }

    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (onStatusFalse(resp, true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("User Data json++ =>", json)
        // Saved to pref before the labels below, which read pref.walletBal back. Throws if
        // jsonResult or walletBalance is null.
        pref.walletBal = resp.jsonResult?.walletBalance ?: throw NullPointerException()
        // Depends on MainActivity.mainInstance returning the activity whose drawer and main
        // balance views are on screen.
        val navigationView=MainActivity.mainInstance().findViewById<NavigationView>(R.id.nvMenu)
        val header=navigationView.getHeaderView(0)

        // "#0.##" keeps at most two decimals and drops trailing zeros: 1250.50 shows as "1250.5",
        // 3.456 as "3.46", 0 as "0".
        header.findViewById<TextView>(R.id.tvBalance).text = String.format("%1s", DecimalFormat("#0.##").format(pref.walletBal.toDouble()))
        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).text = String.format("%1s", DecimalFormat("#0.##").format(pref.walletBal.toDouble()))

    }

    private fun setTypeUserData() {
        // Positions 0, 1 and 2 map to type ids 2, 3 and 4.
        arTypeUser.add(TypeUser(2,"MasterDistributor"))
        arTypeUser.add(TypeUser(3,"Distributor"))
        arTypeUser.add(TypeUser(4,"Dealer"))
        val typeUserSpinnerAdapter= TypeUserSpinnerAdapter(arTypeUser,activity ?: throw NullPointerException())
        requireView().findViewById<Spinner>(R.id.spUserType).adapter=typeUserSpinnerAdapter
        requireView().findViewById<Spinner>(R.id.spUserType).onItemSelectedListener=this
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
      // With position 1 selected, userType becomes 3.
      userType = arTypeUser[position].id ?: throw NullPointerException()
        AppLogger.e("User Type", userType.toString())
    }

    /**
     * No selection leaves the previous userType in place.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            // Throws if the intent or its ARG_USER_DATA extra is missing, so data is known
            // non-null on the next line.
            AppLogger.e("data",data?.getStringExtra("ARG_USER_DATA") ?: throw NullPointerException())
            val userData = Gson().fromJson(data.getStringExtra("ARG_USER_DATA"),
                UserTypeData::class.java)
            requireView().findViewById<TextView>(R.id.tvSelectUser).text=userData.userName
            requireView().findViewById<TextView>(R.id.tvSelectMobileNo).text=userData.mobileNo
            // The picked id replaces the "0" sentinel and becomes fromId in the revert request. It
            // throws if the id is null.
            uId=userData.id?:throw NullPointerException()
        }
    }

    private fun isValid(): Boolean {
        when {
            // The amount is checked first and only for emptiness, so an entry like "0" passes.
            TextUtils.isEmpty(requireView().findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()) -> {
                requireView().findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
                AppGlobal.alertDialog(activity ?: throw NullPointerException(), getString(R.string.please_enter_amount))
                return false
            }
            uId=="0" -> {
                AppGlobal.alertDialog(activity ?: throw NullPointerException(), getString(R.string.please_select_any_user))
                return false
            }
        }
        return true
    }

    private fun closeFragment() {
        (activity ?: throw NullPointerException()).fragmentManager.popBackStack()
    }
}
