/*
 * Checks the idle kill. Sending home to the background schedules an alarm aimed at
 * KillAppReceiver, bringing it back cancels that alarm, and firing it finishes the activity.
 */
package com.video.downloader.activity

import android.app.AlarmManager
import com.video.downloader.work.KillAppReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testhost.Host
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class IdleKillTest {
    /**
     * A getter, so each use reads the AlarmManager shadow again.
     */
    private val alarms get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))

    @Test
    fun leavingSchedulesTheKillReturningCancelsItAndItFinishesTheApp() {
        val controller = Host.openHome()
        val activity = controller.get()
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // The trigger time must fall between 3,600,000 ms after this reading and 3,600,000 ms
        // after the reading taken once stop has run.
        val before = Calendar.getInstance().timeInMillis
        controller.pause().stop()
        val alarm = alarms.peekNextScheduledAlarm()!!
        // kill_app_when_idle_time defaults to 3600 s.
        assertTrue(alarm.triggerAtTime in before + 3_600_000..Calendar.getInstance().timeInMillis + 3_600_000)
        assertEquals(KillAppReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        controller.start().resume()
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertFalse(activity.isFinishing)

        controller.pause().stop()
        // Fires the alarm scheduled by the second stop; idle lets the receiver run before
        // finishing is checked.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        Host.idle(1)
        assertTrue(activity.isFinishing)
    }

}
