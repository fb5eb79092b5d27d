/*
 * Reads and writes a whole file as UTF-8 text. readText collects chunks in a StringWriter.
 * writeText encodes the string once and writes all the bytes through a FileOutputStream, which
 * replaces any earlier content of the file.
 */
package app.files

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringWriter

/**
 * Reads in 8192-char chunks until read returns -1. writeText uses the same charset, Charsets.UTF_8.
 */
@Throws(IOException::class)
fun File.readText(): String =
    InputStreamReader(FileInputStream(this), Charsets.UTF_8).use { reader ->
        val writer = StringWriter()
        val buffer = CharArray(8192)
        var read = reader.read(buffer)
        while (read >= 0) {
            writer.write(buffer, 0, read)
            read = reader.read(buffer)
        }
        writer.toString()
    }

@Throws(IOException::class)
fun File.writeText(text: String) {
    val bytes = text.toByteArray(Charsets.UTF_8)
    FileOutputStream(this).use { it.write(bytes) }
}
