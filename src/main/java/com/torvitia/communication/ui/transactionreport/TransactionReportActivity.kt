/*
 * A menu screen for transaction reports. Each of its four rows opens CreditReportActivity with a
 * boolean extra, and the extra's key tells that screen which report to run. The back icon closes
 * the menu. The activity registers itself as the single click listener in init, and onClick routes
 * each tap by view id.
 */
package com.torvitia.communication.ui.transactionreport

import android.os.Bundle
import android.view.View
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.transactionreport.creditreport.CreditReportActivity
import kotlinx.android.synthetic.main.activity_transaction_report.*
import org.jetbrains.anko.startActivity

class TransactionReportActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction_report)
        init()
    }

    private fun init() {
        tvTitle.text = getString(R.string.transaction_report)
        ivBack.setOnClickListener(this)
        tvCreditReport.setOnClickListener(this)
        tvDebitReport.setOnClickListener(this)
        tvStatement.setOnClickListener(this)
        tvDailyStatement.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.tvCreditReport -> {
                // CreditReportActivity only checks whether the key is present with hasExtra, so
                // the true value is never read there.
                startActivity<CreditReportActivity>("ARG_CREDIT_REPORT_DATA" to true)
            }
            R.id.tvDebitReport -> {
                startActivity<CreditReportActivity>("ARG_DEBIT_REPORT_DATA" to true)
            }
            R.id.tvStatement -> {
                startActivity<CreditReportActivity>("ARG_STATEMENT_REPORT_DATA" to true)
            }
            R.id.tvDailyStatement -> {
                startActivity<CreditReportActivity>("ARG_DAILY_REPORT_DATA" to true)
            }
        }
    }


}
