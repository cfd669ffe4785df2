package com.evvirex.apps.best.music.playermusic.data.db

import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueue

/**
 * Every method returns Unit; results arrive only through the callback interfaces below.
 */
interface MusicRepository {

    interface SongsCallback {
        fun onSongs(songs: List<Song>)
    }

    interface FavoritesCallback {
        fun onFavorites(favorites: List<SongFavorite>)
    }

    interface PlaylistsCallback {
        fun onPlaylists(playlists: List<PlaylistEntity>)
    }

    interface PlaylistCallback {
        /**
         * The playlist is nullable, so handlers must cope with no matching row.
         */
        fun onPlaylist(playlist: PlaylistEntity?)
    }

    interface FavoriteCallback {
        fun onFavorite(favorite: SongFavorite?)
    }

    interface DoneCallback {
        fun onDone()
    }

    interface ResultCallback {
        fun onSuccess()
        fun onResult(result:String)
    }


    // --- Songs ---
    fun getAllSongs(callback: SongsCallback)
    fun getSongsByPaths(path: List<String>, callback: SongsCallback)

    fun getSongsByTitles(title: List<String>, callback: SongsCallback)
    fun getSongsByArtist(
        artistId: String,
        callback: SongsCallback
    )

    /**
     * The callback is nullable; pass null when no completion notice is needed.
     */
    fun insertSong(song: Song, callback: DoneCallback?)
    fun updateSong(song: Song, callback: DoneCallback?)
    fun deleteSong(song: Song, callback: DoneCallback?)

    // --- Favorites ---
    fun getFavorites(callback: SongsCallback)
    fun fetchFavorites(callback: FavoritesCallback)

    // --- Playlists ---
    fun addSong(song:Song, callback: DoneCallback?)
    fun fetchResult(callback: ResultCallback?)
    fun fetchSongs(id:Long, callback: SongsCallback?)
    fun deletePlaylistsOlderThan(date: Long, callback: DoneCallback?)
    fun deletePlaylist(id: Long, callback: DoneCallback?)

    fun insertAll(playlists: List<PlaylistEntity>, callback: DoneCallback?)
    fun fetchAllSongs(callback: SongsCallback?)
    fun fetchPlaylists(callback: PlaylistsCallback?)
    fun savePlaylistThen(playlist: PlaylistEntity, callback: DoneCallback?)
    /**
     * Unlike savePlaylistThen, this takes no callback and accepts a null playlist.
     */
    fun savePlaylist(playlist: PlaylistEntity?)
    fun insertTracks(
        tracks: List<PlaylistTrackEntity>,
        callback: DoneCallback?
    )

    fun runDone(callback: DoneCallback?)
    fun fetchPlaylist(
        playlistId: Long,
        callback: PlaylistCallback?
    )

    // --- Recently Played ---
    fun getRecentlyPlayedSongs(callback: SongsCallback?)
    fun addSongToHistory(song: Song, callback: DoneCallback?)
    /**
     * Takes no callback, so callers get no completion notice.
     */
    fun removeRecentBefore(cutoff: Long)

    // --- Artists ---
    fun getSongsByArtistAndAlbum(artistKey: String, albumKey: String, callback: SongsCallback?)

    // --- Albums ---
    fun getSongsByAlbum(albumKey: String, callback: SongsCallback?)
    fun fetchAlbum(albumKey: Long, callback: DoneCallback?)

    fun getAlbumArt(albumKey: String, callback: FavoriteCallback?)
    /**
     * This overload takes no callback; use the other one to learn when clearing finishes.
     */
    fun clearHistory()
    fun clearHistory(callback: DoneCallback?)
    fun getSongsByIds(ids: List<String>, callback: SongsCallback?)
    fun saveQueue(queueList: List<SongQueue>, callback: DoneCallback?)
}
