/*
 * Shows a searchable list of users fetched from the server and lets each entry be edited or
 * deleted through dialogs. On view creation, init picks one of two fetch calls by the stored
 * user's role, and either response lands in onResponseSuccess, which builds the adapter and keeps
 * a master copy in arUsers. The search box filters that master copy into the adapter, and row
 * buttons hand their adapter position to onClick through the view tag. Edits and deletes go
 * through dialogs to the server, and arUsers and the adapter change only after a successful
 * response, so the two must be kept in step.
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
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

/**
 * Acts as the click listener for row buttons: it is passed to each MDSAdapter it creates, and
 * onClick reads the row position from the clicked view's tag.
 */
class MdsDisDealerListFragment : BaseFragment(), View.OnClickListener {

    /**
     * Master list from the last non-empty fetch. Searches filter it, and an emptied query restores
     * it. It stays uninitialized until such a response arrives, which is why the search listener
     * checks isInitialized first.
     */
    private lateinit var arUsers: ArrayList<UserTypeData>
    /**
     * Set in onCreateOptionsMenu from the search item's action view.
     */
    private lateinit var searchView: SearchView
    /**
     * A new instance replaces it on each non-empty fetch. Row positions in onClick index whatever
     * list it currently holds, which may be a search result rather than arUsers.
     */
    private lateinit var adapterMDS: MDSAdapter

