/*
 * Reads songs, albums, artists, genres and playlists from the Android MediaStore, and edits the
 * shared playback state held by the StoreLibrary object: playQueue, currentIndex, the isPlaying,
 * isPaused and progressPercent flags, and the cached song, genre, album and playlist lists. Each
 * query method opens a ContentResolver cursor, maps every row to an entity and closes the cursor
 * in a finally block. Queue edits end by sending MusicService either an ACTION_INIT intent through
 * startMusicService or a DESTROY_MUSIC intent through stopMusicService. Removing a song also runs
 * a chain of MusicRepository calls, where each DoneCallback starts the next step and drops the
 * song from another cached StoreLibrary list. The saved queue and saved position go through
 * MusicRepository instances that are built fresh on each call.
 */
package com.evvirex.apps.best.music.playermusic.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.AlbumEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.GenreEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongQueue
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as StoreLibrary
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import java.io.File
import kotlin.random.Random

/**
 * Queries the device's MediaStore for songs, albums, artists, genres and playlists,
 * and manages the in-memory playback queue.
 */
@Suppress("FunctionName", "DEPRECATION")
object MusicLibrary {

    /**
     * fetchAll is passed on as querySongs' searchPath flag, so true filters by the path substring
     * and false returns every audio row. isFavorite is always 0 here. For example,
     * getSongsByPath("Music", ctx, false) returns the whole library sorted by title.
     */
    fun getSongsByPath(path: String, context: Context, fetchAll: Boolean): List<Song> {
        return querySongs(path, 0, context, fetchAll)
    }

    /**
     * Builds a Song for the audio row whose DATA column equals path exactly. It returns null when
     * no row matches, when the query yields no cursor, or when reading fails before any Song is
     * built.
     */
    private fun findSongByPath(path: String, context: Context): Song? {
        val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ARTIST_KEY,
            MediaStore.Audio.Media.ALBUM_KEY,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID
        )
        // An equality match, unlike the substring LIKE used in querySongs. A path that differs
        // only in case or prefix finds nothing.
        val selection = MediaStore.Audio.Media.DATA + " =?"
        val selectionArgs = arrayOf(path)
        var cursor: Cursor? = null
        var song: Song? = null

        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            // Every matching row is read, but each one overwrites song. If several rows share the
            // path, the last row the cursor yields is returned.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val mediaStoreId: Long = cursor.getLongValue(MediaStore.Audio.Media._ID)
                    val title: String = cursor.getStringValue(MediaStore.Audio.Media.TITLE) ?: ""
                    var artist: String = cursor.getStringValue(MediaStore.Audio.Media.ARTIST) ?: ""

                    // "<unknown>" is the string MediaStore stores when the artist tag is missing.
                    // It is swapped for a readable label before the Song is built.
                    if (artist == "<unknown>") {
                        artist = "Unknown artist"
                    }
                    val songPath: String = cursor.getStringValue(MediaStore.Audio.Media.DATA) ?: ""
                    // MediaStore DURATION is in milliseconds. Integer division stores whole
                    // seconds and drops the remainder, so 215999 ms becomes 215.
                    val duration: Int = cursor.getIntValue(MediaStore.Audio.Media.DURATION) / 1000
                    val album: String = cursor.getStringValue(MediaStore.Audio.Media.ALBUM) ?: ""
                    val rawDateAdded: String = cursor.getStringValue(MediaStore.Audio.Media.DATE_ADDED) ?: ""

                    // DATE_ADDED and DATE_MODIFIED are seconds since the epoch. Multiplying by
                    // 1000 gives milliseconds, so 1600000000 becomes 1600000000000. A value that
                    // does not parse as a number throws, and the catch below takes it.
                    val dateAdded: Long = rawDateAdded.toLong() * 1000
                    val rawDateModified: String = cursor.getStringValue(MediaStore.Audio.Media.DATE_MODIFIED) ?: ""
                    val dateModified: Long = rawDateModified.toLong() * 1000
                    val displayName: String = cursor.getStringValue(MediaStore.Audio.Media.DISPLAY_NAME) ?: ""
                    val artistKey: String? = cursor.getStringValue(MediaStore.Audio.Media.ARTIST_KEY)
                    val albumKey: String? = cursor.getStringValue(MediaStore.Audio.Media.ALBUM_KEY)
                    val albumId: Long = cursor.getLongValue(MediaStore.Audio.Media.ALBUM_ID)
                    val artistId: Long = cursor.getLongValue(MediaStore.Audio.Media.ARTIST_ID)
                    val idList: Long? = null

                    // Positional arguments follow the same order as in querySongs. The slot where
                    // querySongs passes isFavorite gets 0 here, and the last argument is false in
                    // both.
                    song = Song(
                        mediaStoreId,
                        title,
                        artist,
                        songPath,
                        duration,
                        album,
                        0,
                        1,
                        dateAdded,
                        dateModified,
                        displayName,
                        idList,
                        artistKey,
                        albumKey,
                        albumId,
                        artistId,
                        false
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Any failure is only printed. The caller gets null, or the Song built from an earlier
            // row if one was finished before the failure.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return song
    }

