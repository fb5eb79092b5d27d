package work

/** WorkManager's NetworkType. */
typealias NetworkType = androidx.work.NetworkType

/** The same type under the name SolmeTor gives it. */
typealias UrlUtils = androidx.work.NetworkType
