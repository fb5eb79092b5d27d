// Stands in for Compose UI graphics' empty canvas holder (not served).
package app.drawing

import android.graphics.Canvas

object PartState {
    /** The canvas a [DrawCanvas] holds until it is given its target. */
    val defaultCanvas = Canvas()
}
