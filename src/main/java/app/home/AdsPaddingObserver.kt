/*
 * Adjusts the settings list's bottom padding whenever the ads-enabled flag changes, leaving left,
 * top and right padding as they are.
 */
package app.home

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.lifecycle.Observer
import best.getitdone.ads.AdsManager

class AdsPaddingObserver(
    val fragment: SettingsFragment

) : Observer<Any?> {

    override fun onChanged(adsEnabled: Any?) {

        val adsEnabledas: Boolean = adsEnabled as Boolean

        val recyclerView = fragment.binding.list

        var padLeft =recyclerView.paddingLeft
        var padTop =recyclerView.paddingTop
        var padRight =recyclerView.paddingRight

        if (adsEnabledas) {

            // When ads are on, bottom padding is the ad limit plus 4dp in pixels, e.g. densityDpi
            // 480 gives 480*4/160 = 12 px, so an ad limit of 150 yields 162.
            val adsHeight = AdsManager.getAdLimit(fragment.requireContext())

            val windowManager = fragment.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            val display = windowManager.defaultDisplay
            display.getMetrics(displayMetrics)

            // 4dp converted to pixels
            val extraHeight   = ((displayMetrics.densityDpi * 4.0F) / DisplayMetrics.DENSITY_DEFAULT).toInt()

            val padBottom = adsHeight + extraHeight

            recyclerView.setPadding(padLeft, padTop, padRight,padBottom)
        } else {
            // With ads off, bottom padding is reset to zero rather than restored to any earlier
            // value.
            recyclerView.setPadding(padLeft, padTop, padRight, 0)
        }



    }
}
