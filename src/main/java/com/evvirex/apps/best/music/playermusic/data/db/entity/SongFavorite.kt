/*
 * Room entity for the favorite table, keyed like songs by path and media store id, with only the
 * title beside them.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "favorite",
    primaryKeys = ["path", "media_store_id"]
)
data class SongFavorite(
    @ColumnInfo(name = "media_store_id") val mediaStoreId: Long,
    @ColumnInfo("title") var title: String,
    @ColumnInfo("path") var path: String,
)
