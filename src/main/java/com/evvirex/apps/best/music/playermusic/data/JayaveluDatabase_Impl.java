/*
 * Room database implementation that builds the SQLite schema for songs, favorites, recently played
 * entries, playlists, the play queue and playlist tracks, and hands out one DAO instance of each
 * kind. createOpenHelper wraps a RoomOpenHelper delegate whose methods create, drop and verify the
 * six tables. Room calls createAllTables on a fresh file and validateMigration after a migration,
 * and onOpen stores the open database and starts the invalidation tracker. The tracker built in
 * createInvalidationTracker watches the same six tables. The DAO getters lazily build each
 * implementation once and share it across threads through volatile fields.
 */
package com.evvirex.apps.best.music.playermusic.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.evvirex.apps.best.music.playermusic.data.db.entity.FavoriteDao;
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistDao_Impl;
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistDao;
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackDao_Impl;
import com.evvirex.apps.best.music.playermusic.data.db.entity.RecentlyPlayedDao;
import com.evvirex.apps.best.music.playermusic.data.db.entity.RecentlyPlayedDaoImpl;
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongDao;
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongDaoImpl;
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueueDao;
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongsQueueDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class JayaveluDatabase_Impl extends JayaveluDatabase {
    /**
     * Each DAO field stays null until its getter first runs; volatile makes an instance written
     * inside the synchronized block visible to threads that read it on the unsynchronized fast
     * path.
     */
    private volatile SongDao songDao;

    private volatile RecentlyPlayedDao recentlyPlayedDao;

    private volatile SongQueueDao songQueueDao;

    private volatile FavoriteDao favoriteDao;

    private volatile PlaylistDao playlistDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built with schema version 3; RoomOpenHelper compares that version and
        // the identity hash passed at the end with what the file holds to decide whether to
        // create, migrate or simply open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The songs key is the pair (path, media_store_id), so the same store id under two
                // paths, or the same path under two ids, gives two separate rows; only an exact
                // repeated pair collides.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`isFavorite` INTEGER NOT NULL, `media_store_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `artist` TEXT, `path` TEXT NOT NULL, `duration` INTEGER, `album` TEXT, `playlist_id` INTEGER NOT NULL, `type` INTEGER, `date_added` INTEGER, `date_modified` INTEGER, `display_name` TEXT, `lastlyPlayedAt` INTEGER, `artist_key` TEXT, `album_key` TEXT, `album_id` INTEGER, `artist_id` INTEGER, `isChecked` INTEGER NOT NULL, PRIMARY KEY(`path`, `media_store_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`media_store_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`path`, `media_store_id`))");
                // SQLite assigns id itself because of AUTOINCREMENT; the unique index created next
                // allows one row per (path, media_store_id), so a second row with the same pair
                // violates it unless the insert names a conflict strategy.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `recentlyPlayed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `media_store_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `path` TEXT NOT NULL, `last_played` INTEGER)");
                _db.execSQL("CREATE UNIQUE INDEX `index_recentlyPlayed_path_media_store_id` ON `recentlyPlayed` (`path`, `media_store_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`play_list_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `date_added` TEXT NOT NULL, `date_modified` TEXT NOT NULL, `paths_count` INTEGER NOT NULL, PRIMARY KEY(`play_list_id`))");
                // The queue index on media_store_id is not unique, so one song may appear in the
                // queue several times under different ids.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `songsQueue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `media_store_id` INTEGER NOT NULL)");
                _db.execSQL("CREATE  INDEX `index_songsQueue_media_store_id` ON `songsQueue` (`media_store_id`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `playlistTracks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `playlist_id` INTEGER NOT NULL, `media_store_id` INTEGER NOT NULL)");
                // The unique pair index allows each song once per playlist: (5, 100) inserted
                // twice is rejected, while (5, 100) and (6, 100) both fit.
                _db.execSQL("CREATE UNIQUE INDEX `index_playlistTracks_playlist_id_media_store_id` ON `playlistTracks` (`playlist_id`, `media_store_id`)");
                // The master table holds the identity hash; INSERT OR REPLACE on a fixed id keeps
                // it a single row, which RoomOpenHelper reads on later opens to detect a file
                // whose schema doesn't match this code.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '551eccf5f2f841e66f99020c5c3aa772')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops every table that createAllTables makes except room_master_table;
                // RoomOpenHelper uses this when an upgrade falls back to recreating the schema
                // from scratch.
                _db.execSQL("DROP TABLE IF EXISTS `songs`");
                _db.execSQL("DROP TABLE IF EXISTS `favorite`");
                _db.execSQL("DROP TABLE IF EXISTS `recentlyPlayed`");
                _db.execSQL("DROP TABLE IF EXISTS `playlists`");
                _db.execSQL("DROP TABLE IF EXISTS `songsQueue`");
                _db.execSQL("DROP TABLE IF EXISTS `playlistTracks`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered, so it is checked before
                // each registered callback is told the file was just created.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is stored first so the database counts as open; the tracker then sets
                // up its temporary log table and triggers on this connection, and user callbacks
                // run last on a fully prepared database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes Room's full-text sync triggers before the migration steps run, so
                // altering tables cannot trip over them; onPostMigrate has nothing to restore
                // because no full-text tables are declared here.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase _db) {
                // Each table's expected shape is rebuilt here and compared with what
                // TableInfo.read finds in the file, and any difference throws, which stops Room
                // from opening a database that a migration left wrong. In each Column the boolean
                // means NOT NULL and the last number is the column's place in the primary key, 0
                // meaning not part of it.
                final HashMap<String, TableInfo.Column> _columnsSongs = new HashMap<String, TableInfo.Column>(18);
                _columnsSongs.put("isFavorite", new TableInfo.Column("isFavorite", "INTEGER", true, 0));
                _columnsSongs.put("media_store_id", new TableInfo.Column("media_store_id", "INTEGER", true, 2));
                _columnsSongs.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsSongs.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
                // path is key column 1 and media_store_id is key column 2, matching PRIMARY
                // KEY(path, media_store_id); swapping these numbers would make a correctly
                // migrated table fail the check.
                _columnsSongs.put("path", new TableInfo.Column("path", "TEXT", true, 1));
                _columnsSongs.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0));
                _columnsSongs.put("album", new TableInfo.Column("album", "TEXT", false, 0));
                _columnsSongs.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0));
                _columnsSongs.put("type", new TableInfo.Column("type", "INTEGER", false, 0));
                _columnsSongs.put("date_added", new TableInfo.Column("date_added", "INTEGER", false, 0));
                _columnsSongs.put("date_modified", new TableInfo.Column("date_modified", "INTEGER", false, 0));
                _columnsSongs.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0));
                _columnsSongs.put("lastlyPlayedAt", new TableInfo.Column("lastlyPlayedAt", "INTEGER", false, 0));
                _columnsSongs.put("artist_key", new TableInfo.Column("artist_key", "TEXT", false, 0));
                _columnsSongs.put("album_key", new TableInfo.Column("album_key", "TEXT", false, 0));
                _columnsSongs.put("album_id", new TableInfo.Column("album_id", "INTEGER", false, 0));
                _columnsSongs.put("artist_id", new TableInfo.Column("artist_id", "INTEGER", false, 0));
                _columnsSongs.put("isChecked", new TableInfo.Column("isChecked", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSongs = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
                final TableInfo _existingSongs = TableInfo.read(_db, "songs");
                // The thrown message prints both the expected and the found table info, so a
                // failed migration shows exactly which column or index differs.
                if (!_infoSongs.equals(_existingSongs)) {
                    throw new IllegalStateException("Migration didn't properly handle songs(com.evvirex.apps.best.music.playermusic.data.db.model.Song).\n"
                            + " Expected:\n" + _infoSongs + "\n"
                            + " Found:\n" + _existingSongs);
                }
                final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(3);
                _columnsFavorite.put("media_store_id", new TableInfo.Column("media_store_id", "INTEGER", true, 2));
                _columnsFavorite.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsFavorite.put("path", new TableInfo.Column("path", "TEXT", true, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFavorite = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFavorite = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
                final TableInfo _existingFavorite = TableInfo.read(_db, "favorite");
                if (!_infoFavorite.equals(_existingFavorite)) {
                    throw new IllegalStateException("Migration didn't properly handle favorite(com.evvirex.apps.best.music.playermusic.data.db.model.SongFavorite).\n"
                            + " Expected:\n" + _infoFavorite + "\n"
                            + " Found:\n" + _existingFavorite);
                }
                final HashMap<String, TableInfo.Column> _columnsRecentlyPlayed = new HashMap<String, TableInfo.Column>(5);
                // The AUTOINCREMENT id is recorded as nullable key column 1, because the CREATE
                // statement gives that INTEGER PRIMARY KEY column no NOT NULL.
                _columnsRecentlyPlayed.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsRecentlyPlayed.put("media_store_id", new TableInfo.Column("media_store_id", "INTEGER", true, 0));
                _columnsRecentlyPlayed.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsRecentlyPlayed.put("path", new TableInfo.Column("path", "TEXT", true, 0));
                _columnsRecentlyPlayed.put("last_played", new TableInfo.Column("last_played", "INTEGER", false, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentlyPlayed = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentlyPlayed = new HashSet<TableInfo.Index>(1);
                // Indices are part of the comparison, so a migration must also create this unique
                // index with the same name and column order.
                _indicesRecentlyPlayed.add(new TableInfo.Index("index_recentlyPlayed_path_media_store_id", true, Arrays.asList("path", "media_store_id")));
                final TableInfo _infoRecentlyPlayed = new TableInfo("recentlyPlayed", _columnsRecentlyPlayed, _foreignKeysRecentlyPlayed, _indicesRecentlyPlayed);
                final TableInfo _existingRecentlyPlayed = TableInfo.read(_db, "recentlyPlayed");
                if (!_infoRecentlyPlayed.equals(_existingRecentlyPlayed)) {
                    throw new IllegalStateException("Migration didn't properly handle recentlyPlayed(com.evvirex.apps.best.music.playermusic.data.db.model.RecentlyPlayed).\n"
                            + " Expected:\n" + _infoRecentlyPlayed + "\n"
                            + " Found:\n" + _existingRecentlyPlayed);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(5);
                _columnsPlaylists.put("play_list_id", new TableInfo.Column("play_list_id", "INTEGER", true, 1));
                _columnsPlaylists.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsPlaylists.put("date_added", new TableInfo.Column("date_added", "TEXT", true, 0));
                _columnsPlaylists.put("date_modified", new TableInfo.Column("date_modified", "TEXT", true, 0));
                _columnsPlaylists.put("paths_count", new TableInfo.Column("paths_count", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
                final TableInfo _existingPlaylists = TableInfo.read(_db, "playlists");
                if (!_infoPlaylists.equals(_existingPlaylists)) {
                    throw new IllegalStateException("Migration didn't properly handle playlists(com.evvirex.apps.best.music.playermusic.data.db.model.Playlist).\n"
                            + " Expected:\n" + _infoPlaylists + "\n"
                            + " Found:\n" + _existingPlaylists);
                }
                final HashMap<String, TableInfo.Column> _columnsSongsQueue = new HashMap<String, TableInfo.Column>(2);
                _columnsSongsQueue.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsSongsQueue.put("media_store_id", new TableInfo.Column("media_store_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSongsQueue = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSongsQueue = new HashSet<TableInfo.Index>(1);
                // false marks this index as non-unique, matching the plain CREATE INDEX in
                // createAllTables.
                _indicesSongsQueue.add(new TableInfo.Index("index_songsQueue_media_store_id", false, Arrays.asList("media_store_id")));
                final TableInfo _infoSongsQueue = new TableInfo("songsQueue", _columnsSongsQueue, _foreignKeysSongsQueue, _indicesSongsQueue);
                final TableInfo _existingSongsQueue = TableInfo.read(_db, "songsQueue");
                if (!_infoSongsQueue.equals(_existingSongsQueue)) {
                    throw new IllegalStateException("Migration didn't properly handle songsQueue(com.evvirex.apps.best.music.playermusic.data.db.model.SongsQueue).\n"
                            + " Expected:\n" + _infoSongsQueue + "\n"
                            + " Found:\n" + _existingSongsQueue);
                }
                final HashMap<String, TableInfo.Column> _columnsPlaylistTracks = new HashMap<String, TableInfo.Column>(3);
                _columnsPlaylistTracks.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
                _columnsPlaylistTracks.put("playlist_id", new TableInfo.Column("playlist_id", "INTEGER", true, 0));
                _columnsPlaylistTracks.put("media_store_id", new TableInfo.Column("media_store_id", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylistTracks = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPlaylistTracks = new HashSet<TableInfo.Index>(1);
                _indicesPlaylistTracks.add(new TableInfo.Index("index_playlistTracks_playlist_id_media_store_id", true, Arrays.asList("playlist_id", "media_store_id")));
                final TableInfo _infoPlaylistTracks = new TableInfo("playlistTracks", _columnsPlaylistTracks, _foreignKeysPlaylistTracks, _indicesPlaylistTracks);
                final TableInfo _existingPlaylistTracks = TableInfo.read(_db, "playlistTracks");
                if (!_infoPlaylistTracks.equals(_existingPlaylistTracks)) {
                    throw new IllegalStateException("Migration didn't properly handle playlistTracks(com.evvirex.apps.best.music.playermusic.data.db.model.PlayListTracks).\n"
                            + " Expected:\n" + _infoPlaylistTracks + "\n"
                            + " Found:\n" + _existingPlaylistTracks);
                }
            }
        }, "551eccf5f2f841e66f99020c5c3aa772", "b32305f6770a1575ad52f1eec3c33009");
        // The helper comes from the builder-supplied factory with the configured file name and the
        // RoomOpenHelper callback, so every create, upgrade and open of that file runs through the
        // delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table has a full-text shadow table and no views are
        // declared; each of the six names listed becomes a table that observers of data changes
        // can watch.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "songs","favorite","recentlyPlayed","playlists","songsQueue","playlistTracks");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since deleting from every table and vacuuming can block for a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes share one transaction, so a failure partway rolls back and no table
            // is left half cleared; setTransactionSuccessful is reached only if every delete
            // succeeds.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `songs`");
            _db.execSQL("DELETE FROM `favorite`");
            _db.execSQL("DELETE FROM `recentlyPlayed`");
            _db.execSQL("DELETE FROM `playlists`");
            _db.execSQL("DELETE FROM `songsQueue`");
            _db.execSQL("DELETE FROM `playlistTracks`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even after a failure, then forces a full WAL
            // checkpoint and runs VACUUM to shrink the file; SQLite refuses VACUUM inside a
            // transaction, which is why the inTransaction check guards it.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SongDao getSongDao() {
        // Double-checked locking: the unsynchronized read returns an existing DAO cheaply, and the
        // second null check inside the lock stops two threads that both saw null from building two
        // instances. All five getters lock on the database object itself.
        if (songDao != null) {
            return songDao;
        } else {
            synchronized(this) {
                if(songDao == null) {
                    songDao = new SongDaoImpl(this);
                }
                return songDao;
            }
        }
    }

    /**
     * Same pattern. Returns the single RecentlyPlayedDaoImpl held in recentlyPlayedDao.
     */
    @Override
    public RecentlyPlayedDao getRecentlyPlayedDao() {
        if (recentlyPlayedDao != null) {
            return recentlyPlayedDao;
        } else {
            synchronized(this) {
                if(recentlyPlayedDao == null) {
                    recentlyPlayedDao = new RecentlyPlayedDaoImpl(this);
                }
                return recentlyPlayedDao;
            }
        }
    }

    /**
     * Same pattern. Returns the single SongsQueueDaoImpl held in songQueueDao.
     */
    @Override
    public SongQueueDao getSongQueueDao() {
        if (songQueueDao != null) {
            return songQueueDao;
        } else {
            synchronized(this) {
                if(songQueueDao == null) {
                    songQueueDao = new SongsQueueDaoImpl(this);
                }
                return songQueueDao;
            }
        }
    }

    /**
     * Same pattern. Returns the single PlaylistDao_Impl held in favoriteDao.
     */
    @Override
    public FavoriteDao getFavoriteDao() {
        if (favoriteDao != null) {
            return favoriteDao;
        } else {
            synchronized(this) {
                if(favoriteDao == null) {
                    favoriteDao = new PlaylistDao_Impl(this);
                }
                return favoriteDao;
            }
        }
    }

    /**
     * Same pattern. Returns the single PlaylistTrackDao_Impl held in playlistDao.
     */
    @Override
    public PlaylistDao getPlaylistDao() {
        if (playlistDao != null) {
            return playlistDao;
        } else {
            synchronized(this) {
                if(playlistDao == null) {
                    playlistDao = new PlaylistTrackDao_Impl(this);
                }
                return playlistDao;
            }
        }
    }
}
