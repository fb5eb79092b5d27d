package rh

import okhttp3.Request

/** OkHttp's Request under its shrunk name; [a_2] is its Builder. */
class x_2(val request: Request) {
    class a_2 {
        private val builder = Request.Builder()

        /** url */
        fun f(url: String): a_2 = apply { builder.url(url) }

        /** addHeader */
        fun a(name: String, value: String): a_2 = apply { builder.addHeader(name, value) }

        /** method */
        fun d(method: String, body: b0_2?): a_2 = apply { builder.method(method, body?.body) }

        /** build */
        fun b(): x_2 = x_2(builder.build())
    }
}
