package app.task

import android.content.Context
import android.content.Intent

/** Opens the share sheet for a text, with [subject] as its subject and the chooser title. */
class ShareTextTask(
    private val context: Context,
    private val subject: String,
    private val text: String,
) : Runnable {
    override fun run() {
        val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, subject))
    }
}
