/*
 * Room queries over the favorite table: all rows sorted by title, plus insert, lookup and deletion
 * by path.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FavoriteDao {

    @Query("SELECT * from favorite ORDER BY title ASC")
    fun getAll(): List<SongFavorite>

    /**
     * With REPLACE, a row that clashes on a primary key or unique constraint overwrites the old
     * one instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(favorite: SongFavorite)

    @Query("DELETE FROM favorite WHERE path = :path")
    fun deleteByPath(path: String)

    @Query("SELECT * FROM favorite WHERE path = :path")
    fun findByPath(path: String): SongFavorite?

}
