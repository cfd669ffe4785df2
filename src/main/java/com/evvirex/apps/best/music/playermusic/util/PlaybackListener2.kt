package com.evvirex.apps.best.music.playermusic.util

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface PlaybackListener2 {
    /**
     * Only onSongPlayed takes a Song; the rest take Ints.
     */
    fun onSongPlayed(currentSong: Song)
    fun onPlayClicked(playClickFrom: Int)
    fun onPrevious(previousFrom: Int)
    fun onNext(nextFrom: Int)
    fun onSeek(seekPosition: Int)
    fun onProgress(progress: Int)
}
