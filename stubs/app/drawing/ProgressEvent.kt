// Stands in for Compose UI graphics' Android 10+ canvas barrier helper (not served).
package app.drawing

import android.graphics.Canvas
import android.os.Build
import androidx.annotation.RequiresApi

object ProgressEvent {
    val barrierImpl = BarrierImpl()

    /** Barriers through the public API of Android 10 and later. */
    class BarrierImpl {
        @RequiresApi(Build.VERSION_CODES.Q)
        fun applyBarrier(canvas: Canvas, reorder: Boolean) {
            if (reorder) canvas.enableZ() else canvas.disableZ()
        }
    }
}
