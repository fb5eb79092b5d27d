/*
 * Implements AppDatabase for Room around the single media_info table and hands out a lazily built
 * MediaInfoDao_Impl. createOpenHelper wires a RoomOpenHelper delegate at schema version 1. Room
 * drives its callbacks: createAllTables and onCreate for a new file, onValidateSchema to compare
 * the real table with the expected columns, then onOpen. onOpen stores the connection and starts
 * invalidation tracking before user callbacks run. The identity hash written into
 * room_master_table is checked against the one given to RoomOpenHelper when the file opens.
 * clearAllTables empties the table in a transaction and then compacts the file.
 */
package com.video.downloader.data

import androidx.annotation.NonNull
import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.MediaInfoDao
import dao.MediaInfoDao_Impl
import java.util.Arrays
import java.util.Collections

@Suppress("unchecked_cast", "RedundantVisibilityModifier", "LocalVariableName", "RedundantSuppression")
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built once on first access; the default lazy mode is synchronized, so concurrent callers share
   * one instance.
   */
  private val _mediaInfoDao: Lazy<MediaInfoDao> = lazy {
    MediaInfoDao_Impl(this)
  }

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The 1 is the schema version; changing the table means updating this version, the CREATE
    // statement, the validation columns and the hashes together.
    val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
      override fun createAllTables(_db: SupportSQLiteDatabase) {
        // All 18 columns are NOT NULL and key is the text primary key; this list must match
        // onValidateSchema exactly or opening fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_info` (`key` TEXT NOT NULL, `author` TEXT NOT NULL, `authorProfileUrl` TEXT NOT NULL, `caption` TEXT NOT NULL, `source` TEXT NOT NULL, `videoUrl` TEXT NOT NULL, `audioUrl` TEXT NOT NULL, `type` TEXT NOT NULL, `qualityLabel` TEXT NOT NULL, `resolutionLabel` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `duration` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `totalLength` INTEGER NOT NULL, `endCause` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `mediaSourceFrom` TEXT NOT NULL, `localUri` TEXT NOT NULL, PRIMARY KEY(`key`))")
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps the master table at a single row even if this runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e787d1f9b094c8dac4cbcef4da01845a')")
      }

      // Runs only on a destructive migration path; registered callbacks are told after the table
      // is dropped.
      override fun dropAllTables(_db: SupportSQLiteDatabase) {
        _db.execSQL("DROP TABLE IF EXISTS `media_info`")
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(_db)
          }
        }
      }

      // Called only for a newly created database file, after createAllTables.
      override fun onCreate(_db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(_db)
          }
        }
      }

      public override fun onOpen(_db: SupportSQLiteDatabase) {
        // The connection is stored and tracking set up before user onOpen callbacks run, so those
        // callbacks see a ready database.
        mDatabase = _db
        internalInitInvalidationTracker(_db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(_db)
          }
        }
      }

      override fun onPostMigrate(_db: SupportSQLiteDatabase) {
      }

      override fun onPreMigrate(_db: SupportSQLiteDatabase) {
        // Removes any FTS sync triggers so the migration can alter tables freely.
        DBUtil.dropFtsSyncTriggers(_db)
      }

      override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsMediaInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(18)
        // The fourth argument is the primary-key position: 1 for key and 0 for every other column,
        // matching PRIMARY KEY(`key`).
        _columnsMediaInfo.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsMediaInfo.put("author", TableInfo.Column("author", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("authorProfileUrl", TableInfo.Column("authorProfileUrl", "TEXT",
            true, 0, null, 1))
        _columnsMediaInfo.put("caption", TableInfo.Column("caption", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("source", TableInfo.Column("source", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("videoUrl", TableInfo.Column("videoUrl", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("audioUrl", TableInfo.Column("audioUrl", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("qualityLabel", TableInfo.Column("qualityLabel", "TEXT", true, 0,
            null, 1))
        _columnsMediaInfo.put("resolutionLabel", TableInfo.Column("resolutionLabel", "TEXT",
            true, 0, null, 1))
        _columnsMediaInfo.put("thumbnail", TableInfo.Column("thumbnail", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, 1))
        _columnsMediaInfo.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        _columnsMediaInfo.put("totalLength", TableInfo.Column("totalLength", "INTEGER", true, 0, null,
            1))
        _columnsMediaInfo.put("endCause", TableInfo.Column("endCause", "INTEGER", true, 0, null, 1))
        _columnsMediaInfo.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null, 1))
        _columnsMediaInfo.put("mediaSourceFrom", TableInfo.Column("mediaSourceFrom", "TEXT", true, 0,
            null, 1))
        _columnsMediaInfo.put("localUri", TableInfo.Column("localUri", "TEXT", true, 0, null, 1))
        val _foreignKeysMediaInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMediaInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMediaInfo: TableInfo = TableInfo("media_info",
            _columnsMediaInfo, _foreignKeysMediaInfo, _indicesMediaInfo)
        val _existingMediaInfo: TableInfo = TableInfo.read(_db, "media_info")
        // Any difference in column names, types, nullability or key positions fails here; the
        // message lists the expected and found table so the mismatch can be read.
        if (!_infoMediaInfo.equals(_existingMediaInfo)) {
          return RoomOpenHelper.ValidationResult(false, """
              media_info(com.video.downloader.data.MediaInfo).
               Expected:
              """.trimIndent() + "\n" + _infoMediaInfo + "\n" + " Found:\n" + _existingMediaInfo)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "e787d1f9b094c8dac4cbcef4da01845a", "48dda5172ce90ae08723d601b5af1a6f")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  /**
   * Only media_info is tracked, with no shadow tables or views, so observers are notified only for
   * writes to it.
   */
  public override fun createInvalidationTracker(): InvalidationTracker = InvalidationTracker(this, HashMap(0), HashMap(0), "media_info")

  public override fun getAutoMigrations(@NonNull autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // An empty list means no automatic migrations exist for this schema.
    return Arrays.asList()
  }

  public override fun getRequiredAutoMigrationSpecs(): MutableSet<Class<out AutoMigrationSpec>> = HashSet()

  public override fun getRequiredTypeConverters(): MutableMap<Class<*>, MutableList<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, MutableList<Class<*>>> =
        HashMap<Class<*>, MutableList<Class<*>>>()
    // MediaInfoDao is registered with an empty list because it needs no type converters.
    _typeConvertersMap.put(MediaInfoDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread, since the delete and VACUUM below block.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.getOpenHelper().writableDatabase
    try {
      // The transaction goes through RoomDatabase so invalidation observers learn of the delete.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `media_info`")
      super.setTransactionSuccessful()
    } finally {
      // The steps in finally run even if the delete throws.
      super.endTransaction()
      // The checkpoint first writes the WAL contents into the main file so VACUUM can reclaim
      // space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Every call returns the same lazily created DAO.
   */
  public override fun mediaInfoDao(): MediaInfoDao = _mediaInfoDao.value
}
