package dc

/** Play Core's TaskCompletionSource under its shrunk name. */
typealias i_2<T> = tasks.PlayTaskSource<T>
