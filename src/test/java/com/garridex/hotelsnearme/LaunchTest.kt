/*
 * Checks the splash screen's two paths and the home page's first load. Online, SplashScreen passes
 * the launcher intent's extras on to HomeActivity and finishes. With no active network it shows an
 * "Internet Unavailable" dialog whose retry shows a new dialog and whose exit finishes the
 * activity.
 */
package com.garridex.hotelsnearme

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = startFirebase()

    @Test
    fun onlineLaunchStartsHomeWithTheLaunchExtras() {
        // The gps extra rides on the real launcher intent, showing that extras survive the hop
        // from the splash screen to home.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("gps", "48.85|2.35")
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launch).setup().get()
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        assertEquals("48.85|2.35", started.getStringExtra("gps"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun offlineLaunchOffersRetryAndExit() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // A null active network is what the splash screen treats as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        val controller = Robolectric.buildActivity(SplashScreen::class.java).setup()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Internet Unavailable", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The retry's work is posted to the main looper and runs only after idling; since the
        // device is still offline, the check shows another dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Compared by identity, so a new dialog with the same message still counts as shown again.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() !== dialog)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun homePageLoadsWithTheLabelAndEmptiesTheCache() {
        // A file put in the cache directory before the start must be gone once HomeActivity has
        // loaded its home page.
        val stale = File(app.cacheDir, "stale").apply { writeText("x") }
        assertEquals(HOME_URL, startHome().loadedUrl())
        assertTrue(!stale.exists())
    }
}
