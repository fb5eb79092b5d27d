/*
 * Runs a deferred call chosen by type: type 0 casts target to a query-interceptor database, and
 * any other type starts target as a MediaCodec, which must already be configured.
 */
package app.tasks

import android.media.MediaCodec

class CodecStartRunnable(val target: Any, val type: Int) : Runnable {
        override fun run() {
            when (type) {
                0 -> {
                    val database = target as QueryInterceptorDatabase
                    // No query callback is available to report to
                    throw NullPointerException()
                }
                else -> {
                    val codec = target as MediaCodec
                    codec.start()
                }
            }
        }
}
