/*
 * Holds a type and three untyped values for one deferred step, and run() casts them according to
 * type. Type 1 finishes a builder of media period ids and passes the list and one id to the
 * player. Type 2 records a session name on an inner handler. If the SDP session yields session
 * info, it stores that info under the session's port and marks the media period before continuing
 * it. Any type above 2 reports an ads initialization failure with its error and message through a
 * static helper.
 */
package app.tasks

import adapters.ListenerAdapter
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.properties.SdkProperties
import sqlite.SupportSQLiteQuery

class MultiStepRunnable(
    val type: Int,
    val target: Any,
    val arg: Any,
    val extra: Any
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val database = target as QueryInterceptorDatabase
                val query = arg as SupportSQLiteQuery
                val program = extra as QueryInterceptorProgram
                query.getSql()
                // No query callback is available to report to
                throw NullPointerException()
            }

            1 -> {
                val exoPlayer = target as com.google.android.exoplayer2.r_2
                val listBuilder =
                    arg as com.google.common.collect.w_2.a_2<com.google.android.exoplayer2.source.i_2.b_2>
                val mediaPeriodId = extra as com.google.android.exoplayer2.source.i_2.b_2
                // The builder is only finished here, never added to, so arg must already hold
                // every id that should be passed on.
                val mediaPeriodIds = listBuilder.e()
                exoPlayer.c.N(mediaPeriodIds, mediaPeriodId)
            }

            2 -> {
                val rtspClient = target as com.google.android.exoplayer2.source.rtsp.b_2
                val sessionName = arg as String
                val sdpSession = extra as com.google.android.exoplayer2.source.rtsp.a_2
                val innerHandler =
                    (rtspClient.c as ListenerAdapter).delegate as com.google.android.exoplayer2.source.rtsp.f.c_2
                // The session name is stored before the info check, so it is kept even when no
                // session info exists.
                innerHandler.c = sessionName
                val sessionInfo = sdpSession.g()
                val mediaPeriod = innerHandler.`this$0`
                // Without session info nothing is stored and x is left as it was, but i() below
                // still runs on every path.
                if (sessionInfo != null) {
                    val client = mediaPeriod.f
                    val port = sdpSession.c()
                    client.l.e
                        .put(port, sessionInfo)
                    mediaPeriod.x = true
                }
                mediaPeriod.i()
            }

            else -> {
                // Every type above 2 comes here, so extra must be a String message.
                val unityAdsInitializationListener = target as IUnityAdsInitializationListener
                val error =
                    arg as UnityAds.UnityAdsInitializationError
                val message = extra as String
                SdkProperties.a(unityAdsInitializationListener, error, message)
            }
        }
    }
}
