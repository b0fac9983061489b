/*
 * A WebViewClient that forwards page-start and page-finish events to lambdas given at
 * construction, so its owner can react to page loads without subclassing.
 */
package com.garridex.hotelsnearme.util

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class HNMWebClient(
    private val onPageStarted: () -> Unit,
    private val onPageFinished: (WebView) -> Unit
    ): WebViewClient(){

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onPageStarted.invoke()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        onPageFinished.invoke(view)
        println(url)
    }
}
