/*
 * Runs the admin's gateway screens and the gateway and sales reports through the app's own menus
 * against StubServer. Each test checks the texts shown and the server's tables afterwards. A list
 * row is reached through a text it shows, then the nearest ancestor that holds the wanted icon.
 * Dialogs are taken with dlg, the last one showing, because a loader dialog may open and close
 * between steps.
 */
package com.torvitia.communication.gateway

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.torvitia.communication.AppTest
import com.torvitia.communication.R
import com.torvitia.stub.StubServer.Companion.now
import com.torvitia.stub.StubServer.Companion.obj
import com.torvitia.stub.i
import com.torvitia.stub.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The admin's gateway settings and gateway reports, and the search by mobile number, from the app's start. */
@RunWith(RobolectricTestRunner::class)
class GatewayTest : AppTest() {
    /** The view [id] in the list row (or dialog) that shows [text]. */
    private fun inRow(root: View, text: String, id: Int): View {
        // Climbs from the view showing text until some ancestor contains id. The text must be on
        // screen and some ancestor must hold the id, or this throws.
        var v = find(root, text)!!
        while (v.findViewById<View>(id) == null) v = v.parent as View
        return v.findViewById(id)
    }
    private fun click(v: View) { v.performClick(); settle(Unit) }
    private fun gatewayMenu(row: String): Activity {
        val m = startMain(1); tap(m, "Settings"); tap(m, "Gateway")
        val g = next(m); tap(g, row); return next(g)
    }
    private fun report(row: String, role: Int = 1): Activity {
        val m = startMain(role)
        // The reports tab is chosen by id, and settle lets its list load before row is tapped.
        m.findViewById<BottomNavigationView>(R.id.bnMenu).selectedItemId = R.id.navb_reports; settle(Unit)
        tap(m, row); return next(m)
    }

    @Test fun anApiGatewayIsAddedEditedAndDeleted() {
        val a = gatewayMenu("Add Gateway")
        tap(a, "Submit"); waitShownDialog("Please enter gateway name")
        type(a, R.id.evGatewayName, "API9"); type(a, R.id.evUserName, "u9"); type(a, R.id.evPassword, "p9")
        tap(a, "Submit"); waitShownDialog("Gateway added successfully")
        // A successful add empties the name field.
        assertEquals("", a.findViewById<EditText>(R.id.evGatewayName).text.toString())

        val i = gatewayMenu("Gateway Info")
        // The seeded gateway and the new one must both be listed, the new one with its user name.
        assertTrue(texts(i).containsAll(listOf("API1", "API9", "u9", "Standard API")))
        click(inRow(i.window.decorView, "API9", R.id.ivUpdate))
        dlg().findViewById<EditText>(R.id.evuGatewayName).setText("API9b")
        tap(dlg(), "Update"); waitShownDialog("Gateway updated successfully")
        assertTrue(texts(i).contains("API9b"))
        click(inRow(i.window.decorView, "API9b", R.id.ivDelete)); tap(dlg(), "Yes")
        waitFor { !texts(i).contains("API9b") }
        // No gateway whose name starts with API9 is left in the server's table, whether under the
        // old or the new name.
        assertFalse(server.table("gateways").any { it.s("GateWayName").startsWith("API9") })
    }

    @Test fun aRoutingRuleIsAddedToggledEditedAndDeleted() {
        val r = gatewayMenu("Add Recharge Gateway")
        // The user name field fills from the server. Waiting for it makes sure the form's data is
        // in before Add is pressed.
        waitFor { r.findViewById<EditText>(R.id.evUserName).text.toString() == "api1user" }
        tap(r, "Add"); waitShownDialog("Please enter priority")
        type(r, R.id.evPriority, "7"); tap(r, "Add"); waitShownDialog("Recharge gateway added successfully")
        val rule = server.table("rechargeGateways").last()
        // The new rule is stored with priority 7 on API1 and starts inactive.
        assertEquals(listOf("7", "API1", "false"), listOf(rule.s("Priority"), rule.s("GateWayName"), rule.s("IsActive")))

        val s = gatewayMenu("Gateway Settings")
        // Toggling the seeded rule's switch must store it as inactive.
        click(inRow(s.window.decorView, "Airtel", R.id.swAction)); waitShownDialog("updated successfully")
        assertEquals("false", server.table("rechargeGateways")[0].s("IsActive"))
        click(inRow(s.window.decorView, "Airtel", R.id.ivUpdate)); settle(Unit, 3000)
        dlg().findViewById<EditText>(R.id.evPriority).setText("5"); tap(dlg(), "Update")
        waitFor { server.table("rechargeGateways")[0].s("Priority") == "5" }
        click(inRow(s.window.decorView, "Airtel", R.id.ivDelete)); tap(dlg(), "Yes"); waitShownDialog("deleted successfully")
        // Deleting the seeded rule leaves only the rule added above.
        assertEquals(1, server.table("rechargeGateways").size)
    }

