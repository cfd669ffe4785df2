/*
 * Turns each song action from the view into a repository write and tells the view when that write
 * finishes. Favoriting, unfavoriting and marking as played each call the matching MusicRepository
 * method with a DoneCallback, whose onDone forwards to view.onActionDone. All three actions send
 * the same signal, so the view cannot tell which one completed.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.presenter

import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as DbHelper
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract

class SongActionPresenter(val view: SkinContract.ViewCallback, private val dataManager: MusicRepository)
    : SkinContract.SongActionListener {

    override fun onUnfavorite(song: Song) {
        dataManager.removeFavorite(song, object : DbHelper.DoneCallback {
            override fun onDone() {
                view.onActionDone()
            }
        })
    }

    override fun onPlayed(song: Song) {
        dataManager.addRecentlyPlayed(song, object : DbHelper.DoneCallback {
            override fun onDone() {
                view.onActionDone()
            }
        })
    }

    override fun onFavorite(song: Song) {
        dataManager.addFavorite(song, object : DbHelper.DoneCallback {
            override fun onDone() {
                view.onActionDone()
            }
        })
    }
}
