// Stands in for Compose UI graphics' Canvas interface (not served).
package app.drawing

import geometry.Rect2

/** A drawing surface: the calls [DrawCanvas] makes on its Android canvas. */
interface ProgressListener {
    fun save()
    fun restore()
    fun translate(x: Float, y: Float)
    fun insertInorderBarrier()
    fun insertReorderBarrier()
    fun drawRect(rect: Rect2, paint: Paint)
}
