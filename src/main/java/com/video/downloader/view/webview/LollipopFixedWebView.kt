/*
 * A WebView whose only change is wrapping setOverScrollMode in a catch-all. Any Throwable from the
 * platform implementation is swallowed, and the requested mode then simply goes unapplied.
 */
package com.video.downloader.view.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class LollipopFixedWebView : WebView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun setOverScrollMode(overScrollMode: Int) {
        try {
            super.setOverScrollMode(overScrollMode)
        } catch (e: Throwable) {
            // Errors thrown by the platform WebView here are ignored
        }
    }
}
