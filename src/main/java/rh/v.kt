package rh

import okhttp3.Call
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier

/** OkHttp's OkHttpClient under its shrunk name: [a_2] is its Builder, [a] is newCall. */
class v(builder: a_2) {
    constructor() : this(a_2())

    val client: OkHttpClient = builder.builder.build()

    fun a(request: x_2): PendingCall = PendingCall(client.newCall(request.request))

    class PendingCall(val call: Call) {
        /** execute */
        fun d(): c0_2 = c0_2(call.execute())
    }

    class a_2(val builder: OkHttpClient.Builder = OkHttpClient.Builder()) {
        constructor(client: v) : this(client.client.newBuilder())

        /** certificatePinner */
        fun b(pinner: f): a_2 = apply { builder.certificatePinner(pinner.pinner) }

        /** connectTimeout */
        fun c(timeout: Long, unit: TimeUnit): a_2 = apply { builder.connectTimeout(timeout, unit) }

        /** readTimeout */
        fun d(timeout: Long, unit: TimeUnit): a_2 = apply { builder.readTimeout(timeout, unit) }

        /** writeTimeout, ten units like the other two */
        fun e(unit: TimeUnit): a_2 = apply { builder.writeTimeout(10L, unit) }

        /** hostnameVerifier */
        fun a(verifier: HostnameVerifier): a_2 = apply { builder.hostnameVerifier(verifier) }
    }
}
