/*
 * Exposes a BufferedReader's lines as a Sequence. hasNext reads one line ahead and caches it, and
 * next hands that line out and clears the cache. After readLine returns null, doneReading stops
 * any further reads.
 */
package app.files

import java.io.BufferedReader
import java.util.NoSuchElementException

/**
 * Every iterator shares the one reader, so a second iteration continues where the first one
 * stopped.
 */
class LineSequence(val reader: BufferedReader) :
  Sequence<String> {
  override fun iterator(): Iterator<String> = object : Iterator<String> {
    private var nextValue: String? = null
    private var doneReading = false
    override fun hasNext(): Boolean {
      if (nextValue == null && !doneReading) {
        nextValue = reader.readLine()
        if (nextValue == null) doneReading = true
      }
      return nextValue != null
    }

    override fun next(): String {
      if (!hasNext()) {
        throw NoSuchElementException()
      }
      val answer = nextValue
      nextValue = null
      return answer!!
    }
  }
}
