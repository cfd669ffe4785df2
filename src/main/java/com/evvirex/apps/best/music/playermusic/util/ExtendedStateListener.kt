package com.evvirex.apps.best.music.playermusic.util

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

/**
 * Implementers owe these plus all StateListener callbacks.
 */
interface ExtendedStateListener : StateListener {
    fun onQueueIndexChanged(newIndex: Int)
    fun onSongChanged(song: Song)
    fun onSongAdded(song: Song)
    fun onSongRemoved(song: Song)
    fun onModeChanged(playerMode: Int)
    fun onQueueCleared()
}
