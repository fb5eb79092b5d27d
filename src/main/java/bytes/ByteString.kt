package bytes

/** Okio's ByteString as the OAuth signer uses it; encodes through the served one. */
class ByteString(private val data: ByteArray) {
    fun base64(): String = okio.ByteString.of(*data).base64()
}
