package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "playlists", primaryKeys = ["play_list_id"])
data class PlaylistEntity(
    @ColumnInfo(name = "play_list_id") var playlistId: Long,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "date_added") var date_added: String,
    @ColumnInfo(name = "date_modified") var date_modified: String,
    @ColumnInfo(name = "paths_count") var count: Int=0
) {
    /**
     * date_modified stores epoch milliseconds as a decimal string.
     */
    fun rename(newTitle: String) {
        title = newTitle
        date_modified = System.currentTimeMillis().toString()
    }

    override fun toString(): String {
        return "Playlist(playlistId=$playlistId, title=$title, date_added=$date_added, date_modified=$date_modified, count=$count)"
    }
}
