/*
 * Fragment form of the out-report date-range screen, inflating the in-report layout and handling
 * no title or back icon. onViewCreated calls init to fill both date fields with AppGlobal.currDate
 * and wire up clicks. onClick sends icon taps to a picker that writes into a field, and submit
 * opens PaymentReportActivity with the out-report flag.
 */
package com.torvitia.communication.ui.paymentreports

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import java.util.Calendar
import org.jetbrains.anko.startActivity

class OutReportFragment : BaseFragment(), View.OnClickListener {

    /**
     * The inflated view is not attached here, because the fragment manager adds it to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_in_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init belongs here because requireView throws until onCreateView has produced a view.
        init()
    }

    private fun init() {
        requireView().findViewById<TextView>(R.id.tvStartDate).text = AppGlobal.currDate
        requireView().findViewById<TextView>(R.id.tvEndDate).text = AppGlobal.currDate
        requireView().findViewById<ImageView>(R.id.ivStartDate).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivEndDate).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvSubmit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStartDate -> {
                setDatePickerDialog(requireView().findViewById<TextView>(R.id.tvStartDate))
            }
            R.id.ivEndDate -> {
                setDatePickerDialog(requireView().findViewById<TextView>(R.id.tvEndDate))
            }
            R.id.tvSubmit -> {
                // activity!! throws if the fragment has been detached before the tap is handled.
                val context = activity!!
                // Only the start date is trimmed. The false flag marks the request as the
                // out-report.
                val startDate =
                    requireView().findViewById<TextView>(R.id.tvStartDate).text.trim().toString()
                val endDate = requireView().findViewById<TextView>(R.id.tvEndDate).text.toString()
                context.startActivity<PaymentReportActivity>(
                    "ARG_START_DATE" to startDate,
                    "ARG_END_DATE" to endDate,
                    "ARG_IS_IN_REPORT" to false
                )

            }
        }
    }

    /**
     * The picker starts on today's date regardless of the field's value. It uses the host activity
     * as its context, so the fragment must be attached.
     */
    private fun setDatePickerDialog(tvDate: TextView) {
        val c = Calendar.getInstance()
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            activity!!, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    // the picker's month is zero-based
                    val selectedDate = "$year-${month + 1}-$dayOfMonth"
                    tvDate.text = selectedDate
                }
            }, year, month, day
        ).show()
    }
}
