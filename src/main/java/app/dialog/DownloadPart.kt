package app.dialog

/**
 * Runs after the interstitial shown at the daily limit; the download has already started by then,
 * so there is nothing left to do.
 */
object DownloadPart : () -> Unit {
    override fun invoke() {
    }
}
