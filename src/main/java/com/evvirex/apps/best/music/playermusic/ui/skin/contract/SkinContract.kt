package com.evvirex.apps.best.music.playermusic.ui.skin.contract

import com.evvirex.apps.best.music.playermusic.data.db.entity.Song

interface SkinContract {
    /**
     * Actions on one song; each completion is reported through ViewCallback.onComplete3.
     */
    interface SongActionListener {
        fun onPlayNext(song: Song)
        fun onRemove(song: Song)
        fun onDelete(song: Song)
    }

    interface ViewCallback {
        fun onComplete3()
    }
}
