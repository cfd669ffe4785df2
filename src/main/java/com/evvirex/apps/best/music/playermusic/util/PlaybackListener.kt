/*
 * Callback interface for four kinds of index events, each passing an Int.
 */
package com.evvirex.apps.best.music.playermusic.util

interface PlaybackListener {
    fun onIndexChanged(value: Int)
    fun onIndexSelected(value: Int)
    fun onIndexScrolled(value: Int)
    fun onIndexReset(value: Int)
}
