// Stands in for Twitter Kit's OAuth 1.0a parameters (shrunk name c_2; not served).
package com.twitter.sdk.android.core.internal.oauth

import com.facebook.appevents.n_2
import com.twitter.sdk.android.core.j_2
import com.twitter.sdk.android.core.k_2
import java.security.SecureRandom

class c_2(
    val authConfig: j_2,
    val authToken: k_2?,
    val callbackUrl: String?,
    val method: String,
    val url: String,
    val postParams: Map<String, String>?
) {
    /** The HMAC-SHA1 signing key: consumer secret and token secret, encoded, joined by '&'. */
    fun b(): String = n_2.o(authConfig.d) + "&" + n_2.o(authToken?.e)

    companion object {
        @JvmField
        val d = SecureRandom()

        /** Appends ` key="value",` to the header, both encoded, when value is set. */
        @JvmStatic
        fun a(sb: StringBuilder, key: String, value: String?) {
            if (value != null) {
                sb.append(' ').append(n_2.o(key)).append("=\"").append(n_2.o(value)).append("\",")
            }
        }
    }
}
