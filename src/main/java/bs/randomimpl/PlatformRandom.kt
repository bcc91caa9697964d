package bs.randomimpl

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random

/** A Random drawing its bits from the current thread's ThreadLocalRandom. */
class PlatformRandom : Random() {
    override fun nextBits(bitCount: Int): Int =
        (ThreadLocalRandom.current().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
}
