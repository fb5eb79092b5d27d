/*
 * Backs PlatformRandomBase with the calling thread's ThreadLocalRandom, fetched anew on each
 * access so no generator is shared between threads.
 */
package random

import app.random.PlatformRandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadRandom : PlatformRandomBase() {

    override val random: Random
        get() = ThreadLocalRandom.current()

    override fun nextInt(bound: Int): Int {
        return ThreadLocalRandom.current().nextInt(0, bound)
    }

}
