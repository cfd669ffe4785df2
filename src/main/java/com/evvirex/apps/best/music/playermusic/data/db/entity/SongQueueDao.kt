/*
 * Room access to the play queue: clear it, insert ids, then read the matching songs back in queue
 * order.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SongQueueDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertQueue(queue: List<SongQueue>)

    @Query("DELETE FROM songsQueue")
    fun clearQueue()

    /**
     * Only queued ids that have a songs row come back. An id shared by several song rows, with
     * different paths, returns each of them.
     */
    @Query("SELECT s.* FROM songs s, songsqueue sq where s.media_store_id=sq.media_store_id order by sq.id")
    fun getQueuedSongs(): List<Song>
}
