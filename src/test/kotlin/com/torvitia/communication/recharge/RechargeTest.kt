/*
 * Runs the retailer's recharge and bill-payment jobs from Home under Robolectric, and checks the
 * balance debited both on screen and on the server. Each test opens MainActivity for a role and
 * taps a Home tile. It types a number or customer id and waits for the operator spinner to settle
 * on the right service. It then pays through pay, or fills the amount from a plan, an offer or a
 * picked contact. Several screens post their results with a delay, so waitDialog advances the main
 * looper on every poll. Contacts supplies the one contact the picker test reads.
 */
package com.torvitia.communication.recharge

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The recharge jobs of a retailer (role 4), from Home, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RechargeTest : AppTest() {
    /**
     * Role 4, the retailer, is the default, because most tiles used here sit on the retailer's
     * Home.
     */
    private fun open(label: String, role: Int = 4) = startMain(role).also { tap(it, label) }
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Reads the service chosen in the operator spinner; the spinner's items are ServiceData.
     */
    private fun service(a: Activity) = (a.findViewById<Spinner>(R.id.spServiceName).selectedItem as ServiceData).serviceName
    /** Lets the screens' delayed steps run (a recharge shows its result after 1 s). */
    private fun waitDialog(text: String) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); dialogTexts().any { it.contains(text) } }
    /**
     * With empty set, the button is first pressed with no amount to check that it is refused, then
     * the real amount is paid.
     */
    private fun pay(a: Activity, amount: String, button: String, empty: Boolean = true) {
        if (empty) { tap(a, button); waitDialog("Please enter amount") }
        type(a, R.id.evAmount, amount); tap(a, button); waitDialog("Successfully Done")
    }
    /**
     * Inserts a successful Jio recharge of 50 by user 4, dated now, so it counts as today's.
     */
    private fun todayRow(mobile: String) = server.insert("transactions", obj("ServiceName" to "Jio", "MobileNo" to mobile,
        "Amount" to "50", "Status" to 2, "RechargeTypeId" to "1", "UserId" to "4", "DealerName" to "Ravi", "CreatedDate" to now()))

    @Test fun prepaidLooksUpTheOperatorAndDebitsTheWallet() {
        // Adds API2 as a backup gateway for Jio recharges; the admin search below looks for the
        // recharge under this gateway.
        server.insert("rechargeGateways", obj("ServiceName" to "Jio", "RechargeType" to "Recharge", "GateWayName" to "API2",
            "Logic" to "Backup API", "Priority" to "2", "IsActive" to true))
        val m = open("Prepaid Recharge")
        // The operator is found from the number, so the test waits until the spinner shows Jio.
        type(m, R.id.evMobileno, "7012345678"); waitFor { service(m) == "Jio" }
        pay(m, "100", "Proceed to Recharge")
        // A starting balance of 5000 less the 100 recharge leaves 4900, shown without decimals.
        waitFor { text(m, R.id.tvMainBal) == "4900" }
        assertEquals(4900.0, balanceOf(4), 0.0)
        // The admin's search by the gateway the recharge went through (API2, the gateway list's second after "All") finds it.
        val a = startMain(1); tap(a, "Search Recharge")
        a.findViewById<Spinner>(R.id.spGatewayName).setSelection(2); settle(a)
        waitFor { a.findViewById<Spinner>(R.id.spDistributor).count == 1 } // "All" (0) has no children: the admin is no one's
        tap(a, "Search")
        shows(next(a), "7012345678", "100")
    }

    @Test fun aPickedContactFillsTheNumber() {
        // Registers Contacts under the contacts authority, so the picked contact's URI is answered
        // by that class.
        Robolectric.setupContentProvider(Contacts::class.java, "com.android.contacts")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val m = open("Prepaid Recharge")
        m.findViewById<View>(R.id.ivContact).performClick()
        // Robolectric does not return results by itself, so the picker's result is delivered by
        // hand with contact 1's URI.
        shadowOf(m).receiveResult(shadowOf(m).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")))
        // The stored number "+91 70123 45678" turns into 7012345678: the +91 prefix and the spaces
        // are dropped.
        assertEquals("7012345678", text(m, R.id.evMobileno))
    }

    @Test fun aPlanPickedInBrowsePlansFillsThePostpaidAmount() {
        val m = open("Postpaid Recharge")
        type(m, R.id.evMobileno, "9812345678"); waitFor { service(m) == "Airtel Postpaid" }
        tap(m, "Browse Plans")
        val b = next(m)
        // The plans screen names the operator's circle and lists the 399 plan.
        assertTrue(texts(b).containsAll(listOf("for Airtel Postpaid All", "₹ 399")))
        tap(b, "Select")
        // Select both fills the amount on the recharge screen and closes the plans screen.
        assertEquals("399", text(m, R.id.evAmount)); assertTrue(b.isFinishing)
    }

    @Test fun aSpecialOfferFillsTheAmount() {
        val m = open("Prepaid Recharge")
        type(m, R.id.evMobileno, "9812345678"); waitFor { service(m) == "Airtel" }
        tap(m, "Special Offers"); waitDialog("₹ 179")
        // The offers dialog shows ₹ 179 first, but the Select tapped here fills 49, the offer that
        // Select belongs to.
        tap(dialog!!.window!!.decorView, "Select")
        assertEquals("49", text(m, R.id.evAmount))
    }

    @Test fun recentTransactionsTakeAComplaint() {
        todayRow("7099999999")
        val m = open("Prepaid Recharge")
        // The recent-transactions strip opens a dialog that lists today's rows.
        m.findViewById<View>(R.id.llShowTrans).performClick(); waitDialog("7099999999")
        tap(dialog!!.window!!.decorView, "Complain")
        dialog!!.findViewById<EditText>(R.id.evRemark).setText("not received")
        tap(dialog!!.window!!.decorView, "Submit"); waitDialog("Complain Registered Successfully")
        val t = server.table("tickets").last()
        // The complaint ticket stores the remark together with the transaction's number and
        // amount.
        assertEquals(listOf("not received", "7099999999", "50"), listOf("ComplainMessage", "MobileNo", "Amount").map { t.get(it).asString })
        // The complaint then shows up under Reports, in ComplainStatus.
        m.findViewById<BottomNavigationView>(R.id.bnMenu).selectedItemId = R.id.navb_reports; settle(Unit)
        tap(m, "ComplainStatus"); val f = next(m); tap(f, "Search")
        shows(next(f), "MobileNo: 7099999999", "Amount: 50")
    }

    @Test fun postpaidBillPaymentDebitsTheWallet() {
        val m = open("Postpaid Recharge")
        type(m, R.id.evMobileno, "9812345678"); waitFor { service(m) == "Airtel Postpaid" }
        pay(m, "250", "Proceed to Recharge")
        // 5000 less the 250 bill payment leaves 4750.
        waitFor { text(m, R.id.tvMainBal) == "4750" }
    }

    private fun dth(customer: String) = open("DTH Recharge").also {
        // Focus is put on the customer id field and then moved to the amount field before the
        // operator is awaited.
        type(it, R.id.evCustomerId, customer); it.findViewById<View>(R.id.evCustomerId).requestFocus()
        it.findViewById<View>(R.id.evAmount).requestFocus(); waitFor { service(it) == "Tata Sky" }
    }

    @Test fun dthRechargeFindsTheOperatorAndDebitsTheWallet() {
        val m = dth("1234567890")
        pay(m, "350", "Proceed to Recharge")
        // 5000 less the 350 DTH recharge leaves 4650.
        waitFor { text(m, R.id.tvMainBal) == "4650" }
    }

    @Test fun dthCustomerInfoShowsThePlanAndNextRecharge() {
        tap(dth("1234567890"), "Customer Info"); waitDialog("Asha Patel")
        // Customer info gives the plan name, its monthly amount and the next recharge date.
        assertTrue(dialogTexts().containsAll(listOf("Hindi Basic", "120", "2026-12-30")))
    }

    @Test fun aDthPlanFillsTheAmount() {
        val m = dth("1234567890")
        tap(m, "Browse Plans")
        val b = next(m)
        // The DTH plans screen shows both the Plan and the Add-On Pack sections.
        assertTrue(texts(b).containsAll(listOf("for Tata Sky", "Plan", "Add-On Pack")))
        tap(b, "Select")
        assertEquals("350", text(m, R.id.evAmount))
    }

    /**
     * Opens the Utility Recharge grid, taps a tile, and returns the bill screen that the tile
     * started.
     */
    private fun utility(tile: String) = next(open("Utility Recharge").also { tap(it, tile) })

    @Test fun eachUtilityTileOpensItsBillType() {
        val u = utility("Water Bill")
        assertEquals("WaterBill Payment", text(u, R.id.tvTitle))
        tap(u, "Select Service"); waitDialog("AMC Water")
        // The service list holds only the water boards; the electricity board UGVCL does not
        // appear.
        assertTrue(dialogTexts().none { it == "UGVCL" })
    }

    private fun electricity() = utility("Electricity Bill").also {
        tap(it, "Select Service"); waitDialog("UGVCL")
        // Typing "ugv" in the dialog's search box must hide PGVCL before UGVCL is tapped.
        type(dialog!!.findViewById(R.id.evSearch), "ugv"); assertTrue(dialogTexts().none { t -> t == "PGVCL" })
        tap(dialog!!.window!!.decorView, "UGVCL")
    }

    @Test fun aUtilityBillIsPaidWithTheFieldsTheServerAsks() {
        // Turns on extra parameter 9, labelled Zone, for service 41, so the bill form shows a
        // ninth field.
        server.table("serviceParams").first { it.s("ServiceId") == "41" }.apply { addProperty("OtherParamer9", true); addProperty("OtherParamer9Label", "Zone") }
        val u = electricity()
        // The form only has the Zone field once service 41's parameters have loaded.
        waitFor { u.findViewById<View>(R.id.tiParam9).isShown }
        type(u, R.id.evBillNo, "UG1001"); type(u, R.id.evParam, "Nita"); type(u, R.id.evParam9, "North")
        // empty = false skips the empty-amount check, because the amount box here may be filled by
        // the bill fetch.
        pay(u, "1240", "Pay Bill", empty = false)
        // 5000 less the 1240 bill leaves 3760.
        assertEquals(3760.0, balanceOf(4), 0.0)
        // The stored transaction keeps the typed customer name and zone in its parameter fields.
        assertEquals(listOf("Nita", "North"), listOf("OtherParameter", "OtherParameter9").map { server.table("transactions").last().s(it) })
    }

    @Test fun verifyShowsTheElectricityBill() {
        val u = electricity()
        type(u, R.id.evBillNo, "UG1001"); tap(u, "Verify"); waitDialog("Nita Desai")
        // Verify shows the bill's title, amount and due date alongside the customer name.
        assertTrue(dialogTexts().containsAll(listOf("Electricity Info", "₹ 1240", "2026-12-25")))
    }

    @Test fun todaysRechargesListTheRowsBelowTheUser() {
        todayRow("7011111111")
        // Role 3 sees the retailer's rows, because the retailer lies below it.
        val m = open("Today's Recharge", role = 3)
        waitFor { texts(m).contains("7011111111") }
        // Refresh reloads the list, so a row inserted after the screen opened appears.
        todayRow("7022222222"); tap(m, "Refresh"); waitFor { texts(m).contains("7022222222") }
        // The extra 300 ms lets the expand animation finish before visibility is checked.
        m.findViewById<View>(R.id.ivMoreLess).performClick(); settle(Unit, 300)
        assertTrue(m.findViewById<View>(R.id.llMoreLess).isShown)
    }

    @Test fun pendingRechargesAreListed() {
        val m = startMain(4)
        m.findViewById<BottomNavigationView>(R.id.bnMenu).selectedItemId = R.id.navb_reports; settle(Unit)
        tap(m, "Pending Recharge")
        val p = next(m)
        // The pending list is fed by a pending row already present on the server, not by one made
        // in this test.
        assertTrue(texts(p).containsAll(listOf("9812345670", "Pending")))
    }

    /** The system's contacts: one contact with one number. */
    class Contacts : ContentProvider() {
        /**
         * Answers any path that starts with /contacts with the single contact Asha (id 1, has a
         * number), and any path with "phones" with its number. Every other query gets an empty
         * cursor.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = when {
            uri.path!!.startsWith("/contacts") -> MatrixCursor(arrayOf("display_name", "_id", "has_phone_number")).apply { addRow(arrayOf("Asha", "1", "1")) }
            uri.path!!.contains("phones") -> MatrixCursor(arrayOf("data1")).apply { addRow(arrayOf("+91 70123 45678")) }
            else -> MatrixCursor(arrayOf("data1"))
        }
        /**
         * Returns true so the provider counts as loaded.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
