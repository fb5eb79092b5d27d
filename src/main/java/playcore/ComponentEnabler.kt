package playcore

import android.content.ComponentName
import android.content.pm.PackageManager

object ComponentEnabler {

    /** Sets the enabled state of [component] without killing the app. */
    @JvmStatic
    fun enableComponent(packageManager: PackageManager, component: ComponentName, state: Int) {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP)
    }
}
