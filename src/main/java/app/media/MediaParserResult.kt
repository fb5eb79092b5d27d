/*
 * Holds one url's parse outcome: the media found, the thumbnail, the title and any error. status
 * and medias are aliases of priority and mediaInfos, so setting status changes priority.
 */
package app.media

import com.video.downloader.data.MediaInfo

class MediaParserResult(
  val videoId: String = "",
  val thumbnailUrl: String = "",
  var url: String = "",
  var priority: Int,
  val mediaInfos: List<MediaInfo>,
  var timestamp: Long,
  val title: String? = null,
  val errorMessage: String = "",
) {
  /** 0 resolved, 1 not parsed yet, 2 login required. */
  var status: Int
    get() = priority
    set(value) {
      priority = value
    }

  val medias: List<MediaInfo>
    get() = mediaInfos
}
