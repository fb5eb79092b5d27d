package app.anr

import crashreport.AnrReportFile

/** Orders ANR reports as the Facebook SDK does (newest first). */
object AnrReportComparator {
    @JvmField
    val comparator = Comparator<AnrReportFile> { a, b -> a.compareTo(b) }
}
