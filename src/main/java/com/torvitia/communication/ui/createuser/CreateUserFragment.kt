/*
 * A fragment with a form that creates a new user under the signed-in user, with a chained country,
 * state and city picker. Startup reads the signed-in role, which hides some inputs, then builds
 * the country dialog and loads countries. Each successful list load fills its dialog and cascades:
 * countries build the state dialog and load the states of the first country, and states build the
 * city dialog and load its cities. Picking a row in a dialog stores its id and reloads the next
 * level down. Registration checks the form, then posts a flat string map built from the fields,
 * the selected ids and role-based rules.
 */
package com.torvitia.communication.ui.createuser

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CountryData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_create_user.*

class CreateUserFragment : BaseFragment(), View.OnClickListener {

    // Role of the signed-in user, copied from preferences in init; it decides which inputs are
    // shown and which userType, wallet cap and pay flags are sent.
    private var roleId = 0
    // Selected location ids; -1 means nothing is selected, and isValid blocks submission while any
    // of the three is still -1.
    private var countryId = -1
    private var stateId = -1
    private var cityId = -1

    private lateinit var popupCountry: PopupWindow
    private lateinit var adapterCountry: CounryAdapter
    // Adapters ending in 1 back the search dialogs and are replaced on every search keystroke, so
    // onClick always reads the adapter currently attached; the others belong to the popup windows.
    lateinit var adapterCountry1: CounryAdapter
    // Index of the selected row in each popup list; the popup builders reset it to 0 when they
    // preselect the first item.
    private var lastCityIndex = 0
    private var lastConIndex = 0
    private var lastStateIndex = 0
    private lateinit var popupState: PopupWindow
    private lateinit var adapterState: StateAdapter
    lateinit var adapterState1: StateAdapter
    private lateinit var popupCity: PopupWindow
    private lateinit var adapterCity: CityAdapter
    lateinit var adapterCity1: CityAdapter
    // Each dialog is created lazily in the cascade: the country dialog in init, the state dialog
    // after countries load and the city dialog after states load, so they must not be shown or
    // touched before then.
    private lateinit var dialogCountry: Dialog
    private lateinit var dialogState: Dialog
    private lateinit var dialogCity: Dialog

