/*
 * Every query, update and delete rescans external storage first, and insert does not, unlike the
 * platform's media provider, whose scanner runs apart from these calls and whose database outlives
 * the provider object instead of living in memory. None of the calls notifies content observers or
 * sets a notification URI on the returned cursor, though the platform's provider does both, so a
 * loader watching these URIs is not told of changes.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the device's media database: a content provider for MediaStore's "media"
 * authority. Before each call it indexes the audio files under external storage into an
 * in-memory SQLite database (title, artist, album, genre and duration from their tags, read with jaudiotagger; name, size, type and dates from the file), then answers
 * Audio.Media, Albums, Artists (and their albums), Genres and Playlists (and their members) with
 * the projection, selection, arguments and sort order given, and takes inserts, updates and
 * deletes on them and on album art. Register it with
 * {@code Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY)}.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String AUDIO_COLUMNS = "volume, _data, _display_name, _size, mime_type, title, artist, "
            + "album, genre, duration, date_added, date_modified, is_music, is_ringtone, "
            + "is_notification, is_alarm, artist_id, album_id, genre_id, artist_key, album_key";

    private static final String[] SCHEMA = {
            "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT NOT NULL DEFAULT 'external', "
                    + "_data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT, artist TEXT, "
                    + "album TEXT, genre TEXT, duration INTEGER, date_added INTEGER, "
                    + "date_modified INTEGER, is_music INTEGER NOT NULL DEFAULT 1, is_ringtone INTEGER NOT NULL DEFAULT 0, "
                    + "is_notification INTEGER NOT NULL DEFAULT 0, is_alarm INTEGER NOT NULL DEFAULT 0, artist_id INTEGER, "
                    + "album_id INTEGER, genre_id INTEGER, artist_key TEXT, album_key TEXT)",
            "CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
            "CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)",
            "CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
            "CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)",
            "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
                    + "date_added INTEGER, date_modified INTEGER)",
            "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER NOT NULL, "
                    + "audio_id INTEGER NOT NULL, play_order INTEGER)",
            "CREATE VIEW audio_meta AS SELECT _id, _id AS audio_id, " + AUDIO_COLUMNS + " FROM audio",
            "CREATE VIEW album_info AS SELECT album_id AS _id, album, album_key, max(artist) AS artist, "
                    + "count(*) AS numsongs, "
                    + "(SELECT _data FROM album_art WHERE album_art.album_id = audio.album_id) AS album_art "
                    + "FROM audio WHERE is_music = 1 AND volume = 'external' GROUP BY album_id",
            "CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key, "
                    + "count(DISTINCT album_id) AS number_of_albums, count(*) AS number_of_tracks "
                    + "FROM audio WHERE is_music = 1 AND volume = 'external' GROUP BY artist_id",
            "CREATE VIEW genre_info AS SELECT _id, name FROM genres "
                    + "WHERE _id IN (SELECT genre_id FROM audio WHERE volume = 'external')",
            "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.playlist_id, m.audio_id, m.play_order, "
                    + "a." + AUDIO_COLUMNS.replace(", ", ", a.") + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id",
    };

    /** After any change to audio: artists, albums and genres get ids, songs get those ids and keys. */
    private static final String[] RELINK = {
            "INSERT OR IGNORE INTO artists (artist) SELECT DISTINCT artist FROM audio WHERE artist IS NOT NULL",
            "INSERT OR IGNORE INTO albums (album) SELECT DISTINCT album FROM audio WHERE album IS NOT NULL",
            "INSERT OR IGNORE INTO genres (name) SELECT DISTINCT genre FROM audio WHERE genre IS NOT NULL",
            "UPDATE audio SET artist_id = (SELECT _id FROM artists WHERE artists.artist = audio.artist), "
                    + "album_id = (SELECT _id FROM albums WHERE albums.album = audio.album), "
                    + "genre_id = (SELECT _id FROM genres WHERE genres.name = audio.genre), "
                    + "artist_key = lower(artist), album_key = lower(album)",
            "DELETE FROM playlist_map WHERE audio_id NOT IN (SELECT _id FROM audio)",
    };

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"mp3", "audio/mpeg", "wav", "audio/x-wav", "m4a", "audio/mp4", "aac", "audio/aac",
                "ogg", "audio/ogg", "flac", "audio/flac", "amr", "audio/amr", "3gp", "audio/3gpp"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        return true;
    }

    /** The table or view a URI names, and the rows of it that the URI itself picks. */
    private static final class Target {
        String table;
        String where;
        final List<String> args = new ArrayList<>();
        long parentId = -1;
    }

    /**
     * content://media/{external,internal}/audio/{media[/#], albums[/#], artists[/#[/albums]],
     * genres[/#[/members]], playlists[/#[/members[/#]]], albumart[/#]}
     */
    private static Target target(Uri uri, boolean write) {
        List<String> s = uri.getPathSegments();
        if (s.size() < 3 || !"audio".equals(s.get(1))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Target t = new Target();
        String kind = s.get(2);
        String id = s.size() > 3 ? s.get(3) : null;
        String sub = s.size() > 4 ? s.get(4) : null;
        String subId = s.size() > 5 ? s.get(5) : null;
        if ("media".equals(kind)) {
            t.table = write ? "audio" : "audio_meta";
            t.where = "volume = ?";
            t.args.add(s.get(0).equals("internal") ? "internal" : "external");
        } else if ("albums".equals(kind)) {
            t.table = "album_info";
        } else if ("artists".equals(kind) && "albums".equals(sub)) {
            t.table = "album_info";
            t.where = "_id IN (SELECT album_id FROM audio WHERE artist_id = ?)";
            t.args.add(id);
            id = null;
        } else if ("artists".equals(kind)) {
            t.table = "artist_info";
        } else if ("genres".equals(kind) && "members".equals(sub)) {
            t.table = "audio_meta";
            t.where = "genre_id = ?";
            t.args.add(id);
            id = null;
        } else if ("genres".equals(kind)) {
            t.table = "genre_info";
        } else if ("playlists".equals(kind) && "members".equals(sub)) {
            t.table = write ? "playlist_map" : "playlist_members";
            t.where = "playlist_id = ?";
            t.args.add(id);
            t.parentId = Long.parseLong(id);
            id = subId;
        } else if ("playlists".equals(kind)) {
            t.table = "playlists";
        } else if ("albumart".equals(kind)) {
            t.table = "album_art";
            if (id != null) {
                t.where = "album_id = ?";
                t.args.add(id);
                id = null;
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (id != null) {
            t.where = (t.where == null ? "" : t.where + " AND ") + "_id = ?";
            t.args.add(id);
        }
        return t;
    }

    private static String where(Target t, String selection) {
        if (TextUtils.isEmpty(selection)) {
            return t.where;
        }
        return t.where == null ? selection : t.where + " AND (" + selection + ")";
    }

    private static String[] args(Target t, String[] selectionArgs) {
        List<String> all = new ArrayList<>(t.args);
        if (selectionArgs != null) {
            all.addAll(Arrays.asList(selectionArgs));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        Target t = target(uri, false);
        scan();
        return db.query(t.table, projection, where(t, selection), args(t, selectionArgs), null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri, true);
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        if ("audio".equals(t.table)) {
            row.put("volume", t.args.get(0));
            if (!row.containsKey("date_added")) {
                row.put("date_added", now);
            }
        } else if ("playlists".equals(t.table)) {
            if (!row.containsKey("date_added")) {
                row.put("date_added", now);
            }
            if (!row.containsKey("date_modified")) {
                row.put("date_modified", now);
            }
        } else if ("playlist_map".equals(t.table)) {
            row.put("playlist_id", t.parentId);
        }
        long id = "album_art".equals(t.table)
                ? db.insertWithOnConflict(t.table, null, row, SQLiteDatabase.CONFLICT_REPLACE)
                : db.insert(t.table, null, row);
        relink();
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri, true);
        scan();
        int count = db.update(t.table, values, where(t, selection), args(t, selectionArgs));
        relink();
        return count;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri, true);
        scan();
        // Only the row is removed and the file stays on disk, so a deleted audio row comes back
        // with a new id at the next scan, whereas the platform's provider removes the file as
        // well.
        int count = db.delete(t.table, where(t, selection), args(t, selectionArgs));
        if ("playlists".equals(t.table)) {
            db.execSQL("DELETE FROM playlist_map WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
        }
        relink();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gives null here, while the platform's media provider answers with the MIME
        // type of the directory or single item.
        return null;
    }

    /**
     * Keys here are plain lower-case names, while the platform builds artist and album keys with
     * MediaStore.Audio.keyFor, which also drops leading articles and punctuation, so orders by key
     * can differ.
     */
    private void relink() {
        for (String sql : RELINK) {
            db.execSQL(sql);
        }
    }

    /**
     * Brings the external rows in line with the files: new files are added, changed ones read
     * again (keeping their id and date added), and rows of files that are gone are dropped.
     */
    private void scan() {
        Map<String, long[]> known = new HashMap<>();
        try (Cursor c = db.rawQuery("SELECT _data, _id, date_modified, _size FROM audio WHERE volume = 'external'", null)) {
            while (c.moveToNext()) {
                known.put(c.getString(0), new long[]{c.getLong(1), c.getLong(2), c.getLong(3)});
            }
        }
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File file : files) {
            long[] row = known.remove(file.getAbsolutePath());
            if (row == null) {
                ContentValues values = read(file);
                values.put("date_added", System.currentTimeMillis() / 1000);
                db.insert("audio", null, values);
            } else if (row[1] != file.lastModified() / 1000 || row[2] != file.length()) {
                db.update("audio", read(file), "_id = ?", new String[]{String.valueOf(row[0])});
            }
        }
        for (long[] gone : known.values()) {
            db.delete("audio", "_id = ?", new String[]{String.valueOf(gone[0])});
        }
        relink();
    }

    /**
     * Walks every folder, including those that hold a .nomedia file, which the platform's scanner
     * leaves out, and takes each file whose extension is listed.
     */
    private static void collect(File dir, List<File> files) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, files);
            } else if (MIME_TYPES.containsKey(extension(child))) {
                files.add(child);
            }
        }
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** The row of one file: its own facts, then what its tags say (names from the file without them). */
    private static ContentValues read(File file) {
        // Every scanned file keeps is_music 1 and the ringtone, notification and alarm flags 0,
        // while the platform's scanner sets these from folder names such as Ringtones or Alarms.
        ContentValues values = new ContentValues();
        String name = file.getName();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("mime_type", MIME_TYPES.get(extension(file)));
        values.put("date_modified", file.lastModified() / 1000);
        values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put("artist", "<unknown>");
        values.put("album", file.getParentFile().getName());
        values.put("duration", 0);
        try {
            AudioFile audio = AudioFileIO.read(file);
            values.put("duration", Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000));
            Tag tag = audio.getTag();
            if (tag != null) {
                putText(values, "title", tag.getFirst(FieldKey.TITLE));
                putText(values, "artist", tag.getFirst(FieldKey.ARTIST));
                putText(values, "album", tag.getFirst(FieldKey.ALBUM));
                putText(values, "genre", tag.getFirst(FieldKey.GENRE));
            }
        } catch (Exception e) {
            // Not readable as audio: the row keeps the names taken from the file.
        }
        return values;
    }

    private static void putText(ContentValues values, String column, String text) {
        if (!TextUtils.isEmpty(text)) {
            values.put(column, text.trim());
        }
    }
}
