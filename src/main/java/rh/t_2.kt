package rh

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** OkHttp's MediaType under its shrunk name. */
class t_2(val mediaType: MediaType) {
    companion object {
        /** get */
        fun a(value: String): t_2 = t_2(value.toMediaType())
    }
}