    // Full, unfiltered result lists from the last load at each level; the search watchers filter
    // from these, so a search typed before the matching response arrives finds the lateinit field
    // unset.
    lateinit var arCountry: ArrayList<CountryData>
    lateinit var arState: ArrayList<CountryData>
    lateinit var arCity: ArrayList<CountryData>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_create_user, container, false)
    }

    // Views from the synthetic layout import exist only once the view is created, so setup runs
    // here and not in onCreateView.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {
        // The !! throws if the stored user has no role id, so a logged-in user with a role is a
        // precondition of this screen.
        roleId = pref.userData.roleId!!
        setCountryPopup()

        // Role 3 users cannot grant pay transfer or revert, which matches callCreateUserAPI
        // forcing both flags to false for that role.
        if (roleId == 3) {
            chkPayTransfer.visibility = View.GONE
            chkPayRevert.visibility = View.GONE
        }
        // Only role 1 may set a wallet cap; for every other role the request sends "0".
        if (roleId != 1) {
            evWalletCap.visibility = View.GONE
        }

        // Starts the dialog cascade; the state and city dialogs are built later from the response
        // callbacks, not here.
        alertCountryDialog()

        tvCountry.setOnClickListener(this)
        tvState.setOnClickListener(this)
        tvCity.setOnClickListener(this)
        tvRegistration.setOnClickListener(this)
    }

    // One listener serves the form buttons and the rows of all three dialog lists, which the
    // adapters receive as this when they are created.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCountry -> {
                // The dialogs are lateinit, so tapping state or city before its dialog has been
                // built by the cascade would throw.
                dialogCountry.show()
            }
            R.id.tvState -> {
                dialogState.show()
            }
            R.id.tvCity -> {
                dialogCity.show()
            }
            R.id.tvRegistration -> {
                if (isValid()) {
                    callCreateUserAPI()
                }
            }
            // Row clicks carry the row position in the view tag, which indexes the currently
            // attached, possibly filtered, adapter; for example, after typing "ind" the tag 0 is
            // the first match, not the first country.
            R.id.tvName -> {
                val index = v.tag as Int
                val model = adapterCountry1.getItem(index)

                tvCountry.text = model.name
                countryId = model.ID!!

                // Loading states for the new country also rebuilds the city dialog once that
                // response arrives, so state and city fall back to the first entries of the new
                // country.
                callStateAPI(model.ID!!)

                dialogCountry.dismiss()
            }
            R.id.tvStateName -> {
                val index = v.tag as Int
                val model = adapterState1.getItem(index)

                tvState.text = model.name
                stateId = model.ID!!

                // Only the city list reloads here; the country stays as it is.
                callCityAPI(model.ID!!)

                dialogState.dismiss()
            }
            R.id.tvCityName -> {
                val index = v.tag as Int
                val model = adapterCity1.getItem(index)

                tvCity.text = model.name
                cityId = model.ID!!

                dialogCity.dismiss()
            }
        }
    }

    // Builds a popup holding a list and starts a country load that will fill it; the popup is
    // focusable and closes on an outside touch.
    private fun setCountryPopup() {
        val inflate = LayoutInflater.from(activity!!).inflate(R.layout.dialog_common_list, null, false)

        popupCountry = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false)

        val rvList = inflate.findViewById<RecyclerView>(R.id.rvList)
        // The list view is passed through to the response handler, because the adapter is only
        // attached once data exists.
        callCountryAPI(rvList)

        popupCountry.isTouchable = true
        popupCountry.isFocusable = true
        popupCountry.isOutsideTouchable = true
    }

    // Fills a state popup and preselects its first entry, which also becomes the current state and
    // triggers loading that state's cities.
    private fun setStatePopup(arState: ArrayList<CountryData>) {
        val inflate = LayoutInflater.from(activity!!).inflate(R.layout.dialog_common_list, null, false)

        popupState = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false)

        adapterState = StateAdapter(R.layout.list_item_state, this)
        val rvList = inflate.findViewById<RecyclerView>(R.id.rvList)
        rvList.adapter = adapterState
        adapterState.addAll(arState)

        // getItem(0) assumes the list passed in is not empty.
        val itemFirst = adapterState.getItem(0)
        itemFirst.isSelect = true
        adapterState.update(0, itemFirst)

        tvState.text = itemFirst.name
        lastStateIndex = 0
        stateId = itemFirst.ID!!

        callCityAPI(itemFirst.ID!!)

        popupState.isTouchable = true
        popupState.isFocusable = true
        popupState.isOutsideTouchable = true
    }

    // Same as setStatePopup for cities, but it ends the chain, so no further load is started.
    private fun setCityPopup(arCity: ArrayList<CountryData>) {
        val inflate = LayoutInflater.from(activity!!).inflate(R.layout.dialog_common_list, null, false)

        popupCity = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, false)

        adapterCity = CityAdapter(R.layout.list_item_city, this)
        val rvList = inflate.findViewById<RecyclerView>(R.id.rvList)
        rvList.adapter = adapterCity
        adapterCity.addAll(arCity)

        val itemFirst = adapterCity.getItem(0)
        itemFirst.isSelect = true
        adapterCity.update(0, itemFirst)
        cityId = itemFirst.ID!!

        tvCity.text = itemFirst.name
        lastCityIndex = 0

        popupCity.isTouchable = true
        popupCity.isFocusable = true
        popupCity.isOutsideTouchable = true
    }

    private fun callCountryAPI(rvList: RecyclerView) {
        // The subscription is added to the composite disposable so it is tied to the fragment's
        // disposal rather than left running on its own.
        mCompositeDisposable.add(callApi(requestInterface.country(), true).subscribe(
                Consumer<BaseResponse<ArrayList<CountryData>>>
                { onCountryResponseSuccess(it, rvList) },
                Consumer<Throwable>
                { onResponseFailure(it,true) }
        ))
    }

    // Fills the popup list from the response; an empty or null result resets all three labels to
    // their "none" text and all ids to -1.
    private fun onCountryResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>, rvList: RecyclerView) {
        if (super.onStatusFalse(resp,true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("CountryData json++ =>", json)

        // A missing result counts as empty here, unlike the state and city handlers, which assert
        // a non-null list with !!.
        if (resp.jsonResult.isNullOrEmpty()) {
            tvCountry.text = getString(R.string.no_country)
            tvState.text = getString(R.string.no_state)
            tvCity.text = getString(R.string.no_city)
            countryId = -1
            stateId = -1
            cityId = -1
        } else {
            adapterCountry = CounryAdapter(R.layout.list_item_common, this)
            rvList.adapter = adapterCountry

            // Move the country with id 101 to index 0 as the default selection
            val list = resp.jsonResult!!
            // Moves the first entry with ID 101 to the front; for IDs [5, 101, 7] it is removed at
            // index 1 and reinserted at 0, giving [101, 5, 7]. The break stops after that first
            // match, so only one entry moves.
            for (i in 0 until list.size) {
                if (list[i].ID != null && list[i].ID == 101) {
                    val data = list[i]

                    list.removeAt(i)

                    list.add(0, data)

                    break
                }
            }

            // The reordered list is the same object as resp.jsonResult, so the adapter receives
            // the entries in their new order.
            adapterCountry.addAll(resp.jsonResult)

            val itemFirst = adapterCountry.getItem(0)
            itemFirst.isSelect = true
            adapterCountry.update(0, itemFirst)
            countryId = itemFirst.ID!!

            // onStateResponseSuccess touches dialogState, so states are only requested once the
            // dialog cascade has created that dialog; otherwise the lateinit access would throw.
            if (::dialogState.isInitialized) {
                callStateAPI(itemFirst.ID!!)
            }

            tvCountry.text = itemFirst.name
        }
    }

    private fun callStateAPI(id: Int) {
        mCompositeDisposable.add(callApi(requestInterface.state(id), false).subscribe(
                Consumer<BaseResponse<ArrayList<CountryData>>>
                { onStateResponseSuccess(it) },
                Consumer<Throwable>
                { onResponseFailure(it,false) }
        ))
    }

    // Updates the state dialog and the current state from a state response; it runs both during
    // startup and after the user picks a country.
    private fun onStateResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>) {
        if (super.onStatusFalse(resp,false)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("StateData json++ =>", json)

        // The !! means a successful status with a null result throws here rather than being
        // treated as empty.
        arState = resp.jsonResult!!

        // With no states, the city selection is cleared too, since no city can belong to a missing
        // state; the city dialog is then left as previously built.
        if (arState.isEmpty()) {
            dialogState.findViewById<TextView>(R.id.tvStateNotFound).visibility = View.VISIBLE
            dialogState.findViewById<RecyclerView>(R.id.rvStateList).visibility = View.GONE

            tvState.text = getString(R.string.no_state)
            tvCity.text = getString(R.string.no_city)
            stateId = -1
            cityId = -1
        } else {
            // The first state becomes the selection by default, so the form can be submitted
            // without opening the state dialog.
            stateId = arState[0].ID!!

            dialogState.findViewById<TextView>(R.id.tvStateNotFound).visibility = View.GONE
            dialogState.findViewById<RecyclerView>(R.id.rvStateList).visibility = View.VISIBLE

            adapterState1.addAll(arState)
            tvState.text = arState[0].name

            // Build the city dialog and load the cities of the first state
            alertCityDialog(arState[0].ID!!)
        }
    }

    private fun callCityAPI(id: Int) {
        mCompositeDisposable.add(callApi(requestInterface.city(id), false).subscribe(
                Consumer<BaseResponse<ArrayList<CountryData>>>
                { onCityResponseSuccess(it) },
                Consumer<Throwable>
                { onResponseFailure(it,false) }
        ))
    }

    // Sets the city list and defaults the city to its first entry; an empty list leaves cityId at
    // -1, which isValid then rejects.
    private fun onCityResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>) {
        if (super.onStatusFalse(resp,false)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("CityData json++ =>", json)

        arCity = resp.jsonResult!!

        if (arCity.isEmpty()) {
            dialogCity.findViewById<TextView>(R.id.tvCityNotFound).visibility = View.VISIBLE
            dialogCity.findViewById<RecyclerView>(R.id.rvCityList).visibility = View.GONE
            tvCity.text = getString(R.string.no_city)
            cityId = -1
        } else {
            cityId = arCity[0].ID!!

            dialogCity.findViewById<TextView>(R.id.tvCityNotFound).visibility = View.GONE
            dialogCity.findViewById<RecyclerView>(R.id.rvCityList).visibility = View.VISIBLE
            adapterCity1.addAll(arCity)
            tvCity.text = arCity[0].name
        }
    }

    // Called only after isValid passes, so every id sent here is a real selection and not -1.
    private fun callCreateUserAPI() {
        // Keys come from string resources; the alternative contacts and company fields are always
        // sent as empty strings.
        val map = HashMap<String, String>()
        map[getString(R.string.param_userName)] = evUserName.text.toString().trim()
        map[getString(R.string.param_mobileNo)] = evMobileNo.text.toString().trim()
        map[getString(R.string.param_firstName)] = evFirstName.text.toString().trim()
        map[getString(R.string.param_lastName)] = evLastName.text.toString().trim()
        map[getString(R.string.param_alternativeMobileNo)] = ""
        map[getString(R.string.param_email)] = evEmail.text.toString().trim()
        map[getString(R.string.param_alternativeEmail)] = ""
        map[getString(R.string.param_permanentAddress)] = evAddress.text.toString().trim()
        // The one address field is sent as both the permanent and the current address.
        map[getString(R.string.param_currentAddress)] = evAddress.text.toString().trim()
        map[getString(R.string.param_pincode)] = evPinCode.text.toString().trim()
        map[getString(R.string.param_city)] = cityId.toString()
        map[getString(R.string.param_state)] = stateId.toString()
        map[getString(R.string.param_country)] = countryId.toString()
        map[getString(R.string.param_panNo)] = evPanCardNo.text.toString().trim()
        map[getString(R.string.param_gstNo)] = evGstNo.text.toString().trim()
        map[getString(R.string.param_aadharNo)] = evAadharCardNo.text.toString().trim()
        map[getString(R.string.param_companyName)] = ""
        map[getString(R.string.param_companyAddress)] = ""
        // The new user's type is one level below the creator: role 1 creates type 2, role 2
        // creates type 3, and any other role, role 3 included, creates type 4.
        when (roleId) {
            1 -> {
                map[getString(R.string.param_userType)] = 2.toString()
            }
            2 -> {
                map[getString(R.string.param_userType)] = 3.toString()
            }
            else -> {
                map[getString(R.string.param_userType)] = 4.toString()
            }
        }
        // The signed-in user is recorded as both the parent and the creator of the new account.
        map[getString(R.string.param_parentId)] = pref.userData.userId.toString()
        map[getString(R.string.param_createdBy)] = pref.userData.userId.toString()
        // For example, role 1 with "5000" typed sends "5000", role 1 with a blank field sends "0",
        // and role 2 sends "0" whatever was typed, since that field is hidden.
        map[getString(R.string.param_WalletCap)] = if (roleId == 1 && !TextUtils.isEmpty(evWalletCap.text.toString().trim())) {
            evWalletCap.text.toString().trim()
        } else {
            "0"
        }
        // Role 3 cannot see the checkboxes, so their states are ignored and false is sent.
        if (roleId == 3) {
            map[getString(R.string.param_PayTransfer)] = "false"
            map[getString(R.string.param_PayRevert)] = "false"
        } else {
            map[getString(R.string.param_PayTransfer)] = if (chkPayTransfer.isChecked) "true" else "false"
            map[getString(R.string.param_PayRevert)] = if (chkPayRevert.isChecked) "true" else "false"
        }
        // The boolean passed to callApi here matches the one used for the country loads, while the
        // state and city loads pass false.
        mCompositeDisposable.add(callApi(requestInterface.users(map), true).subscribe(
                Consumer<BaseResponse<UserTypeData>>
                { onUserResponseSuccess(it) },
                Consumer<Throwable>
                { onResponseFailure(it,true) }
        ))
    }

    // After success only the text inputs are cleared; the location selections, checkboxes and
    // wallet cap keep their values for the next entry.
    private fun onUserResponseSuccess(resp: BaseResponse<UserTypeData>) {
        if (super.onStatusFalse(resp,true)) {
            return
        }
        setClearText()
        // resp.message is asserted non-null with !!, so a success response without a message
        // throws here.
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }

    private fun setClearText() {
        evUserName.setText("")
        evFirstName.setText("")
        evLastName.setText("")
        evMobileNo.setText("")
        evEmail.setText("")
        evPanCardNo.setText("")
        evAadharCardNo.setText("")
        evGstNo.setText("")
        evAddress.setText("")
        evPinCode.setText("")
    }

    // Checks run in order and stop at the first failure, which takes focus where it is a text
    // field and shows one alert, so the user fixes one problem at a time.
    private fun isValid(): Boolean {
        if (TextUtils.isEmpty(evUserName.text.toString().trim())) {
            evUserName.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_username))
            return false
        } else if (TextUtils.isEmpty(evFirstName.text.toString().trim())) {
            evFirstName.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_firstname))
            return false
        } else if (TextUtils.isEmpty(evLastName.text.toString().trim())) {
            evLastName.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_lastname))
            return false
        } else if (TextUtils.isEmpty(evMobileNo.text.toString().trim())) {
            evMobileNo.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
            return false
        } else if (evMobileNo.text.toString().trim().length != 10) {
            evMobileNo.requestFocus()
            AppGlobal.alertDialog(activity!!,"Please enter valid 10 digit phone number!!!")
            return false
        } else if (TextUtils.isEmpty(evAddress.text.toString().trim())) {
            evAddress.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_address))
            return false
        } else if (TextUtils.isEmpty(evPinCode.text.toString().trim())) {
            evPinCode.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_pincode))
            return false
        } else if (countryId == -1) {
            AppGlobal.alertDialog(activity!!, getString(R.string.please_select_any_country))
            return false
        } else if (stateId == -1) {
            AppGlobal.alertDialog(activity!!, getString(R.string.please_select_any_state))
            return false
        } else if (cityId == -1) {
            AppGlobal.alertDialog(activity!!, getString(R.string.please_select_any_city))
            return false
        }
        return true
    }

    // Builds the searchable country dialog and starts its own country load, which drives the state
    // and city dialog chain.
    private fun alertCountryDialog() {
        try {
            dialogCountry = Dialog(activity!!)
            // requestFeature has to run before setContentView, which Android enforces by throwing
            // if it is called after content is set.
            dialogCountry.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogCountry.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogCountry.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialogCountry.setContentView(R.layout.dialog_country)
            dialogCountry.setCanceledOnTouchOutside(true)

            // The adapter is attached while still empty and filled when the response arrives.
            adapterCountry1 = CounryAdapter(R.layout.list_item_member_type, this)
            dialogCountry.findViewById<RecyclerView>(R.id.rvCounryList).adapter = adapterCountry1

            callCountryDialogAPI()

            dialogCountry.findViewById<EditText>(R.id.evCountrySearch).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Each keystroke builds a new adapter from arCountry, so clearing the search
                // restores the full list; for example "IN" matches "India" because contains
                // ignores case.
                override fun afterTextChanged(s: Editable?) {
                    // Show only the countries whose name contains the typed text
                    val query = s.toString().trim()
                    val filtered = ArrayList(arCountry.filter { it.name.toString().contains(query, true) })
                    adapterCountry1 = CounryAdapter(R.layout.list_item_member_type, this@CreateUserFragment)
                    dialogCountry.findViewById<RecyclerView>(R.id.rvCounryList).adapter = adapterCountry1
                    adapterCountry1.addAll(filtered)
                }
            })
            dialogCountry.findViewById<RoundedImageView>(R.id.ivCountryClose).setOnClickListener { dialogCountry.dismiss() }

            AppGlobal.setLayoutParams(dialogCountry)
        } catch (e: Exception) {
            AppLogger.e("CountryDialog", e)
        }
    }

    // A second country request, separate from the one made by setCountryPopup, whose response
    // drives the dialogs.
    private fun callCountryDialogAPI() {
        mCompositeDisposable.add(callApi(requestInterface.country(), true).subscribe(
            Consumer<BaseResponse<ArrayList<CountryData>>>
            { onCountryDialogResponseSuccess(it) },
            Consumer<Throwable>
            { onResponseFailure(it,true) }
        ))
    }

    // Stores the full country list, moves ID 101 first, shows it in the dialog and builds the
    // state dialog for the first country.
    private fun onCountryDialogResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>) {
        if (super.onStatusFalse(resp,true)) {
            return
        }
        val json = Gson().toJson(resp)
        AppLogger.e("CountryData json++ =>", json)

        arCountry = resp.jsonResult!!
        // When the list is empty, no state dialog is built, so the state and city dialogs stay
        // uncreated.
        if (arCountry.isNotEmpty()) {
            // Move the country with id 101 to index 0 as the default selection
            for (i in 0 until arCountry.size) {
                if (arCountry[i].ID != null && arCountry[i].ID == 101) {
                    val data = arCountry[i]
                    arCountry.removeAt(i)
                    arCountry.add(0, data)
                    break
                }
            }

            dialogCountry.findViewById<RecyclerView>(R.id.rvCounryList).visibility = View.VISIBLE
            dialogCountry.findViewById<TextView>(R.id.tvCountryNotFound).visibility = View.GONE

            adapterCountry1.addAll(arCountry)

            // The first country after reordering seeds the state chain; note that countryId itself
            // is not set here.
            alertStateDialog(arCountry[0].ID!!)
        } else {
            dialogCountry.findViewById<RecyclerView>(R.id.rvCounryList).visibility = View.GONE
            dialogCountry.findViewById<TextView>(R.id.tvCountryNotFound).visibility = View.VISIBLE
        }
    }

    // Builds the state dialog and immediately loads the states of the given country into it, so
    // the dialog must exist before that response returns.
    private fun alertStateDialog(id: Int) {
        try {
            dialogState = Dialog(activity!!)
            dialogState.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogState.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogState.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialogState.setContentView(R.layout.dialog_state)
            dialogState.setCanceledOnTouchOutside(true)

            adapterState1 = StateAdapter(R.layout.list_item_state, this)
            dialogState.findViewById<RecyclerView>(R.id.rvStateList).adapter = adapterState1

            // The request is issued before the search watcher and the close button are wired, but
            // its response comes back asynchronously, after this method returns.
            callStateAPI(id)

            dialogState.findViewById<EditText>(R.id.evStateSearch).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Filtering reads arState, which is only assigned when the first state response
                // arrives.
                override fun afterTextChanged(s: Editable?) {
                    // Show only the states whose name contains the typed text
                    val query = s.toString().trim()
                    val filtered = ArrayList(arState.filter { it.name.toString().contains(query, true) })
                    adapterState1 = StateAdapter(R.layout.list_item_state, this@CreateUserFragment)
                    dialogState.findViewById<RecyclerView>(R.id.rvStateList).adapter = adapterState1
                    adapterState1.addAll(filtered)
                }
            })
            dialogState.findViewById<RoundedImageView>(R.id.ivStateClose).setOnClickListener { dialogState.dismiss() }

            AppGlobal.setLayoutParams(dialogState)
        } catch (e: Exception) {
            AppLogger.e("CountryDialog", e)
        }
    }

    // Builds the city dialog for the given state and loads its cities; each state response
    // rebuilds it.
    private fun alertCityDialog(id: Int) {
        try {
            dialogCity = Dialog(activity!!)
            dialogCity.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogCity.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogCity.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialogCity.setContentView(R.layout.dialog_city)
            dialogCity.setCanceledOnTouchOutside(true)

            adapterCity1 = CityAdapter(R.layout.list_item_city, this)
            dialogCity.findViewById<RecyclerView>(R.id.rvCityList).adapter = adapterCity1

            callCityAPI(id)

            dialogCity.findViewById<EditText>(R.id.evCitySearch).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Filtering reads arCity, so a search typed before any city response would find it
                // unset.
                override fun afterTextChanged(s: Editable?) {
                    // Show only the cities whose name contains the typed text
                    val query = s.toString().trim()
                    val filtered = ArrayList(arCity.filter { it.name.toString().contains(query, true) })
                    adapterCity1 = CityAdapter(R.layout.list_item_city, this@CreateUserFragment)
                    dialogCity.findViewById<RecyclerView>(R.id.rvCityList).adapter = adapterCity1
                    adapterCity1.addAll(filtered)
                }
            })
            dialogCity.findViewById<RoundedImageView>(R.id.ivCityClose).setOnClickListener { dialogCity.dismiss() }

            AppGlobal.setLayoutParams(dialogCity)
        } catch (e: Exception) {
            AppLogger.e("CityDialog", e)
        }
    }
}
