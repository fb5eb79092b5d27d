package crashreport

/** One stored error report, named by the key its file is saved under. */
class ErrorReport(val reportKey: String)
