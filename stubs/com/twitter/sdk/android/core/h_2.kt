// Stand-in for Twitter Kit's Twitter singleton (shrunk name h_2; not served): g holds the
// instance that TwitterApiClient reads its credentials from.
package com.twitter.sdk.android.core

class h_2(val config: l_2) {
    companion object {
        @JvmField
        var g: h_2? = null

        /** getLogger: callers log through android.util.Log themselves, so there is nothing to return. */
        @JvmStatic
        fun c() = Unit
    }
}
