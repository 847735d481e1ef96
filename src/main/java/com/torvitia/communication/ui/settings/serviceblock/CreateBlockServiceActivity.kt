/*
 * Builds a form screen that fills cascading spinners from the API and submits a service-block
 * request built from the current selections. init() starts three independent loads (services, user
 * types, recharge types), and each success handler builds a spinner adapter and registers this
 * activity as its selection listener. Selections in onItemSelected write into the id and name
 * fields, and some of them trigger further loads: user type loads the master list, master loads
 * distributors, and distributor loads dealers. callBlockServiceAPI only reads those fields, so
 * whatever was last selected, or the field defaults, is what gets submitted.
 */
package com.torvitia.communication.ui.settings.serviceblock

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.BlockServiceData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.UserTypeSpinnerAdapter
import com.torvitia.communication.ui.gateway.RechargeSpinnerAdapter
import com.torvitia.communication.ui.gateway.ServiceSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_create_block_service.*

class CreateBlockServiceActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {

    // These adapters are assigned only in the response handlers, and onItemSelected reads them.
    // That works because a spinner's listener is only ever set after its adapter has been assigned
    // in the same handler.
    private lateinit var adapterService: ServiceSpinnerAdapter
    private lateinit var adapterUserType: UserTypeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    private lateinit var adapterRecharge: RechargeSpinnerAdapter

