package rh

import okhttp3.CertificatePinner

/** OkHttp's CertificatePinner under its shrunk name; [a_2] is its Builder. */
class f(val pinner: CertificatePinner) {
    class a_2 {
        private val builder = CertificatePinner.Builder()

        /** build */
        fun b(): f = f(builder.build())
    }
}
