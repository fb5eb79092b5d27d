package listenable

/** Guava's ListenableFuture. */
typealias ObservableFuture<V> = com.google.common.util.concurrent.ListenableFuture<V>
