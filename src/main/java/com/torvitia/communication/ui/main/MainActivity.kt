/*
 * Runs the signed-in user's main screen, where a drawer menu and a bottom navigation bar share one
 * item handler that swaps fragments in fvContainer, shows a balance dialog or asks to log out.
 * Setup loads the stored user, starts a support-info request whose result is written back to
 * preferences, shows the wallet balance in the drawer header and toolbar, and hides menu entries
 * by role. The companion keeps the most recently initialised instance for mainInstance. Back
 * presses go from open drawer, to the home fragment, to an exit prompt.
 */
package com.torvitia.communication.ui.main

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.SupportData
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.complaint.ComplaintFragment
import com.torvitia.communication.ui.dashboard.DashboardFragment
import com.torvitia.communication.ui.home.HomeFragment
import com.torvitia.communication.ui.login.LoginActivity
import com.torvitia.communication.ui.rechargereport.searchmobileno.SearchByMobileNoFragment
import com.torvitia.communication.ui.report.ReportFragment
import com.torvitia.communication.ui.support.SupportFragment
import com.torvitia.communication.utils.AppLogger
import java.text.DecimalFormat
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.dialog_balance.*
import kotlinx.android.synthetic.main.dialog_logout.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Read from preferences in init, so it must not be used before onCreate has run.
     */
    private lateinit var user:UserData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        init()
    }

    private fun init() {
        // mainInstance uses !!, so it throws if called before any MainActivity reached this line.
        main = this
        user = getPref().userData

        callSupportAPI()

        // "#0.##" keeps at most two fraction digits and drops trailing zeros, e.g. 150.50 shows as
        // "150.5" and 99.999 rounds to "100".
        val df = DecimalFormat("#0.##")
        var balance = df.format(getPref().walletBal.toDouble())
        // A width of 1 never pads a non-empty string, so the formatted balance passes through
        // unchanged.
        var balanceTemp = "%1s".format(balance)
        nvMenu.getHeaderView(0).findViewById<TextView>(R.id.tvBalance).text = balanceTemp
        nvMenu.getHeaderView(0).findViewById<TextView>(R.id.tvUserName).text = user.userName

        var balance2 = df.format(getPref().walletBal.toDouble())
        var balanceTemp2 = "%1s".format(balance2)
        tvMainBal.text = balanceTemp2

        // The home button shows the dehaze icon, which onOptionsItemSelected turns into opening
        // the drawer; the bar title is blank because tvMainTitle carries the screen title.
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_dehaze_black_24dp)
            it.title=""
        }

        // Both menus report to the same onNavigationItemSelected, which tells them apart by item
        // id.
        nvMenu.setNavigationItemSelectedListener(this)
        bnMenu.setOnNavigationItemSelectedListener(this)

        // Roles 2, 3 and 4 lose the complaints tab; any role other than 1 also loses the drawer's
        // dashboard entry below.
        if (user.roleId == 2 || user.roleId == 3 || user.roleId == 4) {
            val menuView = bnMenu.menu
            val menuItem = menuView.findItem(R.id.navb_complaints)
            menuItem.isVisible = false
        }
        // Puts HomeFragment into the empty container with no back stack entry, so it is the
        // starting screen.
        if (supportFragmentManager.findFragmentById(R.id.fvContainer) == null) {
            showFragment()
        }
        if (getPref().userData.roleId != 1) {
            hideItem()
        }

    }

    private fun hideItem() {
        val nav_Menu = nvMenu.menu
        nav_Menu.findItem(R.id.nav_dashboard).setVisible(false)
    }

    /**
     * Re-reads the stored balance on every return to this screen, so a balance changed elsewhere
     * shows here, and resets the header strip to the balance view.
     */
    override fun onResume() {
        super.onResume()
        val df = DecimalFormat("#0.##")
        var balance = df.format(getPref().walletBal.toDouble())
        var balanceTemp = "%1s".format(balance)
        nvMenu.getHeaderView(0).findViewById<TextView>(R.id.tvBalance).text = balanceTemp

        var balance2 = df.format(getPref().walletBal.toDouble())
        var balanceTemp2 = "%1s".format(balance2)
        tvMainBal.text = balanceTemp2

        llBalance.visibility = View.VISIBLE
        ivOffer.visibility = View.GONE
        llShowTrans.visibility = View.GONE
    }

    /**
     * navb_ ids come from the bottom bar and nav_ ids from the drawer; replaceFragment adds a back
     * stack entry, while showFragmentOther does not and also sets the title. Returning true marks
     * the item as selected, and the drawer is closed after any item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navb_home -> replaceFragment(HomeFragment())

            R.id.navb_complaints -> replaceFragment(ComplaintFragment())

            R.id.navb_support -> replaceFragment(SupportFragment())

            R.id.navb_reports -> replaceFragment(ReportFragment())

            R.id.nav_home -> replaceFragment(HomeFragment())

            R.id.nav_dashboard -> showFragmentOther(DashboardFragment(), "Dashboard")

            R.id.nav_rech_status -> showFragmentOther(SearchByMobileNoFragment(), "Recharge Status")

            R.id.nav_balance -> {
                var balance = DecimalFormat("#0.##").format(getPref().walletBal.toDouble())
                // Adds the currency prefix for the dialog only, e.g. 150.5 becomes "Rs 150.5".
                balance = "Rs %1s".format(balance)
                alertBalanceDialog(balance)
            }

            R.id.nav_logout -> alertLogoutExitDialog(getString(R.string.do_u_want_logout), "TYPE_LOGOUT")
        }
        drawerLayout.closeDrawer(Gravity.START)
        return true
    }

    /**
     * android.R.id.home is the toolbar's up button, which here opens the drawer instead of
     * navigating up.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                drawerLayout.openDrawer(Gravity.START)
                true
            }
            R.id.menu_logout -> {
                alertLogoutExitDialog(getString(R.string.do_u_want_logout), "TYPE_LOGOUT")
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checks in order: an open drawer is closed first; any fragment other than HomeFragment is
     * replaced by a new home screen with the bottom bar, title, logo and balance strip restored;
     * only on the home screen does back ask to exit.
     */
    override fun onBackPressed() {
        val fragmentFromFv = supportFragmentManager.findFragmentById(R.id.fvContainer)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (fragmentFromFv !is HomeFragment) {
            if (bnMenu.visibility == View.GONE) {
                bnMenu.visibility = View.VISIBLE
            }
            showFragment()
            bnMenu.selectedItemId = R.id.navb_home
            tvMainTitle.text = getString(R.string.app_name)
            ivLogo.visibility = View.VISIBLE
            llBalance.visibility = View.VISIBLE
            ivOffer.visibility = View.GONE
            llShowTrans.visibility = View.GONE
        } else {
            alertLogoutExitDialog(getString(R.string.do_u_want_to_exit), "TYPE_EXIT")
        }
    }

    companion object {
        private var main: MainActivity? = null
        fun mainInstance(): MainActivity {
            return main!!
        }
    }

    override fun onDestroy() {
        if (main === this) {
            main = null
        }
        super.onDestroy()
    }

    /**
     * Uses replace and records no back stack entry.
     */
    private fun showFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fvContainer, HomeFragment(), HomeFragment().tag)
            .commit()
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fvContainer, fragment, fragment.tag)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Public, unlike replaceFragment; it swaps the container without a back stack entry and puts
     * the given title in tvMainTitle.
     */
    fun showFragmentOther(fragment: Fragment, title: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fvContainer, fragment)
            .commit()
        tvMainTitle.text = title
    }

    /**
     * Builds an untitled dialog with a transparent window so the layout's own background shows,
     * with a bounce animation and setLayoutParams applied before show. Any exception during setup
     * is caught, and then no dialog appears.
     */
    private fun alertBalanceDialog(message: String) {
        val logoutDialog: Dialog
        try {
            logoutDialog = Dialog(this)
            logoutDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            logoutDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            logoutDialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            logoutDialog.setContentView(R.layout.dialog_balance)
            logoutDialog.setCanceledOnTouchOutside(true)

            logoutDialog.tvBalance.text = message

            logoutDialog.tvBalOkay.setOnClickListener {
                logoutDialog.dismiss()
            }
            setLayoutParams(logoutDialog)
            logoutDialog.show()
        } catch (e: Exception) {
        }
    }


    /**
     * Only the first type value is read. "TYPE_LOGOUT" titles the dialog "Logout", and any other
     * value uses the app name. On OK, logout clears the login flag, opens LoginActivity and
     * finishes this activity. Exit clears the flag and finishes. Any other type, or none, only
     * dismisses the dialog.
     */
    fun alertLogoutExitDialog(message: String, vararg type: String) {
        val logoutDialog: Dialog
        try {
            logoutDialog = Dialog(this)
            logoutDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            logoutDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            logoutDialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            logoutDialog.setContentView(R.layout.dialog_logout)
            logoutDialog.setCanceledOnTouchOutside(true)

            logoutDialog.tvMsg.text = message
            if (type.isNotEmpty() && type[0] == "TYPE_LOGOUT") {
                logoutDialog.tvTitle.text = "Logout"
            } else {
                logoutDialog.tvTitle.text = getString(R.string.app_name)
            }

            logoutDialog.tvOkay.setOnClickListener {
                if (type.isNotEmpty() && type[0] == "TYPE_LOGOUT") {
                    getPref().setLogin(false)
                    startActivity<LoginActivity>()
                    this.finish()
                } else if (type.isNotEmpty() && type[0] == "TYPE_EXIT") {
                    getPref().setLogin(false)
                    this.finish()
                }
                logoutDialog.dismiss()
            }
            logoutDialog.tvCancel.setOnClickListener {
                logoutDialog.dismiss()
            }
            setLayoutParams(logoutDialog)
            logoutDialog.show()
        } catch (e: Exception) {
        }
    }

    /**
     * The subscription is kept in mCompositeDisposable along with the activity's other
     * subscriptions; errors go to onResponseFailure.
     */
    private fun callSupportAPI() {
        val hashMap = HashMap<Any,Any>()
        mCompositeDisposable.add(
            callApi(requestInterface.supportInfo,true)
                .subscribe({ id ->
                    onResponseSuccess(id)
                }, { e ->
                    onResponseFailure(e, true)
                })
        )
    }

    /**
     * If onStatusFalse returns true, nothing is stored. Otherwise the response is logged as JSON
     * and its jsonResult is saved to preferences; a null jsonResult throws at the !!.
     */
    private fun onResponseSuccess(resp: BaseResponse<SupportData>) {
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("Support json++ =>", Gson().toJson(resp))
        getPref().setSupportrData(resp.jsonResult!!)
    }
}
