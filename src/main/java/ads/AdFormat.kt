package ads

/** Ad format of a paid impression. */
enum class AdFormat {
    BANNER,
    NATIVE,
    INTERSTITIAL,
    APP_OPEN,
    REWARDED_VIDEO,
    REWARDED_INTERS,
}
