package x3

/** Runs the action held back while an interstitial shows, when the ad ends. */
class InterstitialAdCallback(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
