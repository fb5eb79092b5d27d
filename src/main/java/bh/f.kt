package bh

import java.io.File

/** Kotlin's file helpers (kotlin.io) under their shrunk name. */
object f {
    /** deleteRecursively */
    @JvmStatic
    fun d(file: File): Boolean = file.deleteRecursively()

    /** copyTo, overwriting the target */
    @JvmStatic
    fun c(source: File, target: File, bufferSize: Int): File = source.copyTo(target, true, bufferSize)
}
