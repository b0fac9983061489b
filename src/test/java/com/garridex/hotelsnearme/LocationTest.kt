/*
 * Tests the search by the device's location, end to end through HomeActivity and directly through
 * GetLocationImmediately and LocationUtils. Permissions are granted on the application's shadow or
 * answered with answerPermissionRequest, and fixes are fed in with simulateLocation on the same
 * location manager the app reads. Because the app delivers results from its own threads, checks go
 * through waitUntil. The settings check runs against the SettingsClient stub, which fails with a
 * resolvable exception whenever the manager reports location off.
 */
package com.garridex.hotelsnearme

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.garridex.hotelsnearme.util.GetLocationImmediately
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.Priority
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() = startFirebase()

    /**
     * Grants both permissions, although the last test shows that checkLocationPermission accepts
     * coarse location alone.
     */
    private fun grant() = shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)

    private fun HomeActivity.findHotelsNearMe() = findViewById<Button>(R.id.buttonFindHotelsNearMe).performClick()

    @Test
    fun findHotelsNearMeLoadsTheResultsForTheDevicesLocation() {
        grant()
        val home = startHome()
        home.findHotelsNearMe()
        // The toast shows the click was handled before any fix exists; the progress bar then stays
        // up until the results load and is hidden once they do.
        assertEquals("Find Hotels Near Me", ShadowToast.getTextOfLatestToast())
        assertTrue(waitUntil { home.findViewById<ProgressBar>(R.id.progressBarDocuments).visibility == View.VISIBLE })
        // nearbyResults puts the doubles in with string templates, so 48.8566 and 2.3522 appear
        // unchanged in the expected URL.
        shadowOf(locationManager).simulateLocation(fix(48.8566, 2.3522))
        assertTrue(waitUntil { home.loadedUrl() == nearbyResults(48.8566, 2.3522) })
        assertEquals(View.GONE, home.findViewById<ProgressBar>(R.id.progressBarDocuments).visibility)
    }

    @Test
    fun findHotelsNearMeWithLocationOffStartsTheResolution() {
        grant()
        // With location off, the stub's check fails with a ResolvableApiException. The activity
        // then starts its resolution under REQUEST_CHECK_SETTINGS, and the resolution's
        // PendingIntent opens ACTION_LOCATION_SOURCE_SETTINGS, which shows up as the next started
        // activity.
        shadowOf(locationManager).setLocationEnabled(false)
        val home = startHome()
        home.findHotelsNearMe()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(LocationUtils.REQUEST_CHECK_SETTINGS, shadowOf(home).lastIntentSenderRequest.requestCode)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).nextStartedActivity.action)
        // The user turns location on there, and the resolution answers RESULT_OK.
        shadowOf(locationManager).setLocationEnabled(true)
        // Robolectric does not return a result for the resolution, so the test delivers RESULT_OK
        // itself; the search then goes on without another click.
        shadowOf(home).callOnActivityResult(LocationUtils.REQUEST_CHECK_SETTINGS, Activity.RESULT_OK, null)
        shadowOf(locationManager).simulateLocation(fix(48.8566, 2.3522))
        assertTrue(waitUntil { home.loadedUrl() == nearbyResults(48.8566, 2.3522) })
    }

    @Test
    fun findHotelsNearMeAsksForThePermissionAndOpensSettingsWhenRefused() {
        // Nothing is granted here, so starting the activity already requests the permission, and
        // that first request is refused before the button is pressed.
        val home = startHome()
        answerPermissionRequest(home, granted = false)
        home.findHotelsNearMe()
        // HomeActivity's request shows up as an activity started for a result, carrying the asked
        // names in the permission contract's extra.
        val request = shadowOf(home).peekNextStartedActivityForResult().intent
        assertEquals(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION),
            request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())
        // The button's own request is refused too, which sends the user to this package's details
        // page in system settings, with a toast.
        answerPermissionRequest(home, granted = false)
        assertEquals("You need to enable location permission in settings", ShadowToast.getTextOfLatestToast())
        val settings = shadowOf(home).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:com.garridex.hotelsnearme", settings.dataString)
    }

    @Test
    fun theStartSearchesNearbyOnceThePermissionIsGrantedOrWasAlready() {
        val home = startHome()
        // Once granted at the start, the activity searches without a click, using the fix
        // simulated afterwards.
        answerPermissionRequest(home, granted = true)
        shadowOf(locationManager).simulateLocation(fix(40.4168, -3.7038))
        assertTrue(waitUntil { home.loadedUrl() == nearbyResults(40.4168, -3.7038) })

        shadowOf(locationManager).simulateLocation(fix(41.3874, 2.1686))
        // The second activity already holds the permission and finds the fix that was simulated
        // before it started.
        val again = startHome()
        assertTrue(waitUntil { again.loadedUrl() == nearbyResults(41.3874, 2.1686) })
    }

    @Test
    fun eachSearchKeepsAFixAndWaitsForANewOne() {
        grant()
        // Both providers are on at first, so the first fix comes from GPS and the network provider
        // is turned off only after the search holds it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val home = startHome()
        shadowOf(locationManager).simulateLocation(fix(48.8566, 2.3522))
        // The activity's own searcher, whose location field keeps the fix it last received.
        assertTrue(waitUntil { home.getLocationImmediately.location != null })
        // The network provider goes off and answers null after the GPS fix.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        assertTrue(waitUntil { home.loadedUrl() == nearbyResults(48.8566, 2.3522) })

        // Later, once that fix is old, the device has moved and the button is pressed again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        home.findHotelsNearMe()
        assertTrue(waitUntil { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() })
        shadowOf(locationManager).simulateLocation(fix(51.5074, -0.1278))
        assertTrue(waitUntil { home.loadedUrl() == nearbyResults(51.5074, -0.1278) })
    }

    @Test
    fun aSearchEndsWhenNeitherProviderHasAFix() {
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // The searcher is used here without an activity; with both providers off, the returned
        // search must still complete and not wait forever.
        val search = GetLocationImmediately(locationManager).getLocation { true }
        assertTrue(waitUntil { search.isCompleted })
    }

    @Test
    fun locationUtilsChecksAndRequestsPermissionAndChecksTheSettings() {
        // No permission has been granted in this test yet; after that, coarse location alone makes
        // the check pass.
        assertFalse(LocationUtils.checkLocationPermission(app))
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION)
        assertTrue(LocationUtils.checkLocationPermission(app))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        LocationUtils.askLocationPermission(activity)
        // On a plain Activity the shadow records requestPermissions directly, whereas
        // HomeActivity's requests appear as started activities.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(LocationUtils.REQUEST_LOCATION, asked.requestCode)
        assertEquals(setOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), asked.requestedPermissions.toSet())

        val request = LocationUtils.createLocationRequest()
        assertEquals(Priority.PRIORITY_HIGH_ACCURACY, request.priority)
        val builder = LocationUtils.getLocationSettingBuilder(request)
        val client = LocationUtils.getSettingClient(app)
        // The check succeeds while location is on and fails with a resolvable exception once it is
        // off; under the stub, that flag alone decides the outcome.
        assertTrue(LocationUtils.getTaskSettingResponse(client, builder).isSuccessful)
        shadowOf(locationManager).setLocationEnabled(false)
        val off = LocationUtils.getTaskSettingResponse(client, builder)
        assertTrue(off.exception is ResolvableApiException)
    }
}
