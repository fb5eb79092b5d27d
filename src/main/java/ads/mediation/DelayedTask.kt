/*
 * Defers one of two actions behind a Runnable, chosen by an integer kind set at construction. The
 * four-argument constructor accepts any kind with untyped values. The Unity Ads constructor fixes
 * kind 2 and stores the operation, placement id and error in the slots run() casts them back from.
 * run() with kind 0 loads a placement ad; any other kind passes the three values to
 * LoadOperationState.b.
 */
package ads.mediation

import best.getitdone.ads.impl.admob.AdmobManager
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.operation.load.LoadOperationState

/**
 * DelayedTask - kind 0 loads a placement ad through an AdmobManager, kind 1 notifies a video
 * listener of a format change, any other kind reports a Unity Ads load error.
 */
class DelayedTask : Runnable {
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?

    constructor(kind: Int, first: Any?, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(
        loadOperation: LoadOperationState,
        error: UnityAds.UnityAdsLoadError,
        placementId: String
    ) {
        this.kind = 2
        this.first = loadOperation
        this.third = error
        this.second = placementId
    }

    override fun run() {
        when (kind) {
            0 -> {
                val manager = first as AdmobManager
                val placement = second as String
                // Does nothing once the manager is destroyed or has no current activity, so a task
                // that runs after teardown is dropped; the load gets the application context, not
                // the activity.
                if (!manager.destroyed.get()) {
                    val activity = manager.currentActivity
                    if (activity != null) {
                        manager.loadAdForPlacement(activity.applicationContext, third, placement)
                    }
                }
            }
            else -> LoadOperationState.b(
                first as LoadOperationState,
                third as UnityAds.UnityAdsLoadError,
                second as String
            )
        }
    }
}
