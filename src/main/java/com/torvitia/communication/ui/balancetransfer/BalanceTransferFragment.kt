/*
 * Lets the signed-in user move wallet balance to another user. The user picks a target type,
 * chooses a user on a list screen opened for result, and enters an amount and remark. After
 * checking the input, the fragment posts a transfer request. One second after a successful
 * transfer, it refetches the user's detail, saves the new wallet balance in pref, and writes it
 * into the main activity's drawer header and main balance label. userType decides which list the
 * picker shows, and uId holds the chosen user's id, where "0" means nobody has been picked yet.
 */
package com.torvitia.communication.ui.balancetransfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_balance_transfer.*
import org.jetbrains.anko.intentFor

class BalanceTransferFragment : BaseFragment(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Read from pref.userData in init. Roles 2 and 3 hide the type row and assign userType
     * directly.
     */
    var roleId = 0
    /**
     * Stays 0 until the role check or a spinner selection sets it. It is passed to
     * UserListActivity as ARG_USER_TYPE.
     */
    private var userType = 0
    private val arTypeUser: ArrayList<TypeUser> = ArrayList()
    /**
     * The value "0" marks no selection, and isValid rejects it. It is replaced by the id returned
     * from the picker.
     */
    var uId = "0"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_balance_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {

            // Fetches the user's detail on every view creation, so the balance labels refresh when
            // the screen opens.
            callGetUserDetailAPI()

        roleId = pref.userData.roleId!!

        // Role 2 gets type 3 and role 3 gets type 4. Any other role keeps the spinner visible, and
        // its selection sets userType.
        if (roleId == 2 || roleId == 3) {
            llUType.visibility = View.GONE

            userType = if (roleId == 2) {
                3
            } else {
                4
            }
        }

        setTypeUserData()

        tvSelectUser.setOnClickListener(this)
        tvSelectMobileNo.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.tvSelectUser, R.id.tvSelectMobileNo -> {
                // Request code 101 is the one onActivityResult matches to read the chosen user.
                startActivityForResult(requireActivity().intentFor<UserListActivity>("ARG_USER_TYPE" to userType), 101)
            }
            R.id.tvSubmit -> {
                if (isValid()) {
                    callWalletTransferAPI()
                }
            }
        }
    }

    /**
     * Sends the current user as fromId, uId as toId, and the trimmed amount and remark, with
     * transactionType always "1". The amount is only checked for being non-empty, not for being
     * numeric.
     */
    private fun callWalletTransferAPI() {

        val jsonObject = HashMap<String, String>()
        jsonObject[getString(R.string.param_fromId)] = pref.userData.userId.toString()
        jsonObject[getString(R.string.param_toId)] = uId
        jsonObject[getString(R.string.param_amount)] = evAmount.text.toString().trim()
        jsonObject[getString(R.string.param_transactionType)] = "1"
        jsonObject[getString(R.string.param_remark)] = evRemark.text.toString().trim()

        mCompositeDisposable.add(
            callApi(requestInterface.userWalletTransfer(jsonObject), true)
                .subscribe(
                    { response -> onResponseSuccess(response) },
                    { e -> onResponseFailure(e, true) }
                )
        )

    }

    private fun onResponseSuccess(resp: BaseResponse<String>) {
        // Returns early when the base class's status check returns true for this response.
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("Balance Transfer Data json++ =>", json)

        // The refresh and field reset run one second later, and are skipped if the view is gone
        // by then.
        Handler().postDelayed({
            if (view == null) return@postDelayed
            callGetUserDetailAPI()
            evAmount.setText("")
            evRemark.setText("")
            AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
        }, 1000)

    }

    private fun setTypeUserData() {
        // Clearing first keeps repeated view creation from duplicating entries. The ids 2, 3 and 4
        // are on the same scale as roleId and userType.
        arTypeUser.clear()
        arTypeUser.add(TypeUser(2, "MasterDistributor"))
        arTypeUser.add(TypeUser(3, "Distributor"))
        arTypeUser.add(TypeUser(4, "Dealer"))

        val adapter = TypeUserSpinnerAdapter(arTypeUser, activity!!)
        spUserType.adapter = adapter
        spUserType.onItemSelectedListener = this

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner position indexes arTypeUser directly, so a selection at position 1 gives
        // userType 3.
        userType = arTypeUser[position].id!!

        AppLogger.e("User Type", userType.toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only handles an OK result from the picker request.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            AppLogger.e("data", data?.getStringExtra("ARG_USER_DATA")!!)

            // The picker returns a UserTypeData serialized as a JSON string under ARG_USER_DATA.
            val data = Gson().fromJson(data!!.getStringExtra("ARG_USER_DATA"), UserTypeData::class.java)
            tvSelectUser.text = data.userName
            tvSelectMobileNo.text = data.mobileNo

            uId = data.id!!


        }
    }

    private fun isValid(): Boolean {
        // Checks the amount first and then the user. The first failure shows a dialog and returns
        // false, so at most one message appears.
        when {
            TextUtils.isEmpty(evAmount.text.toString().trim()) -> {
                evAmount.requestFocus()
                AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_amount))
                return false
            }

            uId == "0" -> {
                AppGlobal.alertDialog(activity!!, getString(R.string.please_select_any_user))
                return false
            }
        }
        return true
    }

    private fun callGetUserDetailAPI() {

        // This local uId shadows the field and holds the signed-in user's id, not the transfer
        // target's.
        val uId = pref.userData.userId!!
        mCompositeDisposable.add(
            callApi(requestInterface.userDetailById(uId), true)
                .subscribe(
                    { response -> onUserResponseSuccess(response) },
                    { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("User Data json++ =>", json)

        // The balance is stored in pref and then read back as a Double for both labels.
        pref.walletBal = resp.jsonResult?.walletBalance!!

        // Reaches into the MainActivity instance to update the first header view of the navigation
        // drawer.
        val headerView = MainActivity.mainInstance().findViewById<NavigationView>(R.id.nvMenu).getHeaderView (0)
        // Pattern "#0.##" keeps at most two decimals and drops trailing zeros: 125.5 shows
        // "125.5", 125.456 shows "125.46".
        headerView.findViewById<TextView>(R.id.tvBalance).text = String.format("%1s", DecimalFormat("#0.##").format(pref.walletBal.toDouble()))
        // Uses the same formatting for the main screen balance label.
        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).text = String.format("%1s", DecimalFormat("#0.##").format(pref.walletBal.toDouble()))

    }
}
