// Stands in for MaterialShowcaseView's ViewTarget (library code the app keeps in its own
// packages, not served): the view a showcase highlights, by its place on screen.
package targets

import android.graphics.Point
import android.graphics.Rect
import android.view.View

interface Target {
    val point: Point
    val bounds: Rect
}

class ViewTarget(val view: View) : Target {
    override val point: Point
        get() {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return Point(location[0] + view.width / 2, location[1] + view.height / 2)
        }

    override val bounds: Rect
        get() {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
}
