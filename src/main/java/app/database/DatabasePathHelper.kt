package app.database

import work.Logger

/**
 * Sidecar file names are the database path plus a suffix, e.g. "a.db" gives "a.db-wal".
 */
object DatabasePathHelper {

    val TAG: String = Logger.tagWithPrefix("WrkDbPathHelper")

    // Files that SQLite keeps beside a database file
    val sidecarSuffixes =
        arrayOf("-journal", "-shm", "-wal")

}
