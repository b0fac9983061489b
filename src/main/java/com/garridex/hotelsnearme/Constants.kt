/*
 * Names the intent extra keys that SplashScreen passes on to HomeActivity.
 */
package com.garridex.hotelsnearme

object Constants {
    val KEY_URL = "url"
    val KEY_GPS = "gps"
}
