package androidx.work

/** WorkManager's Data under its shrunk name: built from key/value pairs. */
class b_2(val data: Data) {
    constructor(vararg pairs: Pair<String, Any?>) : this(
        Data.Builder().putAll(mapOf(*pairs)).build()
    )

    companion object {
        /** Serializes the data; throws when it is larger than WorkManager allows. */
        @JvmStatic
        fun c(data: b_2): ByteArray = Data.toByteArrayInternal(data.data)
    }
}
