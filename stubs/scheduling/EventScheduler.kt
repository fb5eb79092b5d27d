// Stand-in for library code (ExoPlayer / transport runtime) the shrunk build bundled under app package names: only the members the app calls.
package scheduling

import sync.Guard
import transport.EventContext
import transport.EventData
import transport.TransportTarget
import java.util.logging.Logger

/** Schedules events to their backend and keeps them in [store] until sent. */
class EventScheduler {
    val backendRegistry = BackendRegistry()
    val guard = Guard()
    val store = EventStore()

    class Backend {
        fun prepare(event: EventData): EventData = event
    }

    class BackendRegistry {
        private val backends = HashMap<String, Backend>()

        fun get(name: String): Backend? = backends[name]
    }

    class EventStore {
        private val events = HashMap<EventContext, MutableList<EventData>>()

        fun persist(context: EventContext, event: EventData) {
            events.getOrPut(context) { ArrayList() }.add(event)
        }

        fun loadEvents(context: EventContext): List<EventData> = events[context].orEmpty()
    }

    companion object {
        @JvmField
        val LOGGER: Logger = Logger.getLogger("EventScheduler")
    }
}

/** Stores a prepared event for its target. */
class PersistEventTask(
    private val scheduler: EventScheduler,
    private val target: TransportTarget,
    private val event: EventData,
) : Guard.Task<Any?> {
    override fun execute(): Any? = null
}
