package com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress

/**
 * Progress of a wave seek bar, 0..100.
 */
interface OnProgressListener {
    fun onStartTracking(progress: Float)
    fun onStopTracking(progress: Float)
    fun onProgressChanged(progress: Float, byUser: Boolean)
}
