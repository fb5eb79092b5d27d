package work

import androidx.work.ListenableWorker
import java.util.UUID

/**
 * The app's copy of WorkManager's WorkRequest: an id, the spec of the work and its tags.
 * app.database.WorkScheduler turns it into WorkManager's own request.
 */
abstract class WorkRequest(
    val id: UUID,
    val workSpec: WorkSpec,
    val tags: Set<String>,
) {
    abstract class Builder<B : Builder<B, W>, W : WorkRequest>(val workerClass: Class<out ListenableWorker>) {
        var id: UUID = UUID.randomUUID()
        val workSpec = WorkSpec(workerClass.name)
        val tags: MutableSet<String> = linkedSetOf(workerClass.name)

        abstract fun self(): B

        abstract fun build(): W
    }
}
