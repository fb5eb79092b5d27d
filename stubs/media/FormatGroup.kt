// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package media

/** A group of formats of one track (video: [Format.s] width, [Format.t] height, -1 if unknown). */
class FormatGroup(val formats: Array<Format>) {
    val length: Int get() = formats.size

    class Format(val s: Int, val t: Int)
}
