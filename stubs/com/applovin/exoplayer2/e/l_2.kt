// Stands in for the ExoPlayer copy bundled in the AppLovin SDK (shrunk names, not served): only what
// the app's shrunk class com.applovin.exoplayer2.e.c.f names; nothing plays.
package com.applovin.exoplayer2.e

import android.net.Uri

/** An extractor. */
interface h_2

/** Makes extractors, optionally for a uri and its response headers. */
interface l_2 {
    fun createExtractors(): Array<h_2>

    fun a(uri: Uri, responseHeaders: Map<String, List<String>>): Array<h_2>
}

object b0_2 {
    @JvmStatic
    fun a(factory: l_2, uri: Uri, responseHeaders: Map<String, List<String>>): Array<h_2> = factory.createExtractors()
}
