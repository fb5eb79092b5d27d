package dbengine

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** A database open helper (SupportSQLiteOpenHelper's shape), its settings and its factory. */
interface PathEngine {
    /** The settings a helper is made from. */
    class EngineConfig(
        val context: Context,
        val name: String?,
        val callback: SupportSQLiteOpenHelper.Callback?,
        val useNoBackupDirectory: Boolean,
        val allowDataLossOnRecovery: Boolean
    )

    /** Makes a helper from its settings. */
    interface EngineCallback {
        fun create(configuration: EngineConfig): PathEngine
    }
}
