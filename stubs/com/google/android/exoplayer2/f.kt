// Stands in for ExoPlayer library classes (shrunk names, not served) that the app's shrunk class
// com.applovin.exoplayer2.e.c.f names; nothing plays.
package com.google.android.exoplayer2

import android.os.Bundle

/** Track selection overrides that can be restored from a Bundle. */
open class f {
    interface a_2<T> {
        fun fromBundle(bundle: Bundle): T
    }
}
