package com.evvirex.apps.best.music.playermusic.data

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import com.android.providers.media.MediaStoreProvider
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import androidx.work.Configuration
import androidx.work.WorkManager
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The device for a test: the media database stand-in registered, a fresh app database, and
 * short tagged WAV files written to the music folder of external storage, which the media player
 * plays for their length.
 */
object DeviceMusic {
    val context: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Registers the media database, grants storage as the user does and gives WorkManager its
     * default set-up; the database and the library lists of an earlier test go.
     */
    fun start(): MusicRepository {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        try {
            WorkManager.getInstance(context)
        } catch (notYet: IllegalStateException) {
            WorkManager.initialize(context, Configuration.Builder().build())
        }
        restart()
        listOf(MusicLibrary.songs, MusicLibrary.playlists, MusicLibrary.mostPlayedSongs).forEach { it.clear() }
        return repository()
    }

    /** Closes the database as the end of the process does; the next getInstance opens it again. */
    fun restart() {
        val instance = JayaveluDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (instance.get(null) as JayaveluDatabase?)?.close()
        instance.set(null, null)
    }

    /** The repository as the screens build it. */
    fun repository() = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(context), context), null)

    /** A tagged WAV file of [seconds] of silence (8 kHz, 8-bit mono). */
    fun song(title: String, artist: String, album: String, genre: String, seconds: Int = 2): File {
        val dir = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        val file = File(dir, "$title.wav")
        val samples = 8000 * seconds
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples)
        file.writeBytes(header.array() + ByteArray(samples) { 128.toByte() })
        val audio = AudioFileIO.read(file)
        audio.tagOrCreateAndSetDefault.apply {
            setField(FieldKey.TITLE, title)
            setField(FieldKey.ARTIST, artist)
            setField(FieldKey.ALBUM, album)
            setField(FieldKey.GENRE, genre)
        }
        audio.commit()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))
        return file
    }

    /** Alpha, Beta and Gamma by Ann and Cleo, read into the database, by title. */
    fun library(repository: MusicRepository): List<Song> {
        song("Alpha", "Ann", "First", "Rock")
        song("Beta", "Ann", "First", "Rock")
        song("Gamma", "Cleo", "Second", "Jazz")
        result<Unit> { done -> repository.runDone(DoneCallback { done(Unit) }) }
        return result { done -> repository.loadPlaylists(SongsCallback { done(it) }) }
    }

    /** A playlist of the device's media database holding the given songs. */
    fun devicePlaylist(name: String, vararg mediaStoreIds: Long): Long {
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, ContentValues().apply { put("name", name) })!!
        val id = uri.lastPathSegment!!.toLong()
        mediaStoreIds.forEachIndexed { order, audioId ->
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id),
                ContentValues().apply { put("audio_id", audioId); put("play_order", order) })
        }
        return id
    }

    /** Runs the main looper until [done] holds, while the database works on its own threads. */
    fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /** Starts a call and waits for the value its callback hands to [call]'s function. */
    fun <T> result(call: ((T) -> Unit) -> Unit): T {
        val values = ArrayList<T>()
        call { values.add(it) }
        awaitUntil { values.isNotEmpty() }
        return values[0]
    }
}

/**
 * The device's media scanner, for tests that wait for a scan: the media database reads the files on
 * each call, so a scan is over at once and its listener is told. Use it with
 * `@Config(shadows = [MediaScanner::class])`.
 */
@Implements(MediaScannerConnection::class)
class MediaScanner {
    companion object {
        @JvmStatic @Implementation
        fun scanFile(context: Context, paths: Array<String>?, types: Array<String>?, listener: MediaScannerConnection.OnScanCompletedListener?) {
            paths?.forEach { listener?.onScanCompleted(it, null) }
        }
    }
}
