/*
 * Checks the repository's favorite and recently played calls on the three songs that
 * DeviceMusic.library loads. The repository answers through callbacks. DeviceMusic.result runs the
 * main looper until a callback hands over a value, and the helpers here wrap the calls in it so
 * that each test reads as plain steps.
 */
package com.evvirex.apps.best.music.playermusic.data

import android.app.Application
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.result
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoritesCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.RecentlyPlayedEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FavoritesAndRecentTest {
    /**
     * JUnit builds a new instance for each test method, so every test runs after its own
     * DeviceMusic.start.
     */
    private val repository = DeviceMusic.start()

    private fun favoritePath(song: Song) =
        result { done -> repository.findFavorite(song.path, FavoriteCallback { done(it?.path) }) }

    private fun played() = result { done -> repository.fetchRecentlyPlayed(SongsCallback { done(it.map { s -> s.title }) }) }

    /**
     * Passes Unit on to result so that a call ending with a DoneCallback still yields a value to
     * wait for.
     */
    private fun run(call: (DoneCallback) -> Unit) = result<Unit> { done -> call(DoneCallback { done(Unit) }) }

    @Test
    fun favoritesAreAddedCheckedListedAndRemoved() {
        // library returns the songs sorted by title, so the names here match the songs Alpha, Beta
        // and Gamma.
        val (alpha, beta, gamma) = DeviceMusic.library(repository)
        run { repository.addFavorite(gamma, it) }
        run { repository.addFavorite(alpha, it) }

        assertEquals(alpha.path, favoritePath(alpha))
        assertNull(favoritePath(beta))
        val favorites = result { done -> repository.fetchFavorites(FavoritesCallback { done(it.map { f -> f.path }) }) }
        // The top songs are the songs of the favorites' paths.
        val top = result { done -> repository.fetchSongsByPaths(favorites, SongsCallback { done(it.map { s -> s.title }) }) }
        // Gamma was added before Alpha, but the expected list is in title order, not in the order
        // the favorites were added.
        assertEquals(listOf("Alpha", "Gamma"), top)

        run { repository.removeFavorite(alpha, it) }
        assertNull(favoritePath(alpha))
        assertEquals(gamma.path, favoritePath(gamma))
    }

    @Test
    fun playedSongsAreListedInPlayOrderAndRemoved() {
        val (alpha, beta) = DeviceMusic.library(repository)
        run { repository.addRecentlyPlayed(beta, it) }
        // Spaces the two plays by a few milliseconds so they get different times; otherwise their
        // order would not be fixed.
        Thread.sleep(5)
        run { repository.addRecentlyPlayed(alpha, it) }
        assertEquals(listOf("Beta", "Alpha"), played())

        run { repository.removeRecentlyPlayed(beta.mediaStoreId, it) }
        assertEquals(listOf("Alpha"), played())
    }

    @Test
    fun aPlayDropsEntriesOlderThanAWeek() {
        val (alpha, beta) = DeviceMusic.library(repository)
        // 8 × 86,400,000 ms is 691,200,000 ms, one day more than a week.
        val eightDaysAgo = System.currentTimeMillis() - 8 * 86_400_000L
        val database = JayaveluDatabase.getInstance(context)!!
        // Inserts the old row directly on its own thread and joins it, so the row exists before
        // played() reads.
        thread { database.recentlyPlayedDao.insert(RecentlyPlayedEntity(beta.mediaStoreId, beta.title, beta.path, eightDaysAgo)) }.join()
        // The stale entry is still listed when nothing has been added; dropping happens only when
        // a play is added.
        assertEquals(listOf("Beta"), played())

        run { repository.addRecentlyPlayed(alpha, it) }
        assertEquals(listOf("Alpha"), played())
    }
}
