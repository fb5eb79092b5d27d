package ads.mediation

import best.getitdone.ads.impl.admob.AdmobManager
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import mediation.InitListener

/** Marks the AdMob manager initialized when the Mobile Ads SDK is ready, then tells [listener]. */
class InitCallback(
    private val manager: AdmobManager,
    private val listener: InitListener?,
) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        manager.initialized.set(true)
        listener?.invoke()
    }
}
