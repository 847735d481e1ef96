/*
 * Form with a mobile number field and a search button. When the trimmed number is non-empty, it
 * opens SearchByMobileNoActivity and passes the number in the "ARG_MOBILE_NO" extra.
 */
package com.torvitia.communication.ui.rechargereport.searchmobileno

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import kotlinx.android.synthetic.main.fragment_search_mobile_no.*
import org.jetbrains.anko.startActivity

class SearchByMobileNoFragment : BaseFragment(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_mobile_no, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired here rather than in onCreateView because the synthetic view lookups
        // need the layout that onCreateView inflated.
        init()
    }

    private fun init() {
        tvSearch.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSearch -> {
                if (isValid()) {
                    activity!!.startActivity<SearchByMobileNoActivity>(
                        "ARG_MOBILE_NO" to evMobileNo.text.toString().trim()
                    )
                }
            }
        }
    }

    private fun isValid(): Boolean {
        // The text is trimmed before the check, so "   " is rejected while " 98 " passes and is
        // sent as "98". On rejection the field takes focus and an alert is shown.
        if (evMobileNo.text.toString().trim().isEmpty()) {
            evMobileNo.requestFocus()
            AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_mobile_no))
            return false
        }
        return true
    }

}
