/*
 * Room row linking one playlist to one media store id; the unique index keeps each track at most
 * once per playlist, and under insertTracks' REPLACE a repeat replaces the earlier row.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "playlistTracks",
    indices = arrayOf(Index(value = ["playlist_id", "media_store_id"],
        unique = true))
)
data class PlaylistTrackEntity(
    @ColumnInfo(name = "playlist_id") val playlistId: Long,
    @ColumnInfo(name = "media_store_id") val mediaStoreId: Long
)  {
    // Null before insert so Room generates it; it sits outside the constructor, so equals and
    // hashCode ignore it.
    @PrimaryKey(autoGenerate = true) var playlistTrackId: Int? = null

    override fun toString(): String {
        return "PlayListTracks(playlistId=$playlistId, mediaStoreId=$mediaStoreId)"
    }
}
