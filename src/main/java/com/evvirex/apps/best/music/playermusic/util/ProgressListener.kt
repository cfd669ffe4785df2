/*
 * Receives progress, buffering, speed and track-change events from playback, each carrying a
 * single Int value.
 */
package com.evvirex.apps.best.music.playermusic.util

interface ProgressListener {
    fun onProgressStart(progress: Int)

    fun onProgressUpdate(progress: Int)

    fun onProgressEnd(progress: Int)

    fun onBufferingChanged(percentage: Int)

    fun onSpeedChanged(speed: Int)

    fun onTrackChanged(trackIndex: Int)
}
