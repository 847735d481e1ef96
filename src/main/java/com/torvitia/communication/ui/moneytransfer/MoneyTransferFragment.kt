/*
 * Inflates a money transfer menu and makes this fragment the click listener for four rows. Tapping
 * the first row opens DMR1MoneyTransferActivity, and tapping any of the other three shows a long
 * "coming soon" toast. init runs from onViewCreated because it reads the fragment's view, which
 * exists only after onCreateView has returned it.
 */
package com.torvitia.communication.ui.moneytransfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.moneytransfer.moneycustomer.DMR1MoneyTransferActivity

import org.jetbrains.anko.startActivity

class MoneyTransferFragment : BaseFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_money_transfer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // view!! throws if the view is absent, so init must keep running after onCreateView.
        view!!.findViewById<LinearLayout>(R.id.llDMR1).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llDMR2).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llDMR3).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.llDMR4).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null v gives a null id, so no branch matches and the tap is ignored.
        when (v?.id) {
            R.id.llDMR1 -> {
                // activity!! throws if the fragment is detached when the click arrives.
                activity!!.startActivity<DMR1MoneyTransferActivity>()
            }
            R.id.llDMR2, R.id.llDMR3, R.id.llDMR4 -> {
                Toast.makeText(activity!!, "Comming Soon", Toast.LENGTH_LONG).show()
            }
        }
    }
}
