/*
 * Reads and writes rows of the favorite table, each turned into a SongFavorite by the shared
 * FAVORITE reader. The constructor builds the statements once, and every call runs synchronously
 * on the calling thread through SongDaoImpl's static helpers, which put each write in its own
 * transaction.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import static com.evvirex.apps.best.music.playermusic.data.db.entity.SongDaoImpl.*;

/**
 * The favorite table's DAO (JayaveluDatabase_Impl builds it for getArtistDao), against the Room
 * 2.2.5 runtime.
 */
public final class PlaylistDao_Impl implements FavoriteDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<SongFavorite> __insertionAdapterOfSongFavorite;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByPath;

    /**
     * Builds a SongFavorite from the cursor's current row; a NULL media_store_id reads as null,
     * not 0.
     */
    private static final Row<SongFavorite> FAVORITE = (Cursor c) ->
            new SongFavorite(getLongOrNull(c, "media_store_id"), getString(c, "title"), getString(c, "path"));

    public PlaylistDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // With OR REPLACE, a favorite whose key already exists overwrites the old row instead of
        // failing.
        this.__insertionAdapterOfSongFavorite = insertion(__db, "INSERT OR REPLACE INTO `favorite` (`media_store_id`,`title`,`path`) VALUES (?,?,?)",
                (SongFavorite value) -> new Object[]{value.getMediaStoreId(), value.getTitle(), value.getPath()});
        this.__preparedStmtOfDeleteByPath = statement(__db, "DELETE FROM favorite WHERE path = ?");
    }

    @Override
    public List<SongFavorite> getAll() {
        return readAll(__db, query("SELECT * from favorite ORDER BY title ASC"), FAVORITE);
    }

    @Override
    public void insert(final SongFavorite favorite) {
        SongDaoImpl.insert(__db, __insertionAdapterOfSongFavorite, Collections.singletonList(favorite));
    }

    @Override
    public void deleteByPath(final String path) {
        execute(__db, __preparedStmtOfDeleteByPath, path);
    }

    @Override
    public SongFavorite findByPath(final String path) {
        // Reads every matching row and returns the first, so a path stored twice yields whichever
        // row SQLite returns first; no match gives null.
        return readFirst(__db, query("SELECT * FROM favorite WHERE path = ?", path), FAVORITE);
    }
}
