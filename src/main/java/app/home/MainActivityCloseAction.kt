/*
 * Callback that shows MainActivity's tutorial for the given HomeFragment, and does nothing once
 * the fragment has no activity.
 */
package app.home

import hg.HomeFragment

import com.video.downloader.activity.MainActivity

class MainActivityCloseAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.activity != null) {
            MainActivity::class.java.cast(fragment.requireActivity()).showTutorial()
        }
    }
}
