package decoder

/** Counts of a decoder's work (ExoPlayer's DecoderCounters). */
class DecoderCounters {
    @JvmField
    var decoderInitCount = 0

    @JvmField
    var renderedOutputBufferCount = 0
}
