/*
 * Shows the bank info menu with a title, a back arrow and two rows. init makes this activity the
 * click listener for all three, and onClick starts the add-bank screen or the bank list, or goes
 * back.
 */
package com.torvitia.communication.ui.settings.bankinfo

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.settings.bankinfo.addbank.AddBankDetailActivity
import com.torvitia.communication.ui.settings.bankinfo.banklist.BankListActivity
import org.jetbrains.anko.startActivity

class BankInfoActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_info)
        // init must follow setContentView, because findViewById finds nothing before the layout is
        // set and the calls on its result would throw.
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "BankInfo"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAddBankDetail).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llBankList).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llAddBankDetail -> startActivity<AddBankDetailActivity>()
            R.id.llBankList -> startActivity<BankListActivity>()
            // The back arrow reuses the system back handling rather than finishing the screen
            // directly.
            R.id.ivBack -> onBackPressed()
        }
    }
}
