package rh

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** OkHttp's RequestBody under its shrunk name. */
class b0_2(val body: RequestBody) {
    companion object {
        /** create(mediaType, content) */
        fun a(mediaType: t_2?, content: String): b0_2 = b0_2(content.toRequestBody(mediaType?.mediaType))
    }
}
