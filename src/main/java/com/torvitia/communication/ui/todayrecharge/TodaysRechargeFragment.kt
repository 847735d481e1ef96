/*
 * Lists today's recharge summaries fetched from the server, and on demand opens a dialog of
 * transactions whose rows can raise a complaint. init hides the host activity's balance bar, shows
 * its transactions bar, wires listeners and loads today's data. The fragment is passed to both
 * adapters, and onClick handles the views they tag with a row position. Each request joins
 * mCompositeDisposable and lands in a success handler that stops early when onStatusFalse reports
 * it handled the response. The isRefresh flag decides whether the transactions dialog is built and
 * shown anew or refilled in place.
 */
package com.torvitia.communication.ui.todayrecharge

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.postpaid.ShowTransactionAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

import io.reactivex.functions.Consumer

import java.util.HashMap

class TodaysRechargeFragment : BaseFragment(), View.OnClickListener {

    private lateinit var adapterToday: TodayRechargeAdapter
    private lateinit var adapterShowTrans: ShowTransactionAdapter
    /**
     * True while a reload was started from inside the open transactions dialog. Cleared by the
     * dialog's dismiss listener and by its close button.
     */
    private var isRefresh = false
    internal lateinit var dialogComplain: Dialog
    private lateinit var dialog: Dialog


    fun isRefresh(): Boolean {
        return isRefresh
    }

