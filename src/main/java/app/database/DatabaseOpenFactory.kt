/*
 * Builds a PathEngineImpl from an EngineConfig, passing the held Context and two true flags. It
 * throws IllegalArgumentException when the config has no callback or its name is null or empty.
 */
package app.database

import android.content.Context
import dbengine.PathEngine
import dbengine.PathEngine.EngineCallback
import dbengine.PathEngine.EngineConfig
import dbengine.framework.PathEngineImpl

class DatabaseOpenFactory(val context: Context) : EngineCallback {


    override fun create(configuration: EngineConfig): PathEngine {
        val name = configuration.name
        val callback = configuration.callback
        requireNotNull(callback) { "Must set a callback to create the configuration." }
        require(!name.isNullOrEmpty()) {
            "Must set a non-null database name to a configuration that uses the no backup directory."
        }
        return PathEngineImpl(context, name, callback, true, true)
    }


}
