package com.garridex.hotelsnearme.util

import android.webkit.WebChromeClient

/**
 * The WebView's chrome client; the platform's default handling is all that the pages need.
 */
class HNMChromeClient : WebChromeClient()
