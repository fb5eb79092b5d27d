package util

import com.all.social.video.downloader.R

object ResourceUtils {

    /** Primary colour of each app theme, in the order of the saved "pref_theme_color" index. */
    @JvmField
    val themePrimaryColors = intArrayOf(
        R.color.theme_primary_0, R.color.theme_primary_1, R.color.theme_primary_2, R.color.theme_primary_3,
        R.color.theme_primary_4, R.color.theme_primary_5, R.color.theme_primary_6, R.color.theme_primary_7
    )
}
