/*
 * Gathers several services behind one class: it loads the FFmpeg native libraries and keeps the
 * resulting feature module in shared static state, and it posts work to the main thread through a
 * handler it creates lazily. It also adapts binders and configurations for the review,
 * path-element and path-engine interfaces it implements. The companion object holds this shared
 * state along with fixed white-point values and named Symbol constants. Callers should run
 * initFfmpeg before reading ffmpegFeature, because the field stays null until a load succeeds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.ffmpeg

import android.content.res.Resources
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import colorspace.ChromaticityPoint
import com.google.android.gms.internal.measurement.ga_2
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.ffmpeg.FFmpegFeatureModuleImpl
import engine.PathEngine
import engineimpl.PathEngineImpl
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.h_2
import lifecycle.Lifecycle
import app.logging.AppLogger
import merge.FFmpegFeatureModule
import payload.PayloadSource
import results.ResultSink
import review.PathElementsFactory
import review.ReflectionUtil
import review.ReviewProvider
import review.ReviewService
import review.ReviewServiceStub

/**
 * Keeps no instance state; each override forwards to another object, so every instance of this
 * class behaves the same.
 */
class FfmpegHub() : ReviewProvider, Lifecycle, PayloadSource, ResultSink, PathEngine.Factory, PathElementsFactory {

    // The resources are only required to be non-null.
    constructor(resources: Resources) : this()

    companion object {

        @JvmField
        val instance = FfmpegHub()
        @JvmField
        val whitePointC = ChromaticityPoint(0.31006f, 0.31616f)
        @JvmField
        val whitePointD50 = ChromaticityPoint(0.34567f, 0.3585f)
        @JvmField
        val whitePointD60 = ChromaticityPoint(0.32168f, 0.33767f)
        @JvmField
        val whitePointD65 = ChromaticityPoint(0.31271f, 0.32902f)
        @JvmField
        val whiteD50Xyz = floatArrayOf(0.964212f, 1.0f, 0.825188f)

        // Created on the first call to postOnMainThread and reused afterwards.
        @JvmField
        var mainHandler: Handler? = null
        // Stays null until initFfmpeg succeeds; once it is set, initFfmpeg returns true at once
        // and does not reload.
        @JvmField
        var ffmpegFeature: FFmpegFeatureModule? = null
        @JvmField
        val defaultInstance = FfmpegHub()

        @JvmField
        val EMPTY = Symbol("EMPTY")
        @JvmField
        val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")
        @JvmField
        val OFFER_FAILED = Symbol("OFFER_FAILED")
        @JvmField
        val POLL_FAILED = Symbol("POLL_FAILED")
        @JvmField
        val ENQUEUE_FAILED = Symbol("ENQUEUE_FAILED")
        @JvmField
        val ON_CLOSE_HANDLER_INVOKED = Symbol("ON_CLOSE_HANDLER_INVOKED")

        // Holds a single element as is and switches to a list from the second element on.
        @JvmStatic
        fun addResult(currentLookupResult: Any?, result: h_2?): Any? {
            // Example: null plus a gives a; a plus b gives a new list [a, b]; that list plus c
            // adds c in place and returns the same list. A null result is also stored as an
            // element once a list exists.
            if (currentLookupResult == null) {
                return result
            } else if (currentLookupResult is ArrayList<*>) {
                (currentLookupResult as ArrayList<Any?>).add(result)
                return currentLookupResult
            } else {
                val arr = ArrayList<Any?>(4)
                arr.add(currentLookupResult)
                arr.add(result)
                return arr
            }
        }


        // Synchronized so that concurrent first calls create only one handler; the action runs
        // later on the main looper, not on the caller's thread.
        @JvmStatic
        @Synchronized
        fun postOnMainThread(action: Runnable) {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }

            mainHandler!!.post(action)
        }

        @JvmStatic
        fun initFfmpeg(context: VideoDownloaderApplication): Boolean {
            if (ffmpegFeature != null) {
                return true
            } else {
                var ffmpegLibrariesLoaded = false
                try {
                    com.arthenica.ffmpegkit.NativeLoader.loadFFmpegKit()
                    // This flag is set only when the load returns without throwing, and the module
                    // below is created only then.
                    ffmpegLibrariesLoaded = true
                } catch (loadError: Throwable) {
                    AppLogger.debug("loadFFmpegLibrary ${loadError.message}")
                }

                if (ffmpegLibrariesLoaded) {
                    try {
                        // Reflection builds the instance through its no-argument constructor;
                        // catching Throwable means a failure leaves ffmpegFeature null instead of
                        // propagating.
                        val ffmpegImpl = FFmpegFeatureModuleImpl::class.java.newInstance()
                        if (ffmpegImpl is FFmpegFeatureModule) {
                            ffmpegFeature = ffmpegImpl
                        }
                    } catch (createError: Throwable) {
                        AppLogger.debug("checkFFmpegFeatureInstalled ${createError.message}")
                        createError.printStackTrace()
                    }
                }

                // This is false if any library failed to load, if creating the instance threw, or
                // if the instance is not a FFmpegFeatureModule. Because ffmpegFeature stays null in
                // those cases, a later call tries the whole load again.
                return ffmpegFeature != null

            }
        }
    }

    override fun fetchReviewPayload(): Any? {
        return ga_2.d.zza().zzc()
    }




    override fun makePathElements(binder: Any?, previousOperations: ArrayList<*>?, currentOperation: ArrayList<*>?): Array<Any?>? {
        // Invokes the binder's own makePathElements by reflection, passes previousOperations as
        // its single List argument, and casts the reply to an array.
        return ReflectionUtil.invokeMethod(
            binder,
            "makePathElements",
            Array<Any>::class.java,
            List::class.java,
            previousOperations
        ) as Array<Any?>?
    }

    override fun asReviewService(binder: IBinder?): Any? {
        // A null binder gives null; otherwise the local interface is returned when it already
        // implements ReviewService, and any other binder is wrapped in a ReviewServiceStub.
        return if (binder == null) {
            null
        } else {
            val queried = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService")
            if (queried is ReviewService) {
                queried
            } else {
                ReviewServiceStub(binder)
            }
        }
    }

    override fun createFromConfig(configuration: PathEngine.EngineConfig): PathEngine {
// Passes each configuration field, in order, straight into the engine constructor.
return PathEngineImpl(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery)
    }

}
