/*
 * Reacts to each new URL by resolving it through MediaUrlResolver and branching on the result's
 * priority. A resolved result with media is matched against the download repository and published
 * to the fragment's media list. A resolved but empty result for a Facebook address either reports
 * an error with a path category or, when no session exists, asks the fragment to show the login
 * prompt. Priority 2 asks for login directly. Every non-empty URL ends by clearing the fragment's
 * checking flag.
 */
package app.home

import hg.HomeFragment

import androidx.lifecycle.Observer
import com.video.downloader.VideoDownloaderApplication
import app.media.MediaUrlResolver
import app.logging.GetItDoneLogger
import app.remoteconfig.RemoteConfigReader
import lorvevo.FacebookSession
import java.util.regex.Pattern

/**
 * Resolves the URL being checked and publishes the media found for it,
 * logs the failure, or asks for a Facebook login.
 */
class UrlCheckObserver(
    private val fragmentHome: HomeFragment,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // A non-String value throws here; null or empty skips everything, including clearing the
        // checking flag.
        val value = value as String?

        if (!value.isNullOrEmpty()) {
            val mvl = MediaUrlResolver.getResult(value)
            // The pending URL is reset to an empty string right after it is resolved.
            MediaUrlResolver.getUrlUpdates().setValue("")
            val type = mvl.priority
            // Priorities other than 0 and 2 publish nothing.
            when (type) {
                // resolved
                0 -> {
                    if (mvl.mediaInfos.isNotEmpty()) {
                        val app = VideoDownloaderApplication.getInstance()
                        val dmRepository = app.repository
                        val list = mvl.mediaInfos.map {
                            val msg = "checkURL ${it.url} , ${it.mimeType} , ${it.description} , " +
                                    "${it.quality} , ${it.key}"
                            GetItDoneLogger.LogFacade.debug(msg)
                            // A stored download with the same key wins and is copied; otherwise
                            // the resolved info is copied with endCause set to -1.
                            dmRepository.findMediaByKey(it.key)?.copy() ?: it.copy(endCause = -1)
                        }
                        fragmentHome.mediaListLiveData.setValue(list)

                        // Only the first media item's type is reported.
                        val title = mvl.mediaInfos.first().type
                        androidx.appcompat.widget.p_2
                            .m(title, "succeed_get_data")
                    } else {
                        val url = MediaUrlResolver.resolveSource(value)
                        // A source that cannot be resolved, or that is not Facebook, publishes
                        // nothing.
                        if (url != null) {
                            if (MediaUrlResolver.isFacebook(url)) {
                                if (FacebookSession.isLoggedIn()) {
                                    // The media list is set to empty before the error is reported.
                                    fragmentHome.mediaListLiveData.setValue(emptyList())
                                    // Patterns are tried in order and each must match the whole
                                    // URL, so the first match names the category. A groups address
                                    // that also contains /posts/ becomes groups, and anything
                                    // unmatched is other.
                                    val path = if (Pattern.compile("https?://(www\\.)?facebook.com/watch/.*")
                                            .matcher(value).matches() ||
                                        Pattern.compile("https?://(fb\\.)?watch/.*")
                                            .matcher(value).matches()
                                    ) "watch"
                                    else if (Pattern.compile("https?://(fb\\.)?gg/.*")
                                            .matcher(value).matches()
                                    ) "games"
                                    else if (Pattern.compile("https?://(www\\.)?facebook.com/.*/videos/.*")
                                            .matcher(value).matches()
                                    ) "video"
                                    else if (Pattern.compile("https?://(www\\.)?facebook.com/groups/.*")
                                            .matcher(value).matches()
                                    ) "groups"
                                    else if (Pattern.compile("https?://(www\\.)?facebook.com/.*/posts/.*")
                                            .matcher(value).matches()
                                    ) "posts"
                                    else if (Pattern.compile("https?://(www\\.)?facebook.com/stories/.*")
                                            .matcher(value).matches()
                                    ) "story"
                                    else "other"
                                    var analytics: String? = null
                                    // The id, falling back to the URL when the id is null or
                                    // empty, is sent only when the remote flag log_error_host is
                                    // true; otherwise null is sent.
                                    if (RemoteConfigReader.instance.getBoolean("log_error_host")) {
                                        analytics = mvl.videoId
                                        if (analytics.isNullOrEmpty()) {
                                            analytics = mvl.url
                                        }
                                    }
                                    androidx.appcompat.widget.p_2
                                        .l(url, "error_get_data", mvl.title, analytics, path)
                                } else {
                                    fragmentHome.loginActionLiveData.setValue("show_require_login")
                                }
                            }

                        }
                    }
                }

                // login required
                2 -> {
                    fragmentHome.loginActionLiveData.setValue("show_require_login")
                }
            }
            // Cleared for every non-empty URL whatever the branch, so the checking state ends even
            // when nothing was published.
            fragmentHome.checkingUrlLiveData.setValue(false)
        }
    }
}
