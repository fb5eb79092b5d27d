/*
 * Builds a framework SQLite open helper once, at construction, from the PathEngine settings and
 * exposes it as helper. The callback may be null here, but requireNotNull makes construction throw
 * IllegalArgumentException in that case.
 */
package dbengine.framework

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import dbengine.PathEngine

/** A PathEngine backed by the framework SQLite open helper. */
class PathEngineImpl(
    context: Context,
    name: String?,
    callback: SupportSQLiteOpenHelper.Callback?,
    useNoBackupDirectory: Boolean,
    allowDataLossOnRecovery: Boolean
) : PathEngine {
    val helper: SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration(context, name, requireNotNull(callback), useNoBackupDirectory, allowDataLossOnRecovery)
    )
}
