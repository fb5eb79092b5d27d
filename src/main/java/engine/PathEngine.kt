package engine

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** A database open helper (SupportSQLiteOpenHelper's shape) and its factory. */
interface PathEngine {
    /** The settings a helper is made from: context, name, callback and two flags. */
    class EngineConfig(
        val context: Context,
        val name: String?,
        val callback: SupportSQLiteOpenHelper.Callback,
        val useNoBackupDirectory: Boolean,
        val allowDataLossOnRecovery: Boolean
    )

    interface Factory {
        fun createFromConfig(configuration: EngineConfig): PathEngine
    }
}
