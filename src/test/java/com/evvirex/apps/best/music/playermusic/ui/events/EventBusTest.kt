/*
 * Checks that EventBus.instance is one shared bus, and that an OnProgress posted on it reaches
 * this object's @Subscribe method only while the object is registered.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

import android.app.Application
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventBusTest {
    /**
     * Collects every event delivered to onProgress, in order.
     */
    private val received = mutableListOf<OnProgress>()

    @Subscribe
    fun onProgress(event: OnProgress) {
        received.add(event)
    }

    @Test
    fun postedEventReachesRegisteredSubscriberUntilUnregistered() {
        val bus = EventBus.instance
        assertSame(bus, EventBus.instance)
        bus.register(this)
        bus.post(OnProgress(0.5f, 1200L))
        bus.unregister(this)
        bus.post(OnProgress(1f, 2400L))
        // Only the first post, made while registered, arrives: its currentPosition of 1200 is the
        // single entry.
        assertEquals(listOf(1200L), received.map { it.currentPosition })
    }
}
