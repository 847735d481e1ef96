/*
 * Shows support contact details in a fixed screen layout: onCreateView inflates fragment_support,
 * then onViewCreated fills it from pref.supportData, where pref comes from BaseFragment.
 */
package com.torvitia.communication.ui.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseFragment

class SupportFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_support, container, false)
    }

    /**
     * The data is filled in here and not in onCreateView because setSupportData finds its views
     * through the fragment's view, which is only set once onCreateView has returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    private fun init() {
        setSupportData()
    }

    /**
     * Copies seven fields into their TextViews. Every field must be non-null, since each !! throws
     * a NullPointerException otherwise.
     */
    private fun setSupportData() {
        val supportData = pref.supportData

        view!!.findViewById<TextView>(R.id.tvMobileNo).text = supportData.contactNo!!
        view!!.findViewById<TextView>(R.id.tvEmail).text = supportData.email!!
        view!!.findViewById<TextView>(R.id.tvWebName).text = supportData.webSite!!
        view!!.findViewById<TextView>(R.id.tvAddress).text = supportData.address!!
        view!!.findViewById<TextView>(R.id.tvCity).text = supportData.city!!
        view!!.findViewById<TextView>(R.id.tvState).text = supportData.state!!
        view!!.findViewById<TextView>(R.id.tvCustomerCare).text = supportData.customerCareNo!!
    }
}
