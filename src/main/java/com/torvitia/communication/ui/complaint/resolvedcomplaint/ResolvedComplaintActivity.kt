/*
 * Lets the user pick a start and end date and opens the resolved-complaint list for that range.
 * Both date labels start at AppGlobal.currDate. Each calendar icon opens a picker that overwrites
 * its own label. Search reads both labels back, trims them and sends them as the ARG_START_DATE
 * and ARG_END_DATE extras to ResolvedComplaintListActivity. The labels are the only place the
 * chosen range is kept.
 */
package com.torvitia.communication.ui.complaint.resolvedcomplaint

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_resolved_complaint.*

import org.jetbrains.anko.startActivity

class ResolvedComplaintActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resolved_complaint)
        init()
    }

    private fun init() {
        tvTitle.text = "Resolved Complaint"
        ivBack.setOnClickListener(this)
        tvStartDate.text = AppGlobal.currDate
        tvEndDate.text = AppGlobal.currDate
        ivStartDate.setOnClickListener(this)
        ivEndDate.setOnClickListener(this)
        tvSearch.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.tvSearch -> {
                // If the user never picks a date, the label still holds the AppGlobal.currDate
                // text set in init, so that value is what gets sent.
                val startDate = tvStartDate.text.toString()
                val endDate = tvEndDate.text.toString()
                // These extra keys must match the ones ResolvedComplaintListActivity checks with
                // hasExtra, because it only calls the API when both are present.
                startActivity<ResolvedComplaintListActivity>(
                    "ARG_START_DATE" to startDate.trim(),
                    "ARG_END_DATE" to endDate.trim()
                )
            }
            R.id.ivStartDate -> setDatePickerDialog(tvStartDate)
            R.id.ivEndDate -> setDatePickerDialog(tvEndDate)
        }
    }

    /**
     * The picker always opens on today's date, not on the date already shown in tvDate. Calendar
     * months are zero-based, hence the +1. Month and day are not zero-padded, so a pick of month
     * index 2, day 5 in year Y gives "Y-3-5".
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        // date picker dialog
        val picker = DatePickerDialog(this,
            DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth -> tvDate.text = "$selectedYear-${monthOfYear + 1}-$dayOfMonth" },
            year,
            month,
            day
        )
        picker.show()
    }
}
