/*
 * Runs a utility bill screen. The user picks a biller from a searchable dialog, and the server
 * then says which extra input fields that biller needs. The user can then pay the bill or, for
 * service types 6 and 7, look up the customer's bill details. Every server call is made through
 * callApi and added to mCompositeDisposable. Each success handler returns early when onStatusFalse
 * reports a failed response, and otherwise logs the response as JSON before acting on it. The
 * selection state in sId, sName, sCode and cityName is shared by the picker, the parameter form
 * and the request builders, so a service has to be chosen before paying or verifying for those
 * maps to carry a real service. After a payment succeeds, the wallet balance is fetched again and
 * written into MainActivity's views.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ElectricityInfoData
import com.torvitia.communication.data.model.GasInfoData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.ServiceParamData
import com.torvitia.communication.data.model.TransTypeData
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.data.model.UserDetailData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.postpaid.ShowTransactionAdapter
import com.torvitia.communication.ui.prepaid.ServiceByImageSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

import java.text.DecimalFormat

import org.json.JSONObject

/**
 * Listens for both clicks and spinner selections itself, so onClick and onItemSelected dispatch on
 * view ids from the screen, from dialogs and from adapter rows that were given this activity as
 * their listener.
 */
class UtilityBillActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Recent-transactions dialog; it is kept between refreshes so that a refresh reuses it instead
     * of stacking a second dialog.
     */
    private lateinit var dialog: Dialog
    /**
     * Service picker dialog; onServiceResponseSuccess and the llServiceMain click both write into
     * it, so they only work after alertShowUtilityDialog has created it.
     */
    private lateinit var dialogUtility: Dialog
    lateinit var dialogComplain: Dialog
    private lateinit var dialogCustInfo: Dialog
    private lateinit var dialogGasInfo: Dialog

    /**
     * Backs the spServiceName spinner, while adapterService1 backs the picker's RecyclerView; both
     * are filled from the same service response.
     */
    private lateinit var adapterService: ServiceByImageSpinnerAdapter
    private lateinit var adapterCity: CitySpinnerAdapter
    lateinit var adapterService1: ServiceListAdapter
    private lateinit var adapterShowTrans: ShowTransactionAdapter
    private lateinit var adapterSpecialOffer: UtilityInfoAdapter
    /**
     * True after the refresh button in the transactions dialog is tapped, and reset when that
     * dialog is dismissed; while true, alertShowTransDialog and alertComplainDialog reuse their existing
     * dialogs.
     */
    private var isRefresh: Boolean = false
    private var skipServiceAutoSelect: Boolean = false

    /**
     * Comes from ARG_UTILITY_TYPE and stays 0 when the extras are missing; 6 and 7 choose the
     * electricity or gas lookup and the customer-info dialog title.
     */
    var serviceTypeId: Int = 0
    var sName: String = ""
    /**
     * Kept as text because it goes into request maps and is compared with "43"; it holds "0" until
     * a service is chosen.
     */
    var sId: String = "0"
    /**
     * Service code sent to the bill lookups; selectedServiceCode sets it from the service name,
     * callElectricityInfo may override it from the city, and it is empty when no mapping matched.
     */
    var sCode: String = ""
    var serviceType: String = ""
    /**
     * Filled from the city spinner; for service 43 it replaces evParam1 in the payment request.
     */
    var cityName: String = ""
    /**
     * Unsorted list from the last service response; the search box filters this list, and
     * keystrokes before it is set are ignored.
     */
    lateinit var arService: ArrayList<ServiceData>


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electricity_bill)
        init()
    }

    /**
     * Reads the title, type and payment type only when all three extras are present; otherwise the
     * type stays 0 and tvVerify keeps its layout visibility.
     */
    private fun init() {
        // The title key is spelled "ARG_UTITITY_TITLE" here and in the reads below, so whoever
        // starts this screen has to put the extra under exactly that key.
        if (intent.hasExtra("ARG_UTILITY_TYPE") && intent.hasExtra("ARG_UTITITY_TITLE") && intent.hasExtra("ARG_UTILITY_PAYMENT")) {
            findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("ARG_UTITITY_TITLE")
            findViewById<TextView>(R.id.tvUtilityTitle).text = intent.getStringExtra("ARG_UTITITY_TITLE")
            serviceTypeId = intent.getIntExtra("ARG_UTILITY_TYPE", 0)
            serviceType = intent.getStringExtra("ARG_UTILITY_PAYMENT") ?: ""
            // Only electricity (6) and gas (7) bills can be verified
            if (serviceTypeId ==6 || serviceTypeId ==7)
                findViewById<TextView>(R.id.tvVerify).visibility = View.VISIBLE else findViewById<TextView>(R.id.tvVerify).visibility = View.GONE
        }

        // The recent-transactions entry is shown whether or not the extras were present.
        findViewById<LinearLayout>(R.id.llShowTrans).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvProceedToRecharge).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llShowTrans).setOnClickListener(this)
        findViewById<TextView>(R.id.tvVerify).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llService).setOnClickListener(this)
    }

    /**
     * One handler serves the screen's views and the views inside dialogs and adapter rows, which
     * pass this activity as their listener and store their row position in the view tag.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llService -> {
                alertShowUtilityDialog()
            }

            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.tvProceedToRecharge -> {
                if (sId == "0") {
                    AppGlobal.alertDialog(this, "Please select a service")
                } else if (isValid()) {
                    if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim())) {
                        findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
                        AppGlobal.alertDialog(this, getString(R.string.please_enter_amount))
                    } else {
                        callUtilityRechargeTypeAPI()
                    }
                }
            }

            // Type 6 goes to the electricity lookup, and every other type, 7 included, goes to the
            // gas lookup; both run only when isValid passes.
            R.id.tvVerify -> {
                when {
                    serviceTypeId == 6 ->
                        if (isValid())
                            callElectricityInfo()
                    else -> if (isValid())
                        callGasInfoAPI()
                }
            }

            R.id.llShowTrans -> {

                callShowTransactionAPI()
            }

            // Expects the tag to be an Int row position into adapterShowTrans, the adapter filled
            // by the last transactions response; that row's own id is the id the complaint
            // is filed against.
            R.id.tvComplain -> {
                val pos = v!!.tag as Int
                val rechargeID: String = adapterShowTrans.getItem(pos).id!!.toString()
                alertComplainDialog(rechargeID)
            }

            // Closes the customer-info dialog; the isInitialized check keeps this from throwing
            // when that dialog was never built.
            R.id.tvSelect -> {
                val position = v!!.tag as Int
                if (this::dialogCustInfo.isInitialized)
                    dialogCustInfo.dismiss()
            }

            // Picking a biller from the dialog: it closes the picker, stores the name and id,
            // shows the name and image, loads the biller's extra fields and maps the name to a
            // service code.
            R.id.llServiceMain -> {
                dialogUtility.dismiss()
                val position = v!!.tag as Int
                sName = adapterService1.getItem(position).serviceName!!
                sId = adapterService1.getItem(position).id!!
                findViewById<TextView>(R.id.tvService).text = sName
                val imgUrl = adapterService1.getItem(position).applicationImages
                AppGlobal.loadImage((this), imgUrl, findViewById(R.id.ivServiceImg))
                // toInt throws NumberFormatException when the server id is not numeric.
                callServiceParamAPI(sId.toInt())
                selectedServiceCode(sName)
            }


        }
    }

    /**
     * Checks only that the trimmed bill number is non-empty; on failure it focuses that field and
     * shows an alert, and neither the amount nor the extra fields are checked.
     */
    private fun isValid(): Boolean {

        if (TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.evBillNo).text.toString().trim())) {
            findViewById<TextInputEditText>(R.id.evBillNo).requestFocus()
            AppGlobal.alertDialog(this, "Please enter Bill Number")
            return false
        }
        return true
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    /**
     * A Spinner reports its first item once after an adapter is attached, so cityName is chosen
     * without any user action; that first report for the service spinner is skipped.
     */
    override fun onItemSelected(adapterView: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
        when (adapterView?.id) {


            R.id.spCity -> {
                cityName = (adapterCity.getItem(position) as TransTypeData).name!!
            }


            // Choosing from the spinner does the same as picking a row in the dialog: it stores
            // the name and id, loads the extra fields and sets the service code.
            R.id.spServiceName -> {
                if (skipServiceAutoSelect) {
                    skipServiceAutoSelect = false
                    return
                }
                val data = adapterService.getItem(position) as ServiceData
                sName = data.serviceName!!
                sId = data.id!!
                callServiceParamAPI(sId.toInt())
                selectedServiceCode(sName)
            }
        }
    }

    /**
     * Fetches the services for one type; the response fills both the spinner and the picker list.
     */
    private fun callServiceAPI(typeId: Int) {
        mCompositeDisposable.add(callApi(requestInterface.serviceByType(typeId), true)
                .subscribe(Consumer<BaseResponse<ArrayList<ServiceData>>> {
                    this.onServiceResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * Builds the spinner adapter in both branches. When services exist, a name-sorted copy feeds
     * the spinner and the picker list, while arService keeps the server order that the search
     * filter uses.
     */
    private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
        if (onStatusFalse(resp, true))
            return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        // Assumes jsonResult is present; a missing result throws here before the list is used.
        arService = resp.jsonResult!!
        if (arService == null || arService.isEmpty()) {
            var data = ServiceData()
            data.id = "0"
            data.serviceName = "No Any Service"
            // Writes into dialogUtility, which alertShowUtilityDialog creates before it calls
            // callServiceAPI.
            dialogUtility.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.VISIBLE
            dialogUtility.findViewById<RecyclerView>(R.id.rvUtility).visibility = View.GONE
            adapterService = ServiceByImageSpinnerAdapter(arService, this)
        } else {
            dialogUtility.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.GONE
            dialogUtility.findViewById<RecyclerView>(R.id.rvUtility).visibility = View.VISIBLE
            arService.sortedBy { it.serviceName }.apply {
                adapterService = ServiceByImageSpinnerAdapter(ArrayList(this), this@UtilityBillActivity)
                // Adds to the list adapter created in alertShowUtilityDialog, so the rows appear
                // in the open picker.
                adapterService1.addAll(this)
            }
        }
        // The adapter is attached before the listener, and both are replaced on every service
        // response.
        skipServiceAutoSelect = adapterService.getCount() > 0
        findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
        findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this
    }

    private fun callServiceParamAPI(serviceId: Int) {
        mCompositeDisposable.add(callApi(requestInterface.serviceAdditionalParameter(serviceId), true)
                .subscribe(Consumer<BaseResponse<ServiceParamData>> {
                    this.onServiceParamResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * Clears all inputs before showing the new biller's fields, so values typed for the previous
     * biller are not sent with this one.
     */
    private fun onServiceParamResponseSuccess(resp: BaseResponse<ServiceParamData>) {
        if (onStatusFalse(resp, true))
            return
        AppLogger.e("ServiceTypeParamData json++ =>", Gson().toJson(resp))
        var sData = resp.jsonResult!!
        setClearText()
        setOtherParam(sData)
    }

    /**
     * Hides all ten parameter fields, then shows each one that its otherParamer flag asks for,
     * using the server label as the hint. Every flag is force-unwrapped, so the response has to
     * carry all ten. A field labelled "Lat" or "Long" in the slots checked below is filled with a
     * fixed value, disabled and hidden, so it is still sent without the user seeing it. Slot 2
     * checks only "Lat", slots 3 and 4 check both, and slot 5 checks only "Long".
     */
    private fun setOtherParam(sData: ServiceParamData) {
        setVisibilityOtherParam()
        if (sData.otherParamer!!) {
            findViewById<TextInputLayout>(R.id.tiParam).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam).hint = sData.otherParamerLabel
        }

        if (sData.otherParamer1!!) {
            // Service 43 takes its first extra parameter from the city spinner
            if (sId == "43") {
                // setCityData builds a new adapter each time, so the city choice goes back to the
                // first entry whenever this service's fields are loaded.
                findViewById<LinearLayout>(R.id.llCity).visibility = View.VISIBLE
                setCityData()
            } else {
                findViewById<TextInputLayout>(R.id.tiParam1).visibility = View.VISIBLE
                findViewById<TextInputLayout>(R.id.tiParam1).hint = sData.otherParamer1Lable
            }
        }

        if (sData.otherParamer2!!) {
            findViewById<TextInputLayout>(R.id.tiParam2).hint = sData.otherParamer2Label
            findViewById<TextInputLayout>(R.id.tiParam2).visibility = View.VISIBLE

            // The text is set after setClearText has run in onServiceParamResponseSuccess, so it
            // survives; the hidden evParam2 is still read by the request builders.
            if (sData.otherParamer2Label == "Lat") {
                findViewById<TextInputEditText>(R.id.evParam2).setText("23.1003804")
                findViewById<TextInputEditText>(R.id.evParam2).isEnabled = false
                findViewById<TextInputLayout>(R.id.tiParam2).visibility = View.GONE
            }
        }

        if (sData.otherParamer3!!) {
            findViewById<TextInputLayout>(R.id.tiParam3).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam3).hint = sData.otherParamer3Label

            // The same fixed-value rule as slot 2, but here both labels are checked; e.g. "Long"
            // puts the fixed longitude text in evParam3 and hides tiParam3.
            if (sData.otherParamer3Label == "Long") {
                findViewById<TextInputEditText>(R.id.evParam3).setText("72.5500481")
                findViewById<TextInputLayout>(R.id.tiParam3).visibility = View.GONE
                findViewById<TextInputEditText>(R.id.evParam3).isEnabled = false
            } else if (sData.otherParamer3Label == "Lat") {
                findViewById<TextInputEditText>(R.id.evParam3).setText("23.1003804")
                findViewById<TextInputLayout>(R.id.tiParam3).visibility = View.GONE
                findViewById<TextInputEditText>(R.id.evParam3).isEnabled = false
            }
        }

        if (sData.otherParamer4!!) {
            findViewById<TextInputLayout>(R.id.tiParam4).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam4).hint = sData.otherParamer4Label

            if (sData.otherParamer4Label == "Long") {
                findViewById<TextInputEditText>(R.id.evParam4).setText("72.5500481")
                findViewById<TextInputEditText>(R.id.evParam4).isEnabled = false
                findViewById<TextInputLayout>(R.id.tiParam4).visibility = View.GONE
            } else if (sData.otherParamer4Label == "Lat") {
                findViewById<TextInputEditText>(R.id.evParam4).setText("23.1003804")
                findViewById<TextInputEditText>(R.id.evParam4).isEnabled = false
                findViewById<TextInputLayout>(R.id.tiParam4).visibility = View.GONE
            }
        }

        if (sData.otherParamer5!!) {
            findViewById<TextInputLayout>(R.id.tiParam5).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam5).hint = sData.otherParamer5Label

            if (sData.otherParamer5Label == "Long") {
                findViewById<TextInputEditText>(R.id.evParam5).setText("72.5500481")
                findViewById<TextInputEditText>(R.id.evParam5).isEnabled = false
                findViewById<TextInputLayout>(R.id.tiParam5).visibility = View.GONE
            }
        }

        // Slots 6 to 9 have no location handling; they are only shown with their label.
        if (sData.otherParamer6!!) {
            findViewById<TextInputLayout>(R.id.tiParam6).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam6).hint = sData.otherParamer6Label

        }

        if (sData.otherParamer7!!) {
            findViewById<TextInputLayout>(R.id.tiParam7).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam7).hint = sData.otherParamer7Label

        }

        if (sData.otherParamer8!!) {
            findViewById<TextInputLayout>(R.id.tiParam8).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam8).hint = sData.otherParamer8Label

        }

        if (sData.otherParamer9!!) {
            findViewById<TextInputLayout>(R.id.tiParam9).visibility = View.VISIBLE
            findViewById<TextInputLayout>(R.id.tiParam9).hint = sData.otherParamer9Label

        }

    }

    /**
     * Fills the city spinner with five fixed entries whose ids are "1" to "5"; only the name is
     * used, through cityName.
     */
    private fun setCityData() {
        val arCity: ArrayList<TransTypeData> = ArrayList()
        arCity.add(TransTypeData("1", "Ahmedabad"))
        arCity.add(TransTypeData("2", "Surat"))
        arCity.add(TransTypeData("3", "Agra"))
        arCity.add(TransTypeData("4", "Bhiwandi"))
        arCity.add(TransTypeData("5", "Dahej"))
        adapterCity = CitySpinnerAdapter(arCity, this)

        findViewById<Spinner>(R.id.spCity).adapter = adapterCity
        findViewById<Spinner>(R.id.spCity).onItemSelectedListener = this
    }

    /**
     * Changes only visibility; text in hidden fields stays until setClearText runs.
     */
    private fun setVisibilityOtherParam() {
        findViewById<TextInputLayout>(R.id.tiParam).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam1).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam2).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam3).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam4).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam5).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam6).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam7).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam8).visibility = View.GONE
        findViewById<TextInputLayout>(R.id.tiParam9).visibility = View.GONE

    }

    /**
     * Builds the payment request; all keys come from string resources. The bill number goes under
     * the mobileNo key, and the amount is sent as trimmed text; onClick checks it first. Circle, gateway
     * and source are fixed values. Hidden parameter fields are still sent, either empty or holding
     * a fixed Lat/Long value.
     */
    private fun callUtilityRechargeTypeAPI() {
        var map = HashMap<String, Any>()
        map.put(getString(R.string.param_serviceId), sId)
        map.put(getString(R.string.param_serviceTypeId), serviceTypeId)
        map.put(getString(R.string.param_serviceName), sName)
        map.put(getString(R.string.param_serviceType), serviceType)
        map.put(getString(R.string.param_mobileNo), findViewById<TextInputEditText>(R.id.evBillNo).text.toString().trim())
        map.put(getString(R.string.param_amount), findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim())
        map.put(getString(R.string.param_circleId), "0")
        map.put(getString(R.string.param_circle), "All")
        map.put(getString(R.string.param_dmrGateway), "All")
        map.put(getString(R.string.param_source), "Android")
        map.put(getString(R.string.param_OtherParameter), findViewById<TextInputEditText>(R.id.evParam).text.toString().trim())
        // For service 43 the city name is sent instead of evParam1; e.g. if the spinner still
        // shows its first entry, that city's name is sent even though tiParam1 was never shown.
        if (sId == "43") {
            map.put(getString(R.string.param_OtherParameter1), cityName)
        } else {
            map.put(getString(R.string.param_OtherParameter1), findViewById<TextInputEditText>(R.id.evParam1).text.toString().trim())
        }
        map.put(getString(R.string.param_OtherParameter2), findViewById<TextInputEditText>(R.id.evParam2).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter3), findViewById<TextInputEditText>(R.id.evParam3).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter4), findViewById<TextInputEditText>(R.id.evParam4).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter5), findViewById<TextInputEditText>(R.id.evParam5).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter6), findViewById<TextInputEditText>(R.id.evParam6).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter7), findViewById<TextInputEditText>(R.id.evParam7).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter8), findViewById<TextInputEditText>(R.id.evParam8).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter9), findViewById<TextInputEditText>(R.id.evParam9).text.toString().trim())

        mCompositeDisposable.add(callApi(requestInterface.rechargeProcess(map), true)
                .subscribe(Consumer<BaseResponse<ArrayList<String>>> {
                    this.onRechargeServiceResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * After a successful payment it waits 1000 ms, then refreshes the wallet balance, clears the
     * form and shows the server message; the message is force-unwrapped.
     */
    private fun onRechargeServiceResponseSuccess(resp: BaseResponse<ArrayList<String>>) {
        if (onStatusFalse(resp, true))
            return
        AppLogger.e("UtilityPaymentData json++ =>", Gson().toJson(resp))
        Handler().postDelayed({
            callGetUserDetailAPI()
            setClearText()
            AppGlobal.alertSuccessDialog(this, resp.message!!)
        }, 1000)
    }

    /**
     * Empties all eleven text inputs, including evParam9, and hides the city row. It leaves the
     * parameter fields' visibility and the selection state (sId, sName, sCode, cityName)
     * unchanged.
     */
    private fun setClearText() {
        findViewById<TextInputEditText>(R.id.evBillNo).setText("")
        findViewById<TextInputEditText>(R.id.evAmount).setText("")
        findViewById<TextInputEditText>(R.id.evParam).setText("")
        findViewById<TextInputEditText>(R.id.evParam1).setText("")
        findViewById<TextInputEditText>(R.id.evParam2).setText("")
        findViewById<TextInputEditText>(R.id.evParam3).setText("")
        findViewById<TextInputEditText>(R.id.evParam4).setText("")
        findViewById<TextInputEditText>(R.id.evParam5).setText("")
        findViewById<TextInputEditText>(R.id.evParam6).setText("")
        findViewById<TextInputEditText>(R.id.evParam7).setText("")
        findViewById<TextInputEditText>(R.id.evParam8).setText("")
        findViewById<TextInputEditText>(R.id.evParam9).setText("")
        findViewById<LinearLayout>(R.id.llCity).visibility = View.GONE
    }

    /**
     * Uses the stored user id, which must not be null, to fetch the current wallet balance.
     */
    private fun callGetUserDetailAPI() {
        mCompositeDisposable.add(callApi(requestInterface.userDetailById(pref.getUserData().userId!!), true)
                .subscribe(Consumer<BaseResponse<UserDetailData>> {
                    this.onUserResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * Saves the balance and then reads it back for display. "#0.##" keeps at most two decimals and
     * drops trailing zeros, so 1250.456 shows as "1250.46" and 100.0 as "100". It writes into
     * MainActivity's drawer header and main balance view, so MainActivity.mainInstance() has to
     * return a live FragmentActivity with those views.
     */
    private fun onUserResponseSuccess(resp: BaseResponse<UserDetailData>) {
        if (onStatusFalse(resp, true))
            return
        AppLogger.e("User Data json++ =>", Gson().toJson(resp))
        pref.setWalletBal(resp.jsonResult?.walletBalance!!)
        val view = (MainActivity.mainInstance() as FragmentActivity).findViewById<NavigationView>(R.id.nvMenu).getHeaderView(0)
        view.findViewById<TextView>(R.id.tvBalance).text = String.format("%1s", DecimalFormat("#0.##").format(pref.getWalletBal().toDouble()))

        (MainActivity.mainInstance() as FragmentActivity).findViewById<TextView>(R.id.tvMainBal).text = String.format("%1s", DecimalFormat("#0.##").format(pref.getWalletBal().toDouble()))
    }

    /**
     * Builds the same map as the payment request but without the amount, and always takes
     * OtherParameter1 from evParam1, with no city substitution.
     */
    private fun callBillFetchAPI() {
        var map = HashMap<String, Any>()
        map.put(getString(R.string.param_serviceId), sId)
        map.put(getString(R.string.param_serviceTypeId), serviceTypeId)
        map.put(getString(R.string.param_serviceName), sName)
        map.put(getString(R.string.param_serviceType), serviceType)
        map.put(getString(R.string.param_mobileNo), findViewById<TextInputEditText>(R.id.evBillNo).text.toString().trim())
        map.put(getString(R.string.param_circleId), "0")
        map.put(getString(R.string.param_circle), "All")
        map.put(getString(R.string.param_dmrGateway), "All")
        map.put(getString(R.string.param_source), "Android")
        map.put(getString(R.string.param_OtherParameter), findViewById<TextInputEditText>(R.id.evParam).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter1), findViewById<TextInputEditText>(R.id.evParam1).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter2), findViewById<TextInputEditText>(R.id.evParam2).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter3), findViewById<TextInputEditText>(R.id.evParam3).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter4), findViewById<TextInputEditText>(R.id.evParam4).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter5), findViewById<TextInputEditText>(R.id.evParam5).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter6), findViewById<TextInputEditText>(R.id.evParam6).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter7), findViewById<TextInputEditText>(R.id.evParam7).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter8), findViewById<TextInputEditText>(R.id.evParam8).text.toString().trim())
        map.put(getString(R.string.param_OtherParameter9), findViewById<TextInputEditText>(R.id.evParam9).text.toString().trim())

        mCompositeDisposable.add(callApi(requestInterface.fetchBill(map), true)
                .subscribe(Consumer<BaseResponse<ArrayList<String>>> {
                    this.onBillFetchResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * Shows only the server message; the list in jsonResult is not read.
     */
    private fun onBillFetchResponseSuccess(resp: BaseResponse<ArrayList<String>>) {
        if (onStatusFalse(resp, true))
            return

        AppLogger.e("BillFetchData json++ =>", Gson().toJson(resp))
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    /**
     * When isRefresh is false it builds the dialog, binds the current adapterShowTrans and shows
     * it. When isRefresh is true it reuses `dialog`, binds the current adapterShowTrans, switches
     * between the empty text and the list and adds the rows. Any exception is swallowed, so a
     * failure just shows nothing.
     */
    private fun alertShowTransDialog(arTransData: ArrayList<TransactionData>?) {
        try {
            if (!isRefresh) {
                dialog = Dialog(this)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_show_transaction)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setOnDismissListener { isRefresh = false }
            }
            dialog.findViewById<RecyclerView>(R.id.rvTransactions).setAdapter(adapterShowTrans)

            if (arTransData == null || arTransData.isEmpty()) {
                dialog.findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
                dialog.findViewById<RecyclerView>(R.id.rvTransactions).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
                dialog.findViewById<RecyclerView>(R.id.rvTransactions).visibility = View.VISIBLE
                adapterShowTrans.addAll(arTransData)
            }

            // The refresh listener sets isRefresh before calling the API, so the response goes
            // down the reuse path instead of opening a second dialog.
            dialog.findViewById<LinearLayout>(R.id.llRefreshData).setOnClickListener {
                isRefresh = true
                callShowTransactionAPI()
            }

            // Closing resets isRefresh, so the next opening builds a fresh dialog.
            dialog.findViewById<RoundedImageView>(R.id.ivClose).setOnClickListener {
                dialog.dismiss()
                isRefresh = false
            }

            if (!isRefresh) {
                isRefresh = false
                AppGlobal.setLayoutParams(dialog)
                dialog.show()
            }
        } catch (e: Exception) {

        }
    }

    /**
     * toString().toInt() accepts the user id whether it is stored as a number or as numeric text,
     * and throws on anything else; roleId must not be null.
     */
    private fun callShowTransactionAPI() {
        var data = pref.getUserData()
        mCompositeDisposable.add(callApi(requestInterface.topTodayRechargeDetail(data.userId!!.toString().toInt(), data.roleId!!),true)
                .subscribe(Consumer<BaseResponse<ArrayList<TransactionData>>> {
                    this.onTranResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * Creates a new adapter for every response before the dialog code runs, so a first-time build
     * always has an adapter to bind.
     */
    private fun onTranResponseSuccess(resp: BaseResponse<ArrayList<TransactionData>>) {
        if (onStatusFalse(resp, true)) return
        AppLogger.e("ServiceData json++ =>", Gson().toJson(resp))
        adapterShowTrans = ShowTransactionAdapter(R.layout.list_item_show_transaction, this)
        alertShowTransDialog(resp.jsonResult!!)
    }

    /**
     * Builds a new complaint dialog unless isRefresh is true and one was already built, in which
     * case the last dialogComplain is reused. The listeners are attached on every call, and any
     * exception is swallowed.
     */
    private fun alertComplainDialog(rechargeID: String) {
        try {
            if (!isRefresh || !this::dialogComplain.isInitialized) {
                dialogComplain = Dialog(this)
                dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialogComplain.setContentView(R.layout.dialog_complain_dealer)
                dialogComplain.setCanceledOnTouchOutside(true)
            }

            dialogComplain.run {
                // The message is trimmed but not checked, so an empty complaint is still sent.
                findViewById<TextView>(R.id.tvCompSubmit).setOnClickListener {
                    // Sends the typed complaint for the selected recharge
                    val cMsg = findViewById<EditText>(R.id.evRemark).text.toString().trim()
                    dismiss()
                    callComplainAPI(rechargeID, cMsg)
                }
            }
            dialogComplain.findViewById<TextView>(R.id.tvCompCancel).setOnClickListener { dialogComplain.dismiss() }
            AppGlobal.setLayoutParams(dialogComplain)
            dialogComplain.show()

        } catch (e: Exception) {

        }


    }

    /**
     * Files a complaint against one recharge id; the creator is taken from the stored user data as
     * text.
     */
    internal fun callComplainAPI(rechargeId: String, cMsg: String) {
        var map = HashMap<String, String>()
        map.put(getString(R.string.param_RechargeId), rechargeId)
        map.put(getString(R.string.param_ComplainMessage), cMsg)
        map.put(getString(R.string.param_CreatedBy), pref.getUserData().userId.toString())

        mCompositeDisposable.add(callApi(requestInterface.rechargeTicket(map), true)
                .subscribe(Consumer<BaseResponse<String>> {
                    this.onComplainResponseSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    private fun onComplainResponseSuccess(resp: BaseResponse<String>) {
        if (onStatusFalse(resp, true))
            return
        AppLogger.e("CompalinDealerRespo:", Gson().toJson(resp))
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    /**
     * Builds a new dialog each time using the dialog_special_offer layout. It shows the "not
     * found" text when the list is empty or when the first record has no customer name, and only
     * that first record is checked. Otherwise every record is added to the list.
     */
    private fun showCustomerInfoDialog(arData: ArrayList<ElectricityInfoData>?) {
        dialogCustInfo = Dialog(this)
        dialogCustInfo.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialogCustInfo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogCustInfo.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
        dialogCustInfo.setContentView(R.layout.dialog_special_offer)
        dialogCustInfo.setCanceledOnTouchOutside(true)
        adapterSpecialOffer = UtilityInfoAdapter(R.layout.list_item_utility_info, this)

        dialogCustInfo.findViewById<RecyclerView>(R.id.rvSpecialOffer).setAdapter(adapterSpecialOffer)
        if (arData == null || arData.isEmpty()) {
            dialogCustInfo.findViewById<TextView>(R.id.tvOfferNotFound).visibility = View.VISIBLE
            dialogCustInfo.findViewById<RecyclerView>(R.id.rvSpecialOffer).visibility = View.GONE
        } else {
            // E.g. a single record with an empty CustomerName, which optString gives when the key
            // is missing, shows "No Customer Info Found" instead of a row of blank fields.
            if (AppGlobal.isEmpty(arData[0].customerName)) {
                dialogCustInfo.findViewById<TextView>(R.id.tvOfferNotFound).visibility = View.VISIBLE
                dialogCustInfo.findViewById<RecyclerView>(R.id.rvSpecialOffer).visibility = View.GONE
                dialogCustInfo.findViewById<TextView>(R.id.tvOfferNotFound).text = "No Customer Info Found"
            } else {
                dialogCustInfo.findViewById<TextView>(R.id.tvOfferNotFound).visibility = View.GONE
                dialogCustInfo.findViewById<RecyclerView>(R.id.rvSpecialOffer).visibility = View.VISIBLE
                adapterSpecialOffer.addAll(arData)
            }

        }


        // For types other than 6 and 7 the title from the layout is left as it is.
        when (serviceTypeId) {
            6 ->
                dialogCustInfo.findViewById<TextView>(R.id.tvTitle).text = "Electricity Info"
            7 ->
                dialogCustInfo.findViewById<TextView>(R.id.tvTitle).text = "GasBill Info"
        }

        dialogCustInfo.run {
            findViewById<RoundedImageView>(R.id.ivOfferClose).setOnClickListener { dismiss() }
        }
        AppGlobal.setLayoutParams(dialogCustInfo)
        dialogCustInfo.show()
    }

    private fun callElectricityInfo() {
        // TorrentPower uses a separate service code per city
        if (sName == "TorrentPower") {
            when (cityName) {
                "Ahmedabad" -> sCode = "TORRENTAHME"
                "Surat" -> sCode = "TORRENTSURAT"
                "Agra" -> sCode = "TORRENTAGRA"
                "Bhiwandi" -> sCode = "TORRENTBHIVA"
                "Dahej" -> sCode = "TORRENTDAHEJ"
                else -> sCode = ""
            }
        }

        // Uses its own capitalised key resources (param_MobileNo, param_ServiceName,
        // param_Circle), separate from the payment request's keys. The circle is sent as the
        // four-letter text "null", not as a JSON null.
        var map = HashMap<String, String>()
        map.put(getString(R.string.param_MobileNo), findViewById<TextInputEditText>(R.id.evBillNo).text.toString().trim())
        map.put(getString(R.string.param_ServiceName), sCode)
        map.put(getString(R.string.param_Circle), "null")

        mCompositeDisposable.add(callApi(requestInterface.electricityInfo(map), true)
                .subscribe(Consumer<BaseResponse<String>> {
                    this.onElectricityInfoSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * jsonResult holds JSON text and is parsed here; text that is not valid JSON throws. When
     * "records" is an object, its "msg" is shown as an alert. When it is an array, each entry
     * becomes an ElectricityInfoData, with missing keys read as empty strings, and the list opens
     * the customer dialog. When "records" is absent or null, nothing is shown. E.g.
     * {"records":[{"CustomerName":"A","Billamount":"120"}]} gives one entry with an empty billDate
     * and dueDate.
     */
    private fun onElectricityInfoSuccess(resp: BaseResponse<String>) {
        if (onStatusFalse(resp, true))
            return
        AppLogger.e("ElectricityInfoData json++ =>", Gson().toJson(resp))
        val data = resp.jsonResult

        var jResponse = JSONObject(data)
        if (!jResponse.isNull("records")) {
            if (jResponse.get("records") is JSONObject) {
                var jRecord = jResponse.getJSONObject("records")
                AppGlobal.alertDialog(this, jRecord.getString("msg"))
            } else {
                var jArray = jResponse.getJSONArray("records")
                var arData: ArrayList<ElectricityInfoData> = ArrayList()
                for (i in 0 until jArray.length()) {
                    var jRecord = jArray.getJSONObject(i)
                    val eData = ElectricityInfoData()
                    eData.customerName = jRecord.optString("CustomerName")
                    eData.billAmount = jRecord.optString("Billamount")
                    eData.billDate = jRecord.optString("Billdate")
                    eData.dueDate = jRecord.optString("Duedate")
                    arData.add(eData)
                }
                showCustomerInfoDialog(arData)
            }

        }
    }

    /**
     * Sends the bill number and the sCode set by selectedServiceCode; unlike the electricity
     * lookup, it has no city override and no circle.
     */
    private fun callGasInfoAPI() {

        var map = HashMap<String, String>()
        map.put(getString(R.string.param_MobileNo), findViewById<TextInputEditText>(R.id.evBillNo).text.toString().trim())
        map.put(getString(R.string.param_ServiceName), sCode)

        mCompositeDisposable.add(callApi(requestInterface.gasInfo(map), true)
                .subscribe(Consumer<BaseResponse<String>> {
                    this.onGasInfoSuccess(it)
                }, Consumer<Throwable> {
                    this.onResponseFailure(it, true)
                }))
    }

    /**
     * getString("status") throws when the key is missing. Status "0" shows a fixed not-found
     * alert. Any other status opens the dialog only when "records" is a single object, so an array
     * or a null there shows nothing. The amount key is spelled "BillAmount" here, unlike the
     * electricity key "Billamount".
     */
    private fun onGasInfoSuccess(resp: BaseResponse<String>) {
        if (onStatusFalse(resp, true)) return
        AppLogger.e("GasInfoData json++ =>", Gson().toJson(resp))
        val data = resp.jsonResult

        var jResponse = JSONObject(data)
        if (jResponse.getString("status") == "0") {
            AppGlobal.alertDialog(this, "Customer Info Not Found")
        } else {
            if (!jResponse.isNull("records")) {
                if (jResponse.get("records") is JSONObject) {
                    var jRecord = jResponse.getJSONObject("records")
                    var data = GasInfoData()
                    data.customerName = jRecord.optString("CustomerName")
                    data.billAmount = jRecord.optString("BillAmount")
                    data.dueAmt = jRecord.optString("DueAmt")
                    data.dueDate = jRecord.optString("Duedate")
                    showGasBillInfoDialog(data)

                }
            }

        }

    }

    /**
     * Shows one gas record in fixed text views, with the bill amount in tvBalance; a new dialog is
     * built on every call.
     */
    private fun showGasBillInfoDialog(arData: GasInfoData) {
        dialogGasInfo = Dialog(this)
        dialogGasInfo.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialogGasInfo.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogGasInfo.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
        dialogGasInfo.setContentView(R.layout.dialog_gas_bill_info)
        dialogGasInfo.setCanceledOnTouchOutside(true)

        dialogGasInfo.findViewById<TextView>(R.id.tvBalance).text = arData.billAmount
        dialogGasInfo.findViewById<TextView>(R.id.tvCustomerName).text = arData.customerName
        dialogGasInfo.findViewById<TextView>(R.id.tvDueAmount).text = arData.dueAmt
        dialogGasInfo.findViewById<TextView>(R.id.tvDueDate).text = arData.dueDate
        dialogGasInfo.run {
            findViewById<RoundedImageView>(R.id.ivOfferClose).setOnClickListener { dismiss() }
        }

        AppGlobal.setLayoutParams(dialogGasInfo)
        dialogGasInfo.show()

    }

    /**
     * Matches the exact, case-sensitive service name to a service code. Several names share one
     * code, and any name not listed sets sCode to an empty string, which the bill lookups then
     * send as it is.
     */
    private fun selectedServiceCode(sName: String) {
        when (sName) {
            "AdaniGas" -> sCode = "ADGL"
            "AjmerVidyutVitranNigamLtd" -> sCode = "AVVNL"
            "AssamPowerDistributionCompanyLtd(NON-RAPDR)" -> sCode = "NRAPDR"
            "AssamPowerDistributionCompanyLtd(RAPDR)" -> sCode = "TNEB"
            "BangaloreElectricitySupplyCompanyLtd" -> sCode = "BESCOM"
            "BharatpurElectricityServicesLtd" -> sCode = "KEDL"
            "BikanerElectricitySupplyLimited" -> sCode = "KEDL"
            "BSESRajdhani" -> sCode = "BSESR"
            "BSESYamuna" -> sCode = "BSESY"
            "CalcuttaElectricSupplyCorporation" -> sCode = "CESC"
            "ChhattisgarhStatePowerDistributionCompanyLtd" -> sCode = "CSPDCL"
            "DakshinHaryanaBijliVitranNigam" -> sCode = "DHBVN"
            "DamanandDiuElectricity" -> sCode = "DNDE"
            "DGVCL" -> sCode = "DGVCL"
            "DNHPowerDistributionCompanyLimited" -> sCode = "DNHPDCL"
            "EasternPowerDistributionCompanyofAndhraPradeshLtd" -> sCode = "APSPDCL"
            "GujaratGas" -> sCode = "GJGL"
            "GulbargaElectricitySupplyCompanyLtd" -> sCode = "GESCOM"
            "HaryanaCityGas" -> sCode = "HCGL"
            "IndraprashthaGas" -> sCode = "IPGL"
            "JaipurVidyutVitranNigamLtd" -> sCode = "JVVNL"
            "JodhpurVidyutVitranNigamLtd" -> sCode = "JDVVNL"
            "KotaElectricityDistributionLtd" -> sCode = "KEDL"
            "MadhyaPradeshPaschimKshetraVidyutVitaranCompanyLtd" -> sCode = "MPPKVVCL"
            "MahanagarGas" -> sCode = "MHGL"
            "MGVCL" -> sCode = "MGVCL"
            "MSEDC" -> sCode = "MSEDCL"
            "PGVCL" -> sCode = "PGVCL"
            "PunjabStatePowerCorporationLimted" -> sCode = "PSPCL"
            "SabarmatiGasUP" -> sCode = "SBGL"
            "SitiGasUP" -> sCode = "SIGL"
            "SouthernPowerDistributionCompanyofAPLtd" -> sCode = "APEPDCL"
            "TamilNaduElectricityBoard" -> sCode = "TNEB"
            "TataPower" -> sCode = "TATA"
            "TPAjmerDistributionLtd" -> sCode = "TPADL"
            "TripuraNaturalGas" -> sCode = "MHGL"
            "UGVCL" -> sCode = "UGVCL"
            "UniqueCentralPipedGas" -> sCode = "UCPG"
            "UttarHaryanaBijliVitranNigam" -> sCode = "UHBVN"
            "UttarPradeshPowerCorporationLimited" -> sCode = "UPPCL"
            "UttarPradeshPowerCorporationLimitedRURAL" -> sCode = "UPPCLR"
            "VadodaraGas" -> sCode = "VDGL"
            else -> sCode = ""

        }
    }

    /**
     * Creates the picker dialog and a fresh list adapter, then requests the services; the response
     * fills the list and the spinner while the dialog is already open. The try covers only this
     * setup, not the search callbacks.
     */
    private fun alertShowUtilityDialog() {
        try {
            dialogUtility = Dialog(this)
            dialogUtility.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogUtility.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogUtility.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialogUtility.setContentView(R.layout.dialog_utility_service)
            dialogUtility.setCanceledOnTouchOutside(true)
            adapterService1 = ServiceListAdapter(R.layout.list_item_service_img, this)

            dialogUtility.findViewById<RecyclerView>(R.id.rvUtility).setAdapter(adapterService1)
            // Called after dialogUtility and adapterService1 exist, because the response handler
            // writes into both.
            callServiceAPI(serviceTypeId)
            dialogUtility.run {
                findViewById<EditText>(R.id.evSearch).addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        if (!this@UtilityBillActivity::arService.isInitialized) return
                        // Shows only the loaded services whose name contains the search text
                        val arFiltered = arService.filter { it.serviceName?.contains(s.toString(), true) == true }
                        // Each keystroke replaces the adapter with a new one holding only the
                        // matches, in server order; e.g. typing "gas" keeps every name that
                        // contains "Gas" or "gas", and empty text brings back every service.
                        adapterService1 = ServiceListAdapter(R.layout.list_item_service_img, this@UtilityBillActivity)
                        findViewById<RecyclerView>(R.id.rvUtility).setAdapter(adapterService1)
                        adapterService1.addAll(arFiltered)
                    }
                })
                // The close button only dismisses; the dialog and its adapter are rebuilt the next
                // time llService is tapped.
                findViewById<RoundedImageView>(R.id.ivUtilityClose).setOnClickListener { dismiss() }
            }
            AppGlobal.setLayoutParams(dialogUtility)
            dialogUtility.show()
        } catch (e: Exception) {

        }


    }

}
