/*
 * Holds the music catalog and playback flags as process-wide lists and variables that callers read
 * and change directly. loadAll refills albums, artists and genres from the media loader on the
 * caller's thread. It then starts a playlist reload that saves device playlists to the repository
 * and only afterwards fetches them back. Once that fetch answers, it posts OnDataFetchComplete on
 * the main thread. The find and sort helpers work on these shared lists, so their results depend
 * on loadAll having run and on the playlist callback having arrived.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.store

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.AlbumEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.GenreEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.ListItemModel
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDataFetchComplete
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MediaLoader
import com.squareup.otto.Bus

object MusicLibrary {

    /**
     * loadAll never fills or clears this list, and findSongById searches only here, so lookups
     * find nothing until other code adds songs.
     */
    val songs = ArrayList<Song>()
    val albums = ArrayList<AlbumEntity>()
    val genres = ArrayList<GenreEntity>()
    val playlists = ArrayList<PlaylistEntity>()
    val artists = ArrayList<ArtistEntity>()

    val recentSongs = ArrayList<Song>()
    val favoriteSongs = ArrayList<Song>()
    val topSongs = ArrayList<Song>()
    val playQueue = ArrayList<Song>()
    val recentlyAddedSongs = ArrayList<Song>()
    val searchSongs = ArrayList<Song>()
    val featuredAlbums = ArrayList<AlbumEntity>()
    val featuredArtists = ArrayList<ArtistEntity>()
    val homeItems = ArrayList<ListItemModel>()

    var sourceType: Int = -1
    var repeatMode = 2
    var progressPercent = 0

    var isPaused = false
    var isPlaying = false
    var currentIndex = 0

    var loaded = false

    /**
     * Only album, artist, genre and feature lists are cleared here. The song lists and home items keep
     * their contents. Playlists are not cleared up front either; they are replaced only when the
     * repository returns a non-null list.
     */
    fun loadAll(context: Context) {
        albums.clear()
        artists.clear()
        genres.clear()
        // Playlists are emptied here and stay empty until the fetch callback refills them, so
        // playlist lookups return null in between.
        playlists.clear()
        recentlyAddedSongs.clear()
        searchSongs.clear()
        featuredAlbums.clear()
        featuredArtists.clear()

        // These three loads finish before loadAll returns; only playlists arrive later, through
        // callbacks.
        albums.addAll(MediaLoader.getAlbums(context))
        artists.addAll(MediaLoader.getArtists(context))
        genres.addAll(MediaLoader.getGenres(context))
        loadPlaylists(context)
    }

    /**
     * Each of the four sort helpers sorts in place and returns the same instance, so passing a
     * shared list such as albums reorders it for every reader.
     */
    fun sortSongs(selector: Comparator<Song>, list: ArrayList<Song>): ArrayList<Song> {
        list.sortWith(selector)
        return list
    }

    fun sortAlbums(selector: Comparator<AlbumEntity>, list: ArrayList<AlbumEntity>): ArrayList<AlbumEntity> {
        list.sortWith(selector)
        return list
    }

    fun sortGenres(selector: Comparator<ArtistEntity>, list: ArrayList<ArtistEntity>): ArrayList<ArtistEntity> {
        list.sortWith(selector)
        return list
    }

    fun sortPlaylists(playlistArray: ArrayList<PlaylistEntity>, selector: Comparator<PlaylistEntity>): ArrayList<PlaylistEntity> {
        playlistArray.sortWith(selector)
        return playlistArray
    }

    fun findPlaylistByTitle(title: String): PlaylistEntity? {
        // An empty title returns null without scanning; when titles repeat, the first match in
        // list order wins.
        if (!TextUtils.isEmpty(title)) {
            for (playlist in playlists) {
                if (playlist.title == title) {
                    return playlist
                }
            }
        }
        return null
    }

    fun findPlaylistById(id: Long): PlaylistEntity? {
        // An id of 0 returns null at once, without searching.
        if (0L != id) {
            for (playlist in playlists) {
                if (playlist.playlistId == id) {
                    return playlist
                }
            }
        }
        return null
    }

    fun isPlaylistsEmpty(): Boolean {
        return playlists.isEmpty()
    }

    // Saves the device playlists first (if any), then reloads them from the repository.
    private fun loadPlaylists(context: Context) {
        val bus = EventBus.instance
        // A new repository is built on every call, wrapping the database instance obtained for
        // this context.
        val repo = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(context), context), null)
        val list = MediaLoader.getPlaylists(context)

        // The fetch is chained inside onDone, so it starts only after the save reports completion;
        // with no device playlists it runs at once.
        if (!list.isEmpty()) {
            repo.savePlaylists(list, object : DoneCallback {
                override fun onDone() {
                    fetchPlaylists(repo, bus)
                }
            })
        } else {
            fetchPlaylists(repo, bus)
        }
    }

    private fun fetchPlaylists(repo: MusicRepository, bus: Bus) {
        repo.fetchPlaylists(object : PlaylistsCallback {
            override fun onPlaylists(list: List<PlaylistEntity>?) {
                // A null result leaves the list as loadAll left it, which is already cleared and
                // therefore empty.
                if (list != null) {
                    playlists.clear()
                    playlists.addAll(list)
                }

                // Notify listeners on the main thread after a short delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    // This runs 2000 ms after the callback, and it runs even when the list was
                    // null, so the event alone does not show that playlists loaded.
                    bus.post(OnDataFetchComplete())
                }, 2000)
            }
        })
    }

    fun getAlbumTitles(albums: ArrayList<AlbumEntity>): List<String> {
        val list = ArrayList<String>()
        for (album in albums) {
            // Each entry is the album's albumKey, kept in the same order as the input list.
            list.add(album.albumKey)
        }
        return list
    }

    fun findSongById(id: Long): Song? {
        // Linear scan on mediaStoreId that returns the first hit, or null when nothing matches or
        // songs is empty.
        for (song in songs) {
            if (song.mediaStoreId == id) {
                return song
            }
        }
        return null
    }

    fun findAlbumById(id: Long): AlbumEntity? {
        for (album in albums) {
            if (album.albumId == id) {
                return album
            }
        }
        return null
    }

    fun findGenreById(id: Long): ArtistEntity? {
        // Scans the artists list by artistRowId and returns the first match, or null.
        for (artist in artists) {
            if (artist.artistRowId == id) {
                return artist
            }
        }
        return null
    }
}
