/*
 * Shows the users under a chosen master user in a list, and lets the logged-in user search, edit
 * and delete them. When the view is created, the fragment requests the masters whose parent is the
 * logged-in user, fills the spinner with them and loads the first master's users; each later
 * spinner choice reloads that list. arUsers keeps the full loaded list while adapterMDS shows
 * either all of it or a search subset, and each successful update or delete is applied to both.
 * Every server call is an Rx subscription added to mCompositeDisposable, and its result goes to a
 * matching success handler or to onResponseFailure.
 */
package com.torvitia.communication.ui.MdsDisDillerListFragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.gateway.UserByTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

class DistributorListFragment:BaseFragment(),View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Created only when the master request returns a non-empty list. The spinner listener is
     * attached in the same step, so onItemSelected never runs before this exists.
     */
    private lateinit var adapterMaster: UserByTypeSpinnerAdapter
    /**
     * Replaced by a new instance on every non-empty child response and assigned together with
     * arUsers. Code that finds arUsers initialized can therefore also use this adapter.
     */
    private lateinit var adapterMDS:MDSAdapter
    /**
     * Unfiltered source for search. It changes only on a non-empty child load, a successful update
     * or a successful delete, never through the search itself.
     */
    private lateinit var arUsers:ArrayList<UserTypeData>

    /**
     * Assigned in onCreateOptionsMenu, so it can be used only after the options menu has been
     * created.
     */
    private lateinit var searchView:SearchView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_distributorlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {

        // Without this call onCreateOptionsMenu is not invoked for the fragment, and the search
        // item would never appear.
        setHasOptionsMenu(true)

        // First request of the screen. The child list is loaded only from this request's response
        // or from a later spinner choice.
        callUserByParentId()
    }

    /**
     * Handles clicks from list rows, which is why this fragment is passed to MDSAdapter. Each
     * button's tag is read as the row's position in the adapter.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivUpdate->{
                alertUpdateDialog(v.tag as Int)
            }
            R.id.ivDelete->{
                val pos = v.tag as Int
                // The id is taken now, while pos still points at this row. The row itself is
                // looked up again in onDeleteResponseSuccess.
                val data = adapterMDS.getItem(pos)
                alertDeleteDialog("Do you want to delete this record?",data.id!!,pos)
            }
        }
    }

    /**
     * Branches on the spinner's view id. The chosen master's id is sent as the parent in the child
     * request, replacing whatever list was shown before.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spMasterDis->{
                val data = adapterMaster.getItem(position) as UserTypeData
                callChildUserByParentId(data.id!!.toInt())
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The activity's menuInflater is used rather than the inflater parameter. The same menu
        // resource also holds logout, which is hidden here while search is shown.
        activity!!.menuInflater.inflate(R.menu.logout_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)
        val logoutItem = menu.findItem(R.id.menu_logout)

        logoutItem.isVisible = false
        searchItem.isVisible = true

        searchView = searchItem.actionView as SearchView

        searchView.queryHint = "Search UserName & Mobile Number Here..."

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does no filtering, since that already happens as the text changes. It
            // only logs the query and collapses the search view, and returning true marks the
            // event as handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                AppLogger.e("Search", query.toString())
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                searchItem.collapseActionView()
                return true
            }

            // Rebuilds the shown rows from arUsers on every text change. Narrowing or widening a
            // query therefore always starts from the full loaded list, not from the previous
            // result.
            override fun onQueryTextChange(newText: String?): Boolean {
                AppLogger.e("Search query", newText!!)
                val query = newText.toString()
                // A non-empty query shows only matches, and an empty query restores the full
                // arUsers list once a child list has loaded.
                if (query.isNotEmpty()) {
                    val arresults = ArrayList<UserTypeData>()
                    // Before any child list has loaded, arUsers is unset, so a typed query only
                    // shows the not-found text.
                    if (::arUsers.isInitialized) {
                        if (arUsers.isNotEmpty()) {
                            for (i in 0..arUsers.size - 1) {
                                // The mobile number is matched as a case-sensitive substring, and
                                // the user name case-insensitively. For example, the query "ab"
                                // matches the name "RAbc", and "98" matches any mobile containing
                                // "98". A null mobileNo or userName does not match.
                                if (arUsers[i].mobileNo?.contains(query.toString()) == true
                                    || arUsers[i].userName?.toLowerCase()
                                        ?.contains(query.toString().toLowerCase()) == true
                                ) {
                                    arresults.add(arUsers[i])
                                }
                            }
                            // When nothing matches, rvMds is hidden and tvNotFound shown, while
                            // the adapter's contents are left as they were.
                            if (::adapterMDS.isInitialized) {
                                if (arresults.isNotEmpty()) {
                                    adapterMDS.addAll(arresults)
                                    requireView().findViewById<RecyclerView>(R.id.rvMds).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<TextView>(R.id.tvNotFound).visibility =
                                        View.GONE
                                } else {
                                    requireView().findViewById<RecyclerView>(R.id.rvMds).visibility =
                                        View.GONE
                                    requireView().findViewById<TextView>(R.id.tvNotFound).visibility =
                                        View.VISIBLE
                                }
                            }
                        } else {
                            // Reached when arUsers is empty, for example after deletes have
                            // removed its last entry.
                            requireView().findViewById<RecyclerView>(R.id.rvMds).visibility =
                                View.GONE
                            requireView().findViewById<TextView>(R.id.tvNotFound).visibility =
                                View.VISIBLE
                        }
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvMds).visibility =
                            View.GONE
                        requireView().findViewById<TextView>(R.id.tvNotFound).visibility =
                            View.VISIBLE
                    }

                } else if (::arUsers.isInitialized) {
                    // adapterMDS is initialized whenever arUsers is, because both are assigned in
                    // onDealerResponseSuccess.
                    adapterMDS.addAll(arUsers)
                    requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
                }
                // Returning false leaves the SearchView's own handling of the change in place.
                return false
            }

        })
    }

    private fun callUserByParentId() {
        // The logged-in user's id, read from pref.userData, is sent as the parent id. The masters
        // that come back are handled by onResponseSuccess.
        mCompositeDisposable.add(
            callApi(
                requestInterface.userByParentId(
                    pref.userData.userId.toString()
                ), true
            )
                .subscribe(
                    Consumer { resp -> onResponseSuccess(resp) },
                    Consumer { e -> onResponseFailure(e, true) })
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        // When onStatusFalse returns true, nothing below runs, so the spinner keeps whatever
        // adapter it had.
        if (super.onStatusFalse(resp, true)) return
        val response: String = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", response)

        val data = resp.jsonResult
        // On a null or empty list, neither the spinner nor the child list is touched.
        if (!data.isNullOrEmpty()) {

            adapterMaster = UserByTypeSpinnerAdapter(data, activity!!)
            requireView().findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
            // The listener is set only after the adapter exists, so a selection always finds
            // adapterMaster ready.
            requireView().findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this
            // Loads the first master's users right away instead of waiting for the user to pick
            // from the spinner.
            callChildUserByParentId(data[0].id!!.toInt())
        }
    }

    private fun callChildUserByParentId(masterId: Int) {
        // Sends the chosen master id together with the logged-in user's id, converted to Int. The
        // result goes to onDealerResponseSuccess.
        mCompositeDisposable.add(
            callApi(
                requestInterface.ChildUserByParentId(
                    masterId,
                    pref.userData.userId!!.toInt()
                ), true
            )
                .subscribe(
                    Consumer { resp -> onDealerResponseSuccess(resp) },
                    Consumer { e -> onResponseFailure(e, true) })
        )
    }

    private fun onDealerResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        // A response rejected by onStatusFalse leaves the current list, arUsers and visibility
        // unchanged.
        if (super.onStatusFalse(resp, true)) return
        val response: String = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", response)

        val data = resp.jsonResult
        if (!data.isNullOrEmpty()) {

            // A new adapter is built for each non-empty response, which also discards any search
            // subset shown before.
            adapterMDS = MDSAdapter(R.layout.list_item_mds,this)
            requireView().findViewById<RecyclerView>(R.id.rvMds).adapter = adapterMDS

            // A fresh ArrayList filled from the response, so later updates and deletes on arUsers
            // do not touch resp.jsonResult.
            arUsers= ArrayList()
            arUsers.addAll(data!!)

            adapterMDS.addAll(arUsers)

            requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
        }
        else{
            // On a null or empty list, the not-found text replaces the list. arUsers and
            // adapterMDS keep what an earlier load put in them.
            requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        }
    }

    /**
     * Opens the edit form for the adapter row at pos, prefilled from that row's values.
     */
    private fun alertUpdateDialog(pos: Int) {
        try {
            // A copy of the row is read before the dialog is built. Any exception in building it
            // is caught below, and then no dialog appears.
            val data = adapterMDS.getItem(pos).copy()

            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp: WindowManager.LayoutParams? = dialog.window!!.attributes
            wlp?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_mds)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextInputEditText>(R.id.evUserName).setText(data.userName)
            dialog.findViewById<TextInputEditText>(R.id.evFirstName).setText(data.firstName)
            dialog.findViewById<TextInputEditText>(R.id.evLastName).setText(data.lastName)
            dialog.findViewById<TextInputEditText>(R.id.evMobileNo).setText(data.mobileNo)
            dialog.findViewById<TextInputEditText>(R.id.evBalance).setText(data.walletBalance)
            dialog.findViewById<TextInputEditText>(R.id.evBalanceCap).setText(data.walletCap)
            dialog.findViewById<TextInputEditText>(R.id.evEmailId).setText(data.email)
            dialog.findViewById<TextInputEditText>(R.id.evAadharCardNo).setText(data.aadharNo)
            dialog.findViewById<TextInputEditText>(R.id.evPanCardNo).setText(data.panNo)
            dialog.findViewById<TextInputEditText>(R.id.evGstNo).setText(data.gstNo)
            // A null flag is shown as unchecked.
            dialog.findViewById<CheckBox>(R.id.chkPayTransfer).isChecked = data.payTransfer ?: false
            dialog.findViewById<CheckBox>(R.id.chkPayRevert).isChecked = data.payRevert ?: false

            dialog.findViewById<TextView>(R.id.tvUpdate).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Execute only when the Validation is done
                        if (isValid(activity!!, dialog)) {
                            data.userName = dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim()
                            data.firstName = dialog.findViewById<TextInputEditText>(R.id.evFirstName).text.toString().trim()
                            data.lastName = dialog.findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim()
                            data.mobileNo = dialog.findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim()
                            data.walletBalance = dialog.findViewById<TextInputEditText>(R.id.evBalance).text.toString().trim()
                            // Balance cap, Aadhar, PAN and GST are optional: a blank field keeps
                            // the loaded value. For example, clearing the GST field leaves
                            // data.gstNo as it was. Email and balance, by contrast, are
                            // overwritten even with an empty string.
                            val userCap = dialog.findViewById<TextInputEditText>(R.id.evBalanceCap).text.toString().trim()
                            data.walletCap = if (AppGlobal.isNotEmpty(userCap)) userCap else data.walletCap

                            data.email = dialog.findViewById<TextInputEditText>(R.id.evEmailId).text.toString().trim()

                            val aadharCard = dialog.findViewById<TextInputEditText>(R.id.evAadharCardNo).text.toString().trim()
                            data.aadharNo = if (AppGlobal.isNotEmpty(aadharCard)) aadharCard else data.aadharNo

                            val pancard = dialog.findViewById<TextInputEditText>(R.id.evPanCardNo).text.toString().trim()
                            data.panNo = if (AppGlobal.isNotEmpty(pancard)) pancard else data.panNo

                            val gstNo = dialog.findViewById<TextInputEditText>(R.id.evGstNo).text.toString().trim()
                            data.gstNo = if (AppGlobal.isNotEmpty(gstNo)) gstNo else data.gstNo

                            // Both flags always take the checkbox state, so a null flag from the
                            // server becomes false after any saved edit.
                            data.payTransfer = dialog.findViewById<CheckBox>(R.id.chkPayTransfer).isChecked
                            data.payRevert = dialog.findViewById<CheckBox>(R.id.chkPayRevert).isChecked

                            // data is a copy of the row, so a failed request leaves the list
                            // as it was. The dialog closes only after validation has passed.
                            callUpdateMDSUserAPI(data, pos)
                            dialog.dismiss()
                        }
                    }
                })

            // Cancel closes the form without a request, and the edited copy is dropped.
            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * The fields filled from the edit form are force-unwrapped. Optional profile fields that the
     * server returned as null are sent as empty strings.
     */
    fun callUpdateMDSUserAPI(data:UserTypeData,pos:Int) {
        // Keys come from string resources. walletBalance, walletCap, payTransfer and payRevert are
        // not put in params; they reach only the local row, through onUpdateResponseSuccess.
        val params = HashMap<String, String>()
        params[getString(R.string.param_userName)] = data.userName!!
        params[getString(R.string.param_mobileNo)] = data.mobileNo!!
        params[getString(R.string.param_firstName)] = data.firstName!!
        params[getString(R.string.param_lastName)] = data.lastName!!
        params[getString(R.string.param_alternativeMobileNo)] = data.alternativeMobileNo ?: ""
        params[getString(R.string.param_email)] = data.email!!
        params[getString(R.string.param_alternativeEmail)] = data.alternativeEmail ?: ""
        params[getString(R.string.param_permanentAddress)] = data.permanentAddress ?: ""
        params[getString(R.string.param_currentAddress)] = data.currentAddress ?: ""
        params[getString(R.string.param_pincode)] = data.pincode ?: ""

        params[getString(R.string.param_city)] = data.city ?: ""
        params[getString(R.string.param_state)] = data.state ?: ""
        params[getString(R.string.param_country)] = data.country ?: ""
        params[getString(R.string.param_panNo)] = data.panNo ?: ""
        params[getString(R.string.param_gstNo)] = data.gstNo ?: ""
        params[getString(R.string.param_aadharNo)] = data.aadharNo ?: ""
        params[getString(R.string.param_companyName)] = data.companyName ?: ""
        params[getString(R.string.param_companyAddress)] = data.companyAddress ?: ""

        // The row position and the edited copy are carried to the success handler, so the list
        // changes only once the server accepts the update.
        mCompositeDisposable.add(
            callApi(
                requestInterface.updateMDSUser(data.id!!, params),
                true
            )
                .subscribe(
                    Consumer { resp -> onUpdateResponseSuccess(resp, pos,data) },
                    Consumer { e -> onResponseFailure(e, true) })
        )
    }

    private fun onUpdateResponseSuccess(resp: BaseResponse<String>, pos: Int,data:UserTypeData) {
        // A rejected status leaves both arUsers and the adapter showing the old values.
        if (super.onStatusFalse(resp, true)) return
        val response: String = Gson().toJson(resp)
        AppLogger.e("UpdateMDSData json++ =>", response)

        // The row at pos is found in arUsers by equals() rather than by index, because the adapter
        // may be showing a search subset. For example, with A, B and C loaded and only C shown at
        // row 0, index resolves to 2. This lookup must run before adapterMDS.update, which
        // replaces the item at pos, so it would no longer match.
        val index = arUsers.indexOf(adapterMDS.getItem(pos))
        // If no equal entry exists, arUsers is left as it is and only the adapter row is replaced.
        if (index >= 0) arUsers[index] = data
        adapterMDS.update(pos,data)
        // The server's message is shown as the success text.
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)

    }


    /**
     * Yes/no confirmation built on the dialog_help layout, with the caller's message as its text.
     * Any exception while building it is swallowed, and then no dialog appears.
     */
    private fun alertDeleteDialog(message: String,id:String,pos:Int) {
        try {
            val dialog = Dialog(activity!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val wlp: WindowManager.LayoutParams? = dialog.window!!.attributes
            wlp?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextView>(R.id.tvHelpMsg).text = message
            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog closes as soon as the request starts. Its outcome is reported
                        // later by onDeleteResponseSuccess or onResponseFailure.
                        deleteMDSUser(id,pos)

                        dialog.dismiss()
                    }
                })

            dialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                })

            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    private fun deleteMDSUser(id: String, pos: Int) {
        // Deletes by the row's server id. pos is passed through so the success handler can remove
        // the same row locally.
        mCompositeDisposable.add(
            callApi(
                requestInterface.deleteMDSUser(id),
                true
            )
                .subscribe(
                    Consumer { resp -> onDeleteResponseSuccess(resp,pos) },
                    Consumer { e -> onResponseFailure(e, true) })
        )
    }

    private fun onDeleteResponseSuccess(resp: BaseResponse<String>,pos: Int) {
        // A rejected status leaves the row in both arUsers and the adapter.
        if (super.onStatusFalse(resp, true)) return
        val response: String = Gson().toJson(resp)
        AppLogger.e("DeleteMDSData json++ =>", response)

        // Removed from arUsers before adapterMDS.remove(pos), because after that removal pos would
        // point at the next row. Removal goes by equality and drops only the first equal entry.
        arUsers.remove(adapterMDS.getItem(pos))
        adapterMDS.remove(pos)
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }

    /**
     * Checks user name, first name, last name and mobile number, in that order, after trimming.
     * The first blank one gets focus and its message, and false is returned without checking the
     * rest. No other form field is checked here.
     */
    fun isValid(context: Context, dialog: Dialog): Boolean {
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evUserName).requestFocus()
            AppGlobal.alertInfoDialog(context, getString(R.string.please_enter_username))
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evFirstName).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evFirstName).requestFocus()
            AppGlobal.alertInfoDialog(context, getString(R.string.please_enter_firstname))
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evLastName).requestFocus()
            AppGlobal.alertInfoDialog(context, getString(R.string.please_enter_lastname))
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evMobileNo).requestFocus()
            AppGlobal.alertInfoDialog(context, getString(R.string.please_enter_mobile_no))
            return false
        }
        return true
    }

}
