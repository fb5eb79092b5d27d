package app.media

import app.remoteconfig.RemoteConfigReader

/**
 * One site's parser. MediaUrlResolver picks the first parser whose isSupportedUrl accepts a link
 * and runs its parseUrl off the main thread; parseUrl reports through MediaUrlResolver.cacheResult.
 */
abstract class MediaParser {
    /** The site name kept in MediaInfo.source, e.g. "facebook". */
    abstract fun getSiteName(): String?

    /** Remote config defaults this parser reads back in applyRemoteConfig, keyed by config name. */
    abstract fun getConfigParams(): Map<String, Any>?

    abstract fun isSupportedUrl(url: String): Boolean

    /** Blocks while it fetches; ends with MediaUrlResolver.cacheResult for the url. */
    abstract fun parseUrl(url: String)

    /** Called on the main thread when the screen that checks links goes away. */
    open fun release() {}

    open fun applyRemoteConfig(updated: Boolean, appRemoteConfig: RemoteConfigReader) {}
}
