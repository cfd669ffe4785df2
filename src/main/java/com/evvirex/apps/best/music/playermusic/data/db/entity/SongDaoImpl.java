/*
 * Maps the songs table to Song objects and holds the static helpers that the other DAOs import.
 * Each DAO builds its insert adapters with insertion and its write statements with statement, once
 * per database. Reads go through query or queryIn into readAll, and writes go through insert or
 * execute. Every path binds its arguments with bindAll and runs synchronously on the calling
 * thread. Pooled queries, shared statements and cursors are given back in finally blocks, so a
 * call that fails still returns them.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SongDao for JayaveluDatabase_Impl, against the Room 2.2.5 runtime. The static helpers below
 * also serve the other DAOs: they bind arguments, run statements and read song rows.
 */
public final class SongDaoImpl implements SongDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Song> __insertionAdapterOfSong;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllSongs;

    private final SharedSQLiteStatement __preparedStmtOfDeleteSongByPath;

    public SongDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The table's isFavorite column has no field in Song, so it is written as 0.
        this.__insertionAdapterOfSong = insertion(__db, "INSERT OR REPLACE INTO `songs` (`isFavorite`,`media_store_id`,`title`,`artist`,`path`,`duration`,`album`,`playlist_id`,`type`,`date_added`,`date_modified`,`display_name`,`lastlyPlayedAt`,`artist_key`,`album_key`,`album_id`,`artist_id`,`isChecked`) VALUES (0,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                (Song value) -> new Object[]{value.getMediaStoreId(), value.getTitle(), value.getArtist(), value.getPath(), value.getDuration(), value.getAlbum(), value.getPlayListId(), value.getType(), value.getDate_added(), value.getDate_modified(), value.getDisplayName(), value.getLastlyPlayedAt(), value.getArtistKey(), value.getAlbumKey(), value.getAlbumId(), value.getArtistId(), value.isChecked()});
        // A shared statement is compiled on first use and then reused; statements without
        // placeholders, like this one, bind nothing in execute.
        this.__preparedStmtOfDeleteAllSongs = statement(__db, "DELETE FROM songs");
        this.__preparedStmtOfDeleteSongByPath = statement(__db, "DELETE FROM songs WHERE path = ?");
    }

    @Override
    public List<Song> getAllSongs() {
        return readSongs(__db, query("SELECT * from songs ORDER BY title ASC"));
    }

    @Override
    public List<Song> getSongsAddedAfter(final long time) {
        // The comparison is strict, so a song whose date_added equals time is left out; newest
        // songs come first.
        return readSongs(__db, query("SELECT * FROM songs WHERE date_added > ? ORDER BY date_added DESC", time));
    }

    @Override
    public List<Song> getSongsByArtistKey(final String artistKey) {
        return readSongs(__db, query("SELECT * FROM songs WHERE artist_key = ? ORDER BY title ASC", artistKey));
    }

    @Override
    public List<Song> getSongsByArtistAndAlbum(final String artistKey, final String albumKey) {
        return readSongs(__db, query("SELECT * FROM songs WHERE artist_key = ? AND album_key= ? ORDER BY title ASC", artistKey, albumKey));
    }

    @Override
    public void insertSong(final Song song) {
        insert(__db, __insertionAdapterOfSong, Collections.singletonList(song));
    }

    @Override
    public void insertSongs(final List<Song> songs) {
        // All the songs go in one transaction, so if any insert throws, none of them are kept.
        insert(__db, __insertionAdapterOfSong, songs);
    }

    @Override
    public List<Song> getSongsByAlbumKey(final String albumKey) {
        return readSongs(__db, query("SELECT * FROM songs WHERE album_key= ? ORDER BY title ASC", albumKey));
    }

    @Override
    public List<Song> getSongsByAlbumKeys(final List<String> albumKeys) {
        // Example: the keys ["k1","k2"] give "... album_key IN (?,?) ORDER BY title ASC", with k1
        // bound to placeholder 1 and k2 to placeholder 2.
        return readSongs(__db, queryIn("SELECT * FROM songs WHERE album_key IN (", albumKeys, ") ORDER BY title ASC"));
    }

    @Override
    public void deleteAllSongs() {
        execute(__db, __preparedStmtOfDeleteAllSongs);
    }

    @Override
    public List<Song> getSongsByMediaStoreIds(final List<String> ids) {
        // The ids are bound as text, and the results come in no set order.
        return readSongs(__db, queryIn("SELECT * FROM songs WHERE media_store_id IN (", ids, ")"));
    }

    @Override
    public void deleteSongByPath(final String path) {
        execute(__db, __preparedStmtOfDeleteSongByPath, path);
    }

    @Override
    public List<Song> getSongsByPaths(final List<String> path) {
        return readSongs(__db, queryIn("SELECT * FROM songs WHERE path IN (", path, ") ORDER BY title ASC"));
    }

    /** Gives the values of one entity in the order of its insert statement's placeholders. */
    interface Values<T> {
        Object[] of(T value);
    }

    /**
     * Returns an adapter whose SQL is the given string and whose bind passes the entity's values
     * to bindAll, so the Values array must match the placeholders one for one, in count and in
     * order.
     */
    static <T> EntityInsertionAdapter<T> insertion(RoomDatabase db, final String sql, final Values<T> values) {
        return new EntityInsertionAdapter<T>(db) {
            @Override
            public String createQuery() {
                return sql;
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, T value) {
                bindAll(stmt, values.of(value));
            }
        };
    }

    static SharedSQLiteStatement statement(RoomDatabase db, final String sql) {
        return new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /** Null binds NULL, numbers and booleans bind as integers, anything else as text. */
    static void bindAll(SupportSQLiteProgram program, Object... args) {
        // SQLite numbers its parameters from 1, so each array index is shifted up by one.
        for (int _i = 0; _i < args.length; _i++) {
            final Object _arg = args[_i];
            if (_arg == null) {
                program.bindNull(_i + 1);
            } else if (_arg instanceof Number) {
                // Every number becomes a long: an Integer 5 binds 5, and a Double 2.7 binds 2,
                // since longValue truncates.
                program.bindLong(_i + 1, ((Number) _arg).longValue());
            } else if (_arg instanceof Boolean) {
                // true binds 1 and false binds 0, the integer form that readSongs turns back into
                // isChecked.
                program.bindLong(_i + 1, ((Boolean) _arg) ? 1 : 0);
            } else {
                // Strings bind unchanged; any other object binds its toString.
                program.bindString(_i + 1, _arg.toString());
            }
        }
    }

    static RoomSQLiteQuery query(String sql, Object... args) {
        // Acquires a pooled query sized for the argument count. readAll releases it, so each query
        // result must be read exactly once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
        bindAll(_statement, args);
        return _statement;
    }

    /** One placeholder for each item of the list between head and tail. */
    static RoomSQLiteQuery queryIn(String head, List<String> items, String tail) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append(head);
        StringUtil.appendPlaceholders(_stringBuilder, items.size());
        _stringBuilder.append(tail);
        // toArray yields an Object[], which Java passes as the varargs array itself, so each item
        // binds to its own placeholder.
        return query(_stringBuilder.toString(), items.toArray());
    }

    static <T> void insert(RoomDatabase db, EntityInsertionAdapter<T> adapter, Iterable<? extends T> items) {
        // Room's guard against blocking calls made inside a suspending transaction on this thread.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Inserts each item in turn with the same compiled statement.
            adapter.insert(items);
            db.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was never reached, ending the transaction rolls back
            // every insert in the batch.
            db.endTransaction();
        }
    }

    /** Runs an update or delete and returns the number of rows it changed. */
    static int execute(RoomDatabase db, SharedSQLiteStatement statement, Object... args) {
        db.assertNotSuspendingTransaction();
        // Takes the shared compiled statement and binds it before the transaction opens; the
        // release in finally hands it back for the next call, even when the statement throws.
        final SupportSQLiteStatement _stmt = statement.acquire();
        bindAll(_stmt, args);
        db.beginTransaction();
        try {
            // Counts the rows the UPDATE or DELETE changed.
            final int _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
        } finally {
            db.endTransaction();
            statement.release(_stmt);
        }
    }

    /** Reads one entity from the cursor's current row. */
    interface Row<T> {
        T read(Cursor cursor);
    }

    static <T> List<T> readAll(RoomDatabase db, RoomSQLiteQuery statement, Row<T> row) {
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, statement, false, null);
        try {
            // The list is sized to the row count; an empty result gives an empty list, never null.
            final List<T> _result = new ArrayList<T>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once.
            while (_cursor.moveToNext()) {
                _result.add(row.read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query to Room's pool; its bindings must not be used after this.
            statement.release();
        }
    }

    /** The first row, or null when there is none. */
    static <T> T readFirst(RoomDatabase db, RoomSQLiteQuery statement, Row<T> row) {
        // All rows are read and kept before the first is picked, so a broad query costs as much as
        // readAll.
        final List<T> _rows = readAll(db, statement, row);
        return _rows.isEmpty() ? null : _rows.get(0);
    }

    static Integer getIntOrNull(Cursor cursor, String column) {
        // A missing column throws instead of giving index -1.
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        // Cursor.getInt would give 0 for NULL, so the null check keeps NULL apart from zero.
        return cursor.isNull(_index) ? null : cursor.getInt(_index);
    }

    static Long getLongOrNull(Cursor cursor, String column) {
        final int _index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(_index) ? null : cursor.getLong(_index);
    }

    static String getString(Cursor cursor, String column) {
        // Cursor.getString gives null for a NULL column.
        return cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, column));
    }

    /** Reads the song rows of a query on the songs table (s.* in the joins). */
    static List<Song> readSongs(RoomDatabase db, RoomSQLiteQuery statement) {
        // Columns are looked up by name, so a join works here only when it selects s.*, which
        // carries the songs table's column names. Any nonzero isChecked reads as true.
        return readAll(db, statement, (Cursor c) -> new Song(getLongOrNull(c, "media_store_id"), getString(c, "title"),
                getString(c, "artist"), getString(c, "path"), getIntOrNull(c, "duration"), getString(c, "album"),
                getIntOrNull(c, "playlist_id"), getIntOrNull(c, "type"), getLongOrNull(c, "date_added"),
                getLongOrNull(c, "date_modified"), getString(c, "display_name"), getLongOrNull(c, "lastlyPlayedAt"),
                getString(c, "artist_key"), getString(c, "album_key"), getLongOrNull(c, "album_id"),
                getLongOrNull(c, "artist_id"), getIntOrNull(c, "isChecked") != 0));
    }
}
