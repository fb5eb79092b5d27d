package je

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause

/** okdownload's DownloadListener under its shrunk name and method names. */
interface a_2 : DownloadListener {
    fun c(task: DownloadTask)
    fun j(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>)
    fun a(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>)
    fun i(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause)
    fun f(task: DownloadTask, info: BreakpointInfo)
    fun d(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>)
    fun b(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>)
    fun g(task: DownloadTask, blockIndex: Int, contentLength: Long)
    fun h(task: DownloadTask, blockIndex: Int, increaseBytes: Long)
    fun k(task: DownloadTask, blockIndex: Int, contentLength: Long)
    fun e(task: DownloadTask, cause: EndCause, realCause: Exception?)

    override fun taskStart(task: DownloadTask) = c(task)

    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) =
        j(task, requestHeaderFields)

    override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) =
        a(task, responseCode, responseHeaderFields)

    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) =
        i(task, info, cause)

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) = f(task, info)

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) =
        d(task, blockIndex, requestHeaderFields)

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) =
        b(task, blockIndex, responseCode, responseHeaderFields)

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) = g(task, blockIndex, contentLength)

    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) = h(task, blockIndex, increaseBytes)

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) = k(task, blockIndex, contentLength)

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) = e(task, cause, realCause)
}