    fun setRefresh(isRefresh: Boolean) {
        this.isRefresh = isRefresh
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_today_recharge, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // These views belong to the host activity, so this fragment changes the activity's layout.
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llBalance).visibility = View.GONE
        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans).visibility = View.VISIBLE


        requireView().findViewById<TextView>(R.id.tvRefresh).setOnClickListener(this)

        // Passing this lets row clicks reach onClick below.
        adapterToday = TodayRechargeAdapter(R.layout.list_item_today_recharge, this)
        requireView().findViewById<RecyclerView>(R.id.rvTodayRecharge).adapter = adapterToday

        MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans).setOnClickListener(this)
        callTodayRecharge()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivMoreLess -> {
                // The tag carries the adapter position, so the cast fails unless the view was
                // tagged with an Int.
                val pos = v.tag as Int
                val data = adapterToday.getItem(pos)
                // Flips the row's expanded state; the !! throws if isMore was never set. update
                // then redraws that single row.
                data.isMore = !data.isMore!!
                adapterToday.update(pos, data)
            }
            R.id.tvComplain -> {
                val pos = v.tag as Int
                // The complaint targets the transaction row's own id, taken from the
                // transactions adapter rather than today's list.
                val complainId = adapterShowTrans.getItem(pos).id
                // Example: a row tagged 3 whose transaction id is 57 opens the complaint dialog
                // for "57". adapterShowTrans exists only after a transactions response has
                // arrived.
                alertComplainDialog(complainId!!.toString())
            }
            R.id.tvRefresh -> callTodayRecharge()

            R.id.llShowTrans -> {
                callShowTransactionAPI()

            }

        }

    }

    private fun callTodayRecharge() {
        // userId and roleId come from the stored user data; the !! throws if either is missing.
        mCompositeDisposable.add(
                callApi(
                        requestInterface.todayRechargeDetail(
                                pref.getUserData().userId!!,
                                pref.getUserData().roleId!!
                        ), true
                ).subscribe(
                        Consumer { response -> onResponseSuccess(response) },
                        Consumer { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<TodayData>>) {
        // When onStatusFalse returns true the response is not used further.
        if (super.onStatusFalse(resp, true)) return
        // The whole response is serialized only so it can be logged.
        val jstr = Gson().toJson(resp)
        AppLogger.e("TodayRechargeData json++ =>", jstr)
        val list : ArrayList<TodayData>? = resp.jsonResult
        // A null or empty list shows tvNotFound and hides the list; otherwise the reverse, and the
        // rows are added to the adapter.
        if (list.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvTodayRecharge).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvTodayRecharge).visibility = View.VISIBLE
            adapterToday.addAll(list)
        }
    }


    /**
     * Transactions Dialog
     */

    private fun alertShowTransDialog(arTransData: ArrayList<TransactionData>?) {
        // Any exception while building, filling or showing the dialog is caught and dropped, so
        // nothing appears and no error is reported.
        try {
            // A fresh dialog is built only on the first open. requestFeature must run before
            // setContentView, as Android requires. The dismiss listener clears the flag so the
            // next open from the host bar builds a new dialog.
            if (!isRefresh) {
                dialog = Dialog(activity!!)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_show_transaction)
                dialog.setCanceledOnTouchOutside(true)
                dialog.setOnDismissListener { setRefresh(false) }
            }
            // Reattached on every call because each response creates a new adapter, which replaces
            // the old rows instead of appending to them.
            dialog.findViewById<RecyclerView>(R.id.rvTransactions).adapter = adapterShowTrans

            if (arTransData.isNullOrEmpty()) {
                dialog.findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
                dialog.findViewById<RecyclerView>(R.id.rvTransactions).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
                dialog.findViewById<RecyclerView>(R.id.rvTransactions).visibility = View.VISIBLE
                adapterShowTrans.addAll(arTransData)
            }
            // The flag is set before the call, so the response refills this dialog instead of
            // opening a second one.
            dialog.findViewById<LinearLayout>(R.id.llRefreshData).setOnClickListener { view: View ->
                setRefresh(true)
                callShowTransactionAPI()
            }

            dialog.findViewById<RoundedImageView>(R.id.ivClose)
                    .setOnClickListener { v: View? ->
                        dialog.dismiss()
                        setRefresh(false)
                    }

            // Shown only when newly built; during a refresh the dialog is already on screen.
            if (!isRefresh) {
                isRefresh = false
                AppGlobal.setLayoutParams(dialog)
                dialog.show()
            }
        } catch (e: Exception) {

        }
    }

    private fun callShowTransactionAPI() {
        val pData = pref.getUserData()
        mCompositeDisposable.add(
                callApi(
                        requestInterface.topTodayRechargeDetail(
                                pData.userId!!,
                                pData.roleId!!
                        ), true
                ).subscribe(
                        Consumer { response -> onTranResponseSuccess(response) },
                        Consumer { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onTranResponseSuccess(resp: BaseResponse<ArrayList<TransactionData>>) {
        if (super.onStatusFalse(resp, true)) return
        val jstr = Gson().toJson(resp)
        AppLogger.e("TransData json++ =>", jstr)
        // A new adapter per response discards the previous list. Its rows send complaint clicks to
        // this fragment.
        adapterShowTrans = ShowTransactionAdapter(R.layout.list_item_show_transaction, this)
        // The !! throws if jsonResult is null; an empty list still reaches the dialog and shows
        // tvNotFound.
        val arTransData: ArrayList<TransactionData> = resp.jsonResult!!
        alertShowTransDialog(arTransData)
    }


    private fun alertComplainDialog(rechargeID: String) {
        try {
            // This dialog is rebuilt only while no transactions refresh is pending. Otherwise the
            // previously built complaint dialog is reused, if one exists.
            if (!isRefresh || !::dialogComplain.isInitialized) {
                dialogComplain = Dialog(activity!!)
                dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialogComplain.setContentView(R.layout.dialog_complain_dealer)
                dialogComplain.setCanceledOnTouchOutside(true)
            }
            // Listeners are set again on every call, so they capture the current rechargeID even
            // when the dialog instance is reused. The remark is trimmed but sent even when empty.
            dialogComplain.findViewById<TextView>(R.id.tvCompSubmit).setOnClickListener { v: View? ->
                val cMsg = dialogComplain.findViewById<TextInputEditText>(R.id.evRemark).text.toString()
                callComplainAPI(rechargeID, cMsg.trim())
                dialogComplain.dismiss()
            }
            dialogComplain.findViewById<TextView>(R.id.tvCompCancel).setOnClickListener { v: View? -> dialogComplain.dismiss() }
            AppGlobal.setLayoutParams(dialogComplain)
            dialogComplain.show()
        } catch (e: Exception) {

        }
    }

    /**
     * Builds the ticket request from parameter names stored as string resources. Example: id "57"
     * and remark "late" send those two values plus the current userId as the creator.
     */
    internal fun callComplainAPI(rechargeId: String, cMsg: String) {
        val map = HashMap<String, String>()
        map[getString(R.string.param_RechargeId)] = rechargeId
        map[getString(R.string.param_ComplainMessage)] = cMsg
        map[getString(R.string.param_CreatedBy)] = pref.getUserData().userId.toString()
        mCompositeDisposable.add(
                callApi(
                        requestInterface.rechargeTicket(map), true
                ).subscribe(
                        Consumer { response -> onComplainResponseSuccess(response) },
                        Consumer { e -> onResponseFailure(e, true) }
                )
        )
    }

    private fun onComplainResponseSuccess(resp: BaseResponse<String>) {
        if (super.onStatusFalse(resp, true)) return
        val jstr = Gson().toJson(resp)
        AppLogger.e("CompalinDealerRespo:", jstr)
        // Shows the server's message in a success dialog; the !! throws if the message is null or
        // the fragment is detached.
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)
    }
}