    companion object {
        /**
         * Stores the type under ARG_USER_TYPE, the key init reads back. The type is used only when
         * the role is neither 2 nor 3.
         */
        fun newInstance(uType: Int): MdsDisDealerListFragment {
            val fragment = MdsDisDealerListFragment()
            val args = Bundle()
            args.putInt("ARG_USER_TYPE", uType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mds_dis_diller, container, false)
    }

    /**
     * init runs here rather than in onCreateView because the response handlers call requireView to
     * reach rvMds and tvNotFound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Without arguments, or without the ARG_USER_TYPE key, no fetch is made and the list stays as
     * laid out.
     */
    private fun init() {
        setHasOptionsMenu(true)
        if (arguments != null && arguments!!.containsKey("ARG_USER_TYPE")) {
            val userType = arguments?.getInt("ARG_USER_TYPE")
            // Role 2 or 3 fetches by parent id whatever type was passed. Any other role fetches by
            // that type; for example, newInstance(4) leads to usersByType(4).
            val roleId = pref.userData.roleId
            // Roles 2 and 3 only see the users below them
            if (roleId == 2 || pref.userData.roleId == 3)
                callUserByParentId()
            else if (userType != null)
            callUserTypeAPI(userType)
            else
                throw NullPointerException()
        }
    }

    /**
     * The clicked view's tag must be an Int row position, or the cast throws ClassCastException.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivUpdate -> { alertUpdateDialog(v.tag as Int) }
            R.id.ivDelete -> {
                val position = v.tag as Int
                // The id is read now and passed into the dialog, so the record to delete is fixed
                // before the prompt appears. Only pos is reused after the server replies.
                alertDeleteDialog("Do you want to delete this record?", adapterMDS.getItem(position).id!!, position)
            }
            R.id.ivMoreLess -> {
                val position = v.tag as Int
                val obj: UserTypeData = adapterMDS.getItem(position)
                // Flips the expanded flag on the adapter's own item object, then calls update so
                // the row redraws. A null flag throws instead.
                if (obj.isMore != null)
                    obj.isMore = !obj.isMore!!
                else {
                    throw NullPointerException()
                }
                adapterMDS.update(position, obj)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The shared logout_menu is inflated, but its logout entry is hidden and its search entry
        // shown for this screen.
        activity!!.menuInflater.inflate(R.menu.logout_menu, menu)

        val menuItem: MenuItem = menu.findItem(R.id.action_search)
        val mLogout: MenuItem = menu.findItem(R.id.menu_logout)
        mLogout.isVisible = false
        menuItem.isVisible = true
        searchView = menuItem.actionView as SearchView
        searchView.queryHint = "Search UserName & Mobile Number Here..."
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting only collapses the search field; filtering happens as the text changes.
            override fun onQueryTextSubmit(p0: String?): Boolean {
                AppLogger.e("Search", p0.toString())
                if (!searchView.isIconified)
                    searchView.isIconified = true
                menuItem.collapseActionView()
                return true
            }

            // Filters arUsers into a new list on each text change. An item matches if its mobileNo
            // contains the key as typed, or if its userName contains the key ignoring case. For
            // example, with userName user01 and mobile 9876543210, plus userName admin with no
            // number, key 98 matches the first by number and key ADM matches the second by name.
            // Users without a number can still match by name. Returning false leaves the event to
            // default handling.
            override fun onQueryTextChange(searchKey: String?): Boolean {
                if (searchKey != null) {
                    AppLogger.e("Search query", searchKey)
                    val arSearchData = ArrayList<UserTypeData>()
                    if (searchKey.isNotEmpty()) {
                        if (::arUsers.isInitialized && arUsers.isNotEmpty()) {
                            for (i in 0 until arUsers.size) {
                                if (arUsers[i].mobileNo != null) {
                                    if (arUsers[i].mobileNo!!.contains(searchKey)
                                        || arUsers[i].userName?.toLowerCase()
                                            ?.contains(searchKey.toLowerCase()) == true
                                    ) arSearchData.add(arUsers[i])
                                } else if (arUsers[i].userName?.toLowerCase()
                                        ?.contains(searchKey.toLowerCase()) == true) {
                                    arSearchData.add(arUsers[i])
                                }
                            }
                            // When nothing matches, the adapter keeps its previous rows and only
                            // the visibility switches to tvNotFound.
                            if (::adapterMDS.isInitialized) {
                                if (arSearchData.isNotEmpty()) {
                                    adapterMDS.addAll(arSearchData)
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
                            // A non-empty key typed before any users are loaded shows tvNotFound.
                            requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
                        }
                    } else {
                        // An emptied query hands the full master list back to the adapter and
                        // shows the list, even when nothing was loaded.
                        if (::adapterMDS.isInitialized && ::arUsers.isInitialized)
                            adapterMDS.addAll(arUsers)
                        requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
                    }
                } else {
                    throw NullPointerException()
                }
                return false
            }
        })
    }

    /**
     * Both fetch methods add their subscription to mCompositeDisposable and send results to the
     * same handlers, so they differ only in the request made.
     */
    private fun callUserTypeAPI(uType: Int) {

        mCompositeDisposable.add(
            callApi(
                getRequestInterface().usersByType(uType), true
            )
                .subscribe(
                    { response -> onResponseSuccess(response) },
                    { throwable -> onResponseFailure(throwable, true) }
                )
        )
    }

    private fun callUserByParentId() {

        // Requests the users whose parent is the stored user's id, sent as a string.
        mCompositeDisposable.add(
            callApi(
                getRequestInterface().userByParentId(pref.userData.userId.toString()), true
            )
                .subscribe(
                    { response -> onResponseSuccess(response) },
                    { throwable -> onResponseFailure(throwable, true) }
                )
        )
    }

    /**
     * If onStatusFalse handles the response, the method returns early and the current list is left
     * alone. A null or empty result only switches to tvNotFound, leaving any earlier adapter and
     * arUsers in place.
     */
    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("UserTypeData json++ =>", Gson().toJson(resp))
        if ((resp.jsonResult != null) && resp.jsonResult.isNotEmpty()) {
            // A new adapter is built and attached on every non-empty response, replacing any
            // previous one.
            adapterMDS = MDSAdapter(R.layout.list_item_mds, this).also {
                requireView().findViewById<RecyclerView>(R.id.rvMds).adapter = it
            }

            // arUsers is a separate list from resp.jsonResult, so removing or replacing entries
            // later does not touch the response object.
            arUsers = ArrayList()
            arUsers.addAll(resp.jsonResult)
            adapterMDS.addAll(arUsers)
            requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE

        } else {
            requireView().findViewById<RecyclerView>(R.id.rvMds).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        }
    }

