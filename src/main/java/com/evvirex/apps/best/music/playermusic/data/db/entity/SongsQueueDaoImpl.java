/*
 * Saves the play queue as rows of media ids in the songsQueue table and reads it back as Song rows
 * in queue order. Inserting only appends, so replacing a saved queue takes clearQueue first.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

import static com.evvirex.apps.best.music.playermusic.data.db.entity.SongDaoImpl.*;

/**
 * SongQueueDao for JayaveluDatabase_Impl, against the Room 2.2.5 runtime.
 */
public final class SongsQueueDaoImpl implements SongQueueDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SongQueue> __insertionAdapterOfSongQueue;

    private final SharedSQLiteStatement __preparedStmtOfClearQueue;

    public SongsQueueDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // OR IGNORE skips an entry whose id already exists; a null id lets SQLite assign the next
        // generated one.
        this.__insertionAdapterOfSongQueue = insertion(__db, "INSERT OR IGNORE INTO `songsQueue` (`id`,`media_store_id`) VALUES (?,?)",
                (SongQueue value) -> new Object[]{value.getId(), value.getMediaStoreId()});
        this.__preparedStmtOfClearQueue = statement(__db, "DELETE FROM songsQueue");
    }

    @Override
    public void insertQueue(final List<SongQueue> queue) {
        insert(__db, __insertionAdapterOfSongQueue, queue);
    }

    @Override
    public void clearQueue() {
        execute(__db, __preparedStmtOfClearQueue);
    }

    @Override
    public List<Song> getQueuedSongs() {
        // Rows are ordered by the generated id, which follows insertion order. A song queued twice
        // comes back twice, and queued ids with no songs row are dropped.
        return readSongs(__db, query("SELECT s.* FROM songs s, songsqueue sq where s.media_store_id=sq.media_store_id order by sq.id"));
    }
}
