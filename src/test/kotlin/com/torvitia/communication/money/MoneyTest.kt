/*
 * Drives the DMR money-transfer and DMR search screens from MainActivity under Robolectric, and
 * checks each step against rows in the server's tables. The lookUp and search helpers walk the
 * menus to the sender screen and to the DMR search list. Tests that need extra rows (dmrSenders,
 * dmrChargeSettings, dmrTransfers) insert them before opening any screen, so the screens can load
 * them. OTP steps read the value the server stored on the sender or beneficiary row. The typeIn
 * and tapIn helpers act on the current dialog unless a dialog is passed in.
 */
package com.torvitia.communication.money

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.communication.data.model.DMRGatewaySettingsData
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Money transfer (Home, retailer) and the DMR search (Reports), against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MoneyTest : AppTest() {
    /**
     * Finds the sender row by mobile number; first throws if no such row exists, which fails the
     * test.
     */
    private fun sender(mobile: String) = server.table("dmrSenders").first { it.s("MobileNo") == mobile }
    /**
     * Defaults to the dialog shown at call time, so the caller must already have waited for it.
     */
    private fun typeIn(id: Int, text: String, d: Dialog = dialog!!) = type(d.findViewById<EditText>(id), text)
    private fun tapIn(text: String, d: Dialog = dialog!!) = tap(d.window!!.decorView, text)
    /**
     * Selects the money screen's tab at index i, then lets the switch settle before the next
     * lookup on the new tab.
     */
    private fun tab(c: Activity, i: Int) { c.findViewById<TabLayout>(R.id.tabsMoney).getTabAt(i)!!.select(); settle(Unit) }
    /**
     * Returns null while the list has no adapter, so a waitFor on an exact count keeps polling
     * until data arrives.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter?.itemCount
    /**
     * Taps the same add view both to open the beneficiary form and to submit it once filled.
     */
    private fun add(c: Activity) { c.findViewById<View>(R.id.tvAddBeneficiary).performClick(); settle(Unit) }

    /** Home "Money Transfer", DMR1, the sender's number and Validate: the DMR1 screen. */
    private fun lookUp(mobile: String?): Activity {
        // Role 4 is the retailer whose Home holds Money Transfer.
        val m = startMain(4)
        tap(m, "Money Transfer"); tap(m, "DMR1")
        // With a null mobile the test starts on the DMR1 screen before anything is typed.
        return next(m).also { if (mobile != null) { type(it, R.id.evMobileNo, mobile); tap(it, "Validate") } }
    }

    @Test fun channelsAndANewSenderRegistersWithOtp() {
        val d = lookUp(null)
        // Validate with an empty number must first give the missing-number message.
        tap(d, "Validate"); waitShownDialog("Please enter mobile number")
        type(d, R.id.evMobileNo, "9876511111"); tap(d, "Validate")
        // An unknown number leads to the registration screen after OK.
        waitShownDialog("9876511111 is not registered"); tapIn("OK")
        val reg = next(d)
        // Register with empty fields must give the first-name message before the form is filled.
        tap(reg, "Register"); waitShownDialog("Please enter first name")
        type(reg, R.id.evFirstName, "Nina"); type(reg, R.id.evLastName, "Rao")
        type(reg, R.id.evAddress, "Park Street"); type(reg, R.id.evPinCode, "380015"); tap(reg, "Register")
        waitShownDialog("Resend OTP")
        // The OTP is read back from the new sender row, so the test follows whatever the server
        // generated.
        typeIn(R.id.evOTP, sender("9876511111").s("OTP")); tapIn("Okay")
        // The next screen is the sender's DMR screen, showing the new sender's number, name and
        // limit.
        shows(next(reg), "9876511111", "Nina Rao", "25000", "1")
    }

    @Test fun comingSoonChannels() {
        val m = startMain(4)
        tap(m, "Money Transfer"); tap(m, "DMR3")
        // Only a toast is expected here; DMR3 does not open a screen.
        assertEquals("Comming Soon", ShadowToast.getTextOfLatestToast())
    }

    @Test fun aSenderWhoMustConfirmGetsTheOtpDialog() {
        // STATUS "0" marks a sender who has not confirmed yet, so validating shows the OTP dialog
        // rather than the sender screen.
        server.insert("dmrSenders", obj("MobileNo" to "9876522222", "FNAME" to "Om", "LNAME" to "Das", "LIMIT" to "25000",
            "USED" to "100", "STATUS" to "0", "OTP" to "1111"))
        val d = lookUp("9876522222")
        // The OTP dialog is kept in otp, so the later typing and Okay still reach it after Resend
        // OTP.
        waitShownDialog("Resend OTP"); val otp = dialog!!; tapIn("Resend OTP")
        assertEquals("OTP sent to 9876522222", ShadowToast.getTextOfLatestToast())
        typeIn(R.id.evOTP, sender("9876522222").s("OTP"), otp); tapIn("Okay", otp)
        // The remaining limit is LIMIT minus USED: 25000 − 100 = 24900.00.
        shows(next(d), "Om Das", "24900.00")
    }

    @Test fun addABeneficiaryFromTheBankList() {
        val c = next(lookUp("9876500001"))
        // The seeded sender 9876500001 has a limit of 25000 and nothing used yet.
        shows(c, "Asha Patel", "25000", "0", "1")
        tab(c, 1); add(c); waitShownDialog("Please enter beneficiary name")
        tap(c, "Select Bank"); waitShownDialog("HDFC Bank")
        // Typing into the bank picker's search box must narrow the list before the bank is tapped.
        typeIn(R.id.evSearch, "hdfc"); tapIn("HDFC Bank")
        // Picking the bank fills its IFSC code.
        assertEquals("HDFC0000001", c.findViewById<TextView>(R.id.evIFSCCode).text.toString())
        // Verify looks up the account holder and fills the beneficiary name with it.
        type(c, R.id.evAccountNo, "50100012345678"); tap(c, "Verify"); waitShownDialog("Kiran Shah")
        assertEquals("Kiran Shah", c.findViewById<TextView>(R.id.evBenName).text.toString())
        type(c, R.id.evMobileno, "9876533333"); add(c)
        waitShownDialog("added successfully")
        // Two rows: the seeded beneficiary plus the one just added.
        waitFor { rows(c, R.id.rvBeneficiary) == 2 }
        shows(c, "Kiran Shah", "HDFC Bank", "50100012345678")
    }

    @Test fun sendMoneyDebitsTheWalletAndTheLimit() {
        // A flat charge of 10 for amounts 1 to 5000 on DMRChannel1, so a 1000 transfer costs 10
        // more.
        server.insert("dmrChargeSettings", obj("DMRGateWay" to "DMRChannel1", "MinAmount" to "1", "MaxAmount" to "5000",
            "CalculateType" to "Flat", "DealerDebitAmount" to "10"))
        val c = next(lookUp("9876500001"))
        tab(c, 2); shows(c, "Rahul Mehta"); tap(c, "Transfer")
        typeIn(R.id.evAmount, "1000"); tapIn("Submit")
        // The confirm dialog shows the charge of 10.00 with the beneficiary, the IMPS mode and the
        // amount.
        waitShownDialog("10.00"); assertTrue(dialogTexts().containsAll(listOf("Rahul Mehta", "IMPS", "1000")))
        tapIn("Confirm"); waitShownDialog("Rs 1000.00 sent to Rahul Mehta by IMPS")
        // From a starting balance of 5000, the 1000 transfer plus the flat charge of 10 leaves
        // 3990.
        assertEquals(3990.0, balanceOf(4), 0.0)
        // USED goes from 0 to the transferred 1000.00 only; the charge is not counted against the
        // sender's limit.
        assertEquals("1000.00", sender("9876500001").s("USED"))
        // The main screen's balance label must also show the new balance, without decimals.
        waitFor { MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainBal).text.toString() == "3990" }
    }

    @Test fun deleteABeneficiaryWithItsOtp() {
        val c = next(lookUp("9876500001"))
        tab(c, 2); shows(c, "Rahul Mehta"); tap(c, "Delete"); tapIn("Yes")
        waitShownDialog("Enter OTP to delete")
        // The seeded table holds one beneficiary, Rahul Mehta, whose DeleteOTP the server stored.
        typeIn(R.id.evOTP, server.table("dmrBeneficiaries")[0].s("DeleteOTP")); tapIn("Send")
        waitShownDialog("Beneficiary Rahul Mehta deleted successfully")
        // Both the list on screen and the server table must be empty after the delete.
        assertEquals(0, rows(c, R.id.rvBeneficiary))
        assertTrue(server.table("dmrBeneficiaries").isEmpty())
    }

    /**
     * Inserts a successful (Status 2) DMR transfer of 500.00 made by user 4, with distributor 3
     * and MDS 2 above it, so every role above the retailer can see it.
     */
    private fun transfer(mobile: String) = server.insert("dmrTransfers", obj("Status" to 2, "Amount" to "500.00", "ServiceId" to "31",
        "RechargeTypeId" to "5", "GateWayLogic" to "DMRChannel1", "Source" to "Android", "DMRTransactionId" to "DMR$mobile",
        "CreatedDate" to now(), "UserId" to "4", "DistributorId" to "3", "MdsId" to "2", "SenderName" to "Asha Patel",
        "SenderMobileNo" to mobile, "BeneficiaryName" to "Rahul Mehta", "BankName" to "State Bank of India"))

    /** Reports "DMR Search Transaction" for the role, the gateway picked when given, then Search: the result list. */
    private fun search(role: Int, gateway: String? = null): Activity {
        val m = startMain(role)
        m.findViewById<BottomNavigationView>(R.id.bnMenu).selectedItemId = R.id.navb_reports
        // settle lets the bottom-bar switch finish before the Reports row is tapped.
        tap(settle(m), "DMR Search Transaction")
        val form = next(m)
        if (gateway != null) {
            val sp = form.findViewById<Spinner>(R.id.spGatewayName)
            // Scans the gateway spinner for the named gateway; it returns null until the adapter
            // has loaded the gateway list.
            fun at() = (0 until (sp.adapter?.count ?: 0)).firstOrNull { (sp.adapter.getItem(it) as DMRGatewaySettingsData).dmrGatewayName == gateway }
            waitFor { at() != null }
            // settle lets the spinner's selection callback run before Search is pressed.
            sp.setSelection(at()!!); settle(form)
        }
        tap(form, "Search")
        return next(form)
    }

    @Test fun dmrSearchReSearchAndStatusCheck() {
        // Three transfers are made, and the third is moved to DMRChannel2, so a DMRChannel1 search
        // lists two rows.
        transfer("9876500001"); transfer("9876500009"); transfer("9876500008").addProperty("GateWayLogic", "DMRChannel2")
        val list = search(4, "DMRChannel1")
        waitFor { rows(list, R.id.rvSearchPicker) == 2 }
        // A second search on the same list screen narrows the two rows to the one with this
        // mobile.
        type(list, R.id.evMobileNo, "9876500009"); tap(list, "Search")
        waitFor { rows(list, R.id.rvSearchPicker) == 1 }
        shows(list, "DMR9876500009", "Success", "Asha Patel\n(9876500009)")
        tap(list, "Check Status"); waitShownDialog("Transaction DMR9876500009: Success")
    }

    @Test fun everyRoleSearchesItsNetwork() {
        transfer("9876500001")
        // Roles 1 to 3 each see user 4's transfer, since user 4 lies below each of them.
        for (role in 1..3) shows(search(role), "DMR9876500001")
        // UserId 9 places this transfer outside retailer 4's own rows.
        transfer("9876500002").addProperty("UserId", "9")
        val other = search(4)
        // The retailer's search lists only its own transfer, so exactly one row.
        shows(other, "DMR9876500001"); assertEquals(1, rows(other, R.id.rvSearchPicker))
    }
}
