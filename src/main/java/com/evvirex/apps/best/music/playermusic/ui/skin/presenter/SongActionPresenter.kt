package com.evvirex.apps.best.music.playermusic.ui.skin.presenter

import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as DbHelper
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract

/**
 * Each action passes the song to the repository and calls view.onComplete3 only from the
 * DoneCallback, so the view is told after the repository reports completion, on whichever thread
 * runs onDone.
 */
class SongActionPresenter(val view: SkinContract.ViewCallback, private val dataManager: MusicRepository)
    : SkinContract.SongActionListener {

    override fun onDelete(song: Song) {
        dataManager.removeFavorite(song, object : DbHelper.DoneCallback {
            override fun onDone() {
                view.onComplete3()
            }
        })
    }

    override fun onRemove(song: Song) {
        dataManager.addRecentlyPlayed(song, object : DbHelper.DoneCallback {
            override fun onDone() {
                view.onComplete3()
            }
        })
    }

    override fun onPlayNext(song: Song) {
        dataManager.addFavorite(song, object : DbHelper.DoneCallback {
            override fun onDone() {
                view.onComplete3()
            }
        })
    }
}
