/*
 * Checks that the play queue and current index held in the UI store survive being written out and
 * read back. PlaybackStore, the util MusicLibrary, writes them with restoreLibrary and reads them
 * with loadLibraryIfEmpty, while MusicLibrary is the UI store holding the queue in memory. Writes
 * finish after the call returns, so each is awaited through a read.
 */
package com.evvirex.apps.best.music.playermusic.data

import android.app.Application
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.awaitUntil
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.result
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as PlaybackStore

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QueueTest {
    private val repository = DeviceMusic.start()

    /**
     * The queue's titles as the repository stores them, in stored order.
     */
    private fun savedQueue() = result { done -> repository.fetchQueueSongs(SongsCallback { done(it.map { s -> s.title }) }) }

    @Test
    fun queueAndIndexAreSavedAndRestoredAfterARestart() {
        val (alpha, beta, gamma) = DeviceMusic.library(repository)
        MusicLibrary.playQueue.addAll(listOf(gamma, alpha, beta))
        MusicLibrary.currentIndex = 2
        // restoreLibrary writes the queue and index; position 2 showing up in the preferences
        // marks the write done.
        PlaybackStore.restoreLibrary(context)
        awaitUntil { PreferencesSettings(context).currentPosition == 2 }

        // With memory emptied and DeviceMusic restarted, the queue can only come back from
        // storage, in its saved order.
        MusicLibrary.playQueue.clear()
        MusicLibrary.currentIndex = 0
        DeviceMusic.restart()
        PlaybackStore.loadLibraryIfEmpty(context)
        awaitUntil { MusicLibrary.playQueue.isNotEmpty() }
        assertEquals(listOf("Gamma", "Alpha", "Beta"), MusicLibrary.playQueue.map { it.title })
        assertEquals(2, MusicLibrary.currentIndex)
    }

    @Test
    fun savingAgainReplacesTheQueueAndClearingEmptiesIt() {
        val (alpha, beta) = DeviceMusic.library(repository)
        MusicLibrary.playQueue.addAll(listOf(alpha, beta))
        PlaybackStore.restoreLibrary(context)
        awaitUntil { savedQueue() == listOf("Alpha", "Beta") }
        // A second save replaces the stored queue instead of adding to it, so after Alpha is
        // removed only Beta remains.
        MusicLibrary.playQueue.remove(alpha)
        PlaybackStore.restoreLibrary(context)
        awaitUntil { savedQueue() == listOf("Beta") }

        // clearSavedQueue reports through its callback, so the empty queue is checked without
        // waiting.
        result<Unit> { done -> repository.clearSavedQueue(DoneCallback { done(Unit) }) }
        assertEquals(emptyList<String>(), savedQueue())
    }
}
