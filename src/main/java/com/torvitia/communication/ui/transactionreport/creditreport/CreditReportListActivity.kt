/*
 * Shows one of four transaction report lists, picked by which extra the launching intent carries,
 * and pops up recharge details for statement rows. init() checks the extras in a fixed order and
 * parses the first one found from a JSON string with Gson. It then either fills the shared
 * RecyclerView through a type-specific adapter or shows the not-found text. Clicks on a statement
 * row's detail views read the row position from the view tag and look up the item's id in
 * adapterStatement. They then start an API call whose success handler builds a dialog from the
 * returned StatementRechargeData.
 */
package com.torvitia.communication.ui.transactionreport.creditreport

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CreditReportData
import com.torvitia.communication.data.model.DailyReportData
import com.torvitia.communication.data.model.DebitReportData
import com.torvitia.communication.data.model.StatementRechargeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.transactionreport.dailystatement.DailyStatementAdapter
import com.torvitia.communication.ui.transactionreport.debitreport.DebitReportAdapter
import com.torvitia.communication.ui.transactionreport.statement.StatementReportAdapter
import com.torvitia.communication.utils.AppGlobal
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_credit_report_list.*

class CreditReportListActivity : BaseActivity(), View.OnClickListener {

    // Each matching detail response replaces these with a fresh Dialog. They are lateinit, so
    // reading one before the first response arrives would throw.
    private lateinit var dialogRecharge: Dialog
    private lateinit var dialogCredit: Dialog
    // Only the adapter for the branch taken in init() is ever assigned; the other three stay
    // uninitialised for the life of the activity.
    private lateinit var adapterCredit: CreditReportAdapter
    private lateinit var adapterDebit: DebitReportAdapter
    private lateinit var adapterStatement: StatementReportAdapter
    private lateinit var adapterDailyStatement: DailyStatementAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_report_list)
        // init() has to run after setContentView because it uses the synthetic view references
        // from activity_credit_report_list.
        init()
    }

    private fun init() {
        ivBack.setOnClickListener(this)
        // The extras are tested in the order credit, debit, statement, daily. If an intent carried
        // several, only the first match is shown. With none, the title and list stay as the layout
        // defines them.
        if (intent.hasExtra("ARG_CREDIT_REPORT_DATA")) {
            tvTitle.text = "CreditReportList"
            // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
            // builds CreditReportData objects rather than generic maps.
            val mCreditList: ArrayList<CreditReportData> = Gson()
                    .fromJson(
                            intent.getStringExtra("ARG_CREDIT_REPORT_DATA"),
                            object : TypeToken<ArrayList<CreditReportData>>() {}.type
                    )
            // An empty JSON array such as [] hides the list and shows tvNotFound. The adapter is
            // only created when there is at least one row.
            if (mCreditList.isEmpty()) {
                rvCreditReport.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                rvCreditReport.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                adapterCredit = CreditReportAdapter(R.layout.list_item_credit_report, this)
                rvCreditReport.adapter = adapterCredit
                // The adapter is attached to the RecyclerView before items are added, so addAll
                // fills a list that is already bound to the view.
                adapterCredit.addAll(mCreditList)
            }
        } else if (intent.hasExtra("ARG_DEBIT_REPORT_DATA")) {
            tvTitle.text = "DebitReportList"
            val mdebitReportList: ArrayList<DebitReportData> = Gson()
                    .fromJson(
                            intent.getStringExtra("ARG_DEBIT_REPORT_DATA"),
                            object : TypeToken<ArrayList<DebitReportData>>() {}.type
                    )
            if (mdebitReportList.isEmpty()) {
                rvCreditReport.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                rvCreditReport.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                adapterDebit = DebitReportAdapter(R.layout.list_item_debit_report, this)
                rvCreditReport.adapter = adapterDebit
                adapterDebit.addAll(mdebitReportList)
            }
        } else if (intent.hasExtra("ARG_STATEMENT_REPORT_DATA")) {
            tvTitle.text = "StatementReportList"
            // The statement extra is parsed with DebitReportData as the element type, and the
            // resulting list is handed to StatementReportAdapter.
            val mstatementReportList: ArrayList<DebitReportData> = Gson()
                    .fromJson(
                            intent.getStringExtra("ARG_STATEMENT_REPORT_DATA"),
                            object : TypeToken<ArrayList<DebitReportData>>() {}.type
                    )
            if (mstatementReportList.isEmpty()) {
                rvCreditReport.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                rvCreditReport.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                // StatementReportAdapter receives this activity. The tvRechargeDetail and
                // tvCRDRDetail clicks handled in onClick look rows up in this adapter, so those
                // clicks only resolve when this branch ran.
                adapterStatement = StatementReportAdapter(R.layout.list_item_statement_report, this)
                rvCreditReport.adapter = adapterStatement
                adapterStatement.addAll(mstatementReportList)
            }
        } else if (intent.hasExtra("ARG_DAILY_REPORT_DATA")) {
            tvTitle.text = "DailyStatementReportList"
            val mDailyreportList: ArrayList<DailyReportData> = Gson()
                    .fromJson(
                            intent.getStringExtra("ARG_DAILY_REPORT_DATA"),
                            object : TypeToken<ArrayList<DailyReportData>>() {}.type
                    )
            if (mDailyreportList.isEmpty()) {
                rvCreditReport.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                rvCreditReport.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                adapterDailyStatement = DailyStatementAdapter(R.layout.list_item_daily_statement_report, this)
                rvCreditReport.adapter = adapterDailyStatement
                adapterDailyStatement.addAll(mDailyreportList)

            }
        }
    }

    override fun onClick(v: View?) {
        // A null view yields a null id, which matches no branch and is ignored.
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.tvRechargeDetail -> {
                // The tag is cast to Int and used as the adapter position. For example, a tag of 3
                // fetches the fourth row, whose id is converted to a string for the request.
                val pos = v.tag as Int
                val id = adapterStatement.getItem(pos).id.toString()
                RechargeDetailbyRechargeId(id)
            }
            // Same position lookup as the recharge detail click, but the id goes to the
            // credit/debit detail request instead.
            R.id.tvCRDRDetail -> {
                val pos = v.tag as Int
                val id = adapterStatement.getItem(pos).id.toString()
                CrDrDetailbyRechargeId(id)
            }
        }
    }

    //RechargeDetailbyRechargeId
    private fun RechargeDetailbyRechargeId(id: String) {
        // Adding the subscription to mCompositeDisposable lets it be disposed together with the
        // activity's other calls. Success goes to onResponseSuccess and any error to
        // onResponseFailure.
        mCompositeDisposable.add(
                callApi(requestInterface.RechargeDetailbyRechargeId(id), true).subscribe(
                        Consumer { resp -> onResponseSuccess(resp) },
                        Consumer { e -> onResponseFailure(e, true) }))
    }

    private fun onResponseSuccess(resp: BaseResponse<StatementRechargeData>) {
        // The dialog is only built when onStatusFalse returns false for this response; otherwise
        // the handler does nothing further.
        if (!onStatusFalse(resp, true)) {
            // jsonResult is cast to StatementRechargeData, and the cast throws if the payload
            // holds another type.
            val recharge: StatementRechargeData = resp.jsonResult as StatementRechargeData
            alertRechargeDetailDialog(recharge)
        }
    }

    private fun alertRechargeDetailDialog(recharge: StatementRechargeData) {
        // Any exception while building or showing the dialog is caught and dropped, so the user
        // then sees no dialog and no message.
        try {
            dialogRecharge = Dialog(this)
            // requestFeature must come before setContentView, because Android refuses feature
            // requests once content is set. The transparent background lets the layout draw its
            // own shape instead of the default dialog frame.
            dialogRecharge.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogRecharge.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogRecharge.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialogRecharge.setContentView(R.layout.dialog_statement_recharge_detail)
            dialogRecharge.setCanceledOnTouchOutside(true)
            // The OK listener closes over this local reference, so it dismisses this particular
            // dialog even if dialogRecharge is later replaced by a newer one.
            val dialog = dialogRecharge
            val tvMobileNo: TextView = dialog.findViewById(R.id.tvMobileNo)
            tvMobileNo.text = recharge.mobileNo
            val tvServiceName: TextView = dialog.findViewById(R.id.tvServiceName)
            tvServiceName.text = recharge.serviceName
            val tvAmount: TextView = dialog.findViewById(R.id.tvAmount)
            tvAmount.text = recharge.amount
            val tvRechargeType: TextView = dialog.findViewById(R.id.tvRechargeType)
            tvRechargeType.text = recharge.rechargeType
            val tvTransactionId: TextView = dialog.findViewById(R.id.tvTransactionId)
            tvTransactionId.text = recharge.transactionId
            val tvok: TextView = dialog.findViewById(R.id.tvok)
            tvok.setOnClickListener {
                dialog.dismiss()
            }
            // Layout parameters are applied after the content is set and just before show().
            AppGlobal.setLayoutParams(dialogRecharge)
            dialogRecharge.show()
        } catch (e: Exception) {
        }
    }


    //CrDrDetailbyRechargeId
    private fun CrDrDetailbyRechargeId(id: String) {
        // Follows the same subscription pattern as RechargeDetailbyRechargeId but hands success to
        // the credit/debit handler; errors share onResponseFailure.
        mCompositeDisposable.add(
                callApi(requestInterface.CrDrDetailbyRechargeId(id), true).subscribe(
                        Consumer { resp -> onCrDrDetailbyRechargeIdResponseSuccess(resp) },
                        Consumer { e -> onResponseFailure(e, true) }))
    }

    private fun onCrDrDetailbyRechargeIdResponseSuccess(resp: BaseResponse<StatementRechargeData>) {
        // As with the recharge response, the dialog appears only when onStatusFalse returns false.
        if (!onStatusFalse(resp, true)) {
            val creditRecharge: StatementRechargeData = resp.jsonResult as StatementRechargeData
            alertCreditRechargeDetailDialog(creditRecharge)
        }
    }

    // Mirrors alertRechargeDetailDialog but inflates the credit layout. Its view ids carry a c
    // prefix (tvcMobileNo, tvcOk and so on) and must exist in that layout, or findViewById fails
    // and the catch hides the dialog.
    private fun alertCreditRechargeDetailDialog(recharge: StatementRechargeData) {
        try {
            dialogCredit = Dialog(this)
            dialogCredit.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialogCredit.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogCredit.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialogCredit.setContentView(R.layout.dialog_statement_credit_recharge_detail)
            dialogCredit.setCanceledOnTouchOutside(true)
            // Captured locally for the same reason as in the recharge dialog: the OK button keeps
            // closing this instance even if dialogCredit is reassigned.
            val dialog = dialogCredit
            val tvMobileNo: TextView = dialog.findViewById(R.id.tvcMobileNo)
            tvMobileNo.text = recharge.mobileNo
            val tvServiceName: TextView = dialog.findViewById(R.id.tvcServiceName)
            tvServiceName.text = recharge.serviceName
            val tvAmount: TextView = dialog.findViewById(R.id.tvcAmount)
            tvAmount.text = recharge.amount
            val tvRechargeType: TextView = dialog.findViewById(R.id.tvcRechargeType)
            tvRechargeType.text = recharge.rechargeType
            val tvTransactionId: TextView = dialog.findViewById(R.id.tvcTransactionId)
            tvTransactionId.text = recharge.transactionId
            val tvok: TextView = dialog.findViewById(R.id.tvcOk)
            tvok.setOnClickListener {
                dialog.dismiss()
            }
            AppGlobal.setLayoutParams(dialogCredit)
            dialogCredit.show()
        } catch (e: Exception) {
        }
    }

}
