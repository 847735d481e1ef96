/*
 * Collects a date range and opens PaymentReportActivity as the in-report. init fills in the date
 * fields and wires up clicks. onClick sends calendar-icon taps to a picker that writes into a
 * field, and submit reads both fields as they stand.
 */
package com.torvitia.communication.ui.paymentreports

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import java.util.Calendar
import org.jetbrains.anko.startActivity

class InReportActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_in_report)
        // init must run after setContentView, because each findViewById in it needs the inflated
        // layout.
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "Payment InReport"
        findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view, or an id that matches no branch, falls through and nothing happens.
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ivStartDate -> {
                setDatePickerDialog(findViewById<TextView>(R.id.tvStartDate))
            }
            R.id.ivEndDate -> {
                setDatePickerDialog(findViewById<TextView>(R.id.tvEndDate))
            }
            R.id.tvSubmit -> {
                // Only the start date is trimmed; the end date goes as displayed. The true flag
                // marks the request as the in-report.
                val startDate = findViewById<TextView>(R.id.tvStartDate).text.trim().toString()
                val endDate = findViewById<TextView>(R.id.tvEndDate).text.toString()
                startActivity<PaymentReportActivity>(
                    "ARG_START_DATE" to startDate,
                    "ARG_END_DATE" to endDate,
                    "ARG_IS_IN_REPORT" to true
                )

            }
        }
    }

    /**
     * The picker opens on today's date rather than the date already in the field, and the field
     * changes only when the user confirms a date.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            this, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    // the picker's month is zero-based
                    val selectedDate = "$year-${month + 1}-$dayOfMonth"
                    tvDate.text = selectedDate
                }
            }, year, month, day
        ).show()
    }
}
