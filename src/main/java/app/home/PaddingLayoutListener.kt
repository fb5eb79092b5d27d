/*
 * Layout change listener attached to the banner ad view; on each layout of that view it resets the
 * fragment list's bottom padding from the view's current height.
 */
package app.home

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

class PaddingLayoutListener(
        private val fragment: SelectLanguageFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
                                oldTop: Int, oldRight: Int, oldBottom: Int) {
        fragment.run {
            // Bottom padding: the ad's height plus 2dp
            fragment.binding.list.let {
                // 2dp is converted as densityDpi * 2 / 160 and truncated. For example densityDpi
                // 480 gives 6 px, so an ad 150 px tall gives a padding of 156.
                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, bottom - top + (v.context.getSystemService(Context.WINDOW_SERVICE).let { it as WindowManager }.run {
                    val displayMetrics = DisplayMetrics()
                    defaultDisplay.getMetrics(displayMetrics)
                    displayMetrics
                }.densityDpi * 2.0f / DisplayMetrics.DENSITY_DEFAULT).toInt())
            }
        }
    }
}