    @Test fun theGatewayReportsCountTheStoredRecharges() {
        // The Rs 100 Airtel recharge is made in the app: the seeded rule routes Airtel through API1.
        val p = startMain(4); tap(p, "Prepaid Recharge"); type(p, R.id.evMobileno, "9800000000")
        waitFor { texts(p).contains("Airtel") }; type(p, R.id.evAmount, "100"); tap(p, "Proceed to Recharge")
        // The table holds one seeded transaction plus the recharge just made.
        waitFor { server.table("transactions").size == 2 }
        // Three more rows: API1 service 1 with status 1 for 50, API1 service 2 pending (status 0)
        // for 30, and API2 service 2 with status 2 for 70.
        for ((gw, svc, st, amt) in listOf(listOf("API1", "1", 1, "50"), listOf("API1", "2", 0, "30"), listOf("API2", "2", 2, "70")))
            server.insert("transactions", obj("GateWayLogic" to gw, "ServiceId" to svc, "ServiceName" to if (svc == "1") "Airtel" else "Jio",
                "Status" to st, "Amount" to amt, "UserId" to "4", "MobileNo" to "9800000000", "CreatedDate" to now()))
        val info = report("Recharge Info By Gateway"); tap(info, "Submit")
        // Service 1 totals 100+50 = 150, and service 2 totals 30+70 = 100.0.
        assertTrue(texts(next(info)).containsAll(listOf("Airtel", "100", "50", "150", "Jio", "30", "100.0", "180.0")))
        // The one pending row is on API1, so API1 is listed with 1.
        assertTrue(texts(report("Pending by Gateway")).containsAll(listOf("API1", "1")))
        val svc = report("Service Info by Gateway"); tap(svc, "Search")
        assertTrue(texts(next(svc)).containsAll(listOf("API1", "100", "50", "150")))
        val sales = report("Service wise sales", 4); tap(sales, "Search")
        // 250.0 is the sum of the four rows' amounts, 100+50+30+70.
        assertTrue(texts(next(sales)).containsAll(listOf("Airtel", "Jio", "100", "250.0")))
    }

    @Test fun theAdminSetsAStatusAndARetailerComplainsFromTheSearchByMobileNumber() {
        // The admin reaches this search from the main screen; the retailer below reaches it
        // through the side menu item.
        val m = startMain(1); tap(m, "Search by Mobile No")
        tap(m, "Search"); waitShownDialog("Please enter mobile number")
        type(m, R.id.evMobileNo, "9812345670"); tap(m, "Search")
        val s = next(m)
        assertTrue(texts(s).containsAll(listOf("9812345670", "Pending", "199")))
        // Pressing Update without changing the dialog's choice fails the pending 199 recharge. The
        // row then shows Fail, and user 4's balance goes from 5000 to 5199.
        click(inRow(s.window.decorView, "Pending", R.id.ivUpdateStatus)); tap(dlg(), "Update")
        waitShownDialog("Recharge status updated successfully")
        assertTrue(texts(s).contains("Fail")); assertEquals(5199.0, balanceOf(4), 0.0)

        val r = startMain(4)
        r.findViewById<NavigationView>(R.id.nvMenu).menu.performIdentifierAction(R.id.nav_rech_status, 0); settle(Unit)
        type(r, R.id.evMobileNo, "9812345670"); tap(r, "Search")
        // The retailer's result row offers Complain, and the stored ticket must carry the remark,
        // the number and the amount.
        val c = next(r); tap(c, "Complain")
        dlg().findViewById<EditText>(R.id.evRemark).setText("Not received"); tap(dlg(), "Submit")
        waitShownDialog("Complain Registered Successfully")
        assertTrue(server.table("tickets").any { it.s("ComplainMessage") == "Not received" && it.s("MobileNo") == "9812345670" && it.s("Amount") == "199" })
    }

    @Test fun anUpdateLeftOnTheRechargesOwnStatusKeepsIt() {
        // Marks the seeded recharge as successful before the screen loads it.
        server.byId("transactions", "501")!!.addProperty("Status", 2)
        val m = startMain(1); tap(m, "Search by Mobile No")
        type(m, R.id.evMobileNo, "9812345670"); tap(m, "Search")
        val s = next(m)
        click(inRow(s.window.decorView, "Success", R.id.ivUpdateStatus)); tap(dlg(), "Update")
        waitShownDialog("Recharge status updated successfully")
        // The status stays 2 and the balance stays 5000, so nothing is refunded.
        assertEquals(2, server.byId("transactions", "501")!!.i("Status")); assertEquals(5000.0, balanceOf(4), 0.0)
    }
}
