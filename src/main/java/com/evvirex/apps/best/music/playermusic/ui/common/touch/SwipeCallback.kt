/*
 * Single parameterless hook for swipe handling; no position is passed.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.touch

interface SwipeCallback {
    fun onSwiped()
}
