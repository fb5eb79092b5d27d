/*
 * Groups unrelated helpers in a companion object, plus a few instance callbacks that hand their
 * work to those helpers. The int arrays list attribute ids for frame layouts, toggle buttons, time
 * bars, player views, fonts, gradients and color lists. installNativeLibraryPath adds the parent
 * folders of the given library files to a class loader's native search data in two steps, each
 * under a lock on NativeLibraryLoader's class. The other helpers compare byte ranges, check offset
 * and count bounds, compute unsigned modular differences, run a function under a thread context,
 * and move the work database into the no-backup directory.
 */
package app.ui

import sdk.util.PathElementFactory
import android.content.Context
import android.os.Build
import androidx.compose.ui.platform.g0_2
import cc.NativeLibraryLoader
import com.all.social.video.downloader.R
import com.google.android.gms.internal.ads.va0
import com.google.android.gms.internal.measurement.ga_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.android.gms.internal.measurement.y8_2
import com.google.android.gms.internal.measurement.z8_2
import com.google.android.play.core.internal.bo
import com.google.android.gms.tasks.OnFailureListener
import app.oauth.Clock
import app.oauth.Tokens
import work.Logger
import java.io.File
import java.io.IOException
import java.util.Arrays
import app.database.DatabaseFileBackupUtil
import app.database.DatabasePathHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.u_2
import kotlinx.coroutines.CoroutineScope
import qh.StackFrameContinuation
import app.assetpack.AssetPackSyncService
import kotlin.coroutines.Continuation
import yb.ReflectionUtil
import review.PathElementsFactory
import yb.SplitLoader
import yb.Throwables

/**
 * Has no instance state, so every instance acts alike; the overrides just forward to companion
 * functions or to logging.
 */
