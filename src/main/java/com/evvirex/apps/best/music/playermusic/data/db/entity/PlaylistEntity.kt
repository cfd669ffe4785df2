/*
 * Room row for a playlist, keyed by play_list_id, with dates kept as text and a cached track
 * count.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "playlists", primaryKeys = ["play_list_id"])
data class PlaylistEntity(
    @ColumnInfo(name = "play_list_id") var playlistId: Long,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "date_added") var dateAdded: String,
    @ColumnInfo(name = "date_modified") var dateModified: String,
    @ColumnInfo(name = "paths_count") var pathsCount: Int=0
) {
    /**
     * Changes the title and stamps dateModified with the current epoch milliseconds as a string;
     * the change persists only once passed to PlaylistDao.update.
     */
    fun rename(newTitle: String) {
        title = newTitle
        dateModified = System.currentTimeMillis().toString()
    }

    override fun toString(): String {
        return "Playlist(playlistId=$playlistId, title=$title, date_added=$dateAdded, date_modified=$dateModified, count=$pathsCount)"
    }
}
