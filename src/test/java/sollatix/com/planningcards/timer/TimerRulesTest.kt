/*
 * Plain JUnit checks of the time formatter, the vibration-pattern parser and
 * PreciseCountdownTimer, with latches waiting for the timer's own thread.
 */
package sollatix.com.planningcards.timer

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import sollatix.com.planningcards.timer.service.PreciseCountdownTimer
import sollatix.com.planningcards.timer.state.formatTime
import sollatix.com.planningcards.timer.state.parsePattern
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TimerRulesTest {
    @Test
    fun formatTimeWithAndWithoutHours() {
        // 3,725,000 ms is 3,725 s, or 1 h 2 min 5 s. Without hours, only 02:05 is shown.
        assertEquals("01:02:05", formatTime(3_725_000, true))
        assertEquals("02:05", formatTime(3_725_000, false))
        // 9,999 ms shows 9 seconds: the part-second is dropped.
        assertEquals("00:00:09", formatTime(9_999, true))
    }

    @Test
    fun parsePatternReadsOneOrSeveralDurations() {
        assertArrayEquals(longArrayOf(0, 200, 100, 200), parsePattern("0 200 100 200"))
        // Spaces around the numbers are ignored.
        assertArrayEquals(longArrayOf(0, 300), parsePattern(" 300 "))
    }

    /** Remaining time counts from the scheduled start: no tick at 0, and pause keeps the last one. */
    @Test
    fun countdownTicksRemainingTimeThenFinishes() {
        val ticks = mutableListOf<Long>()
        val done = CountDownLatch(1)
        // 300 ms at a 100 ms interval ticks 300, 200 and 100, then finishes.
        object : PreciseCountdownTimer(300, 100) {
            override fun onTick(millisUntilFinished: Long) { ticks += millisUntilFinished }
            override fun onFinish() = done.countDown()
        }.start()
        // The 5-second bound keeps a timer that never finishes from hanging the test.
        assertEquals(true, done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(300L, 200L, 100L), ticks)

        var paused = -1L
        val pausedLatch = CountDownLatch(1)
        object : PreciseCountdownTimer(400, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // Pausing at 200 ms left must return 200.
                if (millisUntilFinished == 200L) { paused = pause(); pausedLatch.countDown() }
            }
            override fun onFinish() {}
        }.start()
        assertEquals(true, pausedLatch.await(5, TimeUnit.SECONDS))
        assertEquals(200L, paused)
    }
}