class AppStartupHelper : Clock, SplitLoader, OnFailureListener {
    companion object {
        /**
         * When one of these arrays is passed to obtainStyledAttributes, each id's position is the
         * index used to read that attribute back, so reordering an array changes which value each
         * index yields.
         */
        @JvmField
        val ASPECT_RATIO_FRAME_LAYOUT = intArrayOf(R.attr.resize_mode, R.attr.tw__frame_layout_aspect_ratio,
            R.attr.tw__frame_layout_dimension_to_adjust)

        @JvmField
        val TOGGLE_IMAGE_BUTTON = intArrayOf(R.attr.contentDescriptionOff, R.attr.contentDescriptionOn,
            R.attr.state_toggled_on, R.attr.toggleOnClick)

        @JvmField
        val FIRST_MEASUREMENT_PROVIDER = y8_2()

        @JvmField
        val SECOND_MEASUREMENT_PROVIDER = z8_2()

        /**
         * Holds the same three ids in the same order as ASPECT_RATIO_FRAME_LAYOUT.
         */
        @JvmField
        val VIDEO_ASPECT_RATIO_FRAME_LAYOUT = intArrayOf(R.attr.resize_mode, R.attr.tw__frame_layout_aspect_ratio,
            R.attr.tw__frame_layout_dimension_to_adjust)

        @JvmField
        val DEFAULT_TIME_BAR = intArrayOf(R.attr.ad_marker_color, R.attr.ad_marker_width, R.attr.bar_gravity,
            R.attr.bar_height, R.attr.buffered_color, R.attr.played_ad_marker_color, R.attr.played_color,
            R.attr.scrubber_color, R.attr.scrubber_disabled_size, R.attr.scrubber_dragged_size,
            R.attr.scrubber_drawable, R.attr.scrubber_enabled_size, R.attr.touch_target_height, R.attr.unplayed_color)

        @JvmField
        val PLAYER_CONTROL_VIEW = intArrayOf(R.attr.ad_marker_color, R.attr.ad_marker_width, R.attr.bar_gravity,
            R.attr.bar_height, R.attr.buffered_color, R.attr.controller_layout_id, R.attr.played_ad_marker_color,
            R.attr.played_color, R.attr.repeat_toggle_modes, R.attr.scrubber_color, R.attr.scrubber_disabled_size,
            R.attr.scrubber_dragged_size, R.attr.scrubber_drawable, R.attr.scrubber_enabled_size,
            R.attr.show_fastforward_button, R.attr.show_next_button, R.attr.show_previous_button,
            R.attr.show_rewind_button, R.attr.show_shuffle_button, R.attr.show_timeout,
            R.attr.time_bar_min_update_interval, R.attr.touch_target_height, R.attr.unplayed_color)

        @JvmField
        val PLAYER_VIEW = intArrayOf(R.attr.ad_marker_color, R.attr.ad_marker_width, R.attr.auto_show,
            R.attr.bar_height, R.attr.buffered_color, R.attr.controller_layout_id, R.attr.default_artwork,
            R.attr.hide_during_ads, R.attr.hide_on_touch, R.attr.keep_content_on_player_reset,
            R.attr.played_ad_marker_color, R.attr.played_color, R.attr.player_layout_id, R.attr.repeat_toggle_modes,
            R.attr.resize_mode, R.attr.scrubber_color, R.attr.scrubber_disabled_size, R.attr.scrubber_dragged_size,
            R.attr.scrubber_drawable, R.attr.scrubber_enabled_size, R.attr.show_buffering, R.attr.show_shuffle_button,
            R.attr.show_timeout, R.attr.shutter_background_color, R.attr.surface_type,
            R.attr.time_bar_min_update_interval, R.attr.touch_target_height, R.attr.unplayed_color,
            R.attr.use_artwork, R.attr.use_controller)

        @JvmField
        val COLOR_STATE_LIST_ITEM = intArrayOf(android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar,
            com.appsflyer.R.attr.alpha, R.attr.lStar)

        @JvmField
        val FONT_FAMILY = intArrayOf(com.appsflyer.R.attr.fontProviderAuthority,
            com.appsflyer.R.attr.fontProviderCerts, com.appsflyer.R.attr.fontProviderFetchStrategy,
            com.appsflyer.R.attr.fontProviderFetchTimeout, com.appsflyer.R.attr.fontProviderPackage,
            com.appsflyer.R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily)

        @JvmField
        val FONT_FAMILY_FONT = intArrayOf(android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, com.appsflyer.R.attr.font,
            com.appsflyer.R.attr.fontStyle, com.appsflyer.R.attr.fontVariationSettings,
            com.appsflyer.R.attr.fontWeight, com.appsflyer.R.attr.ttcIndex)

        @JvmField
        val GRADIENT_COLOR = intArrayOf(android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY)

        @JvmField
        val GRADIENT_COLOR_ITEM = intArrayOf(android.R.attr.color, android.R.attr.offset)

        @JvmField
        val INSTANCE = AppStartupHelper()

        /**
         * A second, separate instance; since the class keeps no fields, it behaves exactly like
         * INSTANCE.
         */
        @JvmField
        val SHARED_INSTANCE = AppStartupHelper()

        /**
         * If the context has no Job, CoroutineScope adds one, so cancelling the scope cancels the
         * coroutines started in it.
         */
        @JvmStatic
        fun createScope(context: CoroutineContext): CoroutineScope =
            CoroutineScope(context)

        @JvmStatic
        fun installNativeLibraryPath(classLoader : ClassLoader, folders : HashSet<File>, nativeLibs: PathElementsFactory): Unit {
            // An empty set returns early, so neither reflective field is read or written.
            if (folders.isEmpty()) {
                return
            } else {
                // step 1: collect the parent folders of the app libs
                var parentFolders = HashSet<File?>()
                // A set is used so that several libraries in one folder add that folder only once;
                // parentFile is null for a bare file name, hence the nullable element type.
                var folderIterator = folders.iterator()
                while (folderIterator.hasNext()) {
                    parentFolders.add(folderIterator.next().parentFile)
                }

                val dexElements = g0_2.a(classLoader)

                // step 2: collecting already existed native lib folders.
                val nativeLibraryDirs = va0(dexElements, ReflectionUtil.findField(dexElements, "nativeLibraryDirectories"), List::class.java)
                // The directory list is read, merged and written back under one lock, so two
                // callers cannot both read the old list and lose one of their updates.
                synchronized(NativeLibraryLoader::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    val existedPaths = ArrayList(nativeLibraryDirs.a() as Collection<File?>)

                    // step 3: remove appLibFolders which already existed.
                    parentFolders.removeAll(existedPaths)
                    // combine appLibFolders and existedPaths
                    existedPaths.addAll(parentFolders)

                    // reflect directly set updated nativeLibraryDirectories
                    nativeLibraryDirs.b(existedPaths)
                }

                // step 4: make nativeLibraryPathElements
                val suppressedExceptions = ArrayList<IOException>()
                // parentFolders now holds only folders that were not listed before. Example: files
                // /a/x.so, /a/y.so and /b/z.so with /b already listed give parentFolders {/a}, the
                // directory list becomes [/b, /a], and path elements are made for /a alone.
                val nativeLibraryElements =
                    nativeLibs.makePathElements(dexElements, ArrayList(parentFolders), suppressedExceptions)
                // collect the failures of every path element into one exception
                if (suppressedExceptions.isNotEmpty()) {
                    // Every failure is attached to one exception as suppressed, so the caller sees
                    // all of them at once; in that case nativeLibraryPathElements is left as it
                    // was, although nativeLibraryDirectories has already been updated.
                    val loadException = bo("Error in makePathElements")
                    for (suppressedException in suppressedExceptions) {
                        Throwables.addSuppressed(loadException, suppressedException)
                    }
                    throw loadException
                } else {
                    synchronized(NativeLibraryLoader::class.java) {
                        val paths = ReflectionUtil.arrayField(
                            "nativeLibraryPathElements",
                            Any::class.java,
                            dexElements
                        )
                        // The result of makePathElements is asserted non-null with !!, so it must
                        // be non-null whenever no failures were reported.
                        paths.d(Arrays.asList(*nativeLibraryElements!!))
                    }
                }
            }
        }

        @JvmStatic
        fun regionMatches(a : ByteArray, b: ByteArray, aOffset: Int, bOffset: Int, byteCount: Int): Boolean {
            // Bounds are not checked: a range past either array's end throws
            // ArrayIndexOutOfBoundsException, and a byteCount of zero or less returns true.
            for (index in 0 until byteCount) {
                if (a[aOffset + index] != b[bOffset + index]) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun installZipExtraction(
            classLoader: ClassLoader?,
            dexPath: File,
            sourceLoader: File,
            isFirstInstall: Boolean
        ): Boolean {
            // Each call builds a fresh PathElementFactory and androidx.activity.o_2 and passes the
            // tag "zip" along with the caller's arguments.
            return g0_2.b(
                classLoader,
                dexPath,
                sourceLoader,
                isFirstInstall,
                PathElementFactory(),
                "zip",
                androidx.activity.o_2()
            )
        }

        @JvmStatic
        fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // The or binds tighter than <, so the first test is negative exactly when offset or
            // byteCount is negative. Example: size 10, offset 4 and byteCount 7 throw because only
            // 6 bytes remain, while offset 10 with byteCount 0 passes.
            if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount)
            }
        }

