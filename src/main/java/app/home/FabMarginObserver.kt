/*
 * Moves the download button and the list's bottom padding whenever the observed flag changes. When
 * the flag is true, the margin is raised to clear the ad area plus a 16dp gap.
 */
package app.home

import hg.HomeFragment

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import best.getitdone.ads.AdsManager
import com.all.social.video.downloader.R
import com.video.downloader.adapter.DownloadMediaInfoTaskAdapter

class FabMarginObserver(private val fragment: HomeFragment, private val adapter: DownloadMediaInfoTaskAdapter) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The value must be a non-null Boolean, or the cast throws.
        val showed = value as Boolean
        val res = fragment.resources

        var bottomMargin = res.getDimensionPixelSize(R.dimen.fab_margin_bottom)

        if(showed) {
            val wm = fragment.requireContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()

            wm.defaultDisplay.getMetrics(metrics)

            // 16dp in pixels
            val dp = (16 * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()).toInt()

            // The base margin is kept unless the ad limit plus the gap exceeds it; for example, at
            // 480 dpi the gap is 16*480/160 = 48 px, so a 150 px limit with a 40 px base gives 198
            // px.
            if(AdsManager.getAdLimit(fragment.requireContext()) + dp > bottomMargin)
                bottomMargin = AdsManager.getAdLimit(fragment.requireContext()) + dp
        }

        var params = fragment.binding.fabDownload.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = bottomMargin

        // The bottom padding is the margin plus the button's height, so the last rows can scroll
        // clear of the button; the height is 0 before the button is laid out.
        fragment.binding.rvList.setPadding(fragment.binding.rvList.paddingLeft,
            fragment.binding.rvList.paddingTop,
            fragment.binding.rvList.paddingRight,
            bottomMargin + fragment.binding.fabDownload.height)
    }
}
