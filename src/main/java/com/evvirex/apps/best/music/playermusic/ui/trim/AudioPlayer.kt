/*
 * Holds one MediaPlayer: loadPath creates it and prepares the file synchronously, seekTo forwards,
 * release frees it.
 */
package com.evvirex.apps.best.music.playermusic.ui.trim

import android.media.MediaPlayer

import java.io.IOException

class AudioPlayer {
    var player: MediaPlayer? = null
        private set

    @Throws(IOException::class)
    fun loadPath(path: String) {
        player = MediaPlayer()
        player?.setDataSource(path)
        player?.prepare()
    }

    fun seekTo(position: Int) {
        player?.run {
            seekTo(position)
        }
    }

    /**
     * After this, seekTo does nothing until loadPath runs again.
     */
    fun release() {
        player?.release()
        player = null
    }

}
