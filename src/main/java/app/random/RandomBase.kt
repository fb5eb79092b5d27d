/*
 * Gives a random-number base where subclasses supply nextBits, and the other methods build on it.
 * The companion DefaultRandom passes each call to an implementation obtained from Platforms. When
 * serialized, it is written as a marker that resolves back to the companion itself.
 */
package app.random

import platform.Platforms
import java.io.Serializable

abstract class RandomBase() {
    companion object DefaultRandom : RandomBase(), Serializable {
        private val implementation: RandomBase = Platforms.implementations.defaultRandom()

        override fun nextBits(bitCount: Int): Int {
            return implementation.nextBits(bitCount)
        }

        override fun nextRawInt(): Int {
            return implementation.nextRawInt()
        }

        override fun nextIntUntil(until: Int): Int {
            return implementation.nextIntUntil(until)
        }

        override fun nextIntBounded(until: Int): Int {
            return implementation.nextIntBounded(until)
        }

        // Serialized as a stateless marker that resolves back to this shared instance.
        private fun writeReplace(): Any = DefaultRandomSerializer

        private object DefaultRandomSerializer: Serializable {
            private fun readResolve(): Any = DefaultRandom
        }
    }

    abstract fun nextBits(bitCount: Int): Int

    /**
     * The raw int is 32 fresh bits from nextBits.
     */
    public open fun nextRawInt(): Int = nextBits(32)

    public open fun nextIntUntil(until: Int): Int = nextIntBounded(until)

    public open fun nextIntBounded(until: Int): Int {
        require(until > 0) { "Random range is empty: [0, $until)." }

        val n = until - 0

        if (n > 0 || n == Int.MIN_VALUE) {
            // n and -n equals n only for powers of two. For n = 8, bitCount is 4, so nextBits(3)
            // yields 0..7 directly.
            if ((n and -n) == n) {
                val bitCount = Int.SIZE_BITS - Integer.numberOfLeadingZeros(n)
                val bits = nextBits(bitCount - 1)
                return 0 + bits
            }

            while (true) {
                // The unsigned shift leaves 31 non-negative bits. The sum overflows to a negative
                // value only when bits lies in the last, incomplete block of n values, and such
                // draws are retried so that each remainder is equally likely.
                val bits = nextRawInt().ushr(1)
                val v = bits % n
                if (bits - v + (n - 1) >= 0) {
                    return 0 + v
                }
            }
        } else {
            while (true) {
                val rnd = nextRawInt()
                if (rnd in 0..<until) {
                    return rnd
                }
            }
        }
    }
}
