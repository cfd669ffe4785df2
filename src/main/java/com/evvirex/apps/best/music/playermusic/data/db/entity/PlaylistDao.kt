/*
 * Room queries for playlists and their membership rows in playlistTracks, which are joined to
 * songs by media_store_id. Deleting a playlist does not touch its tracks, so callers need
 * deleteTracksByPlaylist too, and paths_count stays stale until updatePathsCount runs.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.SkipQueryVerification
import androidx.room.Update

@Dao
interface PlaylistDao {

    @Query("SELECT * from playlists ORDER BY title ASC")
    fun getAll(): List<PlaylistEntity>

    @Query("DELETE FROM playlists WHERE play_list_id = :id ")
    fun deleteById(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(song: PlaylistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTracks(tracks: List<PlaylistTrackEntity>)

    @Query("SELECT * FROM playlists WHERE play_list_id = :playlistID ")
    fun findById(playlistID:Long): PlaylistEntity?

    @SkipQueryVerification
    @Query(
        "WITH recursive cnt(x) AS (SELECT 1 UNION ALL SELECT x+1 FROM cnt LIMIT 999) " +
                "select cast('Playlist - '||substr('000'||min(x),-3,3) as text) as next_auto " +
                "from (SELECT x FROM cnt except select " +
                "cast(replace(title,'Playlist - ','') as integer) " +
                "from playlists " +
                "WHERE title REGEXP '^Playlist - \\d{3}\$')"
    )
    /**
     * Counts 1 to 999, drops numbers used by titles exactly like 'Playlist - 007', and zero-pads
     * the smallest one left; with 001 and 002 taken it returns 'Playlist - 003'. Verification is
     * skipped since SQLite has no built-in REGEXP.
     */
    fun nextAutoPlaylistName(): String

    @Update
    fun update(playlist: PlaylistEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(playlists: List<PlaylistEntity>)

    @Query("SELECT s.* FROM songs s, playlisttracks pt WHERE pt.playlist_id =:playlistID and s.media_store_id = pt.media_store_id")
    fun getPlaylistSongs(playlistID: Long): List<Song>

    /**
     * Recounts this playlist's playlistTracks rows into paths_count; returns the number of updated
     * playlist rows, 0 for an unknown id.
     */
    @Query("UPDATE playlists set paths_count = (SELECT count(playlist_id) from playlistTracks where playlist_id = :playlistId) where  play_list_id =:playlistId")
    fun updatePathsCount(playlistId: Long):Int

    @Query("DELETE FROM playlistTracks WHERE playlist_id = :id ")
    fun deleteTracksByPlaylist(id: Long)

    @Query("DELETE FROM playlistTracks WHERE media_store_id = :id ")
    fun deleteTracksByMediaStoreId(id: Long)

}
