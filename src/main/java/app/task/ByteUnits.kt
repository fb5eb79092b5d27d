package app.task

/** Sizes are shown in decimal units: 1 KB = 1000 bytes, 1 MB = 1000 KB. */
object ByteUnits {
    const val unit = 1000L
}
