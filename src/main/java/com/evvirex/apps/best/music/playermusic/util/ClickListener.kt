/*
 * Callback through which a clicked Song is handed to its handler.
 */
package com.evvirex.apps.best.music.playermusic.util

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface ClickListener {
    fun onSongClicked(song: Song)
}
