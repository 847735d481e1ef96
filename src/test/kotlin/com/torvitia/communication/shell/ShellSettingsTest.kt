/*
 * Checks the Settings screens, the complaint lists and the retailer's reports, each reached from
 * MainActivity's menus for a given role. The settings, bottom and dates helpers open a Settings
 * row, a bottom-bar tab, or a date-filtered result list. Each test acts through the screens, waits
 * for the success dialog, and then reads the server's tables or opens another screen to check that
 * the change shows there. The login tests start LoginActivity on its own and treat a started next
 * activity as a successful sign-in.
 */
package com.torvitia.communication.shell

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.communication.ui.login.LoginActivity
import com.torvitia.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Settings, complaints and the retailer's reports, each reached from MainActivity's menus. */
@RunWith(RobolectricTestRunner::class)
class ShellSettingsTest : AppTest() {
    /**
     * Opens Settings from Home, taps the named row, and returns the screen it started.
     */
    fun settings(role: Int, row: String): Activity = startMain(role).let { tap(it, "Settings"); tap(it, row); next(it) }
    fun bottom(role: Int, item: Int) = startMain(role).also { it.findViewById<BottomNavigationView>(R.id.bnMenu)!!.selectedItemId = item; settle(Unit) }
    fun dates(a: Activity): Activity {
        // The range from 2000 to 2100 takes in every row, whatever date it was made.
        a.findViewById<TextView>(R.id.tvStartDate)!!.text = "2000-1-1"; a.findViewById<TextView>(R.id.tvEndDate)!!.text = "2100-1-1"
        tap(a, "Search"); return next(a)
    }

    @Test fun profileEditIsStoredAndShown() {
        val p = settings(4, "My Profile")
        assertTrue(texts(p).containsAll(listOf("Ravi Retailer", "9000000004")))
        tap(p, "Edit Profile"); val e = next(p)
        // Submitting an empty edit form must give the first-name message.
        tap(e, "Submit"); assertTrue(dialogTexts().contains("Please enter first name"))
        type(e, R.id.evFirstName, "Ravi"); type(e, R.id.evLastName, "Kumar"); tap(e, "Submit")
        waitFor { e.isFinishing }
        // Robolectric does not return results by itself, so the edit screen's result intent is
        // handed back to the profile screen.
        shadowOf(p).receiveResult(shadowOf(p).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(e).resultIntent)
        assertTrue(texts(p).containsAll(listOf("Ravi", "Kumar")))
        // Opening the profile again shows the new last name, so the edit was stored and not only
        // shown.
        assertTrue(texts(settings(4, "My Profile")).contains("Kumar"))
    }

