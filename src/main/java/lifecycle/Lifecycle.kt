package lifecycle

/** A marker for objects tied to the app's lifecycle. */
interface Lifecycle
