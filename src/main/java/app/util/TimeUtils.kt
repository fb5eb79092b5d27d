/*
 * Gives fixed answers for three interfaces, an OkHttp authenticator, a config lookup and a flag
 * supplier, plus static helpers that use no instance state. The helpers turn milliseconds into a
 * clock-style string, turn an ISO 8601 style duration into milliseconds, and resume a coroutine
 * continuation through its dispatcher, through the thread's event loop queue, or inline. The class
 * has no fields, so its two shared instances behave alike.
 */
package app.util

import com.google.android.gms.internal.measurement.kb_2

import common.Sentinel

import kotlin.coroutines.Continuation

import coroutines.CompletedExceptionally
import coroutines.CompletedWithCancellation
import coroutines.CoroutineContexts
import coroutines.Job
import coroutines.ThreadLocalEventLoop

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import java.util.regex.Pattern

import kotlinx.coroutines.internal.e_2
import kotlinx.coroutines.internal.s_2
import kotlinx.coroutines.internal.u_2

import measurement.ConfigLookup
import measurement.FlagSupplier
import measurement.MeasurementFlags

class TimeUtils : ConfigLookup, FlagSupplier, Authenticator {

    /**
     * Returning null tells OkHttp not to retry with credentials, so a challenge response is passed
     * back as it is.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        return null
    }

    override fun getParameter(key: String?, defaultValue: String?): String? {
        return null
    }

    override fun get(): Any? {
        MeasurementFlags.FLAGS
        return kb_2.d.zza().zzc()
    }

    companion object {
        @JvmField
        val SINGLE_ATTR_SET = intArrayOf(16842948)

        @JvmField
        val NAME_ID_TAG_ATTRS = intArrayOf(16842755, 16842960, 16842961)

        @JvmField
        val NAME_TAG_ATTRS = intArrayOf(16842755, 16842961)

        @JvmField
        val INSTANCE = TimeUtils()

        @JvmField
        val ALT_INSTANCE = TimeUtils()

        @JvmField
        val UNDEFINED = s_2("UNDEFINED")

        @JvmField
        val REUSABLE_CLAIMED = s_2("REUSABLE_CLAIMED")

        @JvmField
        val SENTINEL = Sentinel()

        @JvmStatic
        fun formatDuration(ms: Long): String {
            // Whole days, then hours and minutes left within the day and hour. 3,723,000 ms gives
            // 0 days, 1 hour, 2 minutes, 3 seconds, shown as "01:02:03".
            // A leftover of 480 ms or more rounds the seconds up, so 61,500 ms gives "01:02".
            // Rounding first carries into minutes and hours: 59,600 ms gives "01:00".
            val totalSeconds = ms / 1000 + if ((ms % 1000) >= 480) 1 else 0
            val days = totalSeconds / 86400
            val hours = (totalSeconds % 86400) / 3600
            val minutes = (totalSeconds % 3600) / 60
            val seconds = totalSeconds % 60

            val sb = StringBuilder()
            // Days are printed only when nonzero, hours when they or days are. Minutes and seconds are always
            // printed, each as two digits.
            if (days > 0) sb.append(String.format("%02d:", days))
            if (days > 0 || hours > 0) sb.append(String.format("%02d:", hours))
            sb.append(String.format("%02d:", minutes)).append(String.format("%02d", seconds))
            return sb.toString()
        }

        @JvmStatic
        fun parseIsoDurationMillis(text: String): Long {
            // A month is 30 days unless a T has been seen, a year 365 days and a week 7 days,
            // summed in float. Example: PT1H30M gives 3600 + 30 × 60 = 5400 seconds, returned as
            // 5,400,000.
            var seconds = 0f
            try {
                // Text not starting with P or T, in either case, leaves the total at 0.
                if (text.startsWith("P", true) || text.startsWith("T", true)) {
                    val matcher = Pattern.compile("[\\d\\.,]+").matcher(text)
                    var isTime = false
                    while (matcher.find()) {
                        // A run containing a comma, such as 0,5, fails toFloat and makes the whole
                        // call return 0.
                        val value = matcher.group().toFloat()
                        // The leading P or T keeps a run from starting at index 0, but a run at
                        // the very end, as in P5, has no letter after it, so the substring throws
                        // and the call returns 0.
                        val letterBefore = text.substring(matcher.start() - 1, matcher.start())
                        val letterAfter = text.substring(matcher.end(), matcher.end() + 1)

                        // Once set, the time flag stays on, so every later M counts as minutes; in
                        // P1Y2M the 2 follows Y, so it stays months.
                        if (letterBefore.equals("T", true)) isTime = true
                        if (letterAfter.equals("Y", true)) {
                            seconds += value * 365 * 86400
                            continue
                        }
                        if (letterAfter.equals("M", true)) {
                            seconds += if (isTime) value * 60 else value * 30 * 86400
                            continue
                        }
                        if (letterAfter.equals("W", true)) {
                            seconds += value * 7 * 86400
                            continue
                        }
                        if (letterAfter.equals("D", true)) {
                            seconds += value * 86400
                            continue
                        }
                        if (letterAfter.equals("H", true)) {
                            seconds += value * 3600
                            continue
                        }
                        if (letterAfter.equals("S", true)) {
                            seconds += value
                            continue
                        }
                    }
                }
            } catch (ex: Exception) {
                return 0L
            }
            return (seconds * 1000).toLong()
        }

        @JvmStatic
        fun resumeCancellableWith(
            continuation: Continuation<Any?>,
            result: Result<Any?>,
            onCancellation: ((Throwable) -> Unit)?
        ) {
            // Only e_2 continuations get the dispatch logic; any other continuation is resumed
            // directly at the bottom.
            if (continuation is e_2<*>) {
                @Suppress("UNCHECKED_CAST")
                val dispatched = continuation as e_2<Any?>
                val exception = result.exceptionOrNull()
                var cancelled = false
                // Success with a handler wraps the value with it, success without one keeps the
                // bare value, and failure becomes CompletedExceptionally; the inline path below
                // resumes with the original result instead.
                val state: Any? = if (exception == null) {
                    if (onCancellation != null) {
                        CompletedWithCancellation(result.getOrNull(), onCancellation)
                    } else {
                        result.getOrNull()
                    }
                } else {
                    CompletedExceptionally(exception, false)
                }
                val dispatcher = dispatched.f
                val delegate = dispatched.g
                dispatched.context
                // When the dispatcher needs a dispatch, the state is written on the continuation
                // before it is passed to dispatch with its context.
                if (dispatcher.isDispatchNeeded()) {
                    dispatched.h = state
                    dispatched.e = 1
                    dispatched.f.dispatch(dispatched.context, dispatched)
                } else {
                    val eventLoop = ThreadLocalEventLoop.getEventLoop()
                    // If an unconfined loop is already running on this thread, the continuation is
                    // queued on it rather than resumed in a nested call.
                    if (eventLoop.isUnconfinedLoopActive()) {
                        dispatched.h = state
                        dispatched.e = 1
                        eventLoop.dispatchUnconfined(dispatched)
                    } else {
                        // The use count is raised before the inline resume and lowered after it on
                        // both the normal and the caught-error paths, so every increment has a
                        // matching decrement.
                        eventLoop.incrementUseCount(true)
                        try {
                            val job = dispatched.context[Job.Key.INSTANCE]
                            // A Job in the context that is no longer active makes this resume the
                            // continuation with a failure carrying the job's cancellation
                            // exception instead of the result.
                            if (job != null && !job.isActive()) {
                                val cause = job.getCancellationException()
                                dispatched.a(state, cause)
                                dispatched.resumeWith(Result.failure(cause))
                                cancelled = true
                            }
                            if (!cancelled) {
                                val countOrElement = dispatched.i
                                val context = delegate.context
                                // The finally runs u_2.a with the earlier value even when
                                // resumeWith throws, skipping it only when an undispatched
                                // completion exists and its clearThreadContext returns false.
                                val oldValue = u_2.c(context, countOrElement)
                                val undispatched = if (oldValue !== u_2.a_5) {
                                    CoroutineContexts.updateUndispatchedCompletion(delegate, context, oldValue)
                                } else {
                                    null
                                }
                                try {
                                    delegate.resumeWith(result)
                                } finally {
                                    if (undispatched == null || undispatched.clearThreadContext()) {
                                        u_2.a(context, oldValue)
                                    }
                                }
                            }
                            // run the unconfined tasks queued while resuming
                            while (eventLoop.processUnconfinedEvent()) {
                            }
                        } catch (e: Throwable) {
                            // A throwable from the resume or the queued events is passed to
                            // dispatched.i; if that throws too, the use count is lowered before
                            // the error propagates.
                            try {
                                dispatched.i(e, null)
                            } catch (fatal: Throwable) {
                                eventLoop.decrementUseCount(true)
                                throw fatal
                            }
                        }
                        eventLoop.decrementUseCount(true)
                    }
                }
            } else {
                continuation.resumeWith(result)
            }
        }

        /**
         * Same as resumeCancellableWith with no cancellation handler, so a successful value is
         * stored unwrapped.
         */
        @JvmStatic
        fun resumeCancellable(continuation: Continuation<Any?>, result: Result<Any?>) {
            resumeCancellableWith(continuation, result, null)
        }
    }
}
