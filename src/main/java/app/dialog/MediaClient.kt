package app.dialog

import java.io.IOException

/**
 * Client of background playback. Media only plays inside PlayerActivity, which closes on its own,
 * so there is no playback service to stop.
 */
class MediaClient private constructor() {

    @Throws(IOException::class)
    fun stopService() {
    }

    companion object {
        val instance = MediaClient()
    }
}
