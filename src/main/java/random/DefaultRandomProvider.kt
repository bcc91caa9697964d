package random

import bs.platform.PlatformRandomProvider
import bs.randomimpl.PlatformRandom
import kotlin.random.Random

open class DefaultRandomProvider: PlatformRandomProvider() {
    override fun createRandom(): Random {
        return PlatformRandom()
    }
}
