/*
 * Fetches the blocked-service records from the server, shows them in a DiscreteScrollView, and
 * lets the user delete one. On create, the activity builds the adapter with itself as the click
 * listener and then requests the list. The success handler then shows either the not-found text or
 * the filled list. Tapping a delete icon reads the row position from the view's tag and asks for
 * confirmation, and only "yes" sends the delete request. Its success handler removes that same
 * position from the adapter. Both requests are added to mCompositeDisposable.
 */
package com.torvitia.communication.ui.settings.serviceblock

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.BlockServiceData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import com.yarolegovich.discretescrollview.DiscreteScrollView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

import io.reactivex.functions.Consumer

import java.util.Calendar

class BlockServiceListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in init before the first request is made, because both response handlers and the
     * delete path read it.
     */
    private lateinit var adaperBlockService: BlockServiceAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_service_list)
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "ServiceBlockList"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)


        // Passing the activity as the listener routes delete-icon taps into the same onClick as
        // the back button.
        adaperBlockService = BlockServiceAdapter(R.layout.list_item_block_service, this)
        findViewById<DiscreteScrollView>(R.id.rvSearchPicker).setAdapter(adaperBlockService)
        findViewById<DiscreteScrollView>(R.id.rvSearchPicker).scrollToPosition(0)
        // With a minimum scale of 0.9, cards away from the centre shrink to 90% of their size.
        findViewById<DiscreteScrollView>(R.id.rvSearchPicker).setItemTransformer(
            ScaleTransformer.Builder()
                .setMinScale(0.9f)
                .build()
        )

        // Called last, so the adapter already exists when the response handler fills it.
        callGetServiceBlockAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivDelete -> {
                // The tag is the position stored at bind time, so a tap on the third card passes
                // 2.
                alertDeleteDialog("Do you want to Delete Incentive Commission?", v?.tag as Int)
            }
        }
    }

    private fun alertDeleteDialog(message: String, pos: Int) {
        try {

            val dialog = Dialog(this)
            // On Android, requestFeature must run before setContentView, or the no-title request
            // fails.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)

            dialog.findViewById<TextView>(R.id.tvHelpMsg).text = message

            // The delete request is sent only from the Yes button, and the dialog closes at once
            // without waiting for the response.
            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
                callDelServiceBlockAPI(pos)
                dialog.dismiss()
            }
            dialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener { dialog.dismiss() }

            setLayoutParams(dialog)
            dialog.show()
        } catch (e: java.lang.Exception) {
        }
    }


    private fun callDelServiceBlockAPI(pos: Int) {
        val item = adaperBlockService.getItem(pos)
        mCompositeDisposable.add(
            callApi(
                requestInterface.delBlockService(
                    item.id!!
                ), true
            )
                .subscribe(Consumer { onDelBlockServiceResponseSuccess(it, adaperBlockService.getAll().indexOfFirst { row -> row === item }) },
                    Consumer { onResponseFailure(it, true) })
        )
    }

    private fun onDelBlockServiceResponseSuccess(
        resp: BaseResponse<BlockServiceData>,
        pos: Int
    ) {
        // When onStatusFalse returns true, the handler stops and the row stays in the list.
        if (onStatusFalse(resp, true))
            return

        val data = resp.jsonResult
        val jsonString = Gson().toJson(data)
        AppLogger.e("Delete IncentiveData", jsonString)
        // Removal uses the row's current position, looked up when the response arrives.
        if (pos >= 0)
            adaperBlockService.remove(pos)
        AppGlobal.alertSuccessDialog(this@BlockServiceListActivity, resp.message!!)
    }

    private fun callGetServiceBlockAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.blockService, true
            )
                .subscribe(Consumer { onGetBlockServiceResponseSuccess(it) },
                    Consumer { onResponseFailure(it, true) })
        )
    }

    private fun onGetBlockServiceResponseSuccess(
        resp: BaseResponse<ArrayList<BlockServiceData>>
    ) {
        if (onStatusFalse(resp, true))
            return

        val data = resp.jsonResult
        val jsonString = Gson().toJson(data)
        AppLogger.e("GetBlock Service", jsonString)
        // A null or empty result, such as an empty array, hides the scroll view and shows the
        // not-found text.
        if (data == null || data.isEmpty()) {
            findViewById<DiscreteScrollView>(R.id.rvSearchPicker).visibility = View.GONE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        } else {
            findViewById<DiscreteScrollView>(R.id.rvSearchPicker).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            // addAll appends to the adapter, and this list is requested only once, from init.
            adaperBlockService.addAll(data)
        }

    }


    /**
     * Opens a picker set to today's date and writes the choice as year-month-day. The zero-based
     * month gets 1 added, and nothing is zero-padded, so single-digit months and days stay one
     * digit.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val mYear = c.get(Calendar.YEAR)
        val mMonth = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(
            this,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth -> tvDate.text = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth },
            mYear,
            mMonth,
            mDay
        )
        datePickerDialog.show()
    }
}
