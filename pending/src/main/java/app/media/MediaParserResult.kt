package app.media

import model.MediaInfo

/**
 * Only url and priority can change after construction.
 */
class MediaParserResult(
  val videoId: String = "",
  val thumbnailUrl: String = "",
  var url: String = "",
  var priority: Int,
  val mediaInfos: List<MediaInfo>,
  val timestamp: Long,
  val title: String? = null,
) {}
