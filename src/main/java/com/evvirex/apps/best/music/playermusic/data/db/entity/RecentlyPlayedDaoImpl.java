/*
 * Keeps the recentlyPlayed table, one row per play record keyed by id, and reads it back joined to
 * the songs table so callers get full Song rows. Writes go through SongDaoImpl's helpers, each in
 * its own transaction, and run synchronously on the calling thread.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import static com.evvirex.apps.best.music.playermusic.data.db.entity.SongDaoImpl.*;

/**
 * RecentlyPlayedDao for JayaveluDatabase_Impl, against the Room 2.2.5 runtime. The entity's
 * recentId is the table's id column.
 */
public final class RecentlyPlayedDaoImpl implements RecentlyPlayedDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RecentlyPlayedEntity> __insertionAdapterOfRecentlyPlayedEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteOlderThan;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByMediaId;

    public RecentlyPlayedDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // With OR REPLACE, a record whose id already exists overwrites the old row.
        this.__insertionAdapterOfRecentlyPlayedEntity = insertion(__db, "INSERT OR REPLACE INTO `recentlyPlayed` (`id`,`media_store_id`,`title`,`path`,`last_played`) VALUES (?,?,?,?,?)",
                (RecentlyPlayedEntity value) -> new Object[]{value.getRecentId(), value.getMediaStoreId(), value.getTitle(), value.getPath(), value.getLast_played()});
        // The bound is inclusive: a row whose last_played equals the given time is deleted too.
        this.__preparedStmtOfDeleteOlderThan = statement(__db, "DELETE FROM recentlyPlayed WHERE last_played <= ?");
        this.__preparedStmtOfDeleteByMediaId = statement(__db, "DELETE FROM recentlyPlayed WHERE media_store_id = ?");
    }

    @Override
    public List<Song> getRecentlyPlayedSongs() {
        // Oldest plays come first, since last_played sorts ascending. A song with several rows
        // appears once per row, and rows with no matching songs row are left out.
        return readSongs(__db, query("SELECT s.* from songs s, recentlyPlayed rp where rp.media_store_id = s.media_store_id ORDER BY rp.last_played"));
    }

    @Override
    public void deleteOlderThan(final long time) {
        execute(__db, __preparedStmtOfDeleteOlderThan, time);
    }

    @Override
    public void insert(final RecentlyPlayedEntity song) {
        SongDaoImpl.insert(__db, __insertionAdapterOfRecentlyPlayedEntity, Collections.singletonList(song));
    }

    @Override
    public void deleteByMediaId(final long mediaId) {
        execute(__db, __preparedStmtOfDeleteByMediaId, mediaId);
    }
}
