package payload

/** A marker for sources of a payload. */
interface PayloadSource
