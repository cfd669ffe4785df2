package com.evvirex.apps.best.music.playermusic.ui.custom

import android.os.Handler
import android.os.Looper

/**
 * Calls [CallBack.execute] every [interval] ms, starting one interval after construction, until
 * [stop]. The ticks run on the main looper whichever thread builds the timer, because the
 * callbacks post to the bus, which accepts posts from the main thread only.
 */
class InfiniteTimer(private val interval: Long, private val callBack: CallBack) {

    interface CallBack {
        fun execute()
    }

    private val handler = Handler(Looper.getMainLooper())

    // The next tick is queued before execute runs, so a stop() inside execute cancels it.
    private val tick = object : Runnable {
        override fun run() {
            handler.postDelayed(this, interval)
            callBack.execute()
        }
    }

    init {
        restart()
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    /**
     * Drops any queued tick and counts a full interval again from now.
     */
    fun restart() {
        stop()
        handler.postDelayed(tick, interval)
    }
}
