/*
 * Default settings for each ad format, kept as plain string-keyed maps, with two ready-made sets:
 * one for AdMob and one for AppLovin MAX. Both sets are built with the same helper, so every map
 * starts with an id and enable true. The two sets use the same interstitial and app open values
 * and differ only in ids and the banner size value. The *ConfigDefault getters hand back the very
 * maps given to the constructor, so a caller sees the same object under either name.
 */
package ads

/**
 * Local default config of each ad format (keys id, enable, size, interval_show, ...); remote config
 * may replace each map. MAX reads them as the *ConfigDefault properties.
 */
class AdConfigs(
    val bannerAds: Map<String, Any>,
    val nativeAds: Map<String, Any>,
    val interstitialAds: Map<String, Any>,
    val appOpenAds: Map<String, Any>,
    val rewardedAds: Map<String, Any>,
    val rewardedIntersAds: Map<String, Any>,
) {
    /**
     * Each getter stores nothing of its own and reads the constructor property on every access, so
     * the two names can never drift apart.
     */
    val bannerConfigDefault get() = bannerAds
    val nativeConfigDefault get() = nativeAds
    val interstitialConfigDefault get() = interstitialAds
    val appOpenConfigDefault get() = appOpenAds
    val rewardedConfigDefault get() = rewardedAds
    val rewardedInterConfigDefault get() = rewardedIntersAds

    /**
     * Both presets are built once, when the companion is first touched, and every reader then
     * shares those same read-only maps.
     */
    companion object {
        /**
         * The map gets "id" and "enable" true first and then the extras; in mapOf a later pair
         * wins on a repeated key, so an extra named "id" or "enable" would override them. For
         * example, common("max_native") gives {id=max_native, enable=true}, and
         * common("max_banner", "size" to "adaptive_banner") adds a third entry.
         */
        private fun common(id: String, vararg extra: Pair<String, Any>): Map<String, Any> =
            mapOf("id" to id, "enable" to true, *extra)

        /** AdMob, with Google's published sample ad units. */
        val admob =
            AdConfigs(
                bannerAds = common("ca-app-pub-3940256099942544/9214589741", "size" to "adaptive"),
                nativeAds = common("ca-app-pub-3940256099942544/2247696110"),
                interstitialAds =
                    common(
                        "ca-app-pub-3940256099942544/1033173712",
                        "interval_show" to 15000L,
                        "interval_show_with_app_open" to 10000L,
                    ),
                appOpenAds =
                    common(
                        "ca-app-pub-3940256099942544/9257395921",
                        "interval_show_with_interstitial" to 30000L,
                        "diff_app_enter" to 2,
                        "diff_show_time" to 30000L,
                        "min_app_open" to 0,
                    ),
                rewardedAds = common("ca-app-pub-3940256099942544/5224354917"),
                rewardedIntersAds = common("ca-app-pub-3940256099942544/5354046379"),
            )

        /** AppLovin MAX; the ad unit ids come from remote config (max_*_ads). */
        val max =
            AdConfigs(
                bannerAds = common("max_banner", "size" to "adaptive_banner"),
                nativeAds = common("max_native"),
                interstitialAds =
                    common("max_interstitial", "interval_show" to 15000L, "interval_show_with_app_open" to 10000L),
                appOpenAds =
                    common(
                        "max_app_open",
                        "interval_show_with_interstitial" to 30000L,
                        "diff_app_enter" to 2,
                        "diff_show_time" to 30000L,
                        "min_app_open" to 0,
                    ),
                rewardedAds = common("max_rewarded"),
                rewardedIntersAds = common("max_rewarded_inters"),
            )
    }
}
