/*
 * Extends StateListener with repeat and shuffle mode change callbacks.
 */
package com.evvirex.apps.best.music.playermusic.util

interface PlayerListener : StateListener {
    fun onRepeatChanged2(repeatMode: Int)
    fun onShuffleChanged2(shuffle: Int)
}
