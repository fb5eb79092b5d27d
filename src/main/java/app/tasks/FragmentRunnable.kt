/*
 * Carries a type and three untyped values for a deferred action, cast in run() to the classes that
 * type needs. The three-argument constructor always builds type 2, a fragment switch in
 * MainActivity, while the four-argument one accepts any type. For the switch, the tag moves to the
 * newest place in the activity's fragment history and the fragment replaces the container's
 * content.
 */
package app.tasks

import androidx.fragment.app.Fragment
import com.all.social.video.downloader.R
import com.applovin.exoplayer2.h.m_2
import com.applovin.exoplayer2.h.q_2
import com.video.downloader.activity.MainActivity

class FragmentRunnable : Runnable {
    val type: Int
    val target: Any
    val arg: Any
    val extra: Any

    /**
     * Builds a fragment switch; note the order: arg holds the tag and extra holds the fragment.
     */
    constructor(activity: MainActivity, fragment: Fragment, tag: String) {
        type = 2
        target = activity
        arg = tag
        extra = fragment
    }

    constructor(type: Int, target: Any, arg: Any, extra: Any) {
        this.type = type
        this.target = target
        this.arg = arg
        this.extra = extra
    }

    override fun run() {
        when (type) {
            0 -> {
                val database = target as QueryInterceptorDatabase
                val sql = arg as String
                val inputArguments = extra as List<*>
                // No query callback is available to report to
                throw NullPointerException()
            }

            1 -> {
                val handler = target as q_2.a_2
                q_2.a_2.c(
                    handler,
                    arg as q_2,
                    extra as m_2
                )
            }

            else -> {
                val mainActivity = target as MainActivity
                val fragment = extra as Fragment
                val fragmentTag = arg as String
                // When the manager's state is saved, the switch is dropped entirely and history is
                // left unchanged.
                if (mainActivity.supportFragmentManager.isStateSaved) return

                // Removing before adding moves a tag that is already present to the end. For
                // example, history [home, search] with tag home becomes [search, home].
                mainActivity.fragmentHistory.remove(fragmentTag)
                mainActivity.fragmentHistory.add(fragmentTag)
                val supportFragmentManager = mainActivity.supportFragmentManager
                val mFragmentTrans = supportFragmentManager.beginTransaction()
                // replace() takes out the fragments now in R.id.container and adds this one under
                // fragmentTag, so findFragmentByTag can find it later.
                mFragmentTrans.replace(R.id.container, fragment, fragmentTag)
                // The commit is scheduled on the main thread, not run inside this call, so history
                // is updated before the fragment is actually shown.
                mFragmentTrans.commitAllowingStateLoss()
            }
        }
    }
}
