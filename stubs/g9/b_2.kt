// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names; nothing plays.
package g9

import android.os.Bundle

object b_2 {
    /** Restores each bundle with the creator; no bundles give the default list. */
    @JvmStatic
    fun <T> b(creator: com.google.android.exoplayer2.f.a_2<T>, bundles: List<Bundle>?, defaultValue: List<T>): List<T> =
        bundles?.map { creator.fromBundle(it) } ?: defaultValue
}
