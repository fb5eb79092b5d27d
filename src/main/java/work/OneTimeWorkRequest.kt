/*
 * Defines a single-run work request whose builder sets the work spec's input merger to
 * OverwritingInputMerger and, on build, passes its id, spec and tags to WorkRequest.
 */
package work

import androidx.work.ListenableWorker
import androidx.work.OverwritingInputMerger

class OneTimeWorkRequest(
    builder: Builder
) : WorkRequest(
    builder.id,
    builder.workSpec,
    builder.tags,
) {

    class Builder(workerClass: Class<out ListenableWorker>) :
        WorkRequest.Builder<Builder, OneTimeWorkRequest>(workerClass) {

        init {
            workSpec.apply {
                inputMerger = OverwritingInputMerger::class.java.name
            }
        }

        /**
         * Returns the concrete Builder so chained base-class setters keep this type.
         */
        override fun self(): Builder {
            return this
        }

        override fun build(): OneTimeWorkRequest {
            return OneTimeWorkRequest(this)
        }
    }
}
