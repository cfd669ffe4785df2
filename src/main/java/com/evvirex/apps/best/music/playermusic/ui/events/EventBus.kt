/*
 * Lazily creates one Otto Bus on the first read of instance and returns that same object on every
 * later read.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

import androidx.annotation.Keep

class EventBus {
    @Keep
    companion object {
        private var bus: com.squareup.otto.Bus? = null

        val instance: com.squareup.otto.Bus
            get() {
                if (bus == null) {
                    bus = com.squareup.otto.Bus()
                }
                return bus!!
            }
    }
}
