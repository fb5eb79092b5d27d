package je

import com.liulishuo.okdownload.DownloadTask

/** okdownload's DownloadTask under its shrunk name. */
typealias b_2 = DownloadTask

/** The task's request as the listener logs it: `w.a` is the url. */
class TaskRequest(@JvmField val a: String)

val DownloadTask.w: TaskRequest
    get() = TaskRequest(url)
