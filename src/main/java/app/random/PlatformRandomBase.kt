package app.random

import java.util.Random

/** A [RandomBase] that draws its bits from a [java.util.Random]. */
abstract class PlatformRandomBase : RandomBase() {
    abstract val random: Random

    /** The upper [bitCount] bits of one int; 0 bits gives 0. */
    override fun nextBits(bitCount: Int): Int = random.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextRawInt(): Int = random.nextInt()

    open fun nextInt(bound: Int): Int = random.nextInt(bound)
}
