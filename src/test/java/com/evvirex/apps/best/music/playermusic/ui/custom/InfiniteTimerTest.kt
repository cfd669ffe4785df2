/*
 * Checks when and on which thread InfiniteTimer ticks, using Robolectric's main looper, whose
 * clock moves only through idleFor, so each interval can be stepped to the millisecond.
 */
package com.evvirex.apps.best.music.playermusic.ui.custom

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InfiniteTimerTest {
    private val mainLooper = shadowOf(Looper.getMainLooper())

    /**
     * The timer is built on a plain Thread, which has no Looper, yet it ticks on the main thread;
     * the first tick comes at exactly 500 ms, and stop called from the third tick ends the ticks.
     */
    @Test
    fun timerBuiltOffTheMainThreadTicksOnItUntilStoppedFromItsCallback() {
        val tickThreads = ArrayList<Thread>()
        val timer = AtomicReference<InfiniteTimer>()
        val builder = Thread {
            timer.set(InfiniteTimer(500, object : InfiniteTimer.CallBack {
                override fun execute() {
                    tickThreads.add(Thread.currentThread())
                    if (tickThreads.size == 3) timer.get().stop()
                }
            }))
        }
        builder.start()
        // join makes sure the timer exists before the main looper runs.
        builder.join()

        mainLooper.idleFor(Duration.ofMillis(499))
        assertEquals(0, tickThreads.size)
        mainLooper.idleFor(Duration.ofMillis(1))
        assertEquals(1, tickThreads.size)
        mainLooper.idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(Looper.getMainLooper().thread), tickThreads.distinct())
        assertEquals(3, tickThreads.size)
    }

    /**
     * Restarting at 600 ms moves the next tick a full 1000 ms on, to 1600 ms: none by 1200, one at
     * 1600, none after stop.
     */
    @Test
    fun restartCountsAWholeIntervalAgainAndStopEndsTheTicks() {
        var ticks = 0
        val timer = InfiniteTimer(1000, object : InfiniteTimer.CallBack {
            override fun execute() {
                ticks++
            }
        })
        mainLooper.idleFor(Duration.ofMillis(600))
        timer.restart()
        mainLooper.idleFor(Duration.ofMillis(600))
        assertEquals(0, ticks)
        mainLooper.idleFor(Duration.ofMillis(400))
        assertEquals(1, ticks)
        timer.stop()
        mainLooper.idleFor(Duration.ofSeconds(5))
        assertEquals(1, ticks)
    }
}
