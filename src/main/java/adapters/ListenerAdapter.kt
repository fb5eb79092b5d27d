package adapters

/** A listener that forwards to [delegate]. */
open class ListenerAdapter(val delegate: Any?)
