/*
 * Shows the third tutorial step's static layout; it holds no state.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R

class TutorialStep3Fragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Uses the fragment's layoutInflater, not the argument; false leaves attaching the view to
        // the fragment manager.
        return layoutInflater.inflate(
            R.layout.layout_tutorial_step_3, container, false
        )
    }
}
