/*
 * Declares the app's Room database over six entity tables at schema version 3, and exposes one DAO
 * per data area through abstract properties that Room fills in. Callers get the shared instance
 * from getInstance. It builds the database on first use and returns that same object on every
 * later call.
 */
package com.evvirex.apps.best.music.playermusic.data

import android.content.Context
import androidx.annotation.Keep
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.evvirex.apps.best.music.playermusic.data.db.entity.FavoriteDao
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistDao
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.RecentlyPlayedDao
import com.evvirex.apps.best.music.playermusic.data.db.entity.RecentlyPlayedEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongDao
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueue
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueueDao

/**
 * The Room database for this app
 */
@Database(
    entities = [Song::class, SongFavorite::class, RecentlyPlayedEntity::class, PlaylistEntity::class, SongQueue::class, PlaylistTrackEntity::class],
    version = 3,
    exportSchema = false
)
abstract class JayaveluDatabase : RoomDatabase() {
    abstract val songDao: SongDao
    abstract val recentlyPlayedDao: RecentlyPlayedDao
    abstract val songQueueDao: SongQueueDao
    abstract val favoriteDao: FavoriteDao
    abstract val playlistDao: PlaylistDao

    @Keep
    companion object {
        private var INSTANCE: JayaveluDatabase? = null
        private val LOCK = Any()

        /**
         * The null check and the build both run inside synchronized(LOCK), so concurrent first
         * calls create only one database. The return type is nullable, but the value returned is
         * the instance assigned just above under the same lock.
         */
        fun getInstance(context: Context): JayaveluDatabase? {
            synchronized(LOCK) {
                if (INSTANCE == null) {
                    // The application context is passed instead of the caller's, so the
                    // process-wide singleton does not keep a short-lived component such as an
                    // Activity alive. The file on disk is Jayavelu.db.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        JayaveluDatabase::class.java,
                        "Jayavelu.db"
                    )
                        .build()
                }
                return INSTANCE
            }
        }
    }
}
