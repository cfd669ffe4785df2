package com.evvirex.apps.best.music.playermusic.data.db;

import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity;
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity;
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song;
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite;
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueue;

import java.util.List;

/**
 * Every method returns nothing; results arrive only through the callback interfaces below. They
 * are Java so that handlers may take their lists as List or MutableList, nullable or not.
 */
public interface MusicRepository {

    interface SongsCallback {
        void onSongs(List<Song> songs);
    }

    interface FavoritesCallback {
        void onFavorites(List<SongFavorite> favorites);
    }

    interface PlaylistsCallback {
        void onPlaylists(List<PlaylistEntity> playlists);
    }

    interface PlaylistCallback {
        /**
         * The playlist is nullable, so handlers must cope with no matching row.
         */
        void onPlaylist(PlaylistEntity playlist);
    }

    interface FavoriteCallback {
        void onFavorite(SongFavorite favorite);
    }

    interface DoneCallback {
        void onDone();
    }

    interface ResultCallback {
        void onSuccess();
        void onResult(String result);
    }


    // --- Songs ---
    void fetchSongsByIds(List<String> ids, SongsCallback callback);
    void fetchSongsByAlbum(String albumKey, SongsCallback callback);
    void fetchSongsByArtist(String artistKey, SongsCallback callback);
    void fetchAlbumsByIds(List<String> albumKeys, SongsCallback callback);
    void fetchSongsByPaths(List<String> paths, SongsCallback callback);
    void loadSongsByArtistAndAlbum(String artistKey, String albumKey, SongsCallback callback);
    /** Every song of the library, by title. */
    void fetchLibrarySongs(SongsCallback callback);
    /** Songs added within the last week. */
    void fetchRecentlyAdded(SongsCallback callback);
    /** Inserts or replaces the song. */
    void saveSong(Song song, DoneCallback callback);
    /** Deletes the song's rows (by path). */
    void deleteSongByPath(Song song, DoneCallback callback);
    /** Reads the device's songs and inserts them all. */
    void importDeviceSongs(DoneCallback callback);
    /** Deletes every song; takes no callback. */
    void deleteAllSongs();

    // --- Favorites ---
    void addFavorite(Song song, DoneCallback callback);
    void removeFavorite(Song song, DoneCallback callback);
    /** The favorite with this path, or null. */
    void findFavorite(String path, FavoriteCallback callback);
    void fetchFavorites(FavoritesCallback callback);

    // --- Recently Played ---
    void fetchRecentlyPlayed(SongsCallback callback);
    /** Records the song as played, after dropping entries older than a week. */
    void addRecentlyPlayed(Song song, DoneCallback callback);
    void removeRecentlyPlayed(long mediaStoreId, DoneCallback callback);

    // --- Playlists ---
    void fetchPlaylists(PlaylistsCallback callback);
    void fetchPlaylist(long playlistId, PlaylistCallback callback);
    /** The songs of a playlist. */
    void fetchSongs(long playlistId, SongsCallback callback);
    /** Inserts the playlist. */
    void savePlaylistThen(PlaylistEntity playlist, DoneCallback callback);
    /** Updates the playlist; takes no callback. */
    void savePlaylist(PlaylistEntity playlist);
    /** Inserts the playlists, then each one's tracks from the device. */
    void savePlaylists(List<PlaylistEntity> playlists, DoneCallback callback);
    /** Inserts the tracks and recounts the playlist of the first one. */
    void savePlayTracks(List<PlaylistTrackEntity> playTracks, DoneCallback callback);
    /** Deletes the playlist and its tracks. */
    void deletePlaylist(long playlistId, DoneCallback callback);
    /** Recounts a playlist's tracks; takes no callback. */
    void recountPlaylist(long playlistId);
    /** Removes the song from every playlist. */
    void removeSongFromPlaylists(long mediaStoreId, DoneCallback callback);
    /** The next free "Playlist - NNN" name through onResult, or onSuccess when there is none. */
    void fetchNextPlaylistName(ResultCallback callback);

    // --- Queue ---
    void saveQueue(List<SongQueue> queue, DoneCallback callback);
    void clearSavedQueue(DoneCallback callback);
    /** The saved queue's songs, in queue order. */
    void fetchQueueSongs(SongsCallback callback);
}
