package work

import androidx.work.Data
import java.util.UUID

/** What a work request runs and under which constraints. */
class WorkSpec(val workerClassName: String) {
    var id: String = UUID.randomUUID().toString()
    var inputMerger: String = ""
    var constraints: Constraints = Constraints.DEFAULT
    var input: Data = Data.EMPTY
}
