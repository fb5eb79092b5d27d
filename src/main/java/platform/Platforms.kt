package platform

import app.random.RandomBase
import random.ThreadRandom

object Platforms {
    val implementations = Implementations()

    class Implementations {
        /** The platform's default random source: the current thread's ThreadLocalRandom. */
        fun defaultRandom(): RandomBase = ThreadRandom()
    }
}
