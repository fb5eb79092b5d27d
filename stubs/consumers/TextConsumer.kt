// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package consumers

import parser.Token

/** Receives text with the token it was read at. */
interface TextConsumer {
    fun accept(text: String, token: Token)
}
