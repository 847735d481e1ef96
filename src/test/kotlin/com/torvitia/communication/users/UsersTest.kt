/*
 * Tests user management, balance moves and top-up requests by driving the main screen for a role
 * and checking both the screens and the stub server's tables. Rows added with server.insert or
 * topup are seen by the app on its next load. The expected numbers imply starting balances of
 * 100000 in the role 1 header, 50000 in the role 2 header and for balanceOf(2), and 20000 for
 * balanceOf(3). move completes UserListActivity by hand because Robolectric only records started
 * activities, and later() advances the main looper so that delayed success dialogs appear.
 */
package com.torvitia.communication.users

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.navigation.NavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.communication.ui.balancetransfer.UserListActivity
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
import org.robolectric.shadows.ShadowToast

/** Users, balance moves and top-up requests, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class UsersTest : AppTest() {
    /** The screens answer a success one second later (Handler.postDelayed). */
    private fun later() = settle(Unit).also { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) }
    /**
     * Clicks by view id rather than by text, for icons and fields that have no label.
     */
    private fun click(a: Activity, id: Int) { a.findViewById<View>(id).performClick(); settle(Unit) }
    private fun fill(a: Activity, vararg f: Pair<Int, String>) = f.forEach { type(a, it.first, it.second) }
    /**
     * The drawer header's balance text is the value that the move tests wait on.
     */
    private fun header(m: Activity) = m.findViewById<NavigationView>(R.id.nvMenu).getHeaderView(0).findViewById<TextView>(R.id.tvBalance).text.toString()
    /**
     * PaymetStatus 0 is listed as Pending, as childTopupRequestsAreListed checks; the reference is
     * built from the amount, so for example R700.
     */
    private fun topup(user: Int, parent: Int, amount: String) = server.insert("topups", obj("UserId" to user, "ParentId" to parent,
        "TransferAmount" to amount, "PaymentType" to "Cash", "RefrenceId" to "R$amount", "PaymetStatus" to 0, "CreatedDate" to now()))

    @Test fun distributorCreatesDealer() {
        val m = startMain(3); tap(m, "Create User"); waitFor { texts(m).contains("Ahmedabad") }
        tap(m, "Gujarat"); tap(dlg(), "Maharashtra"); waitFor { texts(m).contains("Mumbai") }
        fill(m, R.id.evUserName to "Nina", R.id.evFirstName to "Nina", R.id.evLastName to "Rao", R.id.evMobileNo to "90000", R.id.evAddress to "Pune", R.id.evPinCode to "411001")
        // The 5-digit number is refused first, so Register has to be tapped twice.
        tap(m, "Register"); waitShownDialog("Please enter valid 10 digit phone number")
        type(m, R.id.evMobileNo, "9000000099"); tap(m, "Register"); waitShownDialog("User created successfully")
        val u = server.table("users").first { it.s("MobileNo") == "9000000099" }
        // A user created from role 3's screen must be stored with RoleId 4 under ParentId 3.
        assertEquals(listOf("4", "3", "2201"), listOf(u.s("RoleId"), u.s("ParentId"), u.s("City")))
        // A new main screen reloads the dealer list, which must now show the new user by full
        // name.
        val again = startMain(3); tap(again, "Dealer List"); waitFor { texts(again).contains("Nina Rao") }
    }

    @Test fun mdsListIsSearchedEditedAndDeleted() {
        server.insert("users", obj("UserId" to 7, "RoleId" to 2, "ParentId" to 1, "UserName" to "Kiran MDS", "MobileNo" to "9000000007", "Balance" to "10"))
        val m = startMain(1); tap(m, "MDS List"); waitFor { texts(m).containsAll(listOf("Meera MDS", "Kiran MDS")) }
        val search = m.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // Lower-case kiran must still match Kiran MDS, and the filter must drop the Meera MDS row.
        search.setQuery("kiran", false); settle(Unit)
        assertFalse(texts(m).contains("Meera MDS"))
        click(m, R.id.ivUpdate); dlg().findViewById<EditText>(R.id.evFirstName).setText("Kiran")
        dlg().findViewById<EditText>(R.id.evLastName).setText("Shah"); tap(dlg(), "Update"); waitShownDialog("User updated successfully")
        assertTrue(texts(m).contains("Kiran Shah"))
        click(m, R.id.ivDelete); tap(dlg(), "Yes"); waitShownDialog("User deleted successfully")
        assertFalse(texts(m).contains("Kiran MDS") || server.table("users").any { it.s("UserId") == "7" })
    }

    @Test fun mdsSeesDealersOfItsDistributor() {
        val m = startMain(2); tap(m, "Dealer List")
        waitFor { texts(m).containsAll(listOf("Dev Distributor", "Ravi Retailer")) }
    }

    @Test fun dealerListSearchIsClearedBeforeAnyDealerLoaded() {
        // Reparents user 4 to 9, so the role 2 dealer list, which shows Ravi Retailer in
        // mdsSeesDealersOfItsDistributor, is empty; typing and then clearing the search must leave
        // the not-found view showing.
        user(4).addProperty("ParentId", 9)
        val m = startMain(2); tap(m, "Dealer List"); waitFor { m.findViewById<View>(R.id.tvNotFound).isShown }
        val search = m.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        search.setQuery("ra", false); search.setQuery("", false); settle(Unit)
        assertTrue(m.findViewById<View>(R.id.tvNotFound).isShown)
    }

    /** Picks [name] in the user list the screen opens, types [amount] and submits. */
    private fun move(role: Int, menu: String, name: String, amount: String): Activity {
        val m = startMain(role); tap(m, menu)
        // An empty submit must be refused before any user is picked.
        tap(m, "Submit"); waitShownDialog("Please enter amount")
        click(m, R.id.tvSelectUser)
        val started = shadowOf(m).nextStartedActivityForResult
        // UserListActivity is built from the recorded intent, the user is tapped there, and its
        // result code and intent are fed back to the waiting screen.
        val list = settle(Robolectric.buildActivity(UserListActivity::class.java, started.intent).setup().get())
        tap(list, name)
        shadowOf(m).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent); settle(Unit)
        type(m, R.id.evAmount, amount); tap(m, "Submit"); later(); waitShownDialog("done successfully")
        return m
    }

    @Test fun balanceTransferMovesBothBalances() {
        val m = move(2, "Balance Transfer", "Dev Distributor", "1000")
        // Traced: 1000 leaves the role 2 header, 50000 to 49000, and reaches balanceOf(3), 20000
        // to 21000.
        waitFor { header(m) == "49000" }
        assertEquals(21000.0, balanceOf(3), 0.0)
    }

    @Test fun balanceRevertMovesBothBalances() {
        val m = move(2, "Balance Revert", "Dev Distributor", "500")
        // A revert runs the other way: 500 comes back, 50000 to 50500, while balanceOf(3) drops
        // from 20000 to 19500.
        waitFor { header(m) == "50500" }
        assertEquals(19500.0, balanceOf(3), 0.0)
    }

    @Test fun adminAddsBalance() {
        val m = startMain(1); tap(m, "Add Balance")
        type(m, R.id.evAmount, "2500"); click(m, R.id.tvAddBal); later(); waitShownDialog("done successfully")
        // The admin header carries a Bal prefix, unlike the role 2 header; 100000 plus 2500 gives
        // 102500.
        waitFor { header(m) == "Bal     102500" }
    }

    @Test fun topupRequestIsSentAndListed() {
        val m = startMain(3); tap(m, "Topup Request"); tap(m, "Add Topup Request")
        tap(dlg(), "Send Request"); waitShownDialog("Please enter transfer amount")
        // The form stays open behind the validation message, so it is picked out among the shown
        // dialogs by its transfer-amount field.
        val form = shown().first { it.findViewById<View>(R.id.evTransferAmount) != null }
        form.findViewById<EditText>(R.id.evTransferAmount).setText("700"); form.findViewById<EditText>(R.id.evReferenceId).setText("REF7")
        tap(form, "Send Request")
        waitFor { ShadowToast.getTextOfLatestToast() == "Topup request sent successfully" && texts(m).contains("700") }
        // A request sent from role 3 must be addressed to parent 2.
        assertEquals("2", server.table("topups").last().s("ParentId"))
    }

    @Test fun pendingTopupIsApprovedWithinAskedAmountOrRejected() {
        topup(3, 2, "700"); topup(3, 2, "300")
        val m = startMain(2); tap(m, "Pending Topup Request"); waitFor { texts(m).contains("300") }
        tap(m, "Approve"); dlg().findViewById<EditText>(R.id.evAmount).setText("800"); tap(dlg(), "Approve")
        // 800 is refused as too much; 600 is then accepted, moving 600 from balanceOf(2), 50000 to
        // 49400, to balanceOf(3), 20000 to 20600.
        waitShownDialog("Please enter amount less than Transaction Amount")
        val form = shown().first { it.findViewById<View>(R.id.tvOk) != null }
        form.findViewById<EditText>(R.id.evAmount).setText("600"); tap(form, "Approve"); waitShownDialog("approved successfully")
        assertEquals(listOf(20600.0, 49400.0), listOf(balanceOf(3), balanceOf(2)))
        // Rejecting the remaining request empties the list, so Not Found is expected.
        tap(m, "Remove"); tap(dlg(), "Yes"); waitShownDialog("rejected successfully")
        waitFor { texts(m).contains("Not Found") }
    }

    @Test fun childTopupRequestsAreListed() {
        topup(3, 2, "450")
        val m = startMain(2); tap(m, "Child Topup Request"); tap(m, "Child Topup Requests")
        waitFor { texts(m).containsAll(listOf("Dev Distributor", "450", "Pending")) }
    }
}