        @JvmStatic
        fun withFrameMillis(
            function: Function2<Any?, Any?, Any?>,
            continuation: Continuation<Any?>
        ): Any? {
            // The continuation and its own context are built into one object, which is passed as
            // both of the first two arguments to p_2.r; that call's result is returned unchanged.
            val scopeCoroutine = kotlinx.coroutines.internal.q_2(continuation, continuation.context)
            return androidx.activity.p_2.r(scopeCoroutine, scopeCoroutine, function)
        }

        /** Difference of [a] and [b] modulo [modulus], all read as unsigned ints. */
        @JvmStatic
        fun remainderUnsignedInt(a: Int, b: Int, modulus: Int): Int {
            // Masking with 0xFFFFFFFF widens each int without sign extension, and a modulus of
            // zero makes % throw ArithmeticException.
            val divisor = modulus.toLong() and 0xFFFFFFFFL
            val aRem = ((a.toLong() and 0xFFFFFFFFL) % divisor).toInt()
            val bRem = ((b.toLong() and 0xFFFFFFFFL) % divisor).toInt()
            // Flipping the sign bit turns a signed compare into an unsigned one. Example: a = -1
            // (4294967295), b = 5 and modulus 7 give aRem 3 and bRem 5; 3 is below 5, so -2 + 7 =
            // 5 is returned.
            val compare = Integer.compare(aRem xor Int.MIN_VALUE, bRem xor Int.MIN_VALUE)
            val difference = aRem - bRem
            return if (compare < 0) difference + modulus else difference
        }

        /** Difference of [a] and [b] modulo [modulus], all read as unsigned longs. */
        @JvmStatic
        fun remainderUnsignedLong(a: Long, b: Long, modulus: Long): Long {
            var aRem = a
            var bRem = b

            // A negative modulus is at least 2^63 when read unsigned, so any value is less than
            // twice it, and a single subtraction finishes the reduction.
            if (modulus < 0L) {
                if ((aRem xor Long.MIN_VALUE) >= (modulus xor Long.MIN_VALUE)) {
                    aRem -= modulus
                }
            } else if (aRem >= 0L) {
                aRem %= modulus
            } else {
                // A negative a is unsigned 2^63 or more; halving with ushr makes it non-negative,
                // so the signed division works, and doubling the quotient undershoots by at most
                // one modulus. Example: a = -1 and modulus 10 give reduced 15, so 10 is taken off,
                // leaving 5, which matches 18446744073709551615 mod 10.
                val reduced = aRem - ((aRem ushr 1) / modulus shl 1) * modulus
                aRem = reduced - if ((reduced xor Long.MIN_VALUE) >= (modulus xor Long.MIN_VALUE)) modulus else 0L
            }

            // b is reduced the same three ways as a; with modulus 0 the division or % throws
            // ArithmeticException on either branch.
            if (modulus < 0L) {
                if ((bRem xor Long.MIN_VALUE) >= (modulus xor Long.MIN_VALUE)) {
                    bRem -= modulus
                }
            } else if (bRem >= 0L) {
                bRem %= modulus
            } else {
                val reduced = bRem - ((bRem ushr 1) / modulus shl 1) * modulus
                bRem = reduced - if ((reduced xor Long.MIN_VALUE) >= (modulus xor Long.MIN_VALUE)) modulus else 0L
            }

            // Same unsigned compare and wrap as the int version, so the result lies in [0,
            // modulus) read unsigned.
            val compare = java.lang.Long.compare(aRem xor Long.MIN_VALUE, bRem xor Long.MIN_VALUE)
            val difference = aRem - bRem
            return if (compare < 0) difference + modulus else difference
        }

