/*
 * Collects a date range and opens PaymentReportActivity as the out-report. It reuses the in-report
 * layout, and only the title text and the false flag tell the two apart. onClick sends
 * calendar-icon taps to a picker that writes into a field, and submit reads both fields as they
 * stand.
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

class OutReportActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_in_report)
        // init must follow setContentView, since every findViewById in it needs the inflated
        // layout.
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "Payment OutReport"
        findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view, or an id that matches no branch, leaves the screen unchanged.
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
                // Only the start date is trimmed. The false flag tells PaymentReportActivity this
                // is the out-report.
                val startDate = findViewById<TextView>(R.id.tvStartDate).text.trim().toString()
                val endDate = findViewById<TextView>(R.id.tvEndDate).text.toString()
                startActivity<PaymentReportActivity>(
                    "ARG_START_DATE" to startDate,
                    "ARG_END_DATE" to endDate,
                    "ARG_IS_IN_REPORT" to false
                )

            }
        }
    }

    /**
     * The picker opens on today's date, not on the date the field shows. The field is rewritten
     * only when the user confirms a date.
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
