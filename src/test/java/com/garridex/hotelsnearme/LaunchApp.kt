/*
 * Walks the chain of activity starts the way the system would. Each step builds the intent's
 * component class, idles the main looper so that posted work runs, and takes the next started
 * activity as the following step. The chain stops at an intent with no component, which is left to
 * the system and printed as an action, or when nothing more is started.
 */
package com.garridex.hotelsnearme

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The app's start, in its host: launches the activity that the manifest's launcher intent names,
 * with the optional extras -Durl=… or -Dgps=lat|lon, follows the activities it starts and prints
 * what ends on screen. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun start() {
        startFirebase()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        // Properties that are not set add no extra, so a plain run launches without a pushed link
        // or position.
        listOf("url", "gps").forEach { key -> System.getProperty(key)?.let { intent!!.putExtra(key, it) } }
        var activity: Activity? = null
        while (intent?.component != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            // setup carries the activity through create, start, resume and visible, so whatever it
            // starts from those callbacks is recorded before the looper is idled.
            activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity
        }
        println("Activity: ${activity!!.javaClass.simpleName}")
        activity.findViewById<WebView?>(R.id.webViewHome)?.let { println("WebView loaded: ${shadowOf(it).lastLoadedUrl}") }
        ShadowAlertDialog.getLatestAlertDialog()?.let { println("Dialog: ${shadowOf(it).message}") }
        intent?.let { println("Asked the system: ${it.action}") }
    }
}
