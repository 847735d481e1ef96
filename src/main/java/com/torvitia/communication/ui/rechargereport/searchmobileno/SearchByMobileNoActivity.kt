/*
 * Loads the recharge records for the mobile number passed in the launching intent, shows them in a
 * list, and lets the user change a record's status or file a complaint about it. init builds the
 * list adapter and starts the fetch, and onResponseSuccess either fills the list or shows the
 * not-found text. Row clicks reach onClick with the row position stored in the view tag, which
 * opens the status dialog or the complaint dialog. In the status dialog the spinner writes the
 * chosen id into statusId through onItemSelected, and the Update button copies that id into the
 * record before sending it. Every request goes through callApi and is added to
 * mCompositeDisposable, and errors go to onResponseFailure.
 */
package com.torvitia.communication.ui.rechargereport.searchmobileno

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.RechargeByMobile
import com.torvitia.communication.data.model.StatusData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

class SearchByMobileNoActivity : BaseActivity(), View.OnClickListener,
    AdapterView.OnItemSelectedListener {
    /**
     * Replaced each time alertUpdateDialog runs; setStatusData reads it, so it must be assigned
     * and given its layout first.
     */
    lateinit var dialog: Dialog
    lateinit var dialogComplain: Dialog
    /**
     * Shared by three steps: alertUpdateDialog seeds it from the record, onItemSelected overwrites
     * it, and the Update click copies it back into the record.
     */
    var statusId = 0
    private lateinit var adapterSearchByMobile: SearchMobileNoAdapter
    private lateinit var adapterStatus: StatusSpinnerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_by_mobile_no)

        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "Search By MobileNo"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

        adapterSearchByMobile =
            SearchMobileNoAdapter(R.layout.list_item_search_by_mobile, this)
        findViewById<RecyclerView>(R.id.rvMobileNoSearch).adapter = adapterSearchByMobile

        // No request is made without this extra.
        if (intent.hasExtra("ARG_MOBILE_NO")) {
            val mNo = intent.getStringExtra("ARG_MOBILE_NO")
            callRechargeMobileNoAPI(mNo!!)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> onBackPressed()

            // The adapter must store the row position as an Int in the tag, otherwise the cast
            // throws.
            R.id.ivUpdateStatus -> alertUpdateDialog(view.tag as Int)

            R.id.ivMoreLess -> {
                val pos = view.tag as Int
                val note = adapterSearchByMobile.getItem(pos)
                // The same item is flipped (false becomes true) and passed back to the adapter so
                // that row is rebound; a null isMore throws here.
                note.isMore = !note.isMore!!
                adapterSearchByMobile.update(pos, note)
            }
            R.id.tvComplain -> {
                val pos = view.tag as Int
                // The row's own id is what later goes out under the recharge id parameter
                // of the complaint request.
                val rechargeId = adapterSearchByMobile.getItem(pos).id!!.toString()
                alertComplainDialog(rechargeId)
            }
        }
    }

    override fun onItemSelected(p0: AdapterView<*>?, p1: View?, pos: Int, id: Long) {
        // Only the status spinner matters, and the position maps through the adapter to a
        // StatusData id; for example, position 1 gives id 2, "Success".
        if (p0?.id == R.id.spStatus) {
            val sData: StatusData =
                adapterStatus.getItem(pos) as StatusData
            statusId = sData.id!!
        }
    }

    private fun alertComplainDialog(rechargeId: String) {
        try {
            dialogComplain = Dialog(this)
            // The Android dialog window requires requestFeature to be called before
            // setContentView, so this order must be kept.
            dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle

            dialogComplain.setContentView(R.layout.dialog_complain_dealer)
            dialogComplain.setCanceledOnTouchOutside(true)

            dialogComplain.findViewById<TextView>(R.id.tvCompSubmit).setOnClickListener {
                val etRemark = dialogComplain.findViewById<TextInputEditText>(R.id.evRemark)

                // The remark is read when Submit is pressed, and a blank field is still sent as an
                // empty string.
                val cMsg = etRemark.text.toString().trim()
                callComplainAPI(rechargeId, cMsg)
                dialogComplain.dismiss()
            }

            dialogComplain.findViewById<TextView>(R.id.tvCompCancel).setOnClickListener {
                dialogComplain.dismiss()
            }

            AppGlobal.setLayoutParams(dialogComplain)
            dialogComplain.show()
        } catch (exception: Exception) {
        }
    }

    fun callComplainAPI(rechargeId: String, cMsg: String) {
        val param = HashMap<String, String>()

        param[getString(R.string.param_RechargeId)] = rechargeId
        param[getString(R.string.param_ComplainMessage)] = cMsg
        // The complaint is attributed to the stored user's id.
        param[getString(R.string.param_CreatedBy)] = pref.userData.userId.toString()

        mCompositeDisposable.add(
            callApi(requestInterface.rechargeTicket(param), true)
                .subscribe(
                    { response -> onComplainResponseSuccess(response) },
                    { t -> onResponseFailure(t, true) })
        )
    }

    private fun onComplainResponseSuccess(resp: BaseResponse<String>) {
        // When onStatusFalse reports a failed status it returns true, and nothing else happens.
        if (onStatusFalse(resp, true)) {
            return
        }

        // Log Response
        val json = Gson().toJson(resp)
        AppLogger.e("CompalinDealerRespo:", json)

        // if status true, success
        AppGlobal.alertSuccessDialog(this, resp.message!!)
    }

    private fun callRechargeMobileNoAPI(mNo: String) {
        val userData = pref.userData

        mCompositeDisposable.add(
            callApi(
                requestInterface.allRechargeByMobileNo(mNo, userData.userId!!, userData.roleId!!),
                true
            ).subscribe(
                { response -> onResponseSuccess(response) },
                { t -> onResponseFailure(t, true) })
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<RechargeByMobile>>) {
        // Failure, Return true
        if (onStatusFalse(resp, true)) {
            return
        }

        // Log Response
        val json = Gson().toJson(resp)
        AppLogger.e("SearchByMobileNoData json++ =>", json)

        // Success
        val list = resp.jsonResult

        // A null list and an empty list both hide the list and show the not-found text.
        if (list == null || list.isEmpty()) {
            findViewById<RecyclerView>(R.id.rvMobileNoSearch).visibility = View.GONE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.rvMobileNoSearch).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE

            // The records are passed to the adapter through addAll.
            adapterSearchByMobile.addAll(list)
        }
    }

    private fun alertUpdateDialog(pos: Int) {
        try {
            val searchMNOData = adapterSearchByMobile.getItem(pos)

            dialog = Dialog(this)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle

            dialog.setContentView(R.layout.dialog_update_status)
            dialog.setCanceledOnTouchOutside(true)

            // The spinner's starting id comes from the record's status string. A null or
            // non-numeric status throws, the catch below swallows it, and no dialog appears.
            statusId = searchMNOData.status!!.toInt()

            // This must run after setContentView because it looks up the spinner inside the
            // dialog's layout.
            setStatusData()

            dialog.findViewById<TextView>(R.id.tvUpdate).setOnClickListener {
                // A copy of the record carries the new status; the row shows it only once the
                // server reports success.
                val etRemark = dialog.findViewById<TextInputEditText>(R.id.evRemark)

                val remark = etRemark.text.toString().trim()
                callUpdateStatusAPI(searchMNOData.copy(status = statusId.toString()), remark, pos)
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)
            dialog.show()
        } catch (exception: Exception) {
        }
    }

    private fun setStatusData() {
        val list = ArrayList<StatusData>()

        // There are two fixed choices, id 1 for Fail and id 2 for Success, and these ids become
        // statusId.
        list.add(StatusData(1, "Fail"))
        list.add(StatusData(2, "Success"))

        adapterStatus =
            StatusSpinnerAdapter(list, this)
        dialog.findViewById<Spinner>(R.id.spStatus).adapter = adapterStatus
        val index = list.indexOfFirst { it.id == statusId }
        if (index >= 0) dialog.findViewById<Spinner>(R.id.spStatus).setSelection(index)
        // Because the activity is the listener, selections come back through onItemSelected.
        dialog.findViewById<Spinner>(R.id.spStatus).onItemSelectedListener = this
    }

    fun callUpdateStatusAPI(sData: RechargeByMobile, remark: String, pos: Int) {
        val param = HashMap<String, String>()

        param[getString(R.string.param_status)] = sData.status.toString()
        param[getString(R.string.param_rechargeId)] = sData.id.toString()
        // The remark typed in the dialog is sent under the transactionId parameter.
        param[getString(R.string.param_transactionId)] = remark
        param[getString(R.string.param_updateMethod)] = "manual"
        param[getString(R.string.param_modifiedBy)] = pref.userData.userId.toString()
        // The modified date is whatever AppGlobal.getTodayDate returns at the moment of the
        // request.
        param[getString(R.string.param_modifiedDate)] = AppGlobal.getTodayDate()

        mCompositeDisposable.add(
            callApi(requestInterface.updateRechargeStatus(param), true)
                .subscribe(
                    { response -> onUpdateResponseSuccess(response, pos, sData) },
                    { t -> onResponseFailure(t, true) })
        )
    }

    private fun onUpdateResponseSuccess(
        resp: BaseResponse<String>,
        pos: Int,
        sData: RechargeByMobile
    ) {
        // As with the other responses, a false status ends here, and the row keeps its old
        // display.
        if (onStatusFalse(resp, true)) {
            return
        }

        // Log Response
        val json = Gson().toJson(resp)
        AppLogger.e("UpdateStatusData json++ =>", json)

        // if status true, success
        AppGlobal.alertSuccessDialog(this, resp.message!!)
        // The row at pos is rebound with the record that carries the confirmed status.
        adapterSearchByMobile.update(pos, sData) // Update adapter
    }
    /**
     * If nothing is selected, statusId keeps its last value.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {}
}
