/*
 * Implements MediaInfoDao on a RoomDatabase. Each call hands its work to run, which executes it on
 * the database's query executor and settles the returned future with the result or the thrown
 * error. Writes also go through inTransaction, so a batch commits together or not at all. values
 * and read map a MediaInfo to and from the media_info columns by name.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.concurrent.futures.ResolvableFuture
import androidx.room.RoomDatabase
import com.google.common.util.concurrent.ListenableFuture
import com.video.downloader.data.MediaInfo

/**
 * Hand-written counterpart of what Room would generate for [MediaInfoDao].
 */
class MediaInfoDao_Impl(private val db: RoomDatabase) : MediaInfoDao {

    /**
     * The list is sized from the cursor count. The cursor is closed in finally, so a failure while
     * mapping a row still releases it.
     */
    override fun getAll(): ListenableFuture<List<MediaInfo>> = run {
        val cursor = db.query("SELECT * FROM media_info ORDER BY timestamp DESC", null)
        try {
            val list = ArrayList<MediaInfo>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(read(cursor))
            }
            list
        } finally {
            cursor.close()
        }
    }

    /**
     * With CONFLICT_REPLACE, a row whose key already exists replaces the old row. The row ids come
     * back in the same order as the input list.
     */
    override fun insert(mediaInfos: List<MediaInfo>): ListenableFuture<List<Long>> = run {
        inTransaction {
            val database = db.openHelper.writableDatabase
            mediaInfos.map { database.insert("media_info", SQLiteDatabase.CONFLICT_REPLACE, values(it)) }
        }
    }

    /**
     * Rows are matched by key, and the changed-row counts are summed. For example, three rows
     * where one key is not in the table give 2. Under CONFLICT_ABORT a constraint clash throws,
     * which rolls back the whole batch.
     */
    override fun update(mediaInfos: List<MediaInfo>): ListenableFuture<Int> = run {
        inTransaction {
            val database = db.openHelper.writableDatabase
            mediaInfos.sumOf {
                database.update("media_info", SQLiteDatabase.CONFLICT_ABORT, values(it), "`key` = ?", arrayOf(it.key))
            }
        }
    }

    /**
     * The per-row delete counts are summed, so keys that are absent add 0.
     */
    override fun delete(mediaInfos: List<MediaInfo>): ListenableFuture<Int> = run {
        inTransaction {
            val database = db.openHelper.writableDatabase
            mediaInfos.sumOf { database.delete("media_info", "`key` = ?", arrayOf(it.key)) }
        }
    }

    /**
     * If block throws, setTransactionSuccessful is skipped, so endTransaction rolls the batch back
     * and the exception reaches run's catch.
     */
    private fun <T> inTransaction(block: () -> T): T {
        db.beginTransaction()
        try {
            val result = block()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Returns at once; the future is settled later on the executor thread. Catching Throwable
     * hands every failure to the caller through the future.
     */
    private fun <T> run(block: () -> T): ListenableFuture<T> {
        val future = ResolvableFuture.create<T>()
        db.queryExecutor.execute {
            try {
                future.set(block())
            } catch (t: Throwable) {
                future.setException(t)
            }
        }
        return future
    }

    private fun values(m: MediaInfo) = ContentValues().apply {
        put("key", m.key)
        put("author", m.author)
        put("authorProfileUrl", m.authorProfileUrl)
        put("caption", m.caption)
        put("source", m.source)
        put("videoUrl", m.videoUrl)
        put("audioUrl", m.audioUrl)
        put("type", m.type)
        put("qualityLabel", m.qualityLabel)
        put("resolutionLabel", m.resolutionLabel)
        put("thumbnail", m.thumbnail)
        put("duration", m.duration)
        put("timestamp", m.timestamp)
        put("totalLength", m.totalLength)
        put("endCause", m.endCause)
        put("fileName", m.fileName)
        put("mediaSourceFrom", m.mediaSourceFrom)
        put("localUri", m.localUri)
    }

    private fun read(c: Cursor): MediaInfo {
        // A null column value becomes an empty string. A column missing from the cursor makes
        // getColumnIndexOrThrow throw.
        fun s(name: String) = c.getString(c.getColumnIndexOrThrow(name)) ?: ""
        fun l(name: String) = c.getLong(c.getColumnIndexOrThrow(name))
        return MediaInfo(
            key = s("key"),
            author = s("author"),
            authorProfileUrl = s("authorProfileUrl"),
            caption = s("caption"),
            source = s("source"),
            videoUrl = s("videoUrl"),
            audioUrl = s("audioUrl"),
            type = s("type"),
            qualityLabel = s("qualityLabel"),
            resolutionLabel = s("resolutionLabel"),
            thumbnail = s("thumbnail"),
            duration = l("duration"),
            endCause = l("endCause").toInt(),
            mediaSourceFrom = s("mediaSourceFrom"),
            timestamp = l("timestamp"),
            totalLength = l("totalLength"),
            fileName = s("fileName"),
            localUri = s("localUri")
        )
    }
}
