package engine

import android.content.Context
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** A database open helper (SupportSQLiteOpenHelper's shape) and its factory. */
interface PathEngine {
    /** The settings a helper is made from: context, name, callback and two flags. */
    class EngineConfig(
        val first: Context,
        val second: String?,
        val third: SupportSQLiteOpenHelper.Callback,
        val fourth: Boolean,
        val fifth: Boolean
    )

    interface Factory {
        fun createFromConfig(configuration: EngineConfig): PathEngine
    }
}
