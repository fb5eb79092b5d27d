package androidx.emoji2.text

import app.logging.AppLogger

/**
 * A posted task. Kind 4 is posted by MainActivity one second after a start
 * that follows an update from an old version (stored version code 1 to 25); it logs that it ran.
 */
class m_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        AppLogger.debug("post-update task $kind for ${target.javaClass.simpleName}")
    }
}
