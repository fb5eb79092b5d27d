// Stands in for Firebase Analytics' service runtime (not served): its log tag settings.
package app.oauth

class ServiceRuntime(val tagOverride: String?, val logger: Logger) {

    class Logger(private val tag: String) {
        fun logTag(): String = tag
    }

    companion object {
        /** Fails when the logger component was never created. */
        @JvmStatic
        fun ensureInitialized(logger: Logger?) {
            checkNotNull(logger) { "Component not created" }
        }
    }
}
