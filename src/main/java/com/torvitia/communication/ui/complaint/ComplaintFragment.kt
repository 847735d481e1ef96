/*
 * Shows a two-entry menu in a list and opens the matching complaint screen when an entry is
 * tapped. After the view exists, the fragment builds the entries and hands them to a ReportAdapter
 * that takes this fragment as its click listener. Taps come back through onClick, which reads the
 * tapped row's position from the view tag, looks up that entry in the adapter and launches an
 * activity chosen by the entry id.
 */
package com.torvitia.communication.ui.complaint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ReportData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.complaint.pendingcomplaint.PendingComplaintActivity
import com.torvitia.communication.ui.complaint.resolvedcomplaint.ResolvedComplaintActivity
import com.torvitia.communication.ui.report.ReportAdapter
import kotlinx.android.synthetic.main.fragment_complaint.view.*
import org.jetbrains.anko.startActivity

class ComplaintFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned only in setReportData; onClick reads it to turn a row position back into its entry.
     */
    private lateinit var adapterComplaint: ReportAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_complaint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView because setReportData reaches the list through
        // view, which is set only after onCreateView returns.
        init()
    }

    private fun init() {
        setReportData()
    }

    private fun setReportData() {

        val reportList: ArrayList<ReportData> = ArrayList();

        // The ids 0 and 1 are the values onClick switches on, so they must stay in step with that
        // when block.
        reportList.add(ReportData(0, R.drawable.pending_complaint, "Pending Complaint"))
        reportList.add(ReportData(1, R.drawable.resolve_complaint, "Resolved Complaint"))

        adapterComplaint = ReportAdapter(R.layout.list_item_report, this)
        view!!.rvComplaint.adapter = adapterComplaint
        adapterComplaint.addAll(reportList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llMain -> {
                // The row's tag must hold an Int position; the cast throws if it holds anything
                // else.
                val pos = v.tag as Int
                val data = adapterComplaint.getItem(pos)

                // Any id other than 0, such as 1, opens the resolved screen.
                when (data.id) {
                    0 -> {//Pending Complaint
                        activity!!.startActivity<PendingComplaintActivity>()
                    }
                    else -> {//Resolved Complaint
                        activity!!.startActivity<ResolvedComplaintActivity>()
                    }
                }
            }
        }
    }
}
