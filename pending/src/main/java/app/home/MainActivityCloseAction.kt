package app.home

import com.video.downloader.activity.MainActivity

class MainActivityCloseAction(private val fragment: HomeFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.h() != null) {
            // Throws ClassCastException if N() is not a MainActivity.
            MainActivity::class.java.cast(fragment.N()).showTutorial()
        }
    }
}