    // Holds the selected TypeUser id. It stays 0 until the user-type spinner reports a selection,
    // and it is sent as the user-type parameter.
    var uId: Int = 0
    var sName: String = ""
    // The service id starts at "0", while the recharge id below starts empty and is sent as an
    // empty string until a recharge type is selected.
    var sId: String = "0"
    var rcName: String = ""
    var rcId: String = ""
    // The chain ids start at "0" and the names at "All", which matches the "All" row put first in
    // each list. Submitting before touching the chain spinners therefore sends "0" for master,
    // distributor and dealer.
    var mName: String = "All"
    var diName: String = "All"
    var dlName: String = "All"
    var mId: String = "0"
    var diId: String = "0"
    var dlId: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_block_service)
        init()
    }

    private fun init() {
        tvTitle.text = "Create Service Block"

        ivBack.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)

        // API Call
        callServiceAPI()
        callUserTypeAPI()
        callRechargeTypeAPI()
    }

    override fun onClick(v: View?) {
        // The click is dispatched by view id, and a null view matches no branch and does nothing.
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSubmit -> callBlockServiceAPI()
        }
    }

    // A Spinner reports its initial selection after an adapter is set, so filling a spinner
    // triggers this once at position 0. This is what makes the cascade advance without user input.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {

            // User Type
            R.id.spUserType -> {
                // The !! throws if the chosen TypeUser has no id.
                uId = (adapterUserType.getItem(position) as TypeUser).id!!

                // This always requests user type 2, whatever uId is. Every user-type change
                // re-fetches the list and rebuilds the master spinner.
                callMasterUserByTypeAPI(2)

                // Higher ids enable more levels: 1 disables all three, 2 enables master only, 3
                // enables master and distributor, and any other value enables all three. Disabling
                // a spinner does not reset its stored id, which is still submitted.
                when (uId) {
                    1 -> {
                        spMasterDis.isEnabled = false
                        spDistributor.isEnabled = false
                        spDealer.isEnabled = false
                    }
                    2 -> {
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = false
                        spDealer.isEnabled = false
                    }
                    3 -> {
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = true
                        spDealer.isEnabled = false
                    }
                    else -> {
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = true
                        spDealer.isEnabled = true
                    }
                }
            }

            // Master/Dist
            R.id.spMasterDis -> {
                // Stores the master selection and loads its children into the distributor spinner.
                // Choosing the "All" row requests children of parent "0".
                val item = adapterMaster.getItem(position) as UserTypeData
                mId = item.id.toString()
                mName = item.userName!!
                callUserByParentIdInAdminDist(mId)

            }

            //Distributor
            R.id.spDistributor -> {
                // Stores the distributor selection and loads its children into the dealer spinner.
                val item = adapterDistributor.getItem(position) as UserTypeData
                diId = item.id.toString()
                diName = item.userName!!
                callUserByParentIdInAdminDealer(diId)
            }

            //Dealer
            R.id.spDealer -> {
                // Dealer is the last level of the chain, so selecting one only stores its id and
                // name.
                val item = adapterDealer.getItem(position) as UserTypeData
                dlId = item.id.toString()
                dlName = item.userName!!
            }

            //Service Name
            R.id.spServiceName -> {
                // The !! calls throw if the service row lacks a name or id.
                val item = adapterService.getItem(position) as ServiceData
                sName = item.serviceName!!
                sId = item.id!!
            }

            //Recharge Type
            R.id.spRechargeType -> {
                // The !! calls throw if the recharge row lacks a name or id.
                val item = adapterRecharge.getItem(position) as RechargeTypeData
                rcName = item.rechargeTypeName!!
                rcId = item.rechargeTypeId!!
            }
        }
    }


    private fun callUserTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.userType(), false).subscribe(
                Consumer { response: BaseResponse<ArrayList<TypeUser>> -> onResponseSuccess(response) },
                Consumer { t: Throwable -> onResponseFailure(t, false) }
            )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {
        // When onStatusFalse returns true, the handler stops and the spinner is left unfilled.
        if (onStatusFalse(resp, false)) return
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        val result = resp.jsonResult
        // Only the first entry whose userType equals "User" is removed, and the break stops the
        // loop right after the removal so shifted indices are never read. For example, [A, User,
        // B] becomes [A, B]. The !! throws if jsonResult is null.
        for (i in result!!.indices) {
            if (result[i].userType == "User") {
                result.removeAt(i)
                break
            }
        }
        val userType = result
        // The filtered response list is handed straight to the adapter.
        adapterUserType = UserTypeSpinnerAdapter(userType, this)
        spUserType.adapter = adapterUserType
        spUserType.onItemSelectedListener = this
    }

    private fun callMasterUserByTypeAPI(uType: Int) {
        mCompositeDisposable.add(
            callApi(requestInterface.usersByType(uType), false).subscribe(
                Consumer { response: BaseResponse<ArrayList<UserTypeData>> ->
                    onUserByTypeResponseSuccess(
                        response
                    )
                },
                Consumer { t: Throwable -> onResponseFailure(t, false) }
            )
        )
    }

    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)

        // A null or empty result leaves the master spinner with whatever adapter it already had.
        if (!resp.jsonResult.isNullOrEmpty()) {
            val userData = resp.jsonResult
            val firstData = UserTypeData()
            firstData.userName = "All"
            firstData.id = "0"
            // The "All" row with id "0" is inserted at index 0 of the response list itself. It
            // becomes the initial selection, so the cascade continues with parent "0".
            userData.add(0, firstData)
            adapterMaster = UserByTypeSpinnerAdapter(userData, this)
            spMasterDis.adapter = adapterMaster
            spMasterDis.onItemSelectedListener = this
        }
    }


    private fun callUserByParentIdInAdminDist(s: String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(s), false).subscribe(
                Consumer { response: BaseResponse<ArrayList<UserTypeData>> ->
                    onUserByParentIdInAdminDistResponseSuccess(
                        response
                    )
                },
                Consumer { t: Throwable -> onResponseFailure(t, false) }
            )
        )
    }

    private fun onUserByParentIdInAdminDistResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)

        // Otherwise the distributor spinner gets the response list with an "All" row at index 0
        // and this activity as its listener.
        if (!resp.jsonResult.isNullOrEmpty()) {
            val userData = resp.jsonResult
            val firstData = UserTypeData()
            firstData.id = "0"
            firstData.userName = "All"
            userData.add(0,firstData)
            adapterDistributor = UserByTypeSpinnerAdapter(userData, this)
            spDistributor.adapter = adapterDistributor
            spDistributor.onItemSelectedListener = this

        } else {
            // When the master has no children, the distributor and dealer fields reset to "0" and
            // "All". Both spinners then get one shared single-row "All" list.
            diId="0"
            dlId="0"
            diName="All"
            dlName="All"

            val array = ArrayList<UserTypeData>()
            val dataUser = UserTypeData()
            dataUser.id = "0"
            dataUser.userName = "All"
            array.add(0,dataUser)
            adapterDistributor = UserByTypeSpinnerAdapter(array, this)
            // No listener is set in this branch. These spinners report a selection only if an
            // earlier successful load registered one.
            spDistributor.adapter = adapterDistributor

            adapterDealer = UserByTypeSpinnerAdapter(array, this)
            spDealer.adapter = adapterDealer
        }
    }

    private fun callUserByParentIdInAdminDealer(s: String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(s), false).subscribe(
                Consumer { response: BaseResponse<ArrayList<UserTypeData>> ->
                    onUserByParentIdInAdminDealerResponseSuccess(
                        response
                    )
                },
                Consumer { t: Throwable -> onResponseFailure(t, false) }
            )
        )
    }

    private fun onUserByParentIdInAdminDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)


        // Mirrors the distributor handler, except only the dealer level is rebuilt.
        if (!resp.jsonResult.isNullOrEmpty()) {
            val userData = resp.jsonResult
            val firstData = UserTypeData()
            firstData.id = "0"
            firstData.userName = "All"
            userData.add(0,firstData)
            adapterDealer = UserByTypeSpinnerAdapter(userData, this)
            spDealer.adapter = adapterDealer
            spDealer.onItemSelectedListener = this

        } else {
            // When the distributor has no children, only the dealer fields are reset, and the
            // distributor selection is kept.
            dlId="0"
            dlName="All"

            val array = ArrayList<UserTypeData>()
            val dataUser = UserTypeData()
            dataUser.id = "0"
            dataUser.userName = "All"
            array.add(0,dataUser)
            adapterDealer = UserByTypeSpinnerAdapter(array, this)
            spDealer.adapter = adapterDealer

        }
    }


    // The service and recharge loads pass true to callApi and onResponseFailure, while the
    // user-list loads pass false.
    private fun callServiceAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.service(), true).subscribe(
                Consumer { response: BaseResponse<ArrayList<ServiceData>> ->
                    onServiceResponseSuccess(response)
                },
                Consumer { t: Throwable -> onResponseFailure(t, true) }
            )
        )
    }

    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)

        val serviceData = resp.jsonResult
        // The !! throws if jsonResult is null. An empty list produces an empty spinner with no
        // selection, leaving sName and sId at their defaults.
        adapterService = ServiceSpinnerAdapter(serviceData!!, this)
        spServiceName.adapter = adapterService
        spServiceName.onItemSelectedListener = this
    }

    private fun callRechargeTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.rechargeType(), true).subscribe(
                Consumer { response: BaseResponse<ArrayList<RechargeTypeData>> ->
                    onRechargeResponseSuccess(
                        response
                    )
                },
                Consumer { t: Throwable -> onResponseFailure(t, true) }
            )
        )
    }

    private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("RechargeType Data json++ =>", json)

        val recharge = resp.jsonResult
        // The !! throws if jsonResult is null. An empty list leaves rcId empty.
        adapterRecharge = RechargeSpinnerAdapter(recharge!!, this)
        spRechargeType.adapter = adapterRecharge
        spRechargeType.onItemSelectedListener = this
    }


    private fun callBlockServiceAPI() {
        // The parameter keys come from string resources, and the values are the selection fields
        // as they stand at click time. For example, choosing only a service and user type 3 sends
        // that service id, UserType "3", and "0" for MdsId, DistId and DealerId.
        val param = HashMap<String, String>()

        param[getString(R.string.param_ServiceId)] = sId
        param[getString(R.string.param_ServiceTypeId)] = rcId
        param[getString(R.string.param_UserType)] = uId.toString()
        param[getString(R.string.param_MdsId)] = mId
        param[getString(R.string.param_DistId)] = diId
        param[getString(R.string.param_DealerId)] = dlId
        // The checkbox is sent as the literal text "True" or "False".
        param[getString(R.string.param_Status)] =
            if (chkIsActive.isChecked) {
                "True"
            } else {
                "False"
            }

        mCompositeDisposable.add(
            callApi(requestInterface.blockService(param), true).subscribe(
                Consumer { response: BaseResponse<BlockServiceData> ->
                    onServiceBlockSuccess(
                        response
                    )
                },
                Consumer { t: Throwable -> onResponseFailure(t, true) }
            )
        )
    }

    private fun onServiceBlockSuccess(resp: BaseResponse<BlockServiceData>) {
        // An unsuccessful status stops the handler before the dialog, so the checkbox keeps its
        // state.
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("CreateServiceBlock Data json++ =>", json)

        // The !! throws if the success response carries no message. Spinner selections are not
        // reset, so submitting again sends the same chain.
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        chkIsActive.isChecked=false
    }

    // Nothing happens here, and every field keeps its last selected value.
    override fun onNothingSelected(parent: AdapterView<*>?) {}

}
