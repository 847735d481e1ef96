/*
 * Starts the login screen under Robolectric with native graphics and lets the server's first
 * answers arrive. It then prints the base URL and every non-blank shown text, and draws the
 * window's decor view into a PNG under target/. Its only assertion is that some shown text
 * contains "1.4".
 */
package com.torvitia.communication

import android.graphics.Bitmap
import android.graphics.Canvas
import com.torvitia.communication.ui.login.LoginActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The README's start: LoginActivity under Robolectric against the server stand-in; prints its texts, saves its picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val login = settle(Robolectric.buildActivity(LoginActivity::class.java).setup().get())
        val shown = texts(login)
        println("Server stand-in: " + System.getProperty("rxp.baseUrl"))
        println("LoginActivity shows:\n  " + shown.filter { it.isNotBlank() }.joinToString("\n  "))
        val decor = login.window.decorView
        // Sized from the laid-out decor view; native graphics mode is what lets draw produce real
        // pixels.
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val png = File("target/start-login.png")
        png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${png.absolutePath}")
        assertTrue(shown.any { it.contains("1.4") })
    }
}
