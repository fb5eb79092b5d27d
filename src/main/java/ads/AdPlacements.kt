/*
 * Links each native placement key to the layout and view ids its MAX native ad is rendered into;
 * all four placements share one config.
 */
package ads

import com.all.social.video.downloader.R

/** The native ad placements and how each one's ad is laid out. */
object AdPlacements {
    /**
     * There is a single instance, so changing it changes the layout of every placement listed
     * below.
     */
    private val nativeItem =
        NativeConfig(
            R.layout.max_native_ad_item,
            R.id.max_native_ad_icon,
            R.id.max_native_ad_title,
            R.id.max_native_ad_body,
            R.id.max_native_ad_media,
            R.id.max_native_ad_options,
            R.id.max_native_ad_cta,
        )

    /**
     * Looking up a key that is not listed here gives null.
     */
    val placements: Map<String, NativeConfig> =
        mapOf(
            "home" to nativeItem,
            "download_history" to nativeItem,
            "select_language" to nativeItem,
            "quit_app" to nativeItem,
        )
}

/**
 * Returns the same map object on every read.
 */
val adPlacements: Map<String, NativeConfig> get() = AdPlacements.placements
