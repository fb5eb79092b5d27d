package coroutines

/** A coroutine state that completed with [cause]. */
class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean) {
    @JvmField var handled = handled
}

/** A coroutine result that carries the callback to run if it is cancelled before delivery. */
class CompletedWithCancellation(@JvmField val result: Any?, @JvmField val onCancellation: (Throwable) -> Unit)
