/*
 * Declares the lists a home view must show and the refresh hook that a presenter implements to
 * load them.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.contract

import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface HomeContract {
    interface HomeView {
        fun showRecent(t: List<PlaylistEntity>)
        fun showLiked(t: List<Song>)
        fun showPlaylists(t: List<Song>)
        fun showSongs(t: List<Song>)
    }

    interface RefreshCallback {
        fun onRefresh()
    }
}
