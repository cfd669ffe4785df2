/*
 * Drives the playlist side of the music repository over the songs DeviceMusic sets up, and checks
 * what its callbacks give back. Each private helper turns one callback call into a plain return
 * value through result, so a test reads top to bottom. Where a write takes no callback, awaitUntil
 * waits until a later read shows the change.
 */
package com.evvirex.apps.best.music.playermusic.data

import android.app.Application
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.awaitUntil
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.result
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistsCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.ResultCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistTrackEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaylistsTest {
    private val repository = DeviceMusic.start()

    /**
     * Wraps a write that reports through a DoneCallback, so the next line runs only after that
     * write has reported.
     */
    private fun run(call: (DoneCallback) -> Unit) = result<Unit> { done -> call(DoneCallback { done(Unit) }) }

    /**
     * Reduces each playlist to its title and track count, e.g. "Morning" to 2, so a whole list
     * compares in one assertEquals.
     */
    private fun playlists() = result { done -> repository.fetchPlaylists(PlaylistsCallback { done(it.map { p -> p.title to p.pathsCount }) }) }

    /**
     * Titles are sorted because the tests compare which songs a playlist holds, not the order
     * fetchSongs returns.
     */
    private fun songsOf(id: Long) = result { done -> repository.fetchSongs(id, SongsCallback { done(it.map { s -> s.title }.sorted()) }) }

    /**
     * Either callback ends the wait: onSuccess gives null, onResult passes the name on.
     */
    private fun nextName() = result<String?> { done ->
        repository.fetchNextPlaylistName(object : ResultCallback {
            override fun onSuccess() = done(null)
            override fun onResult(result: String?) = done(result)
        })
    }

    /**
     * The playlist is saved first and its tracks only after that save reports; with no songs the
     * track save is skipped, leaving a playlist with no tracks.
     */
    private fun create(id: Long, title: String, vararg songs: Song) {
        run { repository.savePlaylistThen(PlaylistEntity(id, title, "0", "0"), it) }
        if (songs.isNotEmpty()) {
            run { repository.savePlayTracks(songs.map { s -> PlaylistTrackEntity(id, s.mediaStoreId) }, it) }
        }
    }

    /**
     * One playlist through its whole life; with no playlists yet the first automatic name is
     * "Playlist - 001".
     */
    @Test
    fun playlistIsCreatedFilledRenamedEmptiedAndDeleted() {
        val (alpha, beta, gamma) = DeviceMusic.library(repository)
        create(7, nextName()!!, alpha, beta)
        awaitUntil { playlists() == listOf("Playlist - 001" to 2) }
        assertEquals(listOf("Alpha", "Beta"), songsOf(7))

        val playlist = result { done -> repository.fetchPlaylist(7, { done(it) }) }
        playlist.rename("Morning")
        // savePlaylist takes no callback, so the rename is confirmed by awaiting the new title.
        repository.savePlaylist(playlist)
        awaitUntil { playlists() == listOf("Morning" to 2) }

        // Adding Gamma and removing Alpha leaves 2 of 3 tracks; recountPlaylist has no callback
        // either, so the count is awaited.
        run { repository.savePlayTracks(listOf(PlaylistTrackEntity(7, gamma.mediaStoreId)), it) }
        run { repository.removeSongFromPlaylists(alpha.mediaStoreId, it) }
        repository.recountPlaylist(7)
        awaitUntil { playlists() == listOf("Morning" to 2) }
        assertEquals(listOf("Beta", "Gamma"), songsOf(7))

        // The playlist list is checked at once after the delete reports, while its tracks are only
        // awaited.
        run { repository.deletePlaylist(7, it) }
        assertEquals(emptyList<Pair<String, Int>>(), playlists())
        awaitUntil { songsOf(7).isEmpty() }
    }

    /**
     * With 001 and 003 taken, the next name fills the gap at 002 instead of following the highest;
     * "Road" does not change it.
     */
    @Test
    fun takenNamesAreFoundAndTheNextAutomaticNameSkipsThem() {
        create(1, "Playlist - 001")
        create(3, "Playlist - 003")
        create(4, "Road")
        assertEquals("Playlist - 002", nextName())

        // The UI store is filled from the repository to check its lookups by title and by id, and
        // null for an unused title.
        MusicLibrary.playlists.addAll(result { done -> repository.fetchPlaylists(PlaylistsCallback { done(it) }) })
        assertEquals(4L, MusicLibrary.findPlaylistByTitle("Road")?.playlistId)
        assertEquals(3L, MusicLibrary.findPlaylistById(3)?.playlistId)
        assertNull(MusicLibrary.findPlaylistByTitle("Playlist - 002"))
    }

    /**
     * Removing a song no playlist holds changes nothing: the count stays 2 and both tracks remain.
     */
    @Test
    fun removingASongThatIsInNoPlaylistKeepsTheTracks() {
        val (alpha, beta, gamma) = DeviceMusic.library(repository)
        create(5, "Road", alpha, beta)
        run { repository.removeSongFromPlaylists(gamma.mediaStoreId, it) }
        repository.recountPlaylist(5)
        awaitUntil { playlists() == listOf("Road" to 2) }
        assertEquals(listOf("Alpha", "Beta"), songsOf(5))
    }
}
