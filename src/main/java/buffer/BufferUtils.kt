@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package buffer

import okio.Options
import okio.Buffer
import okio.Segment
import java.io.EOFException
import kotlin.text.Charsets

/**
 * Returns the line ending at index newline and consumes its terminator: "\r\n" drops two bytes,
 * "\n" drops one. E.g. "ab\r\nc" with newline 3 returns "ab" and leaves "c".
 */
@Throws(EOFException::class)
fun Buffer.readUtf8Line(newline: Long): String {
  return when {
    // A newline of 0 means an empty line, with no byte before it to test for '\r'.
    newline > 0L && getByte(newline - 1L) == '\r'.code.toByte() -> {
      readString(newline - 1L, Charsets.UTF_8).also {
        skip(2L)
      }
    }
    else -> {
      readString(newline, Charsets.UTF_8).also {
        skip(1L)
      }
    }
  }
}

@JvmField
val HEX_DIGITS: ByteArray = "0123456789abcdef".toByteArray(Charsets.UTF_8)

/**
 * Matches the start of this buffer against the trie in [options]. Returns the index of the matched
 * option, `-1` if none matches, or `-2` when [selectTruncated] is set and the buffer ends before
 * the trie reaches a decision.
 */
fun Buffer.selectPrefix(options: Options, selectTruncated: Boolean): Int {
  // An empty buffer cannot decide any option.
  val head = this.head ?: return if (selectTruncated) -2 else -1
  var s = head.pos
  var limit = head.limit
  var data = head.data
  var segment: Segment? = head
  var pos = 0
  var infix = -1

  loop@ while (true) {
    val byteArrayOffset = pos++
    val trieSize = options.trie[byteArrayOffset]
    val selectChoiceOffset = pos++
    val result: Int = options.trie[selectChoiceOffset]
    // Remembers the last option fully matched, which is returned if later bytes fail to match.
    if (result != -1) infix = result
    if (segment == null) break@loop

    var selectOrIndex: Int
    var nextS: Int
    if (trieSize < 0) {
      // Scan: each of the next -trieSize bytes must match in turn.
      val trieOffset = pos + -trieSize
      while (true) {
        nextS = s + 1
        val byteValue = data[s].toInt() and 0xff
        val nextStep = pos + 1
        if (byteValue != options.trie[pos]) return infix
        val scanComplete = nextStep == trieOffset
        if (nextS == limit) {
          segment = segment!!.next!!
          nextS = segment.pos
          limit = segment.limit
          data = segment.data
          // Wrapping back to head means every byte of the buffer has been read.
          if (segment === head) {
            if (!scanComplete) break@loop
            segment = null
          }
        }
        if (scanComplete) {
          selectOrIndex = options.trie[nextStep]
          break
        }
        s = nextS
        pos = nextStep
      }
    } else {
      // Select: the next byte picks one of trieSize choices.
      nextS = s + 1
      val byteValue = data[s].toInt() and 0xff
      val scanOrSelect = pos + trieSize
      while (true) {
        if (pos == scanOrSelect) {
          return infix
        }
        if (byteValue == options.trie[pos]) {
          selectOrIndex = options.trie[pos + trieSize]
          if (nextS == limit) {
            segment = segment!!.next!!
            nextS = segment.pos
            limit = segment.limit
            data = segment.data

            if (segment === head) {
              segment = null
            }
          }
          break
        }
        pos++
      }
    }
    // A non-negative value is an option index; a negative one is the negated trie offset of the
    // next node.
    if (selectOrIndex >= 0) return selectOrIndex
    pos = -selectOrIndex
    s = nextS
  }
  return if (selectTruncated) -2 else infix
}
