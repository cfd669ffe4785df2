/*
 * Room entity for the songsQueue table, holding one row per queued media store id.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "songsQueue", indices = [Index("media_store_id")])
data class SongQueue(
    @ColumnInfo(name = "media_store_id") val mediaStoreId: Long
) {
    /**
     * It starts null, so Room assigns the next id on insert, and that id records queue order.
     */
    @PrimaryKey(autoGenerate = true) var id: Int? =  null
}
