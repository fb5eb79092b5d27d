/*
 * Supplies a ViewPager2 with the five tutorial steps, building a new fragment each time the pager
 * asks for a position.
 */
package app.ui.list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.home.TutorialStep1Fragment
import app.home.TutorialStep2Fragment
import app.home.TutorialStep3Fragment
import app.home.TutorialStep4Fragment
import app.home.TutorialStep5Fragment

/** The five pages of the tutorial, in order. */
class TutorialPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Must stay in step with createFragment's branches, which cover positions 0 to 4.
     */
    override fun getItemCount(): Int = 5

    /**
     * Any position outside 0 to 3, including negatives, falls to the else branch and gets the
     * fifth step.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TutorialStep1Fragment()
        1 -> TutorialStep2Fragment()
        2 -> TutorialStep3Fragment()
        3 -> TutorialStep4Fragment()
        else -> TutorialStep5Fragment()
    }
}
