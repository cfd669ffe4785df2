/*
 * Room queries over recentlyPlayed: songs joined by media_store_id and ordered oldest play first,
 * pruning by age, insert, and removal of one track.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RecentlyPlayedDao {

    @Query("SELECT s.* from songs s, recentlyPlayed rp where rp.media_store_id = s.media_store_id ORDER BY rp.last_played")
    fun getRecentlyPlayedSongs(): List<Song>

    /**
     * The comparison is inclusive, so a row played exactly at time is deleted too.
     */
    @Query("DELETE FROM recentlyPlayed WHERE last_played <= :time")
    fun deleteOlderThan(time: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(song: RecentlyPlayedEntity)

    @Query("DELETE FROM recentlyPlayed WHERE media_store_id = :mediaId")
    fun deleteByMediaId(mediaId: Long)

}
