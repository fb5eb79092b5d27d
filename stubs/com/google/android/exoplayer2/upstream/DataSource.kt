// Stands in for ExoPlayer's DataSource and DefaultDataSource: opens a media URI for reading.
package com.google.android.exoplayer2.upstream

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.PlaybackException
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

interface DataSource {
    /** Opens [uri]; one that cannot be opened fails with ERROR_CODE_IO_FILE_NOT_FOUND. */
    fun open(uri: Uri): InputStream

    interface Factory {
        fun createDataSource(): DataSource
    }
}

/** Reads paths and file: URIs from the file system, other schemes (content:) through the resolver. */
class DefaultDataSource(private val context: Context) : DataSource {
    override fun open(uri: Uri): InputStream = try {
        if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path ?: "")
        else context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
    } catch (e: FileNotFoundException) {
        throw PlaybackException(e.message, PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND)
    }

    class Factory(context: Context) : DataSource.Factory {
        private val context = context.applicationContext

        override fun createDataSource(): DataSource = DefaultDataSource(context)
    }
}
