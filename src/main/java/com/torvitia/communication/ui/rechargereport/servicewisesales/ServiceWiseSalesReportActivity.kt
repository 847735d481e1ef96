/*
 * Runs a service-wise sales search screen. On startup it loads user types into a spinner. The user
 * picks a start date and an end date with date pickers, and a search sends both dates along with
 * the stored user and role ids. Both network calls go through callApi and are added to
 * mCompositeDisposable, and each success handler stops early when onStatusFalse reports a failed
 * status. A successful sales response is turned back into a JSON string and passed to
 * ServiceWiseSalesActivity as an extra, so that screen has to parse it again.
 */
package com.torvitia.communication.ui.rechargereport.servicewisesales

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ServiceWiseSalesData
import com.torvitia.communication.data.model.TypeUser
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.UserTypeSpinnerAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

import java.util.Calendar

import org.jetbrains.anko.startActivity

class ServiceWiseSalesReportActivity : BaseActivity(), AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * This is set only when the user type response arrives, so reading it before then throws
     * because it is lateinit.
     */
    private lateinit var adapterUserType: UserTypeSpinnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_service_wise_sales)
        init()
    }

    /**
     * Both date fields start at AppGlobal.currDate, so a search made without using the pickers
     * covers a single day.
     */
    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "ServiceWiseSales"
        findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSearch).setOnClickListener(this)
        callUserTypeAPI()
    }

    /**
     * Chooses the action by view id. A null view or an id that matches no branch falls through the
     * when and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivStartDate -> setDatePickerDialog(findViewById<TextView>(R.id.tvStartDate))
            R.id.ivEndDate -> setDatePickerDialog(findViewById<TextView>(R.id.tvEndDate))
            R.id.tvSearch -> callServiceWiseSalesAPI()
        }
    }

    /**
     * The dialog always opens on today's date, not on the date the field already shows.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val mcurrentTime = Calendar.getInstance()
        val year = mcurrentTime.get(Calendar.YEAR)
        val month = mcurrentTime.get(Calendar.MONTH)
        val day = mcurrentTime.get(Calendar.DAY_OF_MONTH)
        // The callback's month is zero-based, hence the +1. No part is zero-padded, so day 5 of
        // month index 2 becomes "year-3-5".
        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
            tvDate.text = year.toString() + "-" + (month + 1) + "-" + dayOfMonth
        }, year, month, day).show()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spUserType -> {

            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    private fun callUserTypeAPI() {
        mCompositeDisposable.add(callApi(requestInterface.userType(), true)
                .subscribe(Consumer<BaseResponse<ArrayList<TypeUser>>> { response -> onResponseSuccess(response) }, Consumer<Throwable> { e -> onResponseFailure(e, true) })
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TypeUser>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("UserTypeData json++ =>", json)
        // jsonResult is asserted non-null, so a success status that carries no result throws here.
        val userTypeData: ArrayList<TypeUser> = resp.jsonResult!!
        // Drop the first entry of type "User" from the list
        for (it in 0 until userTypeData.size) {
            if (userTypeData[it].userType == "User") {
                // The break right after removeAt is needed because the loop range was fixed from
                // the original size. Going on would shift the indices and could read past the end.
                userTypeData.removeAt(it)
                break
            }
        }
        adapterUserType = UserTypeSpinnerAdapter(userTypeData, this)
        findViewById<Spinner>(R.id.spUserType).adapter = adapterUserType
        findViewById<Spinner>(R.id.spUserType).onItemSelectedListener = this
    }

    private fun callServiceWiseSalesAPI() {
        // The dates are sent as the raw, trimmed text of the two fields, nested under the
        // fromToDateRequestModel key, while the user and type ids sit at the top level.
        val dataModel = JsonObject()
        dataModel.addProperty("fromDate", findViewById<TextView>(R.id.tvStartDate).text.toString().trim())
        dataModel.addProperty("toDate", findViewById<TextView>(R.id.tvEndDate).text.toString().trim())

        val params = HashMap<String, Any>()
        // pref.userData is read when the search runs, so it must already be filled in by then.
        params[getString(R.string.param_UserId)] = pref.userData.userId.toString()
        params[getString(R.string.param_TypeId)] = pref.userData.roleId.toString()
        params[getString(R.string.param_fromToDateRequestModel)] = dataModel
        mCompositeDisposable.add(callApi(requestInterface.allRechargeTotal(params), true)
                .subscribe(Consumer<BaseResponse<ArrayList<ServiceWiseSalesData>>> { response -> onServiceWiseSalesResponseSuccess(response) }, Consumer<Throwable> { e -> onResponseFailure(e, true) })
        )
    }

    private fun onServiceWiseSalesResponseSuccess(resp: BaseResponse<ArrayList<ServiceWiseSalesData>>) {
        if (onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("ServiceWiseSalesData json++ =>", json)
        // The result list is turned back into a JSON string because the extra is passed as a
        // string under ARG_SERVICE_WISE.
        startActivity<ServiceWiseSalesActivity>("ARG_SERVICE_WISE" to Gson().toJson(resp.jsonResult))
    }
}
