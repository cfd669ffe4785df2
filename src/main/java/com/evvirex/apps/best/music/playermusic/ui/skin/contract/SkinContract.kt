/*
 * Declares the callbacks between the skin view and its presenter: song actions go in, completion
 * notices come back.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.contract

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface SkinContract {
    interface SongActionListener {
        fun onFavorite(song: Song)
        fun onPlayed(song: Song)
        fun onUnfavorite(song: Song)
    }

    interface ViewCallback {
        fun onActionDone()
    }
}
