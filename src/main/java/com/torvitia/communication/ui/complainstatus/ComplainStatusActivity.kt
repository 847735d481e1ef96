/*
 * Lets the user choose a from and to date, sends them with the user id as a complaint-status
 * request, and on success opens ComplainStatusListActivity with the returned list. Both dates
 * start as AppGlobal.getCurrDate() and change only through the date picker, so a search always
 * sends whatever text the two TextViews hold. The request runs as an Rx subscription kept in
 * mCompositeDisposable. Its success handler turns the result list into JSON and passes it as the
 * ARG_COMPLAIN_STATUS extra, which the list screen parses back.
 */
package com.torvitia.communication.ui.complainstatus

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.ComplainStatusData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import kotlinx.android.synthetic.main.activity_complain_status.*
import org.jetbrains.anko.startActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class ComplainStatusActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain_status)
        init()
    }

    private fun init() {
        tvTitle.text = "ComplainStatus"
        // Both ends get the same value, so a search made without picking anything sends a range
        // whose two ends are equal.
        tvStartDate.text = AppGlobal.getCurrDate()
        tvEndDate.text = AppGlobal.getCurrDate()

        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
        ivBack.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()

            R.id.ivStartDate -> setDatePickerDialog(tvStartDate)

            R.id.ivEndDate -> setDatePickerDialog(tvEndDate)

            R.id.tvSearch -> callComplainStatusAPI()
        }
    }


    /**
     * Opens a picker set to the current date, not to the date already shown, and writes the choice
     * back into tvDate. Calendar months are zero-based, hence month + 1. Fields are not
     * zero-padded, so month index 2 and day 5 give year-3-5.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DATE)

        val datePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    tvDate.text = "$year-${month + 1}-$dayOfMonth"
                }, year, month, day)

        datePickerDialog.show()
    }

    private fun callComplainStatusAPI() {

        // The two dates travel as a nested JSON object under the param_fromToDateRequestModel key,
        // next to the user id, which is sent as a string.
        val jsonObj = JsonObject()
        jsonObj.addProperty("fromDate", tvStartDate.text.toString().trim())
        jsonObj.addProperty("toDate", tvEndDate.text.toString().trim())


        val map = HashMap<String, Any>()
        map[getString(R.string.param_UserId)] = getPref().userData.userId.toString()
        map[getString(R.string.param_fromToDateRequestModel)] = jsonObj

        mCompositeDisposable.add(
                callApi(getRequestInterface().rechargeTicketListForDealer(map), true)
                        .subscribe(
                                { response -> onResponseSuccess(response) },

                                { throwable ->
                                    onResponseFailure(throwable, true)
                                }
                        )
        )
    }


    private fun onResponseSuccess(resp: BaseResponse<ArrayList<ComplainStatusData>>) {

        // When onStatusFalse reports true for this response, return here without opening the list
        // screen.
        if (super.onStatusFalse(resp, true)) return

        val json = Gson().toJson(resp)
        AppLogger.e("ComplainStatusData json++ =>", json)


        // Only jsonResult is forwarded, as a JSON string, because the list screen reads it back
        // with a TypeToken for ArrayList<ComplainStatusData>.
        startActivity<ComplainStatusListActivity>("ARG_COMPLAIN_STATUS" to Gson().toJson(resp.jsonResult))

    }


}