        @JvmStatic
        fun getWorkDatabasePath(context: Context): File {
            // Resolves the name under the app's default database directory; the file need not
            // exist.
            return context.getDatabasePath("androidx.work.workdb")
        }

        @JvmStatic
        fun isNoBackupDirectorySupported(context: Context) {
            val file = getWorkDatabasePath(context)
            if (Build.VERSION.SDK_INT >= 23 && file.exists()) {
                Logger.get().debug(DatabasePathHelper.TAG, "Migrating WorkDatabase to the no-backup directory")

                var oldDatabasePathMapping = emptyMap<File, File>()

                if (Build.VERSION.SDK_INT >= 23) {
                    val oldDatabasePath = getWorkDatabasePath(context)
                    val newDatabasePath: File = if (Build.VERSION.SDK_INT < 23) {
                        getWorkDatabasePath(context)
                    } else {
                        File(DatabaseFileBackupUtil.INSTANCE.getNoBackupPath(context), "androidx.work.workdb")
                    }

                    // For each suffix s, maps the old path plus s to the new path plus s, then
                    // adds the main file itself; the keys are distinct files, so no entry is
                    // dropped.
                    oldDatabasePathMapping = DatabasePathHelper.sidecarSuffixes
                    .associateBy({ suffix: String -> File(oldDatabasePath.path + suffix) },
                        { suffix: String -> File(newDatabasePath.path + suffix) })
                    .plus(mapOf(oldDatabasePath to newDatabasePath))
                }

                // Old files that are missing are skipped. An existing target only gets a warning
                // before renameTo, and a failed rename is logged but never thrown, so the other
                // files are still tried.
                for ((oldDatabaseFile, newDatabaseFile) in oldDatabasePathMapping) {
                    if (oldDatabaseFile.exists()) {
                        if (newDatabaseFile.exists()) {
                            Logger.get().warning(DatabasePathHelper.TAG, "Over-writing contents of $newDatabaseFile")
                        }
                        val renamed = oldDatabaseFile.renameTo(newDatabaseFile)
                        val message = if (renamed) {
                            "Migrated $oldDatabaseFile to $newDatabaseFile"
                        } else {
                            "Renaming $oldDatabaseFile to $newDatabaseFile failed"
                        }
                        Logger.get().debug(DatabasePathHelper.TAG, message)
                    }
                }
            }
        }

        @JvmStatic
        fun withThreadContext(
            context: CoroutineContext,
            value: Any?,
            threadState: Any?,
            function: Function2<Any?, Any?, Any?>,
            continuation: Continuation<Any?>
        ): Any? {
            // The value returned here is passed back to u_2.a in finally, so that call runs even
            // if function throws.
            val oldValue = u_2.c(context, threadState)

            try {
                val frameContinuation = StackFrameContinuation(continuation, context)
                // function gets value and a continuation that carries the given context.
                return function.invoke(value, frameContinuation)
            } finally {
                u_2.a(context, oldValue)
            }
        }
    }

    override fun installExtraction(
        classLoader: ClassLoader?,
        dexPath: File,
        sourceLoader: File,
        isFirstInstall: Boolean
    ): Boolean {
        return installZipExtraction(
            classLoader,
            dexPath,
            sourceLoader,
            isFirstInstall
        )
    }

    override fun installNativePaths(classLoader: ClassLoader, folders: HashSet<File>) {
        // Uses a new u4_2 as the path element factory on each call.
        installNativeLibraryPath(classLoader, folders, u4_2())
    }

    override fun onFailure(e: Exception) {
        val message = String.format("Could not sync active asset packs. %s", e)
        // The exception's toString is put into the message; it is logged at level 5 and not
        // rethrown.
        AssetPackSyncService.logger.log(message, 5)
    }

    override fun getSyncResult(): Any {
        val flags = Tokens.all
        return ga_2.d.zza().zzn()
    }
}
