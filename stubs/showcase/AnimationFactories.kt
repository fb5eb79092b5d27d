// Stands in for MaterialShowcaseView's animation factories (not served): how the overlay appears
// and goes away.
package showcase

import android.view.View

interface AnimationFactory {
    fun animateIn(view: View, duration: Long, onEnd: () -> Unit)
    fun animateOut(view: View, duration: Long, onEnd: () -> Unit)
}

open class FadeAnimationFactory : AnimationFactory {
    override fun animateIn(view: View, duration: Long, onEnd: () -> Unit) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(duration).withEndAction(onEnd).start()
    }

    override fun animateOut(view: View, duration: Long, onEnd: () -> Unit) {
        view.animate().alpha(0f).setDuration(duration).withEndAction(onEnd).start()
    }
}

/** The circular reveal is drawn as a fade here. */
class CircularRevealAnimationFactory : FadeAnimationFactory()
