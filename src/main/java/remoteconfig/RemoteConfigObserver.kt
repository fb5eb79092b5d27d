package remoteconfig

import app.remoteconfig.RemoteConfigReader

/**
 * A part of the app with remote config keys: its defaults are merged into the config defaults at
 * start, and it is told when the config is ready (true after fetched values were activated).
 */
interface RemoteConfigObserver {
    fun getDefaultValues(): Map<String, Any>

    fun onConfigUpdated(updated: Boolean, reader: RemoteConfigReader)
}
