package app.merge

/** Starts the okdownload parts of one media task, all reporting to the same listener. */
class TaskTracker(val task: MediaDownloadTask) {
    val listener = MediaInfoTaskListener(task)

    fun enqueue(id: Int) {
        for (part in task.parts) {
            if (part.id == id) {
                part.task.enqueue(listener)
            }
        }
    }
}
