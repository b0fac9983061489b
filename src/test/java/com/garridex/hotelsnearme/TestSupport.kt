/*
 * Helpers shared by the Robolectric tests. They start Firebase before each test, build
 * HomeActivity, and read the URL its WebView loaded last. They also make fresh GPS fixes and the
 * expected search URLs, poll the main looper until work from other threads lands, and answer
 * permission requests in the shape the system's result takes.
 */
package com.garridex.hotelsnearme

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Does Android's part for Firebase: Robolectric creates no content providers. */
fun startFirebase() {
    // Firebase keeps its app instances statically across the tests in one JVM, so they are cleared
    // and the provider initializes a default app for this test's application.
    FirebaseApp.clearInstancesForTest()
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.garridex.hotelsnearme.firebaseinitprovider")
}

const val HOME_URL = "https://www.booking.com/?aid=YOUR_AFFILIATE_ID&label=hnm_app"

/** The search that a pushed gps of 43.7|7.26 loads, with the manifest's LABEL_GPS. */
const val PUSHED_GPS_RESULTS = "https://www.booking.com/searchresults.html?aid=YOUR_GPS_AFFILIATE_ID&latitude=43.7" +
    "&longitude=7.26&radius=16&order=distance&label=hnm_gps"

/**
 * setup carries the activity through to resumed and visible, so the loading done at start has
 * happened when this returns.
 */
fun startHome(intent: Intent = Intent()): HomeActivity =
    Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

/**
 * Null while the WebView has loaded nothing.
 */
fun Activity.loadedUrl(): String? = shadowOf(findViewById<WebView>(R.id.webViewHome)).lastLoadedUrl

/** Idles the main looper until [done] holds, for up to five seconds; the app works on its own threads too. */
fun waitUntil(done: () -> Boolean): Boolean {
    // 500 rounds with 10 ms sleeps make up the five seconds, and idling before each check runs
    // whatever other threads posted to the main thread.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/**
 * An accuracy of 5 m, together with the current wall time and elapsed time, makes the fix precise
 * and fresh; the elapsed time follows Robolectric's clock, so idleFor ages it.
 */
fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
    this.latitude = latitude
    this.longitude = longitude
    accuracy = 5f
    time = System.currentTimeMillis()
    elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
}

/**
 * The label ends with no value here, unlike PUSHED_GPS_RESULTS; negative values keep their sign,
 * so -3.7038 becomes longitude=-3.7038.
 */
fun nearbyResults(latitude: Double, longitude: Double) = "https://www.booking.com/searchresults.html?aid=YOUR_AFFILIATE_ID" +
    "&latitude=$latitude&longitude=$longitude&radius=16&order=distance&label="

/** Answers the permission request that [activity] started last, as the system dialog would. */
fun answerPermissionRequest(activity: Activity, granted: Boolean) {
    // Takes the latest request started for a result and consumes it, so each call answers a new
    // request.
    val request = shadowOf(activity).nextStartedActivityForResult
    val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
    // Granting on the application as well makes later permission checks agree with the result
    // delivered.
    if (granted) shadowOf(activity.application).grantPermissions(*names)
    val results = IntArray(names.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
    // A refusal is sent as RESULT_OK with a denied result for each name, not as a cancelled
    // activity, matching the shape the permissions contract reads.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
}
