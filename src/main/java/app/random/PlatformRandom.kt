/*
 * Uses the Random held by a RandomThreadLocal as the random source for PlatformRandomBase.
 */
package app.random

import java.util.Random

internal class PlatformRandom: PlatformRandomBase() {
    private val storage = RandomThreadLocal()

    override val random: Random
        get() = storage.get()
}
