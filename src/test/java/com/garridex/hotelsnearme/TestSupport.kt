package com.garridex.hotelsnearme

import android.app.Activity
import android.webkit.WebView
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Does Android's part for Firebase: Robolectric creates no content providers. */
fun startFirebase() {
    FirebaseApp.clearInstancesForTest()
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.garridex.hotelsnearme.firebaseinitprovider")
}

fun Activity.loadedUrl(): String? = shadowOf(findViewById<WebView>(R.id.webViewHome)).lastLoadedUrl
