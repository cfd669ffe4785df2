package com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress

/**
 * Told when a wave view holds the data it was handed and draws it.
 */
interface OnSamplingListener {
    fun onComplete()
}