    /**
     * Opens an edit form prefilled from the item at pos. Any exception while building or showing
     * the dialog is logged, and no dialog appears.
     */
    private fun alertUpdateDialog(pos: Int) {
        try {
            val uData: UserTypeData = adapterMDS.getItem(pos).copy()
            val dialog       = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_update_mds)
            dialog.setCanceledOnTouchOutside(true)

            // For role 3 the pay transfer and pay revert boxes are hidden, but their loaded states
            // are still read back and sent on update.
            if (pref.userData.roleId == 3) {
                dialog.findViewById<CheckBox>(R.id.chkPayTransfer).visibility = View.GONE
                dialog.findViewById<CheckBox>(R.id.chkPayRevert).visibility = View.GONE
            }

            dialog.findViewById<TextInputEditText>(R.id.evUserName).setText(uData.userName)
            dialog.findViewById<TextInputEditText>(R.id.evFirstName).setText(uData.firstName)
            dialog.findViewById<TextInputEditText>(R.id.evLastName).setText(uData.lastName)
            dialog.findViewById<TextInputEditText>(R.id.evMobileNo).setText(uData.mobileNo)
            dialog.findViewById<TextInputEditText>(R.id.evBalance).setText(uData.walletBalance)
            dialog.findViewById<TextInputEditText>(R.id.evBalanceCap).setText(uData.walletCap)
            dialog.findViewById<TextInputEditText>(R.id.evEmailId).setText(uData.email)
            dialog.findViewById<TextInputEditText>(R.id.evAadharCardNo).setText(uData.aadharNo)
            dialog.findViewById<TextInputEditText>(R.id.evPanCardNo).setText(uData.panNo)
            dialog.findViewById<TextInputEditText>(R.id.evGstNo).setText(uData.gstNo)
            // Null flags show as unchecked, so saving turns them into false.
            dialog.findViewById<CheckBox>(R.id.chkPayTransfer).isChecked = if (uData.payTransfer == null) false else uData.payTransfer!!
            dialog.findViewById<CheckBox>(R.id.chkPayRevert).isChecked = if (uData.payRevert != null) uData.payRevert!! else false

            dialog.findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
                // Invalid input leaves the dialog open, and isValid shows an info alert.
                if (isValid(activity!!, dialog)) {
                    uData.userName      = dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim()
                    uData.firstName     = dialog.findViewById<TextInputEditText>(R.id.evFirstName).text.toString().trim()
                    uData.lastName      = dialog.findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim()
                    uData.mobileNo      = dialog.findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim()
                    uData.walletBalance = dialog.findViewById<TextInputEditText>(R.id.evBalance).text.toString().trim()
                    // walletCap, aadharNo, panNo and gstNo keep their loaded values when their
                    // field is left blank. walletBalance and email take the text as entered, even
                    // when it is empty.
                    uData.walletCap     = if (AppGlobal.isNotEmpty(dialog.findViewById<TextInputEditText>(R.id.evBalanceCap).text.toString().trim())) dialog.findViewById<TextInputEditText>(R.id.evBalanceCap).text.toString().trim() else uData.walletCap
                    uData.email         = dialog.findViewById<TextInputEditText>(R.id.evEmailId).text.toString().trim()
                    uData.aadharNo      = if (AppGlobal.isNotEmpty(dialog.findViewById<TextInputEditText>(R.id.evAadharCardNo).text.toString().trim())) dialog.findViewById<TextInputEditText>(R.id.evAadharCardNo).text.toString().trim() else uData.aadharNo
                    uData.panNo         = if (AppGlobal.isNotEmpty(dialog.findViewById<TextInputEditText>(R.id.evPanCardNo).text.toString().trim())) dialog.findViewById<TextInputEditText>(R.id.evPanCardNo).text.toString().trim() else uData.panNo
                    uData.gstNo         = if (AppGlobal.isNotEmpty(dialog.findViewById<TextInputEditText>(R.id.evGstNo).text.toString().trim())) dialog.findViewById<TextInputEditText>(R.id.evGstNo).text.toString().trim() else uData.gstNo
                    uData.payTransfer   = dialog.findViewById<CheckBox>(R.id.chkPayTransfer).isChecked
                    uData.payRevert     = dialog.findViewById<CheckBox>(R.id.chkPayRevert).isChecked
                    // uData is a copy of the adapter's item, so the list keeps its values until
                    // the server confirms the update.
                    callUpdateMDSUserAPI(uData, pos)
                    // The dialog closes only after validation has passed.
                    dialog.dismiss()
                }
            }

            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }
            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
            AppLogger.e("alertUpdateDialog", e.toString())
        }
    }

    fun callUpdateMDSUserAPI(uData: UserTypeData, pos: Int) {
        // The fields filled from the edit form are force-unwrapped. Optional profile fields that
        // the server returned as null are sent as empty strings.
        val map = HashMap<String, String>()
        map[getString(R.string.param_userName)]         = uData.userName!!
        map[getString(R.string.param_mobileNo)]         = uData.mobileNo!!
        map[getString(R.string.param_firstName)]        = uData.firstName!!
        map[getString(R.string.param_lastName)]         = uData.lastName!!
        map[getString(R.string.param_alternativeMobileNo)] = uData.alternativeMobileNo ?: ""
        map[getString(R.string.param_email)]            = uData.email!!
        map[getString(R.string.param_alternativeEmail)] = uData.alternativeEmail ?: ""
        map[getString(R.string.param_permanentAddress)] = uData.permanentAddress ?: ""
        map[getString(R.string.param_currentAddress)]   = uData.currentAddress ?: ""
        map[getString(R.string.param_pincode)]          = uData.pincode ?: ""
        map[getString(R.string.param_city)]             = uData.city ?: ""
        map[getString(R.string.param_state)]            = uData.state ?: ""
        map[getString(R.string.param_country)]          = uData.country ?: ""
        map[getString(R.string.param_panNo)]            = uData.panNo ?: ""
        map[getString(R.string.param_gstNo)]            = uData.gstNo ?: ""
        map[getString(R.string.param_aadharNo)]         = uData.aadharNo ?: ""
        map[getString(R.string.param_companyName)]      = uData.companyName ?: ""
        map[getString(R.string.param_companyAddress)]   = uData.companyAddress ?: ""
        map[getString(R.string.param_WalletCap)]        = uData.walletCap ?: ""
        // On the dialog path, both flags were just set from checkboxes, so they are sent as the
        // text true or false.
        map[getString(R.string.param_PayTransfer)]      = uData.payTransfer.toString()
        map[getString(R.string.param_PayRevert)]        = uData.payRevert.toString()

        // The id is force-unwrapped as well. pos and the edited copy are passed on so the list
        // changes only after a successful reply.
        mCompositeDisposable.add(
            callApi(
                getRequestInterface().updateMDSUser(uData.id!!, map), true
            )
                .subscribe(
                    { response -> onUpdateResponseSuccess(response, pos, uData) },
                    { throwable -> onResponseFailure(throwable, true) }
                )
        )
    }

    private fun onUpdateResponseSuccess(resp: BaseResponse<String>, pos: Int, uData: UserTypeData) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("UpdateMDSData json++ =>", Gson().toJson(resp))
        // pos indexes the adapter's current list, which may be a search result. indexOf maps the
        // old item back to its place in arUsers by equality, so a later search or cleared query
        // still shows the edit. This lookup must happen before adapter.update replaces the row. If
        // no equal item is found, only the adapter row changes.
        val index = arUsers.indexOf(adapterMDS.getItem(pos))
        if (index >= 0) arUsers[index] = uData
        adapterMDS.update(pos, uData)
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }

    /**
     * Reuses the help dialog layout as a yes/no prompt. Any exception while building or showing it
     * is swallowed, so no prompt appears.
     */
    private fun alertDeleteDialog(message: String, id: String, pos: Int) {
        try {
            val dialog       = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)
            dialog.findViewById<TextView>(R.id.tvHelpMsg).text = message

            (dialog.findViewById(R.id.tvHelpYes) as TextView).setOnClickListener {
                // The dialog closes as soon as the request is sent, before the server answers.
                deleteMDSUser(id, pos)
                dialog.dismiss()
            }

            (dialog.findViewById(R.id.tvHelpNo) as TextView).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)
            dialog.show()
        } catch (ignored: Exception) {
        }
    }

    /**
     * pos is carried through so the row can be removed once the server confirms.
     */
    private fun deleteMDSUser(id: String, pos: Int) {

        mCompositeDisposable.add(
            callApi(
                getRequestInterface().deleteMDSUser(id), true
            )
                .subscribe(
                    { response -> onDeleteResponseSuccess(response, pos) },
                    { throwable -> onResponseFailure(throwable, true) }
                )
        )
    }

    private fun onDeleteResponseSuccess(resp: BaseResponse<String>, pos: Int) {
        if (super.onStatusFalse(resp, true)) return
        AppLogger.e("DeleteMDSData json++ =>", Gson().toJson(resp))
        // The item is looked up before adapter.remove, so getItem(pos) still returns the deleted
        // record rather than the one after it. arUsers.remove drops the first equal element, which
        // keeps later searches from showing the deleted record.
        arUsers.remove(adapterMDS.getItem(pos))
        adapterMDS.remove(pos)
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }

    /**
     * Checks userName, firstName, lastName and mobileNo in that order and stops at the first blank
     * one, focusing it and showing its message. Text of only spaces counts as blank because of
     * trim. No other field is checked here.
     */
    fun isValid(context: Context, dialog: Dialog): Boolean {
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evUserName).requestFocus()
            val msg = getString(R.string.please_enter_username)
            AppGlobal.alertInfoDialog(context, msg)
            return false
        }

        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evFirstName).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evFirstName).requestFocus()
            val msg = getString(R.string.please_enter_firstname)
            AppGlobal.alertInfoDialog(context, msg)
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evLastName).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evLastName).requestFocus()
            val msg = getString(R.string.please_enter_lastname)
            AppGlobal.alertInfoDialog(context, msg)
            return false
        }
        if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evMobileNo).text.toString().trim())) {
            dialog.findViewById<TextInputEditText>(R.id.evMobileNo).requestFocus()
            val msg = getString(R.string.please_enter_mobile_no)
            AppGlobal.alertInfoDialog(context, msg)
            return false
        }
        return true
    }


}
