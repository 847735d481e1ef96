/*
 * Hosts a two-tab screen, login and enquiry, whose content lives in flContainer. On creation it
 * shows the version text and adds a LoginFragment. Tapping a tab header colours that tab's label
 * and underline with the accent colour, greys the other tab, and replaces the container with a new
 * fragment. Pressing back sends the task to the background and ends the process instead of
 * navigating back.
 */
package com.torvitia.communication.ui.login

import android.os.Bundle
import android.os.Process
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.enquiry.EnquiryFragment

import kotlin.system.exitProcess

class LoginActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvVersion).text =
                String.format("Version: %1s(%2s)", "1.4", 4.toString().trim())
        // The first fragment is added rather than replaced, and only while flContainer is empty.
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) showFragment()

        findViewById<LinearLayout>(R.id.llLogin).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llEnquiry).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llLogin -> {
                val tv = findViewById<TextView>(R.id.tvLogin)
                val v1 = findViewById<View>(R.id.vLogin)

                val tv2 = findViewById<TextView>(R.id.tvEnquiry)
                val v2 = findViewById<View>(R.id.vEnquiry)

                // A new fragment is created on every tap, even when the login tab is already
                // active.
                val fragment = LoginFragment()
                setTab(tv, v1, tv2, v2, fragment)
            }
            R.id.llEnquiry -> {
                val tv = findViewById<TextView>(R.id.tvEnquiry)
                val v1 = findViewById<View>(R.id.vEnquiry)

                val tv2 = findViewById<TextView>(R.id.tvLogin)
                val v2 = findViewById<View>(R.id.vLogin)

                val fragment = EnquiryFragment()
                setTab(tv, v1, tv2, v2, fragment)
            }
        }
    }

    private fun setTab(
            tvTabActive: TextView,
            vActive: View,
            tvTabDeActive: TextView,
            vDeActive: View,
            fragment: Fragment
    ) {
        tvTabActive.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        vActive.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))

        tvTabDeActive.setTextColor(ContextCompat.getColor(this, R.color.colorBGGray))
        vDeActive.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBGGray))

        // replace removes whatever fragment flContainer currently holds before showing the new
        // one.
        supportFragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit()
    }

    private fun showFragment() {
        val fragment = LoginFragment()
        supportFragmentManager.beginTransaction().add(R.id.flContainer, fragment).commit()

    }

    override fun onBackPressed() {
        moveTaskToBack(true)
        // killProcess ends this app's own process immediately.
        Process.killProcess(Process.myPid())
        exitProcess(1)
        super.onBackPressed()
    }
}
