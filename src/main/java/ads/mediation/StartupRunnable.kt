package ads.mediation

import best.getitdone.ads.impl.admob.AdmobManager
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation

/**
 * StartupRunnable - kind 0 reloads the app open ad of an AdmobManager,
 * any other kind requests a Unity Ads token for the given listener.
 */
class StartupRunnable(
    private val target: Any?,
    private val kind: Int
) : Runnable {

    /**
     * Any kind other than 0 is taken as a Unity token request; target must match the kind or the
     * cast throws.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val manager = target as AdmobManager
                // The reload is skipped once the manager is destroyed or has no current activity.
                if (!manager.destroyed.get()) {
                    val activity = manager.currentActivity
                    if (activity != null) {
                        manager.loadAppOpen(activity.applicationContext)
                    }
                }
            }
            else -> UnityAdsImplementation.a(target as IUnityAdsTokenListener)
        }
    }
}
