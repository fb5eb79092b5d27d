/*
 * Base for fragments shown inside MainActivity. It gives the ViewGroup from getContainer to the
 * activity's contentContainer when the view is created, and clears it again before the view is
 * destroyed. onViewCreated is final, so subclasses cannot change this hand-off.
 */
package app.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.video.downloader.activity.MainActivity

abstract class AbstractMainFragment : Fragment() {
    // Hands this fragment's container to MainActivity while the view exists
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (activity != null) {
            if (requireActivity() is MainActivity) {
                (requireActivity() as MainActivity).contentContainer = getContainer()
            }
        }
    }

    /**
     * Returning null leaves contentContainer null while this view exists.
     */
    abstract fun getContainer(): ViewGroup?

    override fun onDestroyView() {
        if (activity != null) {
            if (requireActivity() is MainActivity) {
                (requireActivity() as MainActivity).contentContainer = null
            }
        }
        super.onDestroyView()
    }
}
