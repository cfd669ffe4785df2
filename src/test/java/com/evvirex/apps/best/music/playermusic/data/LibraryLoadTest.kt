/*
 * Runs the import, fetch and loadAll chain on three tagged WAV files and a device playlist. It
 * then checks the songs, albums, artists, genres and playlists that MusicLibrary holds. The test
 * registers itself on the EventBus while the chain runs, to count the OnDataFetchComplete posts.
 */
package com.evvirex.apps.best.music.playermusic.data

import android.app.Application
import android.os.Looper
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.awaitUntil
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.result
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDataFetchComplete
import com.squareup.otto.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MediaLoader

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryLoadTest {
    /**
     * Counts OnDataFetchComplete posts heard while this instance is registered.
     */
    private var fetched = 0

    @Subscribe
    fun onFetched(event: OnDataFetchComplete) {
        fetched++
    }

    @Test
    fun loadReadsTheDeviceMusicIntoTheDatabaseAndTheLibrary() {
        val repository = DeviceMusic.start()
        // Gamma is written first and lasts 3 seconds. The checks expect title order and a duration
        // of 3, so the order of the files does not set the library order.
        DeviceMusic.song("Gamma", "Cleo", "Second", "Jazz", seconds = 3)
        DeviceMusic.song("Alpha", "Ann", "First", "Rock")
        DeviceMusic.song("Beta", "Ann", "First", "Rock")
        // Reads the media database directly to get each title's mediaStoreId for the playlist
        // members.
        val ids = MediaLoader.querySongs("", 1, context, false).associate { it.title to it.mediaStoreId }
        val playlistId = DeviceMusic.devicePlaylist("Road", ids.getValue("Gamma"), ids.getValue("Alpha"))
        EventBus.instance.register(this)

        // The chain of MusicPlayerApplication.loadSongsIfPermitted.
        repository.importDeviceSongs(DoneCallback {
            repository.fetchLibrarySongs(SongsCallback { songs ->
                MusicLibrary.songs.clear()
                MusicLibrary.songs.addAll(songs)
                MusicLibrary.loadAll(context)
            })
        })
        // Waits for the playlists to fill, then advances the main looper's clock 2 seconds so
        // delayed main-thread work runs before the unregister and the checks.
        awaitUntil { MusicLibrary.playlists.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        EventBus.instance.unregister(this)

        assertEquals(listOf("Alpha", "Beta", "Gamma"), MusicLibrary.songs.map { it.title })
        val gamma = MusicLibrary.songs[2]
        assertEquals(listOf("Cleo", "Second", 3), listOf(gamma.artist, gamma.album, gamma.duration))
        // albumList holds a count: First has Alpha and Beta, which gives 2.
        assertEquals(listOf("First" to 2, "Second" to 1), MusicLibrary.albums.map { it.album to it.albumList })
        assertEquals(listOf("Ann" to 2, "Cleo" to 1), MusicLibrary.artists.map { it.artistName to it.trackCount })
        assertEquals(listOf("Jazz" to 1, "Rock" to 2), MusicLibrary.genres.map { it.name to it.songCount })
        assertEquals(listOf(playlistId to "Road"), MusicLibrary.playlists.map { it.playlistId to it.title })
        val road = result<List<String>> { done -> repository.fetchSongs(playlistId, SongsCallback { done(it.map { s -> s.title }) }) }
        // Compares as a set, because the playlist's song order is not checked here.
        assertEquals(setOf("Alpha", "Gamma"), road.toSet())
        // The whole chain posts the event exactly once.
        assertEquals(1, fetched)
    }
}
