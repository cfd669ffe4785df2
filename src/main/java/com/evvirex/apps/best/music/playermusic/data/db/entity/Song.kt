/*
 * Room entity for the songs table, one row per song, keyed by the pair of file path and media
 * store id. It is Serializable, so a whole row can be passed on as one object.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.io.Serializable

/**
 * Because the key is the pair, the same path with another media store id is a separate row, and a
 * REPLACE insert in SongDao overwrites a row only when both values match.
 */
@Entity(
    tableName = "songs",
    primaryKeys = ["path", "media_store_id"]
)
data class Song(
    @ColumnInfo(name = "media_store_id") val mediaStoreId: Long,
    @ColumnInfo("title") var title: String,
    @ColumnInfo("artist") var artist: String?,
    @ColumnInfo("path") var path: String,
    @ColumnInfo("duration") val duration: Int?,
    @ColumnInfo("album") val album:  String?,
    @ColumnInfo(name = "playlist_id") val playListId: Int,
    @ColumnInfo(name = "type") val type: Int?,
    @ColumnInfo(name = "date_added") val date_added: Long?,
    @ColumnInfo(name = "date_modified") val date_modified: Long?,
    @ColumnInfo(name = "display_name") val displayName: String?,
    @ColumnInfo(name = "lastlyPlayedAt") var lastlyPlayedAt: Long?,
    @ColumnInfo(name = "artist_key") var artistKey: String?,
    @ColumnInfo(name = "album_key") var albumKey: String?,
    @ColumnInfo(name = "album_id") var albumId: Long?,
    @ColumnInfo(name = "artist_id") var artistId: Long?,
    var isChecked: Boolean,

): Serializable {
    /**
     * This is declared in the body, not the constructor, so it is left out of equals, hashCode,
     * copy and toString.
     */
    var selected: Boolean = false
}
