/*
 * Each call to q stores isChecked under "pref_auto_add_to_gallery" in the app preferences; apply()
 * writes it asynchronously and returns without waiting.
 */
package app.home

import android.content.Context
import app.preference.PreferenceHelper

class AutoGalleryPrefSetter(
    val context: Context,

    ) : androidx.compose.ui.platform.f0_2() {
    override fun q(position: Int, isChecked: Boolean) {
        PreferenceHelper.getPreferences(context).edit().putBoolean(
                "pref_auto_add_to_gallery",
                isChecked
            ).apply()
    }
}
