/*
 * Receives player state changes for repeat, shuffle, position, duration, volume and errors, each
 * as one Int.
 */
package com.evvirex.apps.best.music.playermusic.util

interface StateListener {
    fun onRepeatChanged(repeatMode: Int)
    fun onShuffleChanged(shuffleMode: Int)
    fun onPositionChanged(position: Int)
    fun onDurationChanged(duration: Int)
    fun onVolumeChanged(volume: Int)
    fun onErrorChanged(errorCode: Int)
}
