// Stand-in for the dotsindicator library's ViewPager2 attacher under its shrunk name: d(indicator,
// pager) ties the dots to the pager.
package ue

import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class d_2 {
    fun d(indicator: DotsIndicator, pager: ViewPager2) {
        indicator.attachTo(pager)
    }
}
