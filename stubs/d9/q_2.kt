// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names; nothing plays.
package d9

import android.os.Bundle

/** The overrides by key. */
class q_2(val overrides: Map<Any?, Any?>) : com.google.android.exoplayer2.f() {
    /** One override; [c] is its key. */
    class a_2(@JvmField val c: Any?) {
        companion object {
            @JvmField
            val e: com.google.android.exoplayer2.f.a_2<a_2> = object : com.google.android.exoplayer2.f.a_2<a_2> {
                override fun fromBundle(bundle: Bundle): a_2 = a_2(null)
            }
        }
    }
}
