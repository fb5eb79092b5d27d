/*
 * Carries a receiver, three untyped arguments and a type so one Runnable can run either job; each
 * branch casts the fields itself, so a mismatched pairing fails with ClassCastException only when
 * run.
 */
package ads.applovin

import android.content.Context
import callbacks.ScheduleCallback
import scheduling.EventScheduler
import scheduling.PersistEventTask
import transport.EventData
import transport.TransportTarget

/**
 * Runs one of two actions, picked by [type].
 */
class TaskRunnable(
    val receiver: Any?,
    val context: Any?,
    val argument: Any?,
    val payload: Any?,
    val type: Int,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                (receiver as MaxMediation).showAd(context as Context, payload, argument as String)
            }
            else -> {
                // Every nonzero type takes this branch; these casts sit outside the try, so a bad
                // cast escapes instead of reaching the callback.
                val scheduler = receiver as EventScheduler
                val target = context as TransportTarget
                val callback = argument as ScheduleCallback
                val event = payload as EventData
                val logger = EventScheduler.LOGGER
                try {
                    val backend = scheduler.backendRegistry.get(target.backendName())
                    // An unregistered backend is reported through the callback rather than thrown.
                    if (backend == null) {
                        val message = String.format("Transport backend '%s' is not registered", target.backendName())
                        logger.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                    } else {
                        val prepared = backend.prepare(event)
                        scheduler.guard.runGuarded(PersistEventTask(scheduler, target, prepared))
                        // Success is signalled only once the persist task has been handed to the
                        // guard.
                        callback.onScheduled(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback.onScheduled(e)
                }
            }
        }
    }
}
