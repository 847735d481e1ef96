/*
 * Drives the admin's commission screens and the users' commission reports through the real
 * activities against StubServer. Each test checks both what the screens show and what the server's
 * tables hold afterwards. The helpers reach a screen by tapping menu texts as a user would, seed
 * rows with defaults, and run the create or edit-and-delete flow, so each test states only its
 * data and expected texts. AppTest starts a fresh server for every test, so each starts from the
 * seeded data.
 */
package com.torvitia.communication.commission

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The admin's commission settings (Home "Settings", then Commission) and the commission reports, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CommissionTest : AppTest() {
    private fun screen(row: String): Activity {
        // Only the admin sees these menus. Settings then Commission open the commission menu, and
        // tapping row there opens the screen under test, hence the two next calls.
        val m = startMain(1); tap(m, "Settings"); tap(m, "Commission")
        return next(next(m).also { tap(it, row) })
    }
    private fun report(role: Int, row: String): Activity {
        val m = startMain(role)
        // The reports tab is chosen by id, and settle lets its list load before row is tapped.
        m.findViewById<BottomNavigationView>(R.id.bnMenu)!!.selectedItemId = R.id.navb_reports
        return next(settle(m).also { tap(it, row) })
    }
    private fun waitDialog(t: String) = waitFor { dialogTexts().any { it.contains(t) } }
    private fun rows(t: String) = server.table(t)
    /**
     * The defaults make a rule of user type 4 for service 1: 3 percent, with min 10 and max 1000.
     * The extra pairs come after the defaults, so a test can replace any of them, as the Flat
     * calculate type below does.
     */
    private fun rule(t: String, vararg f: Pair<String, Any?>) = server.insert(t, obj("UserType" to 4, "DealerId" to "0",
        "ServiceId" to "1", "ServiceName" to "Airtel", "RechargeType" to "Recharge", "MinIncentive" to "10", "MaxIncentive" to "1000",
        "Amount" to "3", "CalculateType" to "Percentage", *f))
    /**
     * A general or personal commission row for service 1, with commission 1 and surcharge 0 unless
     * the extra pairs replace them.
     */
    private fun com(t: String, vararg f: Pair<String, Any?>) = server.insert(t, obj("ServiceId" to "1", "ServiceName" to "Airtel",
        "RechargeTypeId" to "1", "RechargeTypeName" to "Recharge", "Commission" to "1", "Surcharge" to "0", *f))

    /** Types every field, first leaving [empty] blank for its alert, and submits. */
    private fun create(row: String, fields: Map<Int, String>, empty: Int, alert: String, done: String, before: (Activity) -> Unit = {}): Activity {
        val a = screen(row).also(before)
        fields.forEach { (id, v) -> if (id != empty) type(a, id, v) }
        // Every other field is filled, so the alert must be the one for the empty field. It is
        // dismissed so that the next submit's answer is the dialog looked for.
        tap(a, "Submit"); waitDialog(alert); dialog!!.dismiss()
        type(a, empty, fields[empty]!!); tap(a, "Submit"); waitDialog(done)
        return a
    }

    /** Edits the first row (changing [field] to [value]) and deletes it: the list shows each change. */
    private fun editAndDelete(a: Activity, list: Int, field: Int, value: String, what: String, table: String, vararg kept: Pair<String, String>) {
        val rv = a.findViewById<RecyclerView>(list)!!
        rv.getChildAt(0).findViewById<View>(R.id.ivUpdate)!!.performClick()
        val edit = ShadowDialog.getLatestDialog(); settle(Unit) // later lookups show the loader over it
        type(edit.findViewById<EditText>(field)!!, value)
        tap(edit.window!!.decorView, "Update"); waitDialog("$what updated successfully")
        // The list must show the new value, and the stored row's JSON must hold it in quotes, so
        // it is sent and kept as a string.
        assertTrue(texts(rv).contains(value) && rows(table)[0].toString().contains("\"$value\""))
        // Each kept pair names a stored field that the edit must leave as it was.
        kept.forEach { (k, v) -> assertEquals(v, rows(table)[0].s(k)) }
        rv.getChildAt(0).findViewById<View>(R.id.ivDelete)!!.performClick(); settle(Unit)
        tapDialog("Yes"); waitDialog("$what deleted successfully")
        // The row must be gone from both the list and the server table.
        assertEquals(0, rv.adapter!!.itemCount); assertTrue(rows(table).isEmpty())
    }

    @Test fun createIncentiveForAChosenMasterDistributor() {
        create("Create Incentive Commission", mapOf(R.id.evMinIncentive to "10", R.id.evMaxIncentive to "500", R.id.evAmount to "2"),
            R.id.evAmount, "Please enter amount", "Incentive setting created successfully") {
            val mds = it.findViewById<Spinner>(R.id.spMasterDis)!!
            // Waits until the spinner has more than its first entry, then picks the second one.
            // That choice is what makes the saved user type 2, as the row check below expects.
            waitFor { mds.count > 1 }; mds.setSelection(1); settle(it)
        }
        val row = rows("incentiveSettings")[0]
        assertEquals(listOf("2", "Meera MDS", "500", "1"), listOf(row.s("UserType"), row.s("MasterDistName"), row.s("MaxIncentive"), row.s("CreatedBy")))
    }

    @Test fun incentiveListEditsAndDeletes() {
        rule("incentiveSettings", "CalculateType" to "Flat")
        // Passing CalculateType Flat as a kept pair checks that editing the amount does not reset
        // the calculate type.
        editAndDelete(screen("Incentive Commission List"), R.id.rvIncentive, R.id.evAmount, "7", "Incentive setting", "incentiveSettings", "CalculateType" to "Flat")
    }

    @Test fun createSurcharge() {
        // The surcharge form uses the incentive field ids, so the 99 typed as the max must land in
        // MaxSurcharge.
        create("Create Surcharge Commission", mapOf(R.id.evMinIncentive to "1", R.id.evMaxIncentive to "99", R.id.evAmount to "5"),
            R.id.evAmount, "Please enter amount", "Surcharge setting created successfully")
        assertEquals("99", rows("surchargeSettings")[0].s("MaxSurcharge"))
        assertEquals(listOf("Recharge", "1"), listOf("SurchargeType", "CreatedBy").map { rows("surchargeSettings")[0].s(it) })
    }

    @Test fun surchargeListShowsSurchargeColumnsEditsAndDeletes() {
        rule("surchargeSettings", "SurchargeType" to "STV", "MinSurcharge" to "5", "MaxSurcharge" to "50")
        val a = screen("Surcharge Commission List")
        // The list must show the surcharge column header and the row's surcharge type and max.
        assertTrue(texts(a).containsAll(listOf("MinSurCharge", "STV", "50")))
        // Raising the max to 60 through the field evMaxIncentive must keep SurchargeType STV.
        editAndDelete(a, R.id.rvIncentive, R.id.evMaxIncentive, "60", "Surcharge setting", "surchargeSettings", "SurchargeType" to "STV")
    }

    @Test fun createDmrCharge() {
        // All six amounts are 10. The dealer credit is left blank first, so its alert is the
        // expected one.
        create("Create DMR Charge", listOf(R.id.evMinAmount, R.id.evMaxAmount, R.id.evDealerDebitAmount, R.id.evDistributorCreditAmount,
            R.id.evMasterDistributorCreditAmount, R.id.evDealerCreditAmount).associateWith { "10" }, R.id.evDealerCreditAmount,
            "Please enter dealer credit amount", "DMR charge setting created successfully")
        // No choice was made on the form, so these are the values it sends when nothing is picked.
        assertEquals(listOf("All", "MasterDistributor"), listOf("DMRGateWay", "UserType").map { rows("dmrChargeSettings")[0].s(it) })
    }

    @Test fun dmrChargeListExpandsEditsAndDeletes() {
        server.insert("dmrChargeSettings", obj("DMRGateWay" to "API1", "ServiceType" to "DMR", "ServiceName" to "Airtel", "UserType" to "Dealer", "CalculateType" to "Flat",
            "DealerDebitAmount" to "1", "DistributorCreditAmount" to "1", "MasterDistributorCreditAmount" to "1", "DealerCreditAmount" to "1", "MinAmount" to "100", "MaxAmount" to "5000", "EkoMinAmount" to "10", "ServiceTax" to "0.50"))
        val a = screen("DMR Charge List")
        val row = { a.findViewById<RecyclerView>(R.id.rvDMR)!!.getChildAt(0) }
        val more = { row().findViewById<View>(R.id.llMoreLess)!! }
        // The extra details stay hidden until the row's more/less icon is tapped.
        assertFalse(more().isShown)
        row().findViewById<View>(R.id.ivMoreLess)!!.performClick(); settle(a)
        assertTrue(more().isShown && texts(more()).contains("DMR"))
        // The kept pairs check that raising the dealer credit to 45 leaves the other stored fields
        // as they were, down to the service tax text "0.50".
        editAndDelete(a, R.id.rvDMR, R.id.evDealerCreditAmount, "45", "DMR charge setting", "dmrChargeSettings", "ServiceType" to "DMR", "UserType" to "Dealer", "CalculateType" to "Flat",
            "EkoMinAmount" to "10", "ServiceTax" to "0.50")
    }

    @Test fun createGeneralCommission() {
        create("Create General Commission", mapOf(R.id.evCommission to "1.5", R.id.evSurCharhe to "0.5"), R.id.evSurCharhe,
            "Please enter surcharge", "General commission created successfully")
        assertEquals("Airtel", rows("generalCommissions")[0].s("ServiceName"))
    }

    @Test fun generalListEditsAndDeletes() {
        com("generalCommissions")
        val a = screen("General Commission List")
        a.findViewById<RecyclerView>(R.id.rvGeneral)!!.getChildAt(0).findViewById<View>(R.id.ivUpdate)!!.performClick()
        val edit = ShadowDialog.getLatestDialog(); settle(Unit)
        // Clearing the commission and pressing Update must raise the alert while the edit dialog
        // stays open.
        type(edit.findViewById<EditText>(R.id.evCommission)!!, ""); tap(edit.window!!.decorView, "Update")
        waitDialog("Please enter commission"); dialog!!.dismiss()
        assertTrue(edit.isShowing); edit.dismiss()
        editAndDelete(a, R.id.rvGeneral, R.id.evCommission, "2.25", "General commission", "generalCommissions")
    }

    @Test fun createPersonalCommission() {
        create("Create Personal Commission", mapOf(R.id.evCommission to "2", R.id.evSurCharhe to "0"), R.id.evSurCharhe,
            "Please enter surcharge", "Personal commission created successfully")
        assertEquals("Meera MDS", rows("personalCommissions")[0].s("ClientName"))
    }

    @Test fun personalListEditsAndDeletes() {
        com("personalCommissions", "UserId" to "2", "ClientName" to "Meera MDS")
        editAndDelete(screen("Personal Commission List"), R.id.rvPersonal, R.id.evCommission, "3.5", "Personal commission", "personalCommissions")
    }

    @Test fun commissionInOutSumsTheRulesOverTodaysRecharges() {
        // Three rules for service 1: a 3 percent incentive and a flat surcharge of 1 of type All,
        // both for user type 4, plus an incentive for user type 3.
        rule("incentiveSettings"); rule("surchargeSettings", "SurchargeType" to "All", "MinSurcharge" to "0", "CalculateType" to "Flat", "Amount" to "1")
        rule("incentiveSettings", "UserType" to 3)
        // One recharge of 200 by user 4. CreatedDate set to now keeps it inside today's search.
        server.insert("transactions", obj("ServiceName" to "Airtel", "ServiceId" to 1, "Amount" to "200", "RechargeType" to "Recharge", "UserId" to "4", "CreatedDate" to now()))
        val a = report(4, "CommissionIn").also { tap(it, "Search") }
        // 3 percent of 200 is 6, and the flat surcharge is 1; each is shown both with two decimals
        // and as a plain number.
        assertTrue(texts(next(a)).containsAll(listOf("Airtel", "6.00", "1.00", "6", "1")))
    }

    @Test fun myCommissionPrefersThePersonalCommission() {
        // User 2 has a personal commission of 3.75 beside the general one of 2.5. The report must
        // show 3.75 and never 2.5.
        com("generalCommissions", "Commission" to "2.5"); com("personalCommissions", "UserId" to "2", "Commission" to "3.75")
        val shown = texts(report(2, "My Commission"))
        assertTrue(shown.containsAll(listOf("Airtel", "3.75"))); assertFalse(shown.contains("2.5"))
    }

    @Test fun myCommissionPackageShowsOnlyTheUsersSlabs() {
        // Two slabs for service 1: 4 for user type 4 and 9 for user type 3. The retailer's package
        // must show 4 and not 9.
        rule("incentiveSettings", "Amount" to "4"); rule("incentiveSettings", "UserType" to 3, "Amount" to "9")
        val shown = texts(report(4, "My Commission Package"))
        assertTrue(shown.containsAll(listOf("Airtel", "Recharge", "4"))); assertFalse(shown.contains("9"))
    }
}
