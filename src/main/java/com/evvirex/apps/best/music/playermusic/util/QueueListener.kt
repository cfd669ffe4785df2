/*
 * Delivers a loaded song list to the listener, or signals through onEmpty that there is nothing.
 */
package com.evvirex.apps.best.music.playermusic.util

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface QueueListener {
    fun onSongsLoaded(songs: java.util.ArrayList<Song>)
    fun onEmpty()
}
