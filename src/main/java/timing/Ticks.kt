package timing

import kotlinx.coroutines.delay

/** Waits until the next whole second of the wall clock, when the second hand moves. */
suspend fun delayTick() {
    delay(1000L - System.currentTimeMillis() % 1000L)
}
