package workutils

import androidx.work.ListenableWorker
import futures.SettableFuture

/** Asks a worker for its foreground info and hands it to [future] (WorkManager's copy). */
class WorkForegroundRunnable(val future: SettableFuture<Void?>, val worker: ListenableWorker)
