// Stands in for FirebaseRemoteConfig (also called hf_2 by the code; a() = getInstance,
// b() = fetch, e = the defaults cache, g = the parameter reader). It holds the defaults the app
// sets; a fetch completes with no remote values, so activate() has nothing to apply.
package configclient

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configcache.ConfigCache
import configcache.ParameterHandler

class RemoteConfig private constructor() {
    private val fetchedCache = ConfigCache()
    private val activatedCache = ConfigCache()

    @JvmField
    val e = ConfigCache()

    @JvmField
    val g = ParameterHandler(activatedCache, e)

    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> = Tasks.forResult<Void>(null)

    fun b(minimumFetchIntervalInSeconds: Long): Task<Void> = fetch(minimumFetchIntervalInSeconds)

    /** True only when fetched values were newly applied. */
    fun activate(): Task<Boolean> {
        val fetched = fetchedCache.container ?: return Tasks.forResult(false)
        activatedCache.container = fetched
        fetchedCache.container = null
        return Tasks.forResult(true)
    }

    companion object {
        private val instance by lazy { RemoteConfig() }

        @JvmStatic
        fun a(): RemoteConfig = instance
    }
}
