/*
 * Room row for one play history entry; the unique index on path with media_store_id lets a REPLACE
 * insert overwrite the existing entry for the same track, refreshing last_played.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "recentlyPlayed",
    indices = arrayOf(Index(value = ["path","media_store_id"],
        unique = true))
)
data class RecentlyPlayedEntity(
    @ColumnInfo(name = "media_store_id") val mediaStoreId: Long,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "path") var path: String,
    @ColumnInfo(name = "last_played") val last_played: Long?
)  {
    // Null until Room assigns it on insert; it sits outside the constructor, so equals ignores it.
    @PrimaryKey(autoGenerate = true) var recentId: Int? = null

    override fun toString(): String {
        return "RecentlyPlayed(mediaStoreId=$mediaStoreId, title=$title, path=$path, last_played=$last_played)"
    }
}
