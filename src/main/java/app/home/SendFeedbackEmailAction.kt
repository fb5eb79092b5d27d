/*
 * Opens an email composer for feedback with an empty subject. The body is a dump of debug values
 * only when the stored gaid is one of the test device ids; otherwise the body is empty.
 */
package app.home

import android.content.Intent
import androidx.compose.ui.platform.f0_2
import app.debug.DebugInfo
import app.task.MainHandler
import util.StartActivityTask

class SendFeedbackEmailAction(private val fragment: SettingsFragment) : f0_2() {
    override fun r() {
        if(fragment.activity == null)
            return

        // Reloads gaid from preferences only when it is null or empty, falling back to the empty
        // default when nothing is stored.
        if(DebugInfo.gaid.isNullOrEmpty()) {
            DebugInfo.gaid = DebugInfo.preferences.getString("GAID", "") ?: ""
        }

        var info = ""

        if(DebugInfo.testDeviceIds.contains(DebugInfo.gaid)) {
            val debugInfo = StringBuilder()
            // Each entry becomes one "key: value" line, so entries a=1 and b=2 give "a: 1\na: 2"
            // style text, namely "a: 1\nb: 2\n".
            for ((key, value) in DebugInfo.debugValues.entries) {
                debugInfo.append(key)
                debugInfo.append(": ")
                debugInfo.append(value)
                debugInfo.append("\n")
            }

            info = debugInfo.toString()
        }

        // The message/rfc822 type limits the handlers to email apps, and the launch is posted to
        // MainHandler rather than started inline.
        MainHandler.post(StartActivityTask(fragment.requireActivity(),
            Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "")
            .putExtra(Intent.EXTRA_TEXT, info)))
    }
}
