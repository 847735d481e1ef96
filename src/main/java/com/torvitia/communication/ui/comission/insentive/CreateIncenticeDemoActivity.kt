/*
 * Builds a cascading filter of four spinners (user type, master distributor, distributor, dealer)
 * that are filled one after another from network calls. onCreate loads the user types; picking a
 * type enables the levels that apply and loads the master list; picking a master loads its child
 * users into the distributor spinner, and picking a distributor loads the dealer spinner the same
 * way. Each list except the user types starts with an "All" entry whose id is "0". The
 * mId/diId/dlId and name fields always hold the latest choice at each level.
 */
package com.torvitia.communication.ui.comission.insentive

import android.os.Bundle
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.UserTypeSpinnerAdapter
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_create_incentice_demo.*

class CreateIncenticeDemoActivity : BaseActivity(), AdapterView.OnItemSelectedListener {

    // Each adapter is created only in a response handler, and the matching spinner's listener is
    // attached in that same step, so onItemSelected never reads an adapter that is still unset.
    private lateinit var adapterUserType: UserTypeSpinnerAdapter
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
    private lateinit var adapterDealer: UserByTypeSpinnerAdapter
    // Set from the selected TypeUser; it decides which lower spinners are enabled.
    var uId: Int = 0
    var mName: String = "All"
    var diName: String = "All"
    var dlName: String = "All"
    // The "0"/"All" defaults match the placeholder entry added to every list, so an untouched
    // level reads as "All".
    var mId: String = "0"
    var diId: String = "0"
    var dlId: String = "0"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_incentice_demo)
        init()
    }

    private fun init() {
        callUserTypeAPI()
    }

    // Works out which spinner fired from its view id; each branch stores the pick and, except for
    // the dealer, starts the request that fills the next level down.
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        when (parent?.id) {

            R.id.spUserType -> {
                // The !! throws if the server sends a type with a null id.
                uId = (adapterUserType.getItem(position) as TypeUser).id!!
                // Always requests type 2 to fill the master spinner, whichever user type was
                // chosen.
                callMasterUserByTypeAPI(2)
                // Enable only the hierarchy levels that apply to the chosen user type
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
                        // Any id other than 1, 2 or 3 enables all three lower spinners.
                        spMasterDis.isEnabled = true
                        spDistributor.isEnabled = true
                        spDealer.isEnabled = true

                    }
                }
            }

            R.id.spMasterDis -> {
                // Positions include the "All" entry at 0; with server data [A(id 5), B(id 7)] the
                // list is [All(0), A(5), B(7)], so position 2 gives mId "7".
                mId = (adapterMaster.getItem(position) as UserTypeData).id.toString()
                mName = (adapterMaster.getItem(position) as UserTypeData).userName!!
                // Picking "All" still makes the call, with parent id "0".
                callUserByParentIdInAdminDist(mId)
            }


            R.id.spDistributor -> {
                diId = (adapterDistributor.getItem(position) as UserTypeData).id.toString()
                diName = (adapterDistributor.getItem(position) as UserTypeData).userName!!
                callUserByParentIdInAdminDealer(diId)

            }

            // The dealer is the last level, so a pick here only records id and name and triggers
            // no request.
            R.id.spDealer -> {
                dlId = (adapterDealer.getItem(position) as UserTypeData).id.toString()
                dlName = (adapterDealer.getItem(position) as UserTypeData).userName!!

            }



        }


    }

    // Left empty, so the stored ids and names keep their last values.
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


    private fun callUserTypeAPI() {
        mCompositeDisposable.add(
            callApi(requestInterface.userType(), false)
                .subscribe(
                    Consumer { response: BaseResponse<ArrayList<TypeUser>> -> onResponseSuccess(response) },
                    Consumer { e: Throwable ->
                        onResponseFailure(
                            e,
                            false
                        )
                    })
        )
    }

    // If onStatusFalse reports true, the method returns early and the user-type spinner gets no
    // adapter, so no later level can be reached.
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {

        if (onStatusFalse(resp, false)) return

        // Serializes the whole response only so it can be logged.
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)
        val data = resp.jsonResult

        // The !! throws if the response passed the status check but carried no list.
        for (item in data!!) {

            if (item.userType == "User") {

                // Removes the first entry whose userType is "User"; breaking right away is
                // required, because iterating on after removing from the list would throw
                // ConcurrentModificationException.
                data.remove(item)
                break
            }
        }
        adapterUserType = UserTypeSpinnerAdapter(data, this)
        spUserType.adapter = adapterUserType
        
        // Setting the listener after the adapter is what starts the cascade from this spinner.
        spUserType.onItemSelectedListener = this
    }

    private fun callMasterUserByTypeAPI(uType: Int) {
        mCompositeDisposable.add(
            callApi(requestInterface.usersByType(uType), false)
                .subscribe(
                    { response: BaseResponse<ArrayList<UserTypeData>> ->
                        onUserByTypeResponseSuccess(response)
                    },
                    { e: Throwable ->
                        onResponseFailure(
                            e,
                            false
                        )
                    })
        )
    }

    // Only a non-empty list gets the "All" entry and an adapter; if it is empty, the master
    // spinner is left untouched.
    private fun onUserByTypeResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {

        if (onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)
        val data = resp.jsonResult
        if (!data.isNullOrEmpty()) {
            val defaultData = UserTypeData()
            defaultData.userName = "All"
            defaultData.id = "0"
            // Prepending shifts every server entry down by one position.
            resp.jsonResult?.add(0, defaultData)
            adapterMaster = UserByTypeSpinnerAdapter(resp.jsonResult!!, this)
            spMasterDis.adapter = adapterMaster
            spMasterDis.onItemSelectedListener = this
        }
    }

    // Uses the same endpoint as callUserByParentIdInAdminDealer; the two differ only in which
    // handler fills which spinner.
    private fun callUserByParentIdInAdminDist(id: String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(id), false)
                .subscribe(
                    { response: BaseResponse<ArrayList<UserTypeData>> ->
                        onUserByParentIdInAdminDistResponseSuccess(
                            response
                        )
                    },
                    { e: Throwable ->
                        onResponseFailure(
                            e,
                            false
                        )
                    })
        )
    }

    private fun onUserByParentIdInAdminDistResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {

        if (onStatusFalse(resp, false)) return


        val json = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)
        val data = resp.jsonResult
        if (data.isNullOrEmpty()) {
            // No distributors: reset distributor and dealer to a single "All" entry
            diId = "0"
            diName = "All"
            dlId = "0"
            dlName = "All"
            val list = ArrayList<UserTypeData>()
            val defaultData = UserTypeData()
            defaultData.id = "0"
            defaultData.userName = "All"
            list.add(0, defaultData)
            // The distributor and dealer adapters share one list instance holding only the "All"
            // entry.
            adapterDistributor = UserByTypeSpinnerAdapter(list, this)
            spDistributor.adapter = adapterDistributor
            adapterDealer = UserByTypeSpinnerAdapter(list, this)
            spDealer.adapter = adapterDealer
        } else {
            val defaultData = UserTypeData()
            defaultData.id = "0"
            defaultData.userName = "All"
            resp.jsonResult?.add(0, defaultData)
            adapterDistributor = UserByTypeSpinnerAdapter(resp.jsonResult!!, this)
            spDistributor.adapter = adapterDistributor

            // The listener is attached only on this branch; after the empty branch, only a
            // listener attached earlier remains.
            spDistributor.onItemSelectedListener = this
        }
    }

    private fun callUserByParentIdInAdminDealer(id: String) {
        mCompositeDisposable.add(
            callApi(requestInterface.userByParentIdInAdmin(id), false)
                .subscribe(
                    { response: BaseResponse<ArrayList<UserTypeData>> ->
                        onUserByParentIdInAdminDealerResponseSuccess(
                            response
                        )
                    },
                    { e: Throwable ->
                        onResponseFailure(
                            e,
                            false
                        )
                    })
        )
    }

    // Does for the dealer spinner what the distributor handler does one level up, but resets only
    // the dealer id and name.
    private fun onUserByParentIdInAdminDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {

        if (onStatusFalse(resp, false)) return

        val json = Gson().toJson(resp)
        AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)
        val data = resp.jsonResult
        if (data.isNullOrEmpty()) {
            // No dealers: reset dealer to a single "All" entry
            dlId = "0"
            dlName = "All"
            val list = ArrayList<UserTypeData>()
            val defaultData = UserTypeData()
            defaultData.id = "0"
            defaultData.userName = "All"
            list.add(0, defaultData)
            adapterDealer = UserByTypeSpinnerAdapter(list, this)
            spDealer.adapter = adapterDealer
        } else {
            val defaultData = UserTypeData()
            defaultData.id = "0"
            defaultData.userName = "All"
            resp.jsonResult?.add(0, defaultData)
            adapterDealer = UserByTypeSpinnerAdapter(resp.jsonResult!!, this)
            spDealer.adapter = adapterDealer
            // With this listener, dealer picks reach onItemSelected and update dlId and dlName.
            spDealer.onItemSelectedListener = this
        }
    }
}
