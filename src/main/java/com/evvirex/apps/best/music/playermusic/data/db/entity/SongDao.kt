/*
 * Room queries over the songs table. The reads filter by artist key, album key, media store id,
 * path or date added, and most sort by title. The inserts replace any row with the same path and
 * media store id. Each method is a blocking call that returns a plain list or nothing.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SongDao {

    @Query("SELECT * from songs ORDER BY title ASC")
    fun getAllSongs(): List<Song>

    /**
     * The comparison is strict, so a song whose date_added equals time is left out. Rows with a
     * null date_added never match, and the newest come first.
     */
    @Query("SELECT * FROM songs WHERE date_added > :time ORDER BY date_added DESC")
    fun getSongsAddedAfter(time: Long): List<Song>

    @Query("SELECT * FROM songs WHERE artist_key = :artistKey ORDER BY title ASC")
    fun getSongsByArtistKey(artistKey: String): List<Song>

    /**
     * Both keys must match. A row with a null artist_key or album_key never matches either lookup.
     */
    @Query("SELECT * FROM songs WHERE artist_key = :artistKey AND album_key= :albumKey ORDER BY title ASC")
    fun getSongsByArtistAndAlbum(artistKey: String, albumKey: String): List<Song>

    /**
     * REPLACE removes the stored row with the same key pair before inserting, so every column
     * takes the new values, including isChecked and lastlyPlayedAt.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSong(song: Song)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSongs(songs: List<Song>)

    @Query("SELECT * FROM songs WHERE album_key= :albumKey ORDER BY title ASC")
    fun getSongsByAlbumKey(albumKey: String): List<Song>

    @Query("SELECT * FROM songs WHERE album_key IN (:albumKeys) ORDER BY title ASC")
    fun getSongsByAlbumKeys(albumKeys: List<String>): List<Song>

    @Query("DELETE FROM songs")
    fun deleteAllSongs()

    @Query("SELECT * FROM songs WHERE media_store_id IN (:ids)")
    fun getSongsByMediaStoreIds(ids: List<String>): List<Song>

    /**
     * This removes every row with that path, whatever its media store id.
     */
    @Query("DELETE FROM songs WHERE path = :path")
    fun deleteSongByPath(path: String)
    @Query("SELECT * FROM songs WHERE path IN (:path) ORDER BY title ASC")
    fun getSongsByPaths(path: List<String>): List<Song>

}
