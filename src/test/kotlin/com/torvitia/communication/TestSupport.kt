package com.torvitia.communication

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.stub.StubServer
import com.torvitia.stub.i
import com.torvitia.stub.s
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Base of the app's tests: the stand-in server on this machine, a logged-in user and the screens' texts. */
abstract class AppTest {
    lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer()
        System.setProperty("rxp.baseUrl", server.start())
    }

    @After
    fun stopServer() = server.stop()

    /** The seeded user of a role (1 admin, 2 MDS, 3 distributor, 4 retailer), as the server holds it. */
    fun user(role: Int): JsonObject = server.table("users").first { it.i("RoleId") == role }

    /** What a good login leaves behind: the session in preferences and the token on the server. */
    fun loginAs(role: Int): JsonObject {
        val u = user(role)
        u.addProperty("Token", "test-token-$role")
        val pref = RxpApp.getInstance().appPreferencesHelper
        pref.setLogin(true)
        pref.token = u.s("Token")
        pref.setWalletBal(u.s("Balance"))
        pref.userData = UserData(u.i("UserId"), role, u.s("UserName"), u.s("MobileNo"), u.s("Token"), u.s("Balance"))
        return u
    }

    /** MainActivity of a logged-in user of that role, with its first calls answered. */
    fun startMain(role: Int): MainActivity {
        loginAs(role)
        return settle(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    }

    /** Runs the main looper until the app has had the server's answers (or [cond] holds). */
    fun <T> settle(value: T, ms: Long = 1500, cond: () -> Boolean = { false }): T {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end && !cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    fun waitFor(ms: Long = 10000, cond: () -> Boolean) {
        settle(Unit, ms, cond)
        if (!cond()) throw AssertionError("condition not met in $ms ms")
    }

    /** Every text shown under a view, in order. */
    fun texts(v: View?): List<String> = when (v) {
        null -> emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        is TextView -> if (v.isShown || v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
        else -> emptyList()
    }

    fun texts(a: Activity): List<String> = texts(a.window.decorView)

    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun dialogTexts(): List<String> = texts(dialog?.window?.decorView)

    fun tapDialog(text: String) = tap(dialog!!.window!!.decorView, text)

    /** The dialogs on screen, the last shown last (the loader comes and goes between them). */
    fun shown(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    fun dlg() = shown().last()
    fun waitShownDialog(text: String) = waitFor { shown().any { d -> texts(d).any { it.contains(text) } } }

    fun shows(a: Activity, vararg t: String) = waitFor { texts(a).containsAll(t.toList()) }

    /** The view showing exactly this text, under [root]. */
    fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString().trim() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Taps the text, as a user does: the nearest clickable view around it gets the click. */
    fun tap(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: throw AssertionError("\"$text\" is not clickable")).performClick()
        settle(Unit)
    }

    fun tap(a: Activity, text: String) = tap(a.window.decorView, text)

    fun type(a: Activity, id: Int, text: String) = type(a.findViewById<EditText>(id), text)
    fun type(v: EditText, text: String) { v.setText(text); settle(Unit, 200) }

    /** The activity this one started last, set up and with its first answers in. */
    fun next(a: Activity): Activity {
        val intent = shadowOf(a).nextStartedActivity ?: throw AssertionError("no activity started")
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return settle(Robolectric.buildActivity(cls, intent).setup().get())
    }

    fun balanceOf(role: Int): Double = user(role).s("Balance").toDouble()
}
