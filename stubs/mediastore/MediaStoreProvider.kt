// Stands in for Android's MediaStore provider (authority "media"), which a phone has and
// Robolectric lacks. Rows live in memory; each row's file is
// <external files dir, or files dir>/<RELATIVE_PATH>/<DISPLAY_NAME>, or its _data path when the
// caller gives one. Tests and the start register it as the system would:
// Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
package mediastore

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore.MediaColumns
import java.io.File
import java.io.FileNotFoundException

class MediaStoreProvider : ContentProvider() {
    private val rows = LinkedHashMap<Long, ContentValues>()
    private var nextId = 1L

    override fun onCreate(): Boolean = true

    private fun root(): File = context!!.getExternalFilesDir(null) ?: context!!.filesDir

    /** The row an item uri (ending in its id) names, or every row for a collection uri. */
    private fun matching(uri: Uri): List<Long> {
        // Every collection uri shares one set of rows in this stub, so an images uri also lists
        // downloads, unlike MediaStore, which keeps each collection to its own media type.
        val id = uri.lastPathSegment?.toLongOrNull() ?: return rows.keys.toList()
        return if (rows.containsKey(id)) listOf(id) else emptyList()
    }

    private fun file(row: ContentValues) = File(row.getAsString(MediaColumns.DATA))

    /** Like MediaStore, a taken name gets " (1)", " (2)", ... before its extension. */
    private fun freeFile(dir: File, name: String): File {
        val base = name.substringBeforeLast('.')
        val ext = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        var file = File(dir, name)
        var n = 1
        while (file.exists() || rows.values.any { it.getAsString(MediaColumns.DATA) == file.path }) {
            file = File(dir, "$base (${n++})$ext")
        }
        return file
    }

    @Synchronized
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (uri.lastPathSegment?.toLongOrNull() != null) return null
        val row = ContentValues(values ?: ContentValues())
        val now = System.currentTimeMillis()
        val given = row.getAsString(MediaColumns.DATA)
        val file = if (given != null) File(given) else {
            val relative = row.getAsString(MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
            val dir = File(root(), relative)
            dir.mkdirs()
            freeFile(dir, row.getAsString(MediaColumns.DISPLAY_NAME) ?: "$now")
        }
        file.parentFile?.mkdirs()
        file.createNewFile()
        val id = nextId++
        row.put(BaseColumns._ID, id)
        row.put(MediaColumns.DATA, file.path)
        row.put(MediaColumns.DISPLAY_NAME, file.name)
        if (!row.containsKey(MediaColumns.TITLE)) row.put(MediaColumns.TITLE, file.name.substringBeforeLast('.'))
        if (!row.containsKey(MediaColumns.DATE_ADDED)) row.put(MediaColumns.DATE_ADDED, now / 1000)
        rows[id] = row
        return ContentUris.withAppendedId(uri, id)
    }

    /**
     * Selection, its arguments and the sort order are ignored in this stub, unlike MediaStore,
     * which filters and orders rows by them.
     */
    @Synchronized
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val columns = projection ?: arrayOf(
            BaseColumns._ID, MediaColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.RELATIVE_PATH,
            MediaColumns.DATA, MediaColumns.SIZE, MediaColumns.TITLE, MediaColumns.DATE_ADDED,
            MediaColumns.DATE_MODIFIED, MediaColumns.DATE_TAKEN
        )
        val cursor = MatrixCursor(columns)
        for (id in matching(uri)) {
            val row = rows.getValue(id)
            cursor.addRow(columns.map { if (it == MediaColumns.SIZE) file(row).length() else row.get(it) })
        }
        return cursor
    }

    /** A new DISPLAY_NAME renames the file, as on a phone. */
    @Synchronized
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // The selection is ignored here, unlike MediaStore, which updates only the rows it
        // matches.
        val ids = matching(uri)
        for (id in ids) {
            val row = rows.getValue(id)
            val path = row.getAsString(MediaColumns.DATA)
            values?.let { row.putAll(it) }
            row.put(MediaColumns.DATA, path)
            val name = values?.getAsString(MediaColumns.DISPLAY_NAME)
            if (name != null && name != File(path).name) {
                val renamed = freeFile(File(path).parentFile!!, name)
                File(path).renameTo(renamed)
                row.put(MediaColumns.DATA, renamed.path)
                row.put(MediaColumns.DISPLAY_NAME, renamed.name)
            }
        }
        return ids.size
    }

    /**
     * The selection is ignored in this stub, unlike MediaStore, which deletes only the rows its
     * where clause matches.
     */
    @Synchronized
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val ids = matching(uri)
        for (id in ids) {
            file(rows.remove(id)!!).delete()
        }
        return ids.size
    }

    @Synchronized
    override fun getType(uri: Uri): String? =
        matching(uri).singleOrNull()?.let { rows.getValue(it).getAsString(MediaColumns.MIME_TYPE) }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = synchronized(this) {
            val row = uri.lastPathSegment?.toLongOrNull()?.let { rows[it] }
            row?.let { file(it) } ?: throw FileNotFoundException("No item at $uri")
        }
        val flags = ParcelFileDescriptor.parseMode(mode)
        // Robolectric's descriptors do not truncate by themselves
        if (flags and ParcelFileDescriptor.MODE_TRUNCATE != 0) file.outputStream().close()
        return ParcelFileDescriptor.open(file, flags)
    }
}