    @Test fun changedPasswordIsTheOnlyOneThatLogsIn() {
        val c = settings(3, "Change Password")
        type(c, R.id.evMobileNo, "9000000003"); type(c, R.id.evOldPswd, "dist123"); type(c, R.id.evNewPswd, "new456")
        tap(c, "Submit"); waitFor { dialogTexts().contains("Password changed successfully") }
        val a = settle(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        type(a, R.id.evMobileNo, "9000000003"); type(a, R.id.evPassword, "dist123"); tap(a, "Sign In")
        // After the change, the old password must be refused.
        waitFor { dialogTexts().contains("Invalid mobile number or password") }
        type(a, R.id.evPassword, "new456"); tap(a, "Sign In")
        // A started activity means the sign-in with the new password got through.
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
    }

    @Test fun bankAccountsAddEditDelete() {
        val b = settings(4, "Bank Info")
        tap(b, "Add Bank Detail"); val add = next(b)
        // An empty form is refused with the bank-name message first.
        tap(add, "Submit"); assertTrue(dialogTexts().contains("Please enter bank name"))
        listOf(R.id.evBankName to "HDFC", R.id.evBankAccountNumber to "1234", R.id.evBankIFSC to "HDFC0001",
            R.id.evBankBranchName to "Fort", R.id.evAddress to "Mumbai").forEach { (id, v) -> type(add, id, v) }
        tap(add, "Submit"); waitFor { dialogTexts().contains("Bank detail added successfully") }
        tap(b, "Bank List"); val list = next(b)
        waitFor { texts(list).containsAll(listOf("HDFC", "1234", "Fort")) }
        list.findViewById<View>(R.id.ivUpdate)!!.performClick()
        // The edit dialog starts filled with the row's values, so only the bank name is changed
        // here.
        type(dialog!!.findViewById<EditText>(R.id.evBankName)!!, "ICICI"); tapDialog("Update")
        waitFor { texts(list).contains("ICICI") && dialogTexts().contains("Bank detail updated successfully") }
        list.findViewById<View>(R.id.ivDelete)!!.performClick(); tapDialog("Yes")
        waitFor { dialogTexts().contains("Bank detail deleted successfully") }
        assertFalse(texts(list).contains("ICICI"))
        // The delete also empties the server table, not only the list on screen.
        assertTrue(server.table("bankDetails").isEmpty())
    }

    @Test fun serviceBlockCreateListDelete() {
        val sb = settings(1, "Service Block")
        tap(sb, "Create Service Block"); val c = next(sb)
        // The service spinner is filled from the server, so Submit waits until it has at least one
        // item.
        waitFor { (c.findViewById<Spinner>(R.id.spServiceName)!!.adapter?.count ?: 0) > 0 }
        c.findViewById<CheckBox>(R.id.chkIsActive)!!.isChecked = true; tap(c, "Submit")
        waitFor { dialogTexts().contains("Service blocked successfully") }
        // single fails unless exactly one block row exists; its service name is what the list must
        // then show.
        val service = server.table("blockServices").single().s("ServiceName")
        tap(sb, "Service Block List"); val l = next(sb)
        waitFor { texts(l).contains(service) }
        l.findViewById<View>(R.id.ivDelete)!!.performClick(); tapDialog("Yes")
        waitFor { dialogTexts().contains("Service block deleted successfully") }
        assertFalse(texts(l).contains(service))
    }

    @Test fun supportDetailsSavedShowInSupportTab() {
        val s = settings(1, "Support")
        // Waits until the saved customer-care number has loaded into the field before overwriting
        // it.
        waitFor { s.findViewById<EditText>(R.id.evCustomerCare)!!.text.toString() == "18001234567" }
        type(s, R.id.evCustomerCare, "18009999999"); tap(s, "Submit")
        waitFor { dialogTexts().contains("Support detail updated successfully") }
        // The new number shows up on the Support tab of another role, 2.
        assertTrue(texts(bottom(2, R.id.navb_support)).contains("18009999999"))
    }

    @Test fun pendingAndResolvedComplaints() {
        val main = bottom(1, R.id.navb_complaints)
        tap(main, "Pending Complaint"); val p = next(main)
        // Pending lists the open complaint 9812345678 and leaves out the resolved 9876500000.
        assertTrue(texts(p).contains("9812345678") && !texts(p).contains("9876500000"))
        // Resolved complaints need the date range before searching.
        tap(main, "Resolved Complaint"); val r = dates(next(main))
        waitFor { texts(r).containsAll(listOf("9876500000", "Amount refunded")) }
        assertFalse(texts(r).contains("9812345678"))
    }

    @Test fun retailerComplaintStatusAndLoginHistory() {
        val main = bottom(4, R.id.navb_reports)
        tap(main, "ComplainStatus"); val l = dates(next(main))
        // The retailer's complaint status lists both its pending and its resolved complaints.
        assertTrue(texts(l).containsAll(listOf("MobileNo: 9812345678", "MobileNo: 9876500000", "Pending", "Resolved")))
        val a = settle(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        // A fresh sign-in as the retailer adds the entry that Login History must show.
        type(a, R.id.evMobileNo, "9000000004"); type(a, R.id.evPassword, "ret123"); tap(a, "Sign In")
        waitFor { shadowOf(a).peekNextStartedActivity() != null }
        tap(main, "Login History")
        // The history entry names the user and gives its source as App.
        assertTrue(texts(next(main)).containsAll(listOf("UserName: Ravi Retailer", "Source: App")))
    }
}
