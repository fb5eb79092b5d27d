package rh

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/** OkHttp's HttpUrl under its shrunk name. */
class r_2(val url: HttpUrl) {
    companion object b_2 {
        /** get: throws IllegalArgumentException for a malformed url */
        fun c(url: String): r_2 = r_2(url.toHttpUrl())
    }
}
