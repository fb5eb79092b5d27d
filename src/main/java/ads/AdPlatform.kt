package ads

/** Mediation platform that served an ad. */
enum class AdPlatform {
    ironsource,
    applovinmax,
    googleadmob,
    fyber,
    appodeal,
    Admost,
    Topon,
    Tradplus,
    Yandex,
    chartboost,
    Unity,
}
