package dc

/** Play Core's TaskCompletionSource. */
typealias i_2<T> = tasks.PlayTaskSource<T>
