/*
 * Shows a tabbed pager of customer pages built from two string extras, and exposes the running
 * instance through the companion so that other code can switch tabs with setTab. The pager and its
 * tabs are set up only when both extras are present; otherwise only the close button is wired.
 * mainInstance throws UninitializedPropertyAccessException if it is called while no created instance
 * is alive.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity

class CustomerTabInfoActivity : BaseActivity(), View.OnClickListener {

    private lateinit var adapterPager: MoneyCustomerStatePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_tab_info)
        init()
    }

    override fun onDestroy() {
        if (main === this) main = null
        super.onDestroy()
    }

    private fun init() {
        // This is reassigned on every creation, so the most recently created instance wins,
        // including one recreated after a configuration change.
        main = this
        if (intent.hasExtra("ARG_CUSTOMER_DATA") && intent.hasExtra("ARG_MOBILE_NO")) {
            // hasExtra rules out missing keys, but a non-string value under either key still
            // yields null and makes !! throw.
            adapterPager = MoneyCustomerStatePagerAdapter(supportFragmentManager, intent.getStringExtra("ARG_CUSTOMER_DATA")!!, intent.getStringExtra("ARG_MOBILE_NO")!!)
            findViewById<ViewPager>(R.id.vpMoney).adapter = adapterPager
            // Passing true makes the tabs rebuild whenever the adapter reports a data change.
            findViewById<TabLayout>(R.id.tabsMoney).setupWithViewPager(findViewById<ViewPager>(R.id.vpMoney), true)
        }
        findViewById<RoundedImageView>(R.id.ivClose).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivClose -> {
                // The close icon behaves exactly like the back button.
                onBackPressed()
            }
        }
    }

    fun setTab(pos: Int) {
        // ViewPager clamps pos to the adapter's page range, and the call does nothing when no
        // adapter was set.
        findViewById<ViewPager>(R.id.vpMoney).currentItem = pos
    }

    companion object {
        private var main: CustomerTabInfoActivity? = null
        fun mainInstance(): CustomerTabInfoActivity {
            return main ?: throw UninitializedPropertyAccessException("main")
        }
    }
}
