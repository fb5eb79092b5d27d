// Stands in for the device's MediaStore provider (authority "media"), which the host (Robolectric)
// does not have: rows inserted into a collection get a file under the external storage directory
// (RELATIVE_PATH + DISPLAY_NAME, or _data when given) that can be opened, queried (_id, _data,
// _size, _display_name, mime_type, ...), updated and deleted. A host registers it, e.g.
// Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY).
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class MediaProvider : ContentProvider() {
    private val rows = ConcurrentHashMap<Long, ContentValues>()
    private val nextId = AtomicLong(1)

    override fun onCreate(): Boolean = true

    private fun idOf(uri: Uri): Long? = uri.lastPathSegment?.toLongOrNull()

    private fun fileOf(row: ContentValues): File = File(row.getAsString(MediaStore.MediaColumns.DATA))

    override fun getType(uri: Uri): String? =
        idOf(uri)?.let { rows[it]?.getAsString(MediaStore.MediaColumns.MIME_TYPE) }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val row = ContentValues(values ?: ContentValues())
        val name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: return null
        val id = nextId.getAndIncrement()
        val file = row.getAsString(MediaStore.MediaColumns.DATA)?.let { File(it) } ?: run {
            val relative = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) ?: Environment.DIRECTORY_DOWNLOADS
            File(File(Environment.getExternalStorageDirectory(), relative), name)
        }
        file.parentFile?.mkdirs()
        if (!file.exists()) {
            file.createNewFile()
        }
        row.put(MediaStore.MediaColumns._ID, id)
        row.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        rows[id] = row
        return ContentUris.withAppendedId(uri, id)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        val id = idOf(uri)
        val selected = if (id != null) listOfNotNull(rows[id]) else rows.values.toList()
        val columns = projection?.map { it }?.toTypedArray()
            ?: (selected.flatMap { it.keySet() } + MediaStore.MediaColumns.SIZE).distinct().toTypedArray()
        val cursor = MatrixCursor(columns)
        for (row in selected) {
            cursor.addRow(columns.map { column ->
                if (column == MediaStore.MediaColumns.SIZE) fileOf(row).length() else row.get(column)
            })
        }
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val row = idOf(uri)?.let { rows[it] } ?: return 0
        if (values != null) {
            row.putAll(values)
        }
        return 1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val row = idOf(uri)?.let { rows.remove(it) } ?: return 0
        fileOf(row).delete()
        return 1
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val row = idOf(uri)?.let { rows[it] } ?: return null
        return ParcelFileDescriptor.open(fileOf(row), ParcelFileDescriptor.parseMode(mode))
    }
}