    /**
     * Returns a Song for each audio row on external storage, sorted by title ascending. isFavorite
     * is copied unchanged into every Song, and duplicate rows are not filtered out.
     */
    fun querySongs(paths: String, isFavorite: Int, context: Context, searchPath: Boolean): List<Song> {
        val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ARTIST_KEY,
            MediaStore.Audio.Media.ALBUM_KEY,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID
        )
        val result = ArrayList<Song>()
        var cursor: Cursor? = null

        var selection: String? = null
        var selectionArgs: Array<String>? = null

        // The path filter applies only when searchPath is true and paths is not empty. In any
        // other case selection and selectionArgs stay null and every row is returned.
        if (searchPath && paths.isNotEmpty()) {
            // LIKE with % on both sides matches paths containing the text anywhere, so "Music"
            // matches "/storage/emulated/0/Music/a.mp3". The value is bound through selectionArgs
            // and is not concatenated into the SQL.
            selection = MediaStore.Audio.Media.DATA + " like?"
            selectionArgs = arrayOf("%$paths%")
        }

        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, MediaStore.Audio.Media.TITLE + " ASC")
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val mediaStoreId = cursor.getLongValue(MediaStore.Audio.Media._ID)
                    val title = cursor.getStringValue(MediaStore.Audio.Media.TITLE) ?: ""
                    var artist = cursor.getStringValue(MediaStore.Audio.Media.ARTIST)
                    // findSongByPath has an empty-string fallback for artist, album and
                    // displayName, but this method does not. Whatever the cursor helper returns
                    // for those columns goes into the Song as is; only title and the two date
                    // strings have that fallback.
                    if (artist == "<unknown>") {
                        artist = "Unknown artist"
                    }
                    val songPath = cursor.getStringValue(MediaStore.Audio.Media.DATA) ?: ""
                    val duration = cursor.getIntValue(MediaStore.Audio.Media.DURATION) / 1000
                    val album = cursor.getStringValue(MediaStore.Audio.Media.ALBUM)
                    val rawDateAdded = cursor.getStringValue(MediaStore.Audio.Media.DATE_ADDED) ?: ""
                    // If a date fails to parse, the exception leaves the do-while loop. The method
                    // then returns the songs built from the earlier rows.
                    val dateAdded = rawDateAdded.toLong() * 1000
                    val rawDateModified = cursor.getStringValue(MediaStore.Audio.Media.DATE_MODIFIED) ?: ""
                    val dateModified = rawDateModified.toLong() * 1000
                    val displayName = cursor.getStringValue(MediaStore.Audio.Media.DISPLAY_NAME)
                    val artistKey = cursor.getStringValue(MediaStore.Audio.Media.ARTIST_KEY)
                    val albumKey = cursor.getStringValue(MediaStore.Audio.Media.ALBUM_KEY)
                    val albumId = cursor.getLongValue(MediaStore.Audio.Media.ALBUM_ID)
                    val artistId = cursor.getLongValue(MediaStore.Audio.Media.ARTIST_ID)
                    val idList: Long? = null

                    // Each row is appended in cursor order, so result keeps the TITLE ASC order
                    // from the query.
                    result.add(
                        Song(
                            mediaStoreId,
                            title,
                            artist,
                            songPath,
                            duration,
                            album,
                            isFavorite,
                            1,
                            dateAdded,
                            dateModified,
                            displayName,
                            idList,
                            artistKey,
                            albumKey,
                            albumId,
                            artistId,
                            false
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Errors are printed and never rethrown, so callers cannot tell a failed query from a
            // partial or empty library.
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /** Paths of tracks longer than 30 seconds that are not already in [existingList]. */
    fun getLongTrackPaths(context: Context, existingList: ArrayList<String>?): ArrayList<String> {
        // This method has no catch block, unlike the other queries here. A query or read error
        // reaches the caller, while the finally block still closes the cursor.
        val result = ArrayList<String>()
        val uri: Uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA
        )
        var cursor: Cursor? = null
        try {
            // No selection is given, so every audio row on external storage is checked in the loop
            // below.
            cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The duration is truncated to whole seconds before the comparison, so only
                    // tracks of 31000 ms or more pass. 30999 ms gives 30 and is skipped; 31000 ms
                    // gives 31 and is kept.
                    if (cursor.getIntValue(MediaStore.Audio.Media.DURATION) / 1000 > 30) {
                        val songPath = cursor.getStringValue(MediaStore.Audio.Media.DATA) ?: ""
                        // A null existingList excludes nothing. Otherwise each candidate is
                        // compared with every entry, so the cost grows with both list sizes. Paths
                        // repeated within the cursor itself are not removed.
                        val shouldAdd = existingList?.none { it == songPath } ?: true
                        if (shouldAdd) {
                            result.add(songPath)
                        }
                    }
                } while (cursor.moveToNext())
            }
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Returns one AlbumEntity per row of the MediaStore albums table, sorted by album name.
     * Failures are printed and give an empty or partial list.
     */
    fun getAlbums(context: Context): ArrayList<AlbumEntity> {
        val uri: Uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Albums.ALBUM_KEY,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums._ID
        )
        val result = ArrayList<AlbumEntity>()
        var cursor: Cursor? = null

        try {
            // The sort uses MediaStore.Audio.Media.ALBUM as the column name. The albums projection
            // also includes Albums.ALBUM, so this orders rows by album title.
            cursor = context.contentResolver.query(uri, projection, null, null, MediaStore.Audio.Media.ALBUM + " ASC")
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // ALBUM_KEY and ALBUM fall back to empty text. ARTIST and ALBUM_ART are passed
                    // to AlbumEntity as the helper returns them.
                    val albumKey = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_KEY) ?: ""
                    val artistName = cursor.getStringValue(MediaStore.Audio.Albums.ARTIST)
                    val artUri = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_ART)
                    val albumName = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM) ?: ""
                    val songCount = cursor.getIntValue(MediaStore.Audio.Albums.NUMBER_OF_SONGS)
                    val albumId = cursor.getLongValue(MediaStore.Audio.Albums._ID)

                    result.add(
                        AlbumEntity(
                            albumKey,
                            albumName,
                            artistName,
                            artUri,
                            songCount,
                            albumId
                        )
                    )
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Works in three passes: read all genres, fill each genre's songList with its member ids, then
     * drop the genres that ended up with no members.
     */
    fun getGenres(context: Context): ArrayList<GenreEntity> {
        val uri: Uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Genres._ID,
            MediaStore.Audio.Genres.NAME
        )
        var cursor: Cursor? = null
        val result = ArrayList<GenreEntity>()

        try {
            // The first pass only creates GenreEntity objects. songList and songCount are filled
            // in by the loop after the cursor is closed.
            cursor = context.contentResolver.query(uri, projection, null, null, MediaStore.Audio.Genres.NAME + " ASC")
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val genreId = cursor.getLongValue(MediaStore.Audio.Genres._ID)
                    val genreName = cursor.getStringValue(MediaStore.Audio.Genres.NAME) ?: ""
                    result.add(GenreEntity(genreId, genreName))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        // One extra query per genre, against that genre's Members content URI. The cost therefore
        // grows with the number of genres. These queries sit outside the try block, so their
        // errors reach the caller.
        for (genre in result) {
            val uriM = MediaStore.Audio.Genres.Members.getContentUri("external", genre.genreId)
            val projMembers = arrayOf(MediaStore.Audio.Genres.Members._ID)
            cursor = context.contentResolver.query(uriM, projMembers, null, null, null)
            cursor!!.moveToFirst()
            while (!cursor.isAfterLast) {
                // The ids collected here are later compared with Song.mediaStoreId by
                // removeSongFromGenres, so songList holds the member _ID values.
                val id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Genres.Members._ID))
                genre.songList.add(id)
                cursor.moveToNext()
            }
            // songCount is derived from songList. Code that changes songList, such as
            // removeSongFromGenres, has to recompute it to keep the two in step.
            genre.songCount = genre.songList.size
            cursor.close()
        }

        // Drop genres that have no songs
        val iteratorList = ArrayList(result)
        // Removals go to the copy iteratorList, not to result. Removing from an ArrayList while
        // iterating it with a for loop would throw ConcurrentModificationException.
        for (genre in result) {
            if (genre.songList.isEmpty()) {
                iteratorList.remove(genre)
            }
        }
        // result is refilled in place from the filtered copy. The returned object is the same
        // ArrayList built above, now without the empty genres.
        result.clear()
        result.addAll(iteratorList)
        return result
    }

    /**
     * Returns every MediaStore playlist with its id, name and raw date fields. It is not sorted,
     * so the list keeps the provider's order.
     */
    fun getPlaylists(context: Context): ArrayList<PlaylistEntity> {
        val uri: Uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Playlists._ID,
            MediaStore.Audio.Playlists.NAME,
            MediaStore.Audio.Playlists.DATE_ADDED,
            MediaStore.Audio.Playlists.DATE_MODIFIED
        )
        var cursor: Cursor? = null
        val result = ArrayList<PlaylistEntity>()

        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val id = cursor.getLongValue(MediaStore.Audio.Playlists._ID)
                    val title = cursor.getStringValue(MediaStore.Audio.Playlists.NAME) ?: ""
                    // The dates are kept as the raw column strings, with no conversion to
                    // milliseconds, unlike the song dates in querySongs.
                    val dateAdded = cursor.getStringValue(MediaStore.Audio.Playlists.DATE_ADDED) ?: ""
                    val dateModified = cursor.getStringValue(MediaStore.Audio.Playlists.DATE_MODIFIED) ?: ""
                    // The last argument starts every playlist at 0; nothing in this method counts
                    // the playlist's members.
                    val playlist = PlaylistEntity(
                        id,
                        title,
                        dateAdded,
                        dateModified,
                        0
                    )
                    // contains relies on PlaylistEntity's equals, so a row equal to one already
                    // collected is skipped. The check scans the list each time, so the cost grows
                    // with the square of the playlist count.
                    if (!result.contains(playlist)) {
                        result.add(playlist)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Returns one PlaylistTrackEntity per member of the given playlist, pairing playlistId with
     * the member's AUDIO_ID. Members that are not music are filtered out by the selection.
     */
    fun getPlaylistSongs(context: Context, playlistId: Long): ArrayList<PlaylistTrackEntity> {
        val uri: Uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId)
        val projection = arrayOf(
            MediaStore.Audio.Playlists.Members.AUDIO_ID
        )
        var cursor: Cursor? = null
        val result = ArrayList<PlaylistTrackEntity>()

        try {
            // The selection is a fixed literal with no arguments, so only rows flagged as music
            // come back.
            cursor = context.contentResolver.query(uri, projection, "is_music=1", null, null)
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val songId = cursor.getLongValue(MediaStore.Audio.Playlists.Members.AUDIO_ID)
                    result.add(PlaylistTrackEntity(playlistId, songId))
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Returns all MediaStore artists sorted by name. Rows equal to one already in the list are
     * skipped.
     */
    fun getArtists(context: Context): ArrayList<ArtistEntity> {
        val uri: Uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Artists.ARTIST_KEY,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
            MediaStore.Audio.Artists._ID
        )
        var cursor: Cursor? = null
        val result = ArrayList<ArtistEntity>()

        try {
            cursor = context.contentResolver.query(uri, projection, null, null, MediaStore.Audio.Artists.ARTIST + " ASC")
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val key = cursor.getStringValue(MediaStore.Audio.Artists.ARTIST_KEY) ?: ""
                    val name = cursor.getStringValue(MediaStore.Audio.Artists.ARTIST) ?: ""
                    val albumCount = cursor.getIntValue(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)
                    val trackCount = cursor.getIntValue(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)
                    val artistId = cursor.getLongValue(MediaStore.Audio.Artists._ID)
                    val artist = ArtistEntity(
                        key,
                        name,
                        albumCount,
                        trackCount,
                        artistId
                    )
                    // Duplicate detection depends on ArtistEntity's equals. The check is a linear
                    // scan for each row.
                    if (!result.contains(artist)) {
                        result.add(artist)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Same row mapping and duplicate check as getArtists, narrowed to artist names containing the
     * given text.
     */
    fun searchArtists(artist: String, context: Context): ArrayList<ArtistEntity> {
        val uri: Uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Artists.ARTIST_KEY,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
            MediaStore.Audio.Artists._ID
        )
        val result = ArrayList<ArtistEntity>()
        var cursor: Cursor? = null

        try {
            // The search text is wrapped in % on both sides, so "bea" matches "The Beatles". An
            // empty string gives "%%", which matches every non-null name.
            cursor = context.contentResolver.query(
                uri,
                projection,
                MediaStore.Audio.Artists.ARTIST + " like? ",
                arrayOf("%$artist%"),
                MediaStore.Audio.Artists.ARTIST + " ASC"
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val key = cursor.getStringValue(MediaStore.Audio.Artists.ARTIST_KEY) ?: ""
                    val name = cursor.getStringValue(MediaStore.Audio.Artists.ARTIST) ?: ""
                    val albumCount = cursor.getIntValue(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)
                    val trackCount = cursor.getIntValue(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)
                    val artistId = cursor.getLongValue(MediaStore.Audio.Artists._ID)
                    val artistEntity = ArtistEntity(
                        key,
                        name,
                        albumCount,
                        trackCount,
                        artistId
                    )
                    if (!result.contains(artistEntity)) {
                        result.add(artistEntity)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Finds the artist rows whose ARTIST_KEY contains the song's artistKey, in provider order,
     * since no sort is given.
     */
    fun getArtistsForSong(song: Song, context: Context): ArrayList<ArtistEntity> {
        val uri: Uri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Artists.ARTIST_KEY,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
            MediaStore.Audio.Artists._ID
        )
        val artists = ArrayList<ArtistEntity>()
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                MediaStore.Audio.Artists.ARTIST_KEY + " like? ",
                arrayOf("%${song.artistKey}%"),
                null
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val key = cursor.getStringValue(MediaStore.Audio.Artists.ARTIST_KEY) ?: ""
                    val name = cursor.getStringValue(MediaStore.Audio.Artists.ARTIST) ?: ""
                    val albumCount = cursor.getIntValue(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS)
                    val trackCount = cursor.getIntValue(MediaStore.Audio.Artists.NUMBER_OF_TRACKS)
                    val artistId = cursor.getLongValue(MediaStore.Audio.Artists._ID)

                    val artist = ArtistEntity(key, name, albumCount, trackCount, artistId)
                    if (!artists.contains(artist)) {
                        artists.add(artist)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return artists
    }

    /**
     * Writes a row for the song's file into the internal audio store, flagged as ringtone,
     * notification and alarm but not music. It returns the new row's Uri, or whatever insert
     * returns when no row is created.
     */
    fun saveSongAsRingtone(song: Song, context: Context): Uri? {
        val file = File(song.path)
        val extValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
            put(MediaStore.MediaColumns.TITLE, song.displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
            put(MediaStore.MediaColumns.SIZE, file.length())
            // All three sound flags are set together, so the file shows up in every system sound
            // picker that reads these columns. IS_MUSIC false keeps it out of queries such as
            // getPlaylistSongs' is_music=1 filter.
            put(MediaStore.Audio.Media.IS_RINGTONE, true)
            put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
            put(MediaStore.Audio.Media.IS_ALARM, true)
            put(MediaStore.Audio.Media.IS_MUSIC, false)
        }
        // INTERNAL_CONTENT_URI is used here, not the external store that every query in this
        // object reads.
        val storeUri: Uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        // Any earlier row for the same absolute path is deleted first, so repeated calls for one
        // file leave a single row once the insert succeeds.
        context.contentResolver.delete(
            storeUri,
            MediaStore.MediaColumns.DATA + "=?",
            arrayOf(file.absolutePath)
        )
        return context.contentResolver.insert(storeUri, extValues)
    }

    /**
     * Searches the cached StoreLibrary.playlists and returns the first entry whose title equals
     * the argument exactly, case included, or null. It runs no MediaStore query.
     */
    fun findTrackByTitle(title: String): PlaylistEntity? {
        val iterator = StoreLibrary.playlists.listIterator()
        while (iterator.hasNext()) {
            val playlist = iterator.next()
            if (playlist.title == title) {
                return playlist
            }
        }
        return null
    }

    /**
     * Lists the albums MediaStore links to one artist, sorted by album name, with duplicate rows
     * skipped.
     */
    fun getAlbumsByArtist(artist: ArtistEntity, context: Context): ArrayList<AlbumEntity> {
        // The content URI is built from artist.artistRowId, so the artist must carry the row id
        // that getArtists stores from Artists._ID.
        val uri: Uri = MediaStore.Audio.Artists.Albums.getContentUri("external", artist.artistRowId)
        val projection = arrayOf(
            MediaStore.Audio.Albums.ALBUM_KEY,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums._ID
        )
        val result = ArrayList<AlbumEntity>()
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                null,
                null,
                MediaStore.Audio.Media.ALBUM + " ASC"
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val albumKey = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_KEY) ?: ""
                    val artistName = cursor.getStringValue(MediaStore.Audio.Albums.ARTIST)
                    val artUri = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_ART)
                    val albumName = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM) ?: ""
                    val songCount = cursor.getIntValue(MediaStore.Audio.Albums.NUMBER_OF_SONGS)
                    val albumId = cursor.getLongValue(MediaStore.Audio.Albums._ID)
                    val album = AlbumEntity(albumKey, albumName, artistName, artUri, songCount, albumId)
                    if (!result.contains(album)) {
                        result.add(album)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Looks up albums whose key contains the song's albumKey, then keeps only a row whose albumId
     * equals the song's albumId. With several such rows the last one wins; with none, or a null
     * song, the result is null.
     */
    fun getAlbumForSong(song: Song?, context: Context): AlbumEntity? {
        val uri: Uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Albums.ALBUM_KEY,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums._ID
        )
        var result: AlbumEntity? = null
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                MediaStore.Audio.Albums.ALBUM_KEY + " like? ",
                arrayOf("%${song?.albumKey ?: 0}%"),
                MediaStore.Audio.Media.ALBUM + " ASC"
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val albumKey = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_KEY) ?: ""
                    val artistName = cursor.getStringValue(MediaStore.Audio.Albums.ARTIST)
                    val artUri = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_ART)
                    val albumName = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM) ?: ""
                    val songCount = cursor.getIntValue(MediaStore.Audio.Albums.NUMBER_OF_SONGS)
                    val albumId = cursor.getLongValue(MediaStore.Audio.Albums._ID)
                    val album = AlbumEntity(albumKey, albumName, artistName, artUri, songCount, albumId)
                    // The LIKE filter can return albums whose key only contains the song's key, so
                    // this id comparison picks the exact album among them.
                    if (album.albumId == (song?.albumId ?: null)) {
                        result = album
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return result
    }

    /**
     * Returns whether the file itself was removed. The library and playback cleanup run only after
     * the file deletion succeeds, so a failed delete leaves every list unchanged.
     */
    fun deleteSong(song: Song, context: Context): Boolean {
        val file = File(song.path)
        val deleted = FileUtils.deleteFile(file)
        if (deleted) {
            removeSong(song, context)
            // The deleted path is rescanned so MediaStore can update its row for the missing file.
            // The application context is passed, and the completion callback does nothing.
            FileUtils.scanFiles(context.applicationContext, arrayOf(file.path), arrayOf("audio/*"), EmptyScanListener)
        }
        return deleted
    }

    /** Removes the song from the playback queue, the stored lists and the database. */
    fun removeSong(song: Song, context: Context) {
        // The repository is built with only the local database part. Every repository call in the
        // removal chain below uses this one instance.
        val repository = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(context), context), null)

        // With an empty queue the whole queue block is skipped, but the database and cache cleanup
        // after it still runs.
        if (StoreLibrary.playQueue.isNotEmpty()) {
            // indexOf gives the first position of the song, or -1 when it is absent. An absent
            // song also leaves duplicateIndices empty, so neither branch runs and the queue stays
            // unchanged.
            val currentIndex = StoreLibrary.playQueue.indexOf(song)
            val duplicateIndices = ArrayList<Int>()
            for ((index, track) in StoreLibrary.playQueue.withIndex()) {
                if (song == track) {
                    duplicateIndices.add(index)
                }
            }

            // With exactly one copy, currentIndex is moved so that it stays on the same track or
            // on its nearest neighbour after the removal.
            if (duplicateIndices.size == 1) {
                // currentIndex is read here as the index of the active track in playQueue. The
                // branches below adjust it to go with the removal.
                val activeIndex = StoreLibrary.currentIndex
                // The removed song is the one playing. A single-item queue stops the service;
                // otherwise playback moves to a neighbour and restarts.
                if (currentIndex == activeIndex) {
                    if (StoreLibrary.playQueue.size == 1) {
                        stopMusicService(context)
                    } else if (currentIndex == StoreLibrary.playQueue.size - 1) {
                        StoreLibrary.playQueue.remove(song)
                        StoreLibrary.currentIndex = activeIndex - 1
                        resetPlayback(context)
                    } else {
                        // The index stays the same, so the next track slides into the slot. Queue
                        // [A,B,C] at index 1 minus B becomes [A,C] at index 1, which plays C.
                        StoreLibrary.playQueue.remove(song)
                        StoreLibrary.currentIndex = activeIndex
                        resetPlayback(context)
                    }
                } else {
                    // A song before the playing one moves the playing track down one slot, so the
                    // index follows it. Queue [A,B,C] at index 2 minus A becomes [B,C] at index 1,
                    // still on C.
                    if (currentIndex < activeIndex) {
                        StoreLibrary.currentIndex = activeIndex - 1
                        resetPlayback(context)
                    } else {
                        // A song after the playing one leaves the index correct, but playback is
                        // still reset.
                        resetPlayback(context)
                    }
                    // In this branch resetPlayback is called before the song leaves the queue,
                    // while the playing-song branches remove it first.
                    StoreLibrary.playQueue.remove(song)
                }
            } else if (duplicateIndices.size > 1) {
                // Remove from the back so earlier indices stay valid
                val iterator = duplicateIndices.asReversed().iterator()
                while (iterator.hasNext()) {
                    val idx = iterator.next()
                    // removeAt(Int) removes by position. Going from the highest index down, queue
                    // [A,X,B,X] drops positions 3 then 1, leaving [A,B].
                    StoreLibrary.playQueue.removeAt(idx as Int)
                }
                // After removing several copies the index is not tracked; playback restarts from
                // the first remaining track, or the service is stopped if nothing is left.
                if (StoreLibrary.playQueue.isNotEmpty()) {
                    StoreLibrary.currentIndex = 0
                    resetPlayback(context)
                } else {
                    stopMusicService(context)
                }
            }
        }

        // Three removals start here. deleteSongByPath's callback drops the song from
        // StoreLibrary.songs. The genre update is in memory only. The playlist step starts a
        // further callback chain through recounting, removeFavorite and removeRecentlyPlayed.
        repository.deleteSongByPath(song, RemoveFromPlaybackCallback(song))
        // Runs right after deleteSongByPath is called, without waiting for its callback.
        removeSongFromGenres(song)
        // The chain continues in RemoveFromArtistsCallback, then RemoveFromQueueCallback, then
        // RemoveFromAlbumsCallback. Each callback calls the next step in its onDone.
        removeSongFromArtists(song, repository)
    }

    /**
     * Called from RemoveFromArtistsCallback. It asks the repository to run removeFavorite, and
     * RemoveFromQueueCallback continues the chain.
     */
    private fun removeSongFromQueue(song: Song, repository: MusicRepository) {
        repository.removeFavorite(song, RemoveFromQueueCallback(song, repository))
    }

    /**
     * The last repository step of the chain. removeRecentlyPlayed is keyed by mediaStoreId, and
     * RemoveFromAlbumsCallback does the cache cleanup.
     */
    private fun removeSongFromAlbums(song: Song, repository: MusicRepository) {
        repository.removeRecentlyPlayed(song.mediaStoreId, RemoveFromAlbumsCallback(song))
    }

    /**
     * Changes only the cached GenreEntity objects; nothing is written to MediaStore or the
     * database here.
     */
    private fun removeSongFromGenres(song: Song) {
        // Entries of StoreLibrary.genres are used here through songList and songCount. The loop
        // stops at the first entry holding the id, so only that one is updated.
        val iterator = StoreLibrary.genres.listIterator()
        while (iterator.hasNext()) {
            val genre = iterator.next()
            // songList holds the member ids read by getGenres, which are compared here with the
            // song's mediaStoreId.
            if (genre.songList.contains(song.mediaStoreId)) {
                genre.songList.remove(song.mediaStoreId)
                genre.songCount = genre.songList.size
                break
            }
        }
    }

    /**
     * Starts the asynchronous part of the removal. removeSongFromPlaylists is keyed by
     * mediaStoreId, and RemoveFromArtistsCallback runs when it reports done.
     */
    private fun removeSongFromArtists(song: Song, repository: MusicRepository) {
        repository.removeSongFromPlaylists(song.mediaStoreId, RemoveFromArtistsCallback(repository, song))
    }

    /**
     * Clears isPlaying and isPaused and sets progressPercent to 0, then sends ACTION_INIT through
     * startMusicService. removeSong calls it after each queue edit so the service starts again
     * from the current currentIndex.
     */
    fun resetPlayback(context: Context) {
        // Repeat and shuffle are turned off and progressPercent is reset to 0 before the ACTION_INIT
        // intent is sent.
        StoreLibrary.isPlaying = false
        StoreLibrary.progressPercent = 0
        StoreLibrary.isPaused = false
        startMusicService(context)
    }

    /**
     * Empties the queue, sets currentIndex to 0 and clears isPaused, then sends DESTROY_MUSIC.
     * isPlaying and progressPercent are left unchanged here.
     */
    private fun stopMusicService(context: Context) {
        StoreLibrary.playQueue.clear()
        StoreLibrary.currentIndex = 0
        StoreLibrary.isPaused = false
        val intent = Intent(context, MusicService::class.java)
        intent.action = "DESTROY_MUSIC"
        AppHelper.startServiceSafely(intent, context)
    }

    /**
     * The ids go through a HashSet, so a song queued twice appears once and the queue order is not
     * kept. A queue with ids 5, 7, 5 gives two strings in any order. getSongIds keeps both order
     * and duplicates.
     */
    fun getSongIdStrings(): ArrayList<String> {
        val idStrings = HashSet<String>()
        for (track in StoreLibrary.playQueue) {
            idStrings.add(track.mediaStoreId.toString())
        }
        return ArrayList(idStrings)
    }

    /**
     * Only sends the ACTION_INIT intent; the queue and currentIndex must already be set, which is
     * why every caller changes them first.
     */
    fun startMusicService(context: Context) {
        val intent = Intent(context, MusicService::class.java)
        intent.action = "ACTION_INIT"
        AppHelper.startServiceSafely(intent, context)
    }

    /**
     * Fills the queue from StoreLibrary.songs, the full cached list, in a shuffled order, starting
     * at index 0.
     */
    fun shuffleAndPlayFavorites(context: Context) {
        StoreLibrary.currentIndex = 0
        StoreLibrary.playQueue.clear()
        // With no cached songs the queue is still cleared and the index reset, but the service is
        // not started.
        if (StoreLibrary.songs.isNotEmpty()) {
            StoreLibrary.playQueue.addAll(StoreLibrary.songs)
            // A new Random seeded from System.nanoTime gives a different order on each call.
            StoreLibrary.playQueue.shuffle(Random(System.nanoTime()))
            startMusicService(context)
        }
    }

    /**
     * Unlike shuffleAndPlayFavorites, the service is started even when trackList is empty, leaving
     * an empty queue.
     */
    fun shufflePlay(context: Context, trackList: ArrayList<Song>) {
        StoreLibrary.currentIndex = 0
        StoreLibrary.playQueue.clear()
        StoreLibrary.playQueue.addAll(trackList)
        StoreLibrary.playQueue.shuffle(Random(System.nanoTime()))
        startMusicService(context)
    }

    /**
     * Linear search of the cached genres. A null id never matches, so it always returns null.
     */
    fun findGenreById(id: Long?): GenreEntity? {
        val iterator = StoreLibrary.genres.listIterator()
        while (iterator.hasNext()) {
            val genre = iterator.next()
            if (id != null && genre.genreId == id) {
                return genre
            }
        }
        return null
    }

    /**
     * Same linear search as findGenreById, over the cached albums and matching on albumId.
     */
    private fun findAlbumById(id: Long?): AlbumEntity? {
        val iterator = StoreLibrary.albums.listIterator()
        while (iterator.hasNext()) {
            val album = iterator.next()
            if (id != null && album.albumId == id) {
                return album
            }
        }
        return null
    }

    /**
     * Fills the album cache on first use. If the cache is empty and MediaStore also returns no
     * albums, the cache stays empty and each call queries again.
     */
    fun getAlbumById(context: Context, albumId: Long?): AlbumEntity? {
        return if (StoreLibrary.albums.isNotEmpty()) {
            findAlbumById(albumId)
        } else {
            StoreLibrary.albums.addAll(getAlbums(context))
            findAlbumById(albumId)
        }
    }

    /**
     * Turns the queue into one SongQueue per entry in queue order, duplicates included, which is
     * what the saved queue stores.
     */
    fun getSongIds(): List<SongQueue> {
        val result = ArrayList<SongQueue>()
        for (track in StoreLibrary.playQueue) {
            result.add(SongQueue(track.mediaStoreId))
        }
        return result
    }

    fun restoreLibrary(context: Context?) {
        // A null context does nothing. Otherwise the queue is loaded, then LoadSongsCallback saves
        // the current queue ids and finally stores the current currentIndex value.
        if (context != null) {
            val repository = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(context), context), null)
            // getSongIds is read inside LoadSongsCallback, so the saved ids reflect the queue at
            // the time clearSavedQueue finishes, not at the time restoreLibrary was called.
            repository.clearSavedQueue(LoadSongsCallback(repository, context))
        }
    }

    /**
     * Only the PreferencesSettings part of the repository is supplied. TrackListLoadCallback later
     * copies PreferencesSettings.currentPosition back into currentIndex.
     */
    fun clearPlaybackPosition(context: Context) {
        val repository = MusicRepository(null, null, PreferencesSettings(context))
        // This writes the current currentIndex value as the saved position.
        repository.currentPosition = StoreLibrary.currentIndex
    }

    /**
     * Loads the saved queue only when nothing is queued, so an existing queue in memory is never
     * overwritten.
     */
    fun loadLibraryIfEmpty(context: Context) {
        if (StoreLibrary.playQueue.isEmpty()) {
            val repository = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(context), context), null)
            // The queue is filled later, in TrackListLoadCallback, so code running right after
            // this call still sees an empty queue.
            repository.fetchQueueSongs(TrackListLoadCallback(context))
        }
    }

    /**
     * Handler() with no arguments binds to the calling thread's Looper. The call must come from a
     * thread that has one, and the task runs on that same thread.
     */
    fun showSongDelayed(path: String, context: Context) {
        val handler = Handler()
        // After 700 ms SongByPathTask looks the path up in MediaStore and, if a row is found,
        // saves it and adds it to StoreLibrary.songs.
        handler.postDelayed(SongByPathTask(path, context), 700)
    }

    /**
     * Returns the ALBUM_ART value for albums whose key contains the song's albumKey, or empty text
     * when no row matches, the value is missing or the query fails.
     */
    fun getAlbumArt(song: Song, context: Context): String {
        val uri: Uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.ALBUM_KEY
        )
        var albumArt = ""
        var cursor: Cursor? = null

        try {
            cursor = context.contentResolver.query(
                uri,
                projection,
                MediaStore.Audio.Albums.ALBUM_KEY + " like? ",
                arrayOf("%${song.albumKey}%"),
                MediaStore.Audio.Media.ALBUM + " ASC"
            )
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Each row overwrites albumArt, so with several matches the last one in ALBUM
                    // ASC order is returned.
                    albumArt = cursor.getStringValue(MediaStore.Audio.Albums.ALBUM_ART) ?: ""
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return albumArt
    }

    /**
     * The delayed task posted by showSongDelayed. A path with no MediaStore row is ignored.
     */
    private class SongByPathTask(private val path: String, private val context: Context) : Runnable {

        override fun run() {
            // This runs a MediaStore query on the thread whose Looper the handler was bound to.
            val song = findSongByPath(path, context)
            if (song != null) {
                val repository = MusicRepository(
                    null,
                    LocalMusicRepository(JayaveluDatabase.getInstance(context), context),
                    null
                )
                // The song is added to the in-memory list only after saveSong reports done,
                // through AddSongCallback.
                repository.saveSong(song, AddSongCallback(song))
            }
        }

        private class AddSongCallback(private val song: Song) : DoneCallback {

            /**
             * Appends without a duplicate check, so a path that was already cached ends up listed
             * twice.
             */
            override fun onDone() {
                StoreLibrary.songs.add(song)
            }
        }
    }

    /**
     * A no-op listener for scanFiles; deleteSong does not wait for the scan result.
     */
    private object EmptyScanListener : MediaScannerConnection.OnScanCompletedListener {

        override fun onScanCompleted(path: String?, uri: Uri?) {}
    }

    private class TrackListLoadCallback(private val context: Context) : SongsCallback {

        /**
         * A null or empty list leaves the queue as it is. Otherwise the queue is replaced and the
         * saved position becomes currentIndex. isPlaying is set to false and isPaused to true, and
         * the shuffle and repeat settings are not touched.
         */
        override fun onSongs(list: List<Song>?) {
            if (list != null) {
                // A null or empty result keeps the current queue. A loaded list replaces the
                // queue, copies PreferencesSettings.currentPosition into currentIndex, turns shuffle
                // on and turns repeat off.
                if (list.isNotEmpty()) {
                    StoreLibrary.playQueue.clear()
                    StoreLibrary.playQueue.addAll(list)
                    // The saved position is used as is, with no check against the new list size.
                    StoreLibrary.currentIndex = PreferencesSettings(context).currentPosition
                    StoreLibrary.isPlaying = false
                    StoreLibrary.isPaused = true
                }
            }
        }
    }

    private class RemoveFromQueueCallback(
        private val song: Song,
        private val repository: MusicRepository
    ) : DoneCallback {

        /**
         * Runs after removeFavorite reports done. It drops the song from topSongs, then starts the
         * last repository step.
         */
        override fun onDone() {
            StoreLibrary.topSongs.remove(song)
            removeSongFromAlbums(song, repository)
        }
    }

    /**
     * Callback of deleteSongByPath. It removes the song from the cached full song list by
     * equality.
     */
    private class RemoveFromPlaybackCallback(private val song: Song) : DoneCallback {
        override fun onDone() {
            StoreLibrary.songs.remove(song)
        }
    }

    private class RemoveFromArtistsCallback(
        private val repository: MusicRepository,
        private val song: Song
    ) : DoneCallback {

        /**
         * For each playlist in StoreLibrary.playlists, this calls recountPlaylist; then the chain
         * through RemoveFromQueueCallback and RemoveFromAlbumsCallback runs once.
         */
        override fun onDone() {
            // Runs after removeSongFromPlaylists reports done. Every cached playlist is recounted,
            // not only those that held the song.
            val iterator = StoreLibrary.playlists.listIterator()
            while (iterator.hasNext()) {
                val playlist = iterator.next()
                repository.recountPlaylist(playlist.playlistId)
            }
            // Called once, after all recount calls have been issued. The loop does not wait for
            // their results.
            removeSongFromQueue(song, repository)
        }
    }

    private class RemoveFromAlbumsCallback(private val song: Song) : DoneCallback {
        override fun onDone() {
            // Last step of the removal chain. Besides dropping the song from recentSongs, it
            // empties homeItems entirely.
            StoreLibrary.recentSongs.remove(song)
            StoreLibrary.homeItems.clear()
        }
    }

    private class LoadSongsCallback(
        private val repository: MusicRepository,
        private val context: Context
    ) : DoneCallback {

        /**
         * Runs after clearSavedQueue reports done. It saves the current queue ids, and once that
         * is done writes currentIndex through clearPlaybackPosition.
         */
        override fun onDone() {
            repository.saveQueue(getSongIds(), object : DoneCallback {
                override fun onDone() {
                    clearPlaybackPosition(context)
                }
            })
        }
    }

}
