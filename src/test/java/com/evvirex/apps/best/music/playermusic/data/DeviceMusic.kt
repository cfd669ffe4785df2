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
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.splash.SplashScreenActivity
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.evvirex.apps.best.music.playermusic.MusicPlayerApplication
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.ui.home.views
import java.time.Duration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.android.controller.ActivityController
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.util.DataSource
import androidx.core.content.FileProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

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
        // WorkManager of this process, with its own database, so that work runs in this test's app
        WorkManagerImpl.setDelegate(Configuration.Builder().build().let { WorkManagerImpl(context, it, WorkManagerTaskExecutor(it.taskExecutor), true) })
        // online, on a network that reaches the internet
        val network = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        restart()
        // A fresh event bus, as a new process has: screens of an earlier test hear nothing;
        EventBus::class.java.getDeclaredField("bus").apply { isAccessible = true }.set(null, null)
        // and file sharing finds this test's storage rather than the roots it kept from an earlier one
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        listOf(MusicLibrary.songs, MusicLibrary.playlists, MusicLibrary.playQueue).forEach { it.clear() }
        // the store of the test before goes too.
        listOf(MusicLibrary.albums, MusicLibrary.genres, MusicLibrary.artists, MusicLibrary.recentSongs,
            MusicLibrary.favoriteSongs, MusicLibrary.topSongs, MusicLibrary.homeItems).forEach { it.clear() }
        MusicLibrary.loaded = false
        // nothing plays in a new process, though a service of the test before left its song playing
        MusicLibrary.isPlaying = false
        // The app's process starts on this device (Robolectric created it before the test set the device up);
        // its queue clearing runs to its end here, so it cannot empty a library the test loads afterwards.
        val io = Executors.newSingleThreadExecutor()
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.from(io) }
        (context as? MusicPlayerApplication)?.onCreate()
        RxJavaPlugins.setIoSchedulerHandler(null)
        RxJavaPlugins.setSingleSchedulerHandler(null)
        io.shutdown()
        io.awaitTermination(10, TimeUnit.SECONDS)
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
        result<Unit> { done -> repository.importDeviceSongs(DoneCallback { done(Unit) }) }
        return result { done -> repository.fetchLibrarySongs(SongsCallback { done(it) }) }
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

    /** The free space that external storage reports (Robolectric's reports none until told). */
    fun freeSpace(bytes: Long) {
        val blocks = (bytes / 4096).toInt()
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks)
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

    /** The audio files of [folder] copied into the music folder, each played for its length. */
    fun music(folder: File) {
        val dir = File(Environment.getExternalStorageDirectory(), "Music").apply { mkdirs() }
        folder.listFiles()?.filter { it.isFile }?.forEach { source ->
            val file = source.copyTo(File(dir, source.name), overwrite = true)
            val seconds = runCatching { AudioFileIO.read(file).audioHeader.trackLength }.getOrDefault(0)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(seconds * 1000, 0))
        }
    }

    /** The backend stand-in, one for the run (the app builds its service once), with the app pointed at it. */
    val backend: BackendServer by lazy { BackendServer().also { System.setProperty("api.base.url", it.url()) } }

    /** The launcher's intent, as the home screen sends it. */
    fun launcher(): Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!

    /** Starts the splash with [intent] and, after its delay, the screen it opens (its controller). */
    fun launch(intent: Intent = launcher()): ActivityController<Activity> {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
    }

    /** Runs the main looper and its clock until [done] holds. */
    fun awaitScreen(done: () -> Boolean) = awaitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        done()
    }

    /** Each row of the home screen's grid as it shows: section and count, brought into view to read. */
    fun grid(home: Activity): List<String> {
        val grid = home.findViewById<RecyclerView>(R.id.rv_list)
        // read as each row shows: a row's views serve another row once it scrolls away
        return (0 until grid.adapter!!.itemCount).map { texts(row(grid, it)).let { row -> "${row[0].text}: ${row[1].text}" } }
    }

    /** The text views under [view], in layout order. */
    fun texts(view: View): List<TextView> = views(view).filterIsInstance<TextView>()

    /** The grid's row at [position], scrolled into view. */
    fun row(grid: RecyclerView, position: Int): View {
        grid.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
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
