// Stands in for FirebaseRemoteConfig (also called hf_2 by the code; a() = getInstance,
// b() = fetch, e = the defaults cache, g = the parameter reader). It holds the defaults the app
// sets; a fetch answers with the server's values, which are none unless a test puts some in
// [remoteValues]; with none, activate() has nothing to apply.
package configclient

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configcache.ConfigCache
import configcache.ConfigValues
import configcache.ParameterHandler
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

class RemoteConfig private constructor() {
    private val fetchedCache = ConfigCache()
    private val activatedCache = ConfigCache()

    /** The parameters the Remote Config server holds, by key; empty unless a test adds one. */
    val remoteValues = HashMap<String, String>()

    @JvmField
    val e = ConfigCache()

    @JvmField
    val g = ParameterHandler(activatedCache, e)

    /** Fetches the server's values (the fetch interval is not kept: each fetch asks). */
    fun fetch(minimumFetchIntervalInSeconds: Long): Task<Void> {
        fetchedCache.container = if (remoteValues.isEmpty()) null
            else ConfigValues(JSONObject(remoteValues.toMap()), Date(), JSONArray(), JSONObject())
        return Tasks.forResult<Void>(null)
    }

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
