package theme

import com.all.social.video.downloader.R

/** The app theme for each colour of the theme picker (pref_theme_color), in picker order. */
object ThemeStyles {
    private val styles = intArrayOf(
        R.style.AppTheme_Color0,
        R.style.AppTheme_Color1,
        R.style.AppTheme_Color2,
        R.style.AppTheme_Color3,
        R.style.AppTheme_Color4,
        R.style.AppTheme_Color5,
        R.style.AppTheme_Color6,
        R.style.AppTheme_Color7,
    )

    /** An index outside the picker gives the first colour. */
    @JvmStatic
    fun themeFor(position: Int): Int = styles.getOrElse(position) { styles[0] }
}
