/*
 * Checks the base rules that other screens rely on, without any server. These are what logging out
 * clears in the shared preferences, when BaseActivity's onStatusFalse reports a failure and raises
 * an alert, and how AppGlobal formats dates and adds or subtracts wallet balances held as text.
 */
package com.torvitia.communication

import android.os.Looper
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.RememberData
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules every job rests on: the session in preferences, the answer check, dates and wallet sums. */
@RunWith(RobolectricTestRunner::class)
class FoundationTest {

    @Test
    fun logoutClearsTheSessionButKeepsTheRememberedLogin() {
        val pref = RxpApp.getInstance().appPreferencesHelper
        pref.setRememberata(RememberData("9000000004", "ret123", true))
        pref.setLogin(true)
        pref.token = "tok"
        pref.setWalletBal("250")
        pref.userData = UserData(4, 4, "Ravi", "9000000004", "tok", "250")
        assertTrue(pref.isLogin)
        assertEquals(4, pref.getUserData().roleId)

        // setLogin(false) is the logout. The token goes to empty, the wallet to "0" and the user
        // data to one with id 0, while the remembered mobile number and flag stay.
        pref.setLogin(false)
        assertFalse(pref.isLogin)
        assertEquals("", pref.token)
        assertEquals("0", pref.getWalletBal())
        assertEquals(0, pref.getUserData().userId)
        assertEquals("9000000004", pref.getRememberData().mobileNo)
        assertEquals(true, pref.getRememberData().isRemember)
    }

    /**
     * A bare BaseActivity subclass whose only job is to reach onStatusFalse through a public
     * method.
     */
    class Screen : BaseActivity() {
        fun failed(resp: BaseResponse<String>) = onStatusFalse(resp)
    }

    @Test
    fun answerCheckAlertsOnFailureAndOnAFailedRecharge() {
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        // A true status with an ordinary message is no failure: the result is false and no dialog
        // is shown.
        assertFalse(screen.failed(BaseResponse(true, "Done", "x")))
        assertNull(ShadowDialog.getLatestDialog())

        assertTrue(screen.failed(BaseResponse(false, "Invalid mobile number", null)))
        // Runs the main looper's pending work before looking for the alert.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        ShadowDialog.reset()
        // A true status still counts as a failure when the message is this failed-recharge text.
        assertTrue(screen.failed(BaseResponse(true, "Recharge Not Successfully Done", null)))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun datesAndWalletSums() {
        assertEquals("01-05-2020", AppGlobal.convertDate("dd-MM-yyyy", "2020-05-01T10:20:30Z"))
        assertEquals("01-05-2020", AppGlobal.convertDate("dd-MM-yyyy", "2020-05-01"))
        assertEquals("", AppGlobal.convertDate("dd-MM-yyyy", "null"))
        // The amount comes first and the balance second: 100 less 10 gives "90.0".
        assertEquals("90.0", AppGlobal.removeWalletBal("10", "100"))
        assertEquals("110.5", AppGlobal.addWalletBal("10.5", "100"))
        // The result is "0.3", not the 0.30000000000000004 that a plain double sum prints, so the
        // sum is not a raw double addition turned to text.
        assertEquals("0.3", AppGlobal.addWalletBal("0.2", "0.1"))
        assertEquals("0.2", AppGlobal.removeWalletBal("0.1", "0.3"))
        assertEquals("01-05-2020 12:30 PM", AppGlobal.getDateFromLocal("2020-05-01T12:30:00"))
    }
}
