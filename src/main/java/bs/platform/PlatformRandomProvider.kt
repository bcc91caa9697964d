package bs.platform

import kotlin.random.Random
import kotlin.random.asKotlinRandom

/** Gives the Random that the platform offers; subclasses pick a better one where the platform has it. */
open class PlatformRandomProvider {
    open fun createRandom(): Random = java.util.Random().asKotlinRandom()
}
