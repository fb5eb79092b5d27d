package app.database

import android.content.Context
import java.io.File

/** Where WorkManager's database lives once it is kept out of backups. */
class DatabaseFileBackupUtil private constructor() {

    fun getNoBackupPath(context: Context): File = context.noBackupFilesDir

    companion object {
        @JvmField
        val INSTANCE = DatabaseFileBackupUtil()
    }
}
