/*
 * Wraps the SDK's report data so a report can be built from a throwable or loaded from a file, and
 * then checked, saved, ordered and printed through that data.
 */
package crashreport

import com.facebook.internal.instrument.InstrumentData
import java.io.File

/** A crash, crash-shield or ANR report file, kept by the Facebook SDK's [InstrumentData]. */
class AnrReportFile private constructor(private val data: InstrumentData, val filename: String?) :
    Comparable<AnrReportFile> {

    enum class Type(val type: InstrumentData.Type) {
        AnrReport(InstrumentData.Type.AnrReport),
        CrashReport(InstrumentData.Type.CrashReport),
        FensaTix(InstrumentData.Type.CrashShield),
    }

    /**
     * A report built from a throwable has no file yet, so its filename is null; the file
     * constructor keeps the file's name.
     */
    constructor(e: Throwable, type: Type) : this(InstrumentData.Builder.build(e, type.type), null)

    constructor(file: File) : this(InstrumentData.Builder.load(file), file.name)

    fun isValid(): Boolean = data.isValid

    fun save() = data.save()

    override fun compareTo(other: AnrReportFile): Int = data.compareTo(other.data)

    override fun toString(): String = data.toString()
}
