package sh

import okhttp3.internal.tls.OkHostnameVerifier
import javax.net.ssl.HostnameVerifier

/** OkHttp's OkHostnameVerifier under its shrunk name; [a] is the instance. */
class a_2 : HostnameVerifier by OkHostnameVerifier {
    companion object {
        @JvmField
        val a = a_2()
    }
}
