package app.home

/** The list / grid / detail choice of the history's more-options popup. */
class LayoutModeSelectedListener(private val fragment: DownloadedHistoryFragment) : (Int) -> Unit {
    override fun invoke(mode: Int) {
        fragment.setLayoutMode(mode)
    }
}
