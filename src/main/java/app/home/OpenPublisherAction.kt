/*
 * Posts an OpenPublisherTask built from the stored context to MainHandler, so the task runs from
 * that handler's queue rather than inline.
 */
package app.home

import android.content.Context
import androidx.compose.ui.platform.f0_2
import app.task.MainHandler
import app.task.OpenPublisherTask

class OpenPublisherAction(private val context: Context) : f0_2() {
    override fun r() {
        MainHandler.post(OpenPublisherTask(context))
    }
}
