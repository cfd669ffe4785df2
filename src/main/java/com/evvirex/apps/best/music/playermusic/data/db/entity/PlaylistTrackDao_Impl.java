/*
 * Stores playlists and their tracks in two tables, playlists and playlistTracks, linked by
 * playlist_id. Every call runs synchronously on the calling thread through SongDaoImpl's helpers,
 * with each write in its own transaction. The tables are not kept in step by any one call:
 * deleteById leaves the playlist's tracks behind until deleteTracksByPlaylist runs, and inserting
 * or deleting tracks leaves paths_count unchanged until updatePathsCount recounts it.
 */
package com.evvirex.apps.best.music.playermusic.data.db.entity;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import static com.evvirex.apps.best.music.playermusic.data.db.entity.SongDaoImpl.*;

/**
 * The playlists and playlistTracks DAO (JayaveluDatabase_Impl builds it for getPlayTrackDao),
 * against the Room 2.2.5 runtime. A track's playlistTrackId is the table's id column.
 */
public final class PlaylistTrackDao_Impl implements PlaylistDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PlaylistEntity> __insertionAdapterOfPlaylistEntity;

    private final EntityInsertionAdapter<PlaylistTrackEntity> __insertionAdapterOfPlaylistTrackEntity;

    private final EntityDeletionOrUpdateAdapter<PlaylistEntity> __updateAdapterOfPlaylistEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfUpdatePathsCount;

    private final SharedSQLiteStatement __preparedStmtOfDeleteTracksByPlaylist;

    private final SharedSQLiteStatement __preparedStmtOfDeleteTracksByMediaStoreId;

    /**
     * The order matches the five placeholders of the insert and the first five of the update, so
     * both statements bind from this one array.
     */
    private static final Values<PlaylistEntity> PLAYLIST_VALUES = (PlaylistEntity value) ->
            new Object[]{value.getPlaylistId(), value.getTitle(), value.getDateAdded(), value.getDateModified(), value.getPathsCount()};

    /**
     * Builds a PlaylistEntity from a row; the dates are read as text, and a NULL paths_count reads
     * as null.
     */
    private static final Row<PlaylistEntity> PLAYLIST = (Cursor c) -> new PlaylistEntity(getLongOrNull(c, "play_list_id"),
            getString(c, "title"), getString(c, "date_added"), getString(c, "date_modified"), getIntOrNull(c, "paths_count"));

    public PlaylistTrackDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlaylistEntity = insertion(__db, "INSERT OR REPLACE INTO `playlists` (`play_list_id`,`title`,`date_added`,`date_modified`,`paths_count`) VALUES (?,?,?,?,?)", PLAYLIST_VALUES);
        this.__insertionAdapterOfPlaylistTrackEntity = insertion(__db, "INSERT OR REPLACE INTO `playlistTracks` (`id`,`playlist_id`,`media_store_id`) VALUES (?,?,?)",
                (PlaylistTrackEntity value) -> new Object[]{value.getPlaylistTrackId(), value.getPlaylistId(), value.getMediaStoreId()});
        // Room's update adapter runs this UPDATE once for each entity passed to handle.
        this.__updateAdapterOfPlaylistEntity = new EntityDeletionOrUpdateAdapter<PlaylistEntity>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `playlists` SET `play_list_id` = ?,`title` = ?,`date_added` = ?,`date_modified` = ?,`paths_count` = ? WHERE `play_list_id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
                bindAll(stmt, PLAYLIST_VALUES.of(value));
                // Placeholder 6 is the WHERE key and takes the same id as placeholder 1, so the
                // row is found by its id and keeps it.
                stmt.bindLong(6, value.getPlaylistId());
            }
        };
        // Removes only the playlist row; its playlistTracks rows stay until deleteTracksByPlaylist
        // is called.
        this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM playlists WHERE play_list_id = ? ");
        // The same id is bound twice, once for the count and once to pick the row: for example,
        // playlist 7 with three track rows gets paths_count 3.
        this.__preparedStmtOfUpdatePathsCount = statement(__db, "UPDATE playlists set paths_count = (SELECT count(playlist_id) from playlistTracks where playlist_id = ?) where  play_list_id =?");
        this.__preparedStmtOfDeleteTracksByPlaylist = statement(__db, "DELETE FROM playlistTracks WHERE playlist_id = ? ");
        this.__preparedStmtOfDeleteTracksByMediaStoreId = statement(__db, "DELETE FROM playlistTracks WHERE media_store_id = ? ");
    }

    @Override
    public List<PlaylistEntity> getAll() {
        return readAll(__db, query("SELECT * from playlists ORDER BY title ASC"), PLAYLIST);
    }

    @Override
    public void deleteById(final long id) {
        execute(__db, __preparedStmtOfDeleteById, id);
    }

    @Override
    public void insert(final PlaylistEntity song) {
        SongDaoImpl.insert(__db, __insertionAdapterOfPlaylistEntity, Collections.singletonList(song));
    }

    @Override
    public void insertTracks(final List<PlaylistTrackEntity> tracks) {
        SongDaoImpl.insert(__db, __insertionAdapterOfPlaylistTrackEntity, tracks);
    }

    @Override
    public PlaylistEntity findById(final long playlistID) {
        return readFirst(__db, query("SELECT * FROM playlists WHERE play_list_id = ? ", playlistID), PLAYLIST);
    }

    @Override
    public String nextAutoPlaylistName() {
        // Example: the titles "Playlist - 001" and "Playlist - 003" remove 1 and 3 from the
        // numbers 1 to 999, so the smallest left is 2; '000'||2 is '0002', and its last three
        // characters give "Playlist - 002". If all 999 numbers are taken, min is NULL, so the one
        // row holds NULL and the result is null.
        return readFirst(__db, query("WITH recursive cnt(x) AS (SELECT 1 UNION ALL SELECT x+1 FROM cnt LIMIT 999) "
                + "select cast('Playlist - '||substr('000'||min(x),-3,3) as text) as next_auto "
                + "from (SELECT x FROM cnt except select "
                + "cast(replace(title,'Playlist - ','') as integer) "
                + "from playlists "
                + "WHERE title REGEXP '^Playlist - \\d{3}$')"), (Cursor c) -> c.getString(0));
    }

    @Override
    public void update(final PlaylistEntity playlist) {
        // Uses the same transaction shape as SongDaoImpl.insert: if the update throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the change back.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPlaylistEntity.handle(playlist);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<PlaylistEntity> playlists) {
        SongDaoImpl.insert(__db, __insertionAdapterOfPlaylistEntity, playlists);
    }

    @Override
    public List<Song> getPlaylistSongs(final long playlistID) {
        // The join yields one song per matching track row, so a song added to the playlist twice
        // comes back twice. Tracks whose media_store_id has no songs row are dropped, and there is
        // no ORDER BY.
        return readSongs(__db, query("SELECT s.* FROM songs s, playlisttracks pt WHERE pt.playlist_id =? and s.media_store_id = pt.media_store_id", playlistID));
    }

    @Override
    public int updatePathsCount(final long playlistId) {
        // Returns the number of rows changed: 1 when the playlist exists, 0 when it does not.
        return execute(__db, __preparedStmtOfUpdatePathsCount, playlistId, playlistId);
    }

    @Override
    public void deleteTracksByPlaylist(final long id) {
        execute(__db, __preparedStmtOfDeleteTracksByPlaylist, id);
    }

    @Override
    public void deleteTracksByMediaStoreId(final long id) {
        execute(__db, __preparedStmtOfDeleteTracksByMediaStoreId, id);
    }
}
