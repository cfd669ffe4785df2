/*
 * Fills the home view from the repository through a chain of callbacks that starts on each
 * refresh. Recently played songs load first, then recently added songs, then favorites.
 * filterSongs turns the favorites into full songs by path, and loadLocalSongs ends the chain with
 * the playlists. Each step is started from the previous step's callback, so the view gets its
 * lists in that order. A null song list skips only that list, but null favorites end the chain
 * before songs and playlists are shown.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.presenter

import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoritesCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistsCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.ui.home.contract.HomeContract

class HomePresenter(private val view: HomeContract.HomeView, private val dataManager: MusicRepository) : HomeContract.RefreshCallback {

    override fun onRefresh() {
        // Each load starts only after the previous one has returned
        dataManager.fetchRecentlyPlayed(object : SongsCallback {
            override fun onSongs(t: MutableList<Song>?) {
                if (t != null) {
                    // Recently played songs go to showPlaylists, and recently added songs go to
                    // showLiked below.
                    view.showPlaylists(t)
                }
                dataManager.fetchRecentlyAdded(object : SongsCallback {
                    override fun onSongs(t: MutableList<Song>?) {
                        if (t != null) {
                            view.showLiked(t)
                        }
                        dataManager.fetchFavorites(object : FavoritesCallback {
                            override fun onFavorites(t: MutableList<SongFavorite>?) {
                                if (t != null) {
                                    filterSongs(t)
                                }
                            }
                        })
                    }
                })
            }
        })
    }

    /**
     * Favorites store only paths, so the full Song rows are fetched by path. An empty list skips
     * the lookup and shows an empty list, and both branches go on to the playlists.
     */
    fun filterSongs(songs: List<SongFavorite>) {
        if (songs.isNotEmpty()) {
            val paths: MutableList<String> = ArrayList()
            for (song in songs) {
                paths.add(song.path)
            }
            dataManager.fetchSongsByPaths(paths, object : SongsCallback {
                override fun onSongs(t: MutableList<Song>?) {
                    if (t != null) {
                        view.showSongs(t)
                    }
                    // This runs even when the lookup returns null, so the playlists still load.
                    loadLocalSongs()
                }
            })
        } else {
            view.showSongs(ArrayList())
            loadLocalSongs()
        }
    }

    private fun loadLocalSongs() {
        dataManager.fetchPlaylists(object : PlaylistsCallback {
            override fun onPlaylists(t: MutableList<PlaylistEntity>?) {
                // A null result leaves the view as it was, while an empty result clears it with an
                // empty list.
                if (t != null) {
                    if (t.isNotEmpty()) {
                        for (playlist in t) {
                            // Each playlist is recounted by its id before the whole list is passed
                            // to the view.
                            dataManager.recountPlaylist(playlist.playlistId)
                        }
                        view.showRecent(t)
                    } else {
                        view.showRecent(ArrayList())
                    }
                }
            }
        })
    }
}
