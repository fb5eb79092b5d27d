// Stands in for MaterialShowcaseView's shapes (not served): the hole cut around the target.
package shapes

import android.graphics.Canvas
import android.graphics.Paint
import targets.Target

interface Shape {
    fun setPadding(padding: Int)
    fun draw(canvas: Canvas, paint: Paint, x: Int, y: Int)
}

class CircleShape(private val target: Target?) : Shape {
    var padding: Int = 0
        private set

    val radius: Int
        get() {
            val bounds = target?.bounds ?: return padding
            return maxOf(bounds.width(), bounds.height()) / 2 + padding
        }

    override fun setPadding(padding: Int) {
        this.padding = padding
    }

    override fun draw(canvas: Canvas, paint: Paint, x: Int, y: Int) {
        canvas.drawCircle(x.toFloat(), y.toFloat(), radius.toFloat(), paint)
    }
}
