// Stands in for ExoPlayer's media source classes. Nothing is decoded: preparing a source reads the
// head of its file through the data source and sniffs the container as the default extractors do.
package com.google.android.exoplayer2.source

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.DataSource

interface MediaSourceFactory {
    fun createMediaSource(mediaItem: MediaItem): MediaSource
}

class DefaultMediaSourceFactory(val dataSourceFactory: DataSource.Factory) : MediaSourceFactory {
    override fun createMediaSource(mediaItem: MediaItem): MediaSource = MediaSource(mediaItem, dataSourceFactory)
}

/** A progressive source: MP4, Matroska/WebM, MP3, Ogg, WAV or FLV. */
class MediaSource(val mediaItem: MediaItem, private val dataSourceFactory: DataSource.Factory) {
    fun prepare() {
        val head = ByteArray(12)
        var n = 0
        dataSourceFactory.createDataSource().open(mediaItem.uri).use {
            while (n < head.size) n += it.read(head, n, head.size - n).takeIf { r -> r > 0 } ?: break
        }
        fun at(offset: Int, tag: String) =
            n >= offset + tag.length && String(head, offset, tag.length, Charsets.ISO_8859_1) == tag
        val mpegAudio = n >= 2 && head[0] == 0xFF.toByte() && head[1].toInt() and 0xE0 == 0xE0
        if (!(at(4, "ftyp") || at(0, "\u001aE\u00df\u00a3") || at(0, "ID3") || mpegAudio ||
                at(0, "OggS") || at(0, "RIFF") || at(0, "FLV"))) {
            throw PlaybackException("None of the available extractors could read the stream.",
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED)
        }
    }
}

class TrackGroupArray
