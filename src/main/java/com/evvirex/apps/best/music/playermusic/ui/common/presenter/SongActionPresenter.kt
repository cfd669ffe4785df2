/*
 * Turns song list gestures into repository writes. Each ItemListener callback starts one
 * asynchronous MusicRepository call with the song. When that call reports done through its
 * DoneCallback, the view is notified through onComplete2. No state is kept between calls.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.presenter

import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.callbacks.Callbacks

class SongActionPresenter(
    val view: Callbacks.CompletionListener,
    private val dataManager: MusicRepository
) : Callbacks.ItemListener {
    /**
     * A move is saved with removeFavorite, not addFavorite.
     */
    override fun onMoved(song: Song) {
        dataManager.removeFavorite(song, object : DoneCallback {
            override fun onDone() {
                view.onComplete2()
            }
        })
    }

    override fun onRemoved(song: Song) {
        dataManager.addRecentlyPlayed(song, object : DoneCallback {
            override fun onDone() {
                view.onComplete2()
            }
        })
    }

    override fun onSelected(song: Song) {
        // Selecting a song adds it to favorites; onComplete2 runs only once the repository calls
        // onDone.
        dataManager.addFavorite(song, object : DoneCallback {
            override fun onDone() {
                view.onComplete2()
            }
        })
    }
}
