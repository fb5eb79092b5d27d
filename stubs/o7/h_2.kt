// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names; nothing plays.
package o7

import android.net.Uri

/** An extractor. */
interface h_2

/** Makes extractors for a uri and its response headers. */
interface l_2 {
    fun b(uri: Uri, responseHeaders: Map<String, List<String>>): Array<h_2>
}
