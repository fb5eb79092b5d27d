// Stands in for Firebase Remote Config's ConfigCacheClient: holds one set of values in memory;
// d() stores a set.
package configcache

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigCache {
    @Volatile
    var container: ConfigValues? = null

    fun d(values: ConfigValues): Task<ConfigValues> {
        container = values
        return Tasks.forResult(values)
    }
}
