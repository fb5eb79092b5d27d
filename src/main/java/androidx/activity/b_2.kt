package androidx.activity

import hg.HomeFragment

/**
 * A posted task; [kind] 3 is home's resume step, which pastes a supported
 * link from the clipboard into the input.
 */
class b_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 3) {
            (target as HomeFragment).pasteFromClipboard()
        }
    }
}
