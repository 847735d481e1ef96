/*
 * Shows a set of utility bill tiles that each open UtilityBillActivity with a numeric type, a
 * title and a payment key, and lists recent recharges in a dialog from which a complaint can be
 * raised. Tapping llShowTrans in MainActivity calls topTodayRechargeDetail, and a good response
 * replaces adapterShowTrans and hands the list to alertShowTransDialog. The isRefresh flag is
 * shared by both dialogs: the list dialog's refresh button sets it and dismissal clears it, and it
 * decides whether a dialog is built anew or the existing one is reused. A complaint carries the
 * tapped row's transaction id through alertComplainDialog to callComplainAPI, and a successful
 * reply shows the server's message.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TransactionData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.postpaid.ShowTransactionAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_utility_recharge.*
import org.jetbrains.anko.startActivity
import android.view.Window

class UtilityRechargeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Transaction list dialog, assigned only when alertShowTransDialog runs with isRefresh false,
     * so a refresh works on the instance already on screen.
     */
    private lateinit var dialog: Dialog
    /**
     * Complaint dialog; the isInitialized check in alertComplainDialog keeps it from being read
     * before its first build.
     */
    internal lateinit var dialogComplain: Dialog
    /**
     * True from a refresh tap until the transaction dialog is closed or dismissed; while true, the
     * transaction dialog is not rebuilt.
     */
    private var isRefresh = false
    /**
     * Replaced by a new adapter on every good transaction response, so rows from an earlier fetch
     * are not carried over; tvComplain clicks look rows up in whichever adapter is current.
     */
    private lateinit var adapterShowTrans: ShowTransactionAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_utility_recharge, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The balance strip and the transaction button belong to MainActivity's layout, not this
        // fragment's, so they are found through the activity instance; this screen hides the
        // balance and shows the transaction button.
        val llBalance = MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llBalance)
        llBalance.visibility = View.GONE

        val llShowTrans = MainActivity.mainInstance().findViewById<LinearLayout>(R.id.llShowTrans)
        llShowTrans.visibility = View.VISIBLE
        llShowTrans.setOnClickListener(this)

        // These tiles are synthetic views that exist only after onCreateView inflates the layout,
        // which is why init runs from onViewCreated.
        llElectricityBill.setOnClickListener(this)
        llGasBill.setOnClickListener(this)
        llEMICollection.setOnClickListener(this)
        llInternetBill.setOnClickListener(this)
        llInsurance.setOnClickListener(this)
        llWater.setOnClickListener(this)
        llLanline.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Each bill tile passes its type number, title and payment key to UtilityBillActivity; for
        // example llWater sends 8, "WaterBill Payment" and "Waterbillpayment". llEMICollection
        // matches but starts nothing.
        when (v?.id) {
            R.id.llShowTrans -> {
                callShowTransactionAPI()
            }
            R.id.llElectricityBill -> {
                activity!!.startActivity<UtilityBillActivity>("ARG_UTILITY_TYPE" to 6, "ARG_UTITITY_TITLE" to "ElectricityBill Payment", "ARG_UTILITY_PAYMENT" to "Electricitybillpayment")
            }
            R.id.llGasBill -> {
                activity!!.startActivity<UtilityBillActivity>("ARG_UTILITY_TYPE" to 7, "ARG_UTITITY_TITLE" to "GasBill Payment", "ARG_UTILITY_PAYMENT" to "Gasbillpayment")
            }
            R.id.llEMICollection -> {
            }
            R.id.llInternetBill -> {
                activity!!.startActivity<UtilityBillActivity>("ARG_UTILITY_TYPE" to 9, "ARG_UTITITY_TITLE" to "InternetBill Payment", "ARG_UTILITY_PAYMENT" to "Broadbandbillpayment")
            }
            R.id.llInsurance -> {
                activity!!.startActivity<UtilityBillActivity>("ARG_UTILITY_TYPE" to 11, "ARG_UTITITY_TITLE" to "InsuranceBill Payment", "ARG_UTILITY_PAYMENT" to "Insurancebillpayment")
            }
            R.id.llWater -> {
                activity!!.startActivity<UtilityBillActivity>("ARG_UTILITY_TYPE" to 8, "ARG_UTITITY_TITLE" to "WaterBill Payment", "ARG_UTILITY_PAYMENT" to "Waterbillpayment")
            }
            R.id.llLanline -> {
                activity!!.startActivity<UtilityBillActivity>("ARG_UTILITY_TYPE" to 10, "ARG_UTITITY_TITLE" to "LandLineBill Payment", "ARG_UTILITY_PAYMENT" to "Landlinebillpayment")
            }
            R.id.tvComplain -> {
                // The row's tag holds its adapter position, which selects the transaction whose
                // own id is sent with the complaint.
                val position = v.tag as Int
                val rechargeId = adapterShowTrans.getItem(position).id!!.toString()
                alertComplainDialog(rechargeId)
            }
        }
    }

    private fun alertShowTransDialog(arTransData: ArrayList<TransactionData>) {
        // Any exception while building or filling the dialog is caught and ignored, so the user
        // then sees either no dialog or an unchanged one.
        try {
            // The dialog is built only on a first open; a refresh (isRefresh true) reuses the
            // dialog already on screen, and the current adapter is attached when there is data.
            if (!isRefresh) {
                dialog = Dialog(activity!!)
                dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialog.setContentView(R.layout.dialog_show_transaction)
                dialog.setCanceledOnTouchOutside(true)
                // Clearing the flag on any dismissal, including a tap outside, makes the next open
                // build a fresh dialog.
                dialog.setOnDismissListener { isRefresh = false }

                val rvTransactions = dialog.findViewById<RecyclerView>(R.id.rvTransactions)!!
                rvTransactions.adapter = adapterShowTrans
            }

            // An empty list swaps the list for the tvNotFound message; on a refresh that returns
            // nothing, the old rows stay in the hidden RecyclerView.
            if (arTransData.isEmpty()) {
                val rvTransactions = dialog.findViewById<RecyclerView>(R.id.rvTransactions)!!
                val tvNotFound = dialog.findViewById<TextView>(R.id.tvNotFound)!!
                tvNotFound.visibility = View.VISIBLE
                rvTransactions.visibility = View.GONE
            } else {
                val rvTransactions = dialog.findViewById<RecyclerView>(R.id.rvTransactions)!!
                val tvNotFound = dialog.findViewById<TextView>(R.id.tvNotFound)!!
                tvNotFound.visibility = View.GONE
                rvTransactions.visibility = View.VISIBLE
                // Attaching again matters on a refresh, because the dialog was built with the
                // previous adapter and onTranResponseSuccess has since made a new one.
                rvTransactions.adapter = adapterShowTrans
                adapterShowTrans.addAll(arTransData)
            }

            // The refresh listener sets isRefresh before fetching again, so the result updates
            // this same dialog instead of opening a second one.
            val llRefreshData = dialog.findViewById<LinearLayout>(R.id.llRefreshData)!!
            llRefreshData.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    isRefresh = true
                    callShowTransactionAPI()
                }
            })
            val ivClose = dialog.findViewById<RoundedImageView>(R.id.ivClose)!!
            ivClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()
                    isRefresh = false
                }
            })

            // Only a first open shows the dialog; on a refresh it is already on screen and only
            // its content changes.
            if (!isRefresh) {
                isRefresh = false
                AppGlobal.setLayoutParams(dialog)
                dialog.show()
            }
        } catch (e: Exception) {
        }
    }

    private fun callShowTransactionAPI() {
        val user = pref.userData
        mCompositeDisposable.add(
                callApi(
                        requestInterface.topTodayRechargeDetail(user.userId!!, user.roleId!!),
                        true
                )
                        .subscribe(Consumer<BaseResponse<ArrayList<TransactionData>>> { onTranResponseSuccess(it) },
                                Consumer<Throwable> { e -> onResponseFailure(e, true) }
                        )
        )
    }

    private fun onTranResponseSuccess(resp: BaseResponse<ArrayList<TransactionData>>) {
        // A false status is handled by BaseFragment's onStatusFalse and stops here, so neither the
        // adapter nor the dialog changes.
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("ServiceData json++ =>", json)
        // The fragment itself is passed to the adapter; onClick's tvComplain branch expects the
        // clicked view to carry an Int tag that is a position in this adapter.
        adapterShowTrans = ShowTransactionAdapter(R.layout.list_item_show_transaction, this)
        alertShowTransDialog(resp.jsonResult!!)
    }


    private fun alertComplainDialog(rechargeId: String) {
        try {
            // Built while isRefresh is false or none exists yet; otherwise the earlier
            // dialogComplain instance is reused and its listeners are rebound.
            if (!isRefresh || !::dialogComplain.isInitialized) {
                dialogComplain = Dialog(activity!!)
                dialogComplain.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                dialogComplain.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogComplain.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
                dialogComplain.setContentView(R.layout.dialog_complain_dealer)
                dialogComplain.setCanceledOnTouchOutside(true)
            }

            // The listeners are rebound on each call so that, when the dialog is reused, Submit
            // sends the rechargeId of the row tapped last.
            val tvCompSubmit = dialogComplain.findViewById<TextView>(R.id.tvCompSubmit)!!
            tvCompSubmit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val evRemark = dialogComplain.findViewById<TextInputEditText>(R.id.evRemark)!!
                    val remarkBy = evRemark.text.toString()
                    // The remark is trimmed before sending, and an empty remark is sent as an
                    // empty string; the dialog closes as soon as the request is queued, without
                    // waiting for the reply.
                    callComplainAPI(rechargeId, remarkBy.trim())
                    dialogComplain.dismiss()
                }
            })

            val tvCompCancel = dialogComplain.findViewById<TextView>(R.id.tvCompCancel)!!
            tvCompCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialogComplain.dismiss()
                }
            })
            // A reused dialog must be shown again here, because Submit and Cancel both dismiss it.
            AppGlobal.setLayoutParams(dialogComplain)
            dialogComplain.show()
        } catch (e: Exception) {
        }

    }

    internal fun callComplainAPI(rechargeId: String, cMsg: String) {
        // Parameter names come from string resources, so the request's field names are set there,
        // not here; CreatedBy is the stored user's id as text.
        val mParameterMap = HashMap<String, String>()
        mParameterMap[getString(R.string.param_RechargeId)] = rechargeId
        mParameterMap[getString(R.string.param_ComplainMessage)] = cMsg
        mParameterMap[getString(R.string.param_CreatedBy)] = pref.userData.userId.toString()

        // As with the transaction fetch, the subscription is held in mCompositeDisposable, and
        // failures go to onResponseFailure.
        mCompositeDisposable.add(callApi(requestInterface.rechargeTicket(mParameterMap), true)
                .subscribe(Consumer<BaseResponse<String>> { onComplainResponseSuccess(it) },
                        Consumer<Throwable> { e -> onResponseFailure(e, true) }))
    }

    private fun onComplainResponseSuccess(resp: BaseResponse<String>) {
        if (super.onStatusFalse(resp, true)) return
        val json = Gson().toJson(resp)
        AppLogger.e("CompalinDealerRespo:", json)

        // On success the server's message is shown in AppGlobal's success dialog.
        AppGlobal.alertSuccessDialog(activity!!, resp.message!!)

    }
}
