/*
 * Drives the app with Robolectric from the login screen into the main screen and checks what each
 * role sees there. Each test builds real activities, LoginActivity through login() or the main
 * screen through startMain with a role number, then acts through AppTest's text- and id-based
 * helpers and asserts on visible texts and dialogs. The expected strings assume the stub server's
 * seeded rows, such as the retailer with mobile 9000000004, password ret123 and balance 5000.
 * Activities the app starts are only recorded by Robolectric, so the tests read them back with
 * shadowOf or feed results in with receiveResult.
 */
package com.torvitia.communication.shell

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.communication.RxpApp
import com.torvitia.communication.ui.home.HomeFragment
import com.torvitia.communication.ui.login.LoginActivity
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The start and the main shell: login, enquiry, forgot password, home by role, drawer, bottom bar. */
@RunWith(RobolectricTestRunner::class)
class ShellStartTest : AppTest() {
    /**
     * Robolectric's setup runs create, start and resume, so each call gives a fresh LoginActivity;
     * the remember-me test relies on this to see the saved number reloaded.
     */
    fun login(): Activity = settle(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
    fun signIn(a: Activity, mobile: String, password: String) {
        type(a, R.id.evMobileNo, mobile); type(a, R.id.evPassword, password); tap(a, "Sign In")
    }
    /**
     * A text that is never found counts as not shown, so the negative checks in
     * reportAndSettingRowsByRole pass for rows that are hidden and for rows that are absent.
     */
    fun shown(a: Activity, text: String) = find(a.window.decorView, text)?.isShown == true

    @Test fun loginRemembersAndRejectsWrongPassword() {
        var a = login()
        assertTrue(texts(a).containsAll(listOf("Login", "Enquiry")) && texts(a).any { it.startsWith("Version: 1.4") })
        tap(a, "Sign In"); assertTrue(dialogTexts().contains("Please enter mobile number"))
        signIn(a, "9000000004", "wrong"); waitFor { dialogTexts().contains("Invalid mobile number or password") }
        // Remember me is ticked only before the correct sign-in, so the prefilled 9000000004
        // further down can come only from that successful login.
        a.findViewById<CheckBox>(R.id.chkRememberMe)!!.isChecked = true
        // Robolectric records the started activity instead of launching it, so the wait is on that
        // record.
        signIn(a, "9000000004", "ret123"); waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertTrue(texts(next(a)).containsAll(listOf("Ravi Retailer", "5000")))
        a = login()
        assertEquals("9000000004", a.findViewById<EditText>(R.id.evMobileNo)!!.text.toString())
    }

    @Test fun enquiryAndForgotPassword() {
        val a = login()
        // The enquiry form lives in the same activity as the login form, and picking Retailer in
        // the dialog must put that text on the screen.
        tap(a, "Enquiry"); tap(a, "Select member type"); tapDialog("Retailer")
        assertTrue(texts(a).contains("Retailer"))
        tap(a, "Login"); tap(a, "Forgot Password?")
        val f = next(a)
        tap(f, "Submit"); assertTrue(dialogTexts().contains("Please enter mobile number"))
        type(f, R.id.evMobileNo, "9000000003"); tap(f, "Submit")
        waitFor { dialogTexts().contains("Password reset request received for 9000000003") }
    }

    @Test fun homeMenuAndBannersByRole() {
        // Maps each role number from 1 to 4 to the texts of its home menu, starting a separate
        // main screen for each role.
        val menus = (1..4).associateWith { texts(startMain(it).findViewById<View>(R.id.rvMenu)!!) }
        assertTrue(menus[1]!!.containsAll(listOf("Add Balance", "MDS List", "Settings", "Logout")) && "Customer Care" !in menus[1]!!)
        assertTrue("Distributor List" in menus[2]!! && "Distributor List" !in menus[3]!! && "Customer Care" in menus[3]!!)
        assertTrue(menus[4]!!.containsAll(listOf("Prepaid Recharge", "Money Transfer", "KYC Upload")) && "Balance Transfer" !in menus[4]!!)
        val main = startMain(4)
        assertEquals(2, main.findViewById<ViewPager>(R.id.viewPager)!!.adapter!!.count)
        tap(main, "Today's Recharge")
        assertEquals("Today's Recharge", main.findViewById<android.widget.TextView>(R.id.tvMainTitle)!!.text.toString())
    }

    @Test fun kycSlotShowsThePickedPicture() {
        val main = startMain(4)
        tap(main, "KYC Upload")
        val slot = main.findViewById<ImageView>(R.id.ivPanCard)!!
        slot.performClick()
        val crop = shadowOf(main).nextStartedActivityForResult
        val picture = Uri.parse(server.table("banners")[0].s("ImagePath"))
        // The extra key matches EXTRA_RESULT_URI in the CropImage stub, so its getActivityResult
        // hands this uri back to the screen; the wait checks that the slot then gets a drawable.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra("CROP_IMAGE_RESULT_URI", picture))
        waitFor { slot.drawable != null }
    }

    @Test fun drawerBottomBarBackAndLogout() {
        val main = startMain(4)
        val nv = main.findViewById<NavigationView>(R.id.nvMenu)!!
        val bn = main.findViewById<BottomNavigationView>(R.id.bnMenu)!!
        assertFalse(nv.menu.findItem(R.id.nav_dashboard).isVisible || bn.menu.findItem(R.id.navb_complaints).isVisible)
        nv.menu.performIdentifierAction(R.id.nav_balance, 0); assertTrue(dialogTexts().contains("Rs 5000"))
        bn.selectedItemId = R.id.navb_support; settle(Unit)
        assertTrue(texts(main).containsAll(listOf("18001234567", "support@torvitia.example")))
        // The first back from the support tab returns to the home fragment; the second, on home,
        // asks to exit instead of closing.
        main.onBackPressed(); settle(Unit)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fvContainer) is HomeFragment)
        main.onBackPressed(); assertTrue(dialogTexts().contains("Do you want to exit?")); tapDialog("Cancel")
        nv.menu.performIdentifierAction(R.id.nav_logout, 0); assertTrue(dialogTexts().contains("Do you want to logout?"))
        // Confirming logout must open LoginActivity, finish the main screen and clear the stored
        // login flag.
        tapDialog("OK")
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing && !RxpApp.getInstance().appPreferencesHelper.isLogin)
    }

    @Test fun customerCareDialsTheNumber() {
        val main = startMain(3)
        tap(main, "Customer Care")
        assertTrue(dialogTexts().contains("Please Contact customer Care Number 18001234567"))
        tapDialog("Call")
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:18001234567", dial.action to dial.data.toString())
    }

    @Test fun adminDashboardCountsTodaysRecharges() {
        // Two of today's transactions for user 4 with different statuses: the dashboard is
        // expected to show count / sum per status, 1 / 100 and 1 / 50, the total 2 / 150, and the
        // added gateway with its 900 balance.
        server.insert("transactions", obj("UserId" to 4, "Amount" to "100", "Status" to 2, "CreatedDate" to now()))
        server.insert("transactions", obj("UserId" to 4, "Amount" to "50", "Status" to 1, "CreatedDate" to now()))
        server.insert("gateways", obj("GateWayName" to "TestGate", "Balance" to "900"))
        val main = startMain(1)
        main.findViewById<NavigationView>(R.id.nvMenu)!!.menu.performIdentifierAction(R.id.nav_dashboard, 0)
        waitFor { texts(main).containsAll(listOf("1 / 100", "1 / 50", "2 / 150", "TestGate", "900")) }
    }

    @Test fun reportAndSettingRowsByRole() {
        // Each role is paired with the report row that only it sees; the other role's row must be
        // hidden on its screen.
        for ((role, own) in listOf(1 to "Recharge Info By Gateway", 4 to "Login History")) {
            val main = startMain(role)
            main.findViewById<BottomNavigationView>(R.id.bnMenu)!!.selectedItemId = R.id.navb_reports; settle(Unit)
            assertTrue(shown(main, own) && shown(main, "PaymentIn Report") && !shown(main, if (role == 1) "Login History" else "Recharge Info By Gateway"))
            main.onBackPressed(); settle(Unit); tap(main, "Settings")
            // Service Block appears in settings only for role 1, so whether it is shown must equal
            // role == 1.
            assertTrue(shown(main, "My Profile") && shown(main, "Bank Info") && shown(main, "Service Block") == (role == 1))
        }
    }
}
