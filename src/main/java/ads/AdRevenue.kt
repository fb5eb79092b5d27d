package ads

/** One paid ad impression, as reported to analytics. */
class AdRevenue(
    val platform: AdPlatform,
    val network: AdNetwork,
    val value: Double,
    adPlacement: String,
    currencyKey: String,
    val format: AdFormat,
    val precision: String,
) {
    val placement: String = adPlacement
    val currency: String = currencyKey

    val adFormat: AdFormat get() = format
    val adNetwork: AdNetwork get() = network
    val revenue: Double get() = value

    // Not reported by the ad SDKs the app uses.
    val adUnitPath: String get() = ""
    val adSourceId: String get() = ""
}
