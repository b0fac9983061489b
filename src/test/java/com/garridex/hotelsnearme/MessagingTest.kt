/*
 * Delivers push messages to HotelsNearMeMessagingService as the receive intent that handleIntent
 * takes, then checks the notification it posts and the HomeActivity that a tap opens. deliver
 * builds the message with or without a notification body and returns notification 0. open sends
 * the content intent, reads the start it recorded and builds the activity from it, so each test
 * follows a message from arrival to the loaded page.
 */
package com.garridex.hotelsnearme

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garridex.hotelsnearme.notifications.HotelsNearMeMessagingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun setUp() = startFirebase()

    /** Hands a message to the service as Google Play services does, and returns the notification shown. */
    private fun deliver(body: String?, vararg data: Pair<String, String>): Notification {
        val message = Intent("com.google.android.c2dm.intent.RECEIVE")
        // With a body, the keys mark the intent as carrying a notification with that text; with a
        // null body the message carries data only.
        body?.let { message.putExtra("gcm.n.e", "1").putExtra("gcm.n.body", it) }
        data.forEach { (key, value) -> message.putExtra(key, value) }
        Robolectric.buildService(HotelsNearMeMessagingService::class.java).create().get().handleIntent(message)
        // Only id 0 is read, and the newest-notification test relies on a second message showing
        // up under that same id.
        return shadowOf(notifications).getNotification(0)
    }

    /** Taps the notification and returns the HomeActivity that it opens. */
    private fun open(notification: Notification): HomeActivity {
        // Sending the content intent only records the start on the application's shadow, so the
        // activity is built by hand from the recorded intent.
        notification.contentIntent.send()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        return startHome(started)
    }

    @Test
    fun pushedMessageShowsANotificationThatOpensItsLink() {
        val notification = deliver("Deals nearby", "url" to "https://a.example/1")
        // Notification and data-only messages get the same fixed title.
        assertEquals("HNM Message", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Deals nearby", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
        // The channel must actually have been created, not just named on the notification.
        assertNotNull(notifications.getNotificationChannel(notification.channelId))
        assertEquals(R.drawable.hotel_48x48_beam, notification.smallIcon.resId)
        assertEquals("https://a.example/1", open(notification).loadedUrl())
    }

    @Test
    fun aDataOnlyMessageShowsANotificationThatOpensItsLink() {
        val notification = deliver(null, "url" to "https://a.example/2")
        assertEquals("HNM Message", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("https://a.example/2", open(notification).loadedUrl())
    }

    @Test
    fun aMessageWithUrlAndGpsCarriesOnlyTheUrl() {
        // When a message has both keys, the url is kept and gps is left out of the intent the tap
        // sends.
        val intent = shadowOf(deliver("Both", "gps" to "43.7|7.26", "url" to "https://a.example/1").contentIntent).savedIntent
        assertEquals("https://a.example/1", intent.getStringExtra("url"))
        assertFalse(intent.hasExtra("gps"))
    }

    @Test
    fun theNewestNotificationOpensItsOwnMessage() {
        deliver("First", "url" to "https://a.example/1")
        val second = deliver("Second", "gps" to "43.7|7.26")
        assertEquals("Second", second.extras.getString(Notification.EXTRA_TEXT))
        // The second notification's saved intent carries no url from the first message, and
        // tapping it loads the gps search.
        assertFalse(shadowOf(second.contentIntent).savedIntent.hasExtra("url"))
        assertEquals(PUSHED_GPS_RESULTS, open(second).loadedUrl())
    }
}
