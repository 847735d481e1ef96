/*
 * Checks Search Recharge and the Reports screens: the Credit, Debit and Daily statements, and the
 * PaymentIn and PaymentOut reports. Helpers insert recharge transactions and balance moves dated
 * now. The report helper walks Reports → row → optional kind → Submit to the list screen, where
 * each test checks the texts shown and the row counts. Paging is checked by scrolling the list and
 * counting the rows the adapter inserts.
 */
package com.torvitia.communication.reports

import android.app.Activity
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search recharge (Home) and the transaction and payment reports (bottom bar Reports), against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReportsTest : AppTest() {
    /**
     * Inserts an Airtel recharge by user 4, dated now; status 2 is the default, and other statuses
     * are used to test filtering.
     */
    private fun recharge(mobile: String, status: Int = 2, amount: String = "199") = server.insert("transactions", obj(
        "ServiceId" to 1, "ServiceName" to "Airtel", "MobileNo" to mobile, "Amount" to amount, "Status" to status,
        "Source" to "Android", "TransactionId" to "TX$mobile", "UserId" to "4", "CreatedDate" to now()))
    /**
     * Inserts a balance transfer from one user id to another, with the remark r followed by the
     * amount, so each row's remark can be told apart.
     */
    private fun move(from: Int, to: Int, amount: String) = server.insert("balanceMoves", obj("FromId" to "$from",
        "ToId" to "$to", "Amount" to amount, "TransactionName" to "Balance Transfer", "Remark" to "r$amount", "CreatedDate" to now()))
    /**
     * Counts 0 while no adapter is set, so waits on an exact count keep polling.
     */
    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)!!.adapter?.itemCount ?: 0

    /** Reports row [row], then (for the transaction report) [kind], then Submit: the list screen. */
    private fun report(role: Int, row: String, kind: String? = null): Activity {
        val m = startMain(role)
        m.findViewById<BottomNavigationView>(R.id.bnMenu)!!.selectedItemId = R.id.navb_reports
        tap(settle(m), row)
        var a = next(m)
        // Only the transaction report has the second screen where the kind is chosen.
        if (kind != null) { tap(a, kind); a = next(a) }
        tap(a, "Submit")
        return next(a)
    }

    @Test fun searchRechargeFiltersAndPagesOn() {
        (10..21).forEach { recharge("98000000$it") }
        recharge("9899999999", status = 1)
        val m = startMain(4)
        tap(m, "Search Recharge")
        // Index 3 of the status spinner leaves out the status-1 row, as the assertion below
        // checks.
        m.findViewById<Spinner>(R.id.spStatus)!!.setSelection(3)
        tap(settle(m), "Search")
        val list = next(m)
        // All twelve successful rows are listed.
        waitFor { rows(list, R.id.rvSearchRecharge) == 12 }
        assertFalse(texts(list).contains("9899999999"))
        val row = list.findViewById<RecyclerView>(R.id.rvSearchRecharge)!!.getChildAt(0)
        assertEquals(View.GONE, row.findViewById<View>(R.id.llMoreLess)!!.visibility)
        row.findViewById<View>(R.id.ivMoreLess)!!.performClick()
        // The first row is looked up again because the list may rebind its child views once it is
        // expanded.
        waitFor { list.findViewById<RecyclerView>(R.id.rvSearchRecharge)!!.getChildAt(0).findViewById<View>(R.id.llMoreLess)!!.isShown }
    }

    @Test fun everyRoleSearchesItsDownline() {
        // Two recharges on different gateways; the default search with no filter must list both
        // for every role above the retailer.
        recharge("9811111111").addProperty("GateWayName", "API1")
        recharge("9822222222").addProperty("GateWayName", "API2")
        for (role in 1..3) {
            val m = startMain(role)
            tap(m, "Search Recharge")
            tap(m, "Search")
            val list = next(m)
            shows(list, "9811111111", "9822222222")
        }
    }

    @Test fun creditReport() {
        move(3, 4, "700")
        // The retailer's credit shows the sender, the Distributor, with the 700 credit and the
        // balance of 5000.
        shows(report(4, "Transaction Report", "Credit Report"), "Dev Distributor", "700", "5000")
    }

    @Test fun debitReport() {
        move(3, 4, "700")
        // The distributor's debit shows the receiver, the Retailer, with the same 700.
        shows(report(3, "Transaction Report", "Debit Report"), "Ravi Retailer", "700", "20000")
    }

    @Test fun statementWithDetails() {
        move(3, 4, "700"); recharge("9811111111")
        val a = report(4, "Transaction Report", "Statement")
        shows(a, "Credit", "Debit", "Dev Distributor", "Airtel")
        val rv = a.findViewById<RecyclerView>(R.id.rvCreditReport)!!
        // Child 1 is the recharge row and child 0 the credit row, so each row's detail button is
        // checked.
        tap(rv.getChildAt(1), "Recharge Detail")
        waitFor { dialogTexts().contains("9811111111") }
        // The recharge detail dialog is dismissed so that the next dialog check reads only the
        // CR/DR dialog.
        dialog!!.dismiss()
        tap(rv.getChildAt(0), "CR/DR Detail")
        waitFor { dialogTexts().containsAll(listOf("9000000004", "700", "Balance Transfer")) }
    }

    @Test fun dailyStatement() {
        move(3, 4, "700"); recharge("9811111111")
        val a = report(4, "Transaction Report", "Daily Statement")
        // 4499 equals 5000 − 700 + 199, the balance of 5000 worked back through today's credit of
        // 700 and debit of 199.
        shows(a, "4499", "700", "199", "5000")
    }

    @Test fun paymentInReport() {
        move(3, 4, "700")
        shows(report(4, "PaymentIn Report"), "Dev Distributor", "Distributor", "700", "r700")
    }

    @Test fun paymentOutReportPagesOn() {
        (1..11).forEach { move(3, 4, "${100 + it}") }
        val a = report(3, "PaymentOut Report")
        // The first page shows the newest move, 111.
        shows(a, "Ravi Retailer", "111")
        val rv = a.findViewById<RecyclerView>(R.id.rvPayRepo)!!
        var inserted = 0
        rv.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { inserted += count } })
        // Scrolling near the end of the first page loads the next page.
        rv.scrollToPosition(9)
        waitFor { rows(a, R.id.rvPayRepo) == 11 }
        // The next page adds exactly one row, the eleventh, so the first page held ten.
        assertEquals(1, inserted)
        rv.scrollToPosition(10)
        shows(a, "101")
    }
}
