/*
 * Implements three callback interfaces on one stateless class and keeps unrelated static helpers
 * in its companion. onCompleted starts the events task on the Facebook SDK executor when enabled,
 * e returns a new set, and get returns a value read through ga_2.d. The companion holds two
 * instances, constant int tables, a WorkKey builder, a main-thread poster and three index checks
 * that throw with formatted messages.
 */
package sdk.util

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.internal.Utility
import com.google.android.gms.internal.measurement.ga_2
import com.google.gson.internal.i_2
import app.fensatix.FensaTix
import events.EventsFeature
import events.EventsTask
import measurement.FlagSupplier
import text.MessageFormatter
import work.WorkKey
import work.WorkRecord
import java.util.LinkedHashSet

class SdkBridge : FeatureManager.Callback, i_2, FlagSupplier {

    // Runs the events task once the feature reports itself enabled.
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            // The task is skipped while FensaTix marks EventsFeature as crashing, so a failing
            // feature is not started again.
            if (!FensaTix.isCrashing(EventsFeature::class.java)) {
                try {
                    // The inner catch logs ordinary exceptions under the feature tag. The outer
                    // catch passes anything else to FensaTix, including Errors and failures from
                    // that logging call.
                    try {
                        FacebookSdk.getExecutor().execute(EventsTask.INSTANCE)
                    } catch (e: Exception) {
                        Utility.logd(EventsFeature.TAG, e)
                    }
                } catch (e: Throwable) {
                    FensaTix.handleThrowable(EventsFeature::class.java, e)
                }
            }
        }
    }

    /**
     * Returns a new empty set on every call, so no two callers share one; LinkedHashSet keeps
     * insertion order.
     */
    override fun e(): Any = LinkedHashSet<Any>()

    override fun get(): Any {
        return ga_2.d.zza().zzd()
    }

    companion object {
        /**
         * instance and instanceAlt are separate objects; the class has no fields, so they behave
         * alike but are not the same reference.
         */
        @JvmField
        val instance: SdkBridge = SdkBridge()

        @JvmField
        val instanceAlt: SdkBridge = SdkBridge()

        /**
         * Each base table has an extra-bits table of the same length: 26 entries for distance, 24
         * for copy and 24 for insert.
         */
        @JvmField
        val distanceBase: IntArray = intArrayOf(
            1, 5, 9, 13, 17, 25, 33, 41, 49, 65, 81, 97, 113, 145, 177, 209,
            241, 305, 369, 497, 753, 1265, 2289, 4337, 8433, 16625
        )

        @JvmField
        val distanceExtraBits: IntArray = intArrayOf(
            2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5,
            6, 6, 7, 8, 9, 10, 11, 12, 13, 24
        )

        @JvmField
        val copyBase: IntArray = intArrayOf(
            0, 1, 2, 3, 4, 5, 6, 8, 10, 14, 18, 26, 34, 50, 66, 98,
            130, 194, 322, 578, 1090, 2114, 6210, 22594
        )

        @JvmField
        val copyExtraBits: IntArray = intArrayOf(
            0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
            6, 7, 8, 9, 10, 12, 14, 24
        )

        @JvmField
        val insertBase: IntArray = intArrayOf(
            2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 14, 18, 22, 30, 38, 54,
            70, 102, 134, 198, 326, 582, 1094, 2118
        )

        @JvmField
        val insertExtraBits: IntArray = intArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 4,
            5, 5, 6, 7, 8, 9, 10, 24
        )

        /**
         * Both tables hold nine entries, each 0, 8 or 16.
         */
        @JvmField
        val cmdPrefixA: IntArray = intArrayOf(0, 0, 8, 8, 0, 16, 8, 16, 16)

        @JvmField
        val cmdPrefixB: IntArray = intArrayOf(0, 8, 0, 8, 16, 0, 16, 8, 16)

        @JvmStatic
        fun generationalId(record: WorkRecord): WorkKey = WorkKey(record.id, record.generation)

        @JvmStatic
        fun postToMainThread(runnable: Runnable) {
            // A zero delay still queues the runnable on the main looper instead of running it
            // inline, even when called from the main thread.
            Handler(Looper.getMainLooper()).postDelayed(runnable, 0L)
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Valid indexes run from 0 to size - 1, so index 3 with size 3 fails. A negative size
            // is only noticed once the index fails: index 0 with size -1 throws
            // IllegalArgumentException from inside the when, not IndexOutOfBoundsException.
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(
                    when {
                        index < 0 -> MessageFormatter.format("%s (%s) must not be negative", "index", index)
                        size < 0 -> throw IllegalArgumentException("negative size: $size")
                        else -> MessageFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
                    }
                )
            }
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike checkElementIndex, index may equal size: index 3 with size 3 passes.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    when {
                        // The start index is checked first, so when both ends are out of range
                        // only start is reported; start 2, end 1, size 5 keeps both in range and
                        // gives the order message.
                        start < 0 || start > size -> badPositionIndex(start, size, "start index")
                        end < 0 || end > size -> badPositionIndex(end, size, "end index")
                        else -> MessageFormatter.format(
                            "end index (%s) must not be less than start index (%s)",
                            Integer.valueOf(end),
                            Integer.valueOf(start)
                        )
                    }
                )
            }
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, desc: String): String =
            when {
                // A negative index is reported before size is checked, so index -1 with size -1
                // still yields the negative-index message.
                index < 0 -> MessageFormatter.format("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> MessageFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
    }
}
