/*
 * Robolectric tests of HomeActivity's WebView screen. Each test builds the activity with
 * startHome, often with a pushed url or gps extra, then checks the URL it loaded, the visibility
 * of its views and whether it finishes. The tests make the WebView's callbacks by hand through the
 * shadow's webViewClient. They also build page history with pushEntryToHistory, so the arrow, the
 * action bar's up item and Back are tested against a back stack the test controls.
 */
package com.garridex.hotelsnearme

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    @Before
    fun setUp() = startFirebase()

    /**
     * Looked up on each use rather than stored, so it works on whichever HomeActivity a test has
     * started.
     */
    private val HomeActivity.webView get() = findViewById<WebView>(R.id.webViewHome)

    /** Plays the WebView's part: the page has finished loading. */
    private fun HomeActivity.pageFinished() = shadowOf(webView).webViewClient.onPageFinished(webView, webView.url!!)

    @Test
    fun pushedLinkIsLoadedAndTheExtraRemoved() {
        // The url extra is loaded as it is, and the check that follows shows the activity removes
        // it from its own intent instead of keeping it.
        val home = startHome(Intent().putExtra("url", "https://a.example/1"))
        assertEquals("https://a.example/1", home.loadedUrl())
        assertFalse(home.intent.hasExtra("url"))
        assertTrue(home.webView.settings.javaScriptEnabled)
    }

    @Test
    fun pushedCoordinatesLoadTheirSearch() {
        // The pushed value is split at the bar into latitude 43.7 and longitude 7.26, which gives
        // PUSHED_GPS_RESULTS, a search with radius 16 ordered by distance.
        val home = startHome(Intent().putExtra("gps", "43.7|7.26"))
        assertEquals(PUSHED_GPS_RESULTS, home.loadedUrl())
        assertFalse(home.intent.hasExtra("gps"))
    }

    @Test
    fun arrowAndBackGoBackOrHideAndFinish() {
        val home = startHome()
        val browser = shadowOf(home.webView)
        val navUp = home.findViewById<ImageView>(R.id.nav_up)
        // The shadow keeps no real history, so entries are pushed and then pageFinished is
        // reported, which is when the arrow's visibility is set: hidden with one entry, shown with
        // two.
        browser.pushEntryToHistory(HOME_URL)
        home.pageFinished()
        assertEquals(View.GONE, navUp.visibility)
        browser.pushEntryToHistory("https://a.example/2")
        home.pageFinished()
        assertEquals(View.VISIBLE, navUp.visibility)

        // The first click goes back to the home page and the second, with no earlier entry left,
        // leaves the arrow hidden.
        navUp.performClick()
        assertEquals(HOME_URL, home.webView.url)
        navUp.performClick()
        assertEquals(View.GONE, navUp.visibility)

        // The up item does not finish the activity even with nothing to go back to, and once
        // another entry is pushed it goes back like the arrow.
        shadowOf(home).clickMenuItem(android.R.id.home)
        assertFalse(home.isFinishing)
        browser.pushEntryToHistory("https://a.example/3")
        shadowOf(home).clickMenuItem(android.R.id.home)
        assertEquals(HOME_URL, home.webView.url)

        browser.pushEntryToHistory("https://a.example/4")
        // Back goes back while there is history and finishes the activity only when none is left.
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(HOME_URL, home.webView.url)
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun menuHomeLoadsTheHomePageAgain() {
        val home = startHome(Intent().putExtra("url", "https://a.example/1"))
        // R.id.home is the app's own menu item, not android.R.id.home, which is the up button used
        // above.
        assertNotNull(shadowOf(home).optionsMenu.findItem(R.id.home))
        shadowOf(home).clickMenuItem(R.id.home)
        assertEquals(HOME_URL, home.loadedUrl())
    }

    @Test
    fun progressBarShowsWhileAPageLoads() {
        val home = startHome()
        val progress = home.findViewById<ProgressBar>(R.id.progressBarDocuments)
        shadowOf(home.webView).webViewClient.onPageStarted(home.webView, HOME_URL, null)
        assertEquals(View.VISIBLE, progress.visibility)
        home.pageFinished()
        assertEquals(View.GONE, progress.visibility)
    }
}
