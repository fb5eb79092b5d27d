/*
 * Adapts the ProgressListener drawing calls onto an Android Canvas held in the mutable canvas
 * field, which callers can swap before drawing. Save, translate and restore pass straight through,
 * while the two barrier calls route to CanvasBarrier with reorder set to true or false.
 */
package app.drawing

import android.graphics.Canvas
import android.graphics.Rect
import geometry.Rect2

@PublishedApi
internal class DrawCanvas() : ProgressListener {

    var canvas: Canvas = PartState.defaultCanvas
    private val clipRect = Rect()
    private val tempRect = Rect()

    override fun save() {
        canvas.save()
    }

    override fun insertInorderBarrier() {
        CanvasBarrier.applyBarrier(canvas, false)
    }

    override fun translate(x: Float, y: Float) {
        canvas.translate(x, y)
    }

    override fun restore() {
        canvas.restore()
    }

    override fun insertReorderBarrier() {
        CanvasBarrier.applyBarrier(canvas, true)
    }

    /**
     * Unpacks the Rect2 edges into drawRectCoords, which draws with the paint's nativePaint.
     */
    override fun drawRect(rect: Rect2, paint: Paint) = drawRectCoords(
        left = rect.left,
        top = rect.top,
        right = rect.right,
        bottom = rect.bottom,
        paint = paint
    )

    fun drawRectCoords(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) =
        canvas.drawRect(
            left,
            top,
            right,
            bottom,
            paint.nativePaint
        )

}
