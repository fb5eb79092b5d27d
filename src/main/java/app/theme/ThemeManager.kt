package app.theme

import androidx.appcompat.app.AppCompatDelegate

/** Night mode of the whole app: 2 = night (MODE_NIGHT_YES), 1 = day (MODE_NIGHT_NO). */
object ThemeManager {
    @JvmStatic
    fun setNightMode(mode: Int) {
        AppCompatDelegate.setDefaultNightMode(mode)
    }
}
