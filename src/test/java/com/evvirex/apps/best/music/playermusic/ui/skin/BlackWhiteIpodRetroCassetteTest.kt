/*
 * Runs now-playing skins 4 to 7 under Robolectric, each opened through the shared helpers with a
 * queue of Alpha, Beta and Gamma. After each control the tests read the texts on show, what
 * `actions()` delivered to the music service, and which queue positions the service prepared,
 * collected in `played`. `actions()` builds the service controller the first time it delivers a
 * command, so a test must call it before sending notification intents through `service!!`. Each
 * pending command should be drained by `actions()` or `sent()` before the next check. Otherwise a
 * later `single()` or list comparison would see old commands.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin

import android.content.Intent
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.LineAudioWaveView
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The now-playing skins 4 to 7, opened as the app opens them and played through the music service. */
@RunWith(RobolectricTestRunner::class)
class BlackWhiteIpodRetroCassetteTest : SkinScreens() {
    @Test
    fun blackWhiteShowsTheSongInGreyMovesOnFollowsTheServiceAndDrawsBars() {
        // Opens skin 4 paused on index 0, so Alpha by Ann is current and nothing is playing.
        val activity = open(4)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann")))
        // The cover is found as the first image carrying a colour-matrix filter; the next lines
        // require its matrix to equal a zero-saturation matrix exactly, with a delta of 0.
        val cover = views<ImageView>(activity.window.decorView).first { it.colorFilter is ColorMatrixColorFilter }
        val grey = ColorMatrix().apply { setSaturation(0f) }
        assertArrayEquals(grey.array, ColorMatrix().also { (cover.colorFilter as ColorMatrixColorFilter).getColorMatrix(it) }.array, 0f)

        // Previous on the first song starts it again.
        activity.click(R.id.prev)
        assertTrue(activity.texts().contains("Alpha"))
        // On index 0, previous re-initialises the same song, so only one ACTION_INIT reaches the
        // service.
        assertEquals(listOf("ACTION_INIT"), actions())
        // Progress ticks while playing refill the bars.
        val canvas = Canvas()
        // Idles 20 ms and redraws each turn until some bar rectangle's top lies above the
        // visualizer's bottom, meaning at least one bar has height.
        DeviceMusic.awaitUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            activity.view<BarVisualizer>().draw(canvas)
            (0 until shadowOf(canvas).rectPaintHistoryCount).any { shadowOf(canvas).getDrawnRect(it).top < activity.view<BarVisualizer>().height }
        }

        // Next moves from Alpha to Beta, and again only ACTION_INIT is sent.
        activity.click(R.id.next)
        assertTrue(activity.texts().contains("Beta"))
        assertEquals(listOf("ACTION_INIT"), actions())
        // The notification's next goes to the service alone; the screen follows it.
        service!!.withIntent(Intent(context, MusicService::class.java).setAction("ACTION_NEXT")).startCommand(0, 2)
        idle()
        // Positions traced: 0 from the restart on previous, 1 from next, 2 from the notification's
        // next.
        assertEquals(listOf(0, 1, 2), played)
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))
    }

    @Test
    fun ipodCarouselSelectsTheCardNextMovesOnAndTheCardsHeartAddsTheFavourite() {
        // Opens skin 5 with index 1, so Beta is the stored current song.
        val activity = open(5, 1)
        val carousel = activity.view<CarouselView>()
        // The carousel centres the stored song once it is laid out.
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 1 }
        val card = carousel.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(views<TextView>(card).map { it.text.toString() }.containsAll(listOf("Beta", "First")))

        activity.click(R.id.next)
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 2 }
        assertEquals(listOf("ACTION_INIT"), actions())
        // Only position 2 is prepared, because opening the screen sends no command and next goes
        // from 1 to 2.
        assertEquals(listOf(2), played)

        carousel.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.favorite).performClick()
        // the heart's write runs in the background
        DeviceMusic.awaitUntil { favourite(songs[2]) == songs[2].path }
        // Only the clicked card's song changes; Beta stays without a favourite.
        assertNull(favourite(songs[1]))
    }

    @Test
    fun retroListTapPlaysThatSongAndNextStopsAtTheLastSong() {
        val activity = open(6)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann")))
        // The skin's single list holds one row per queued song, three in all.
        val list = views<RecyclerView>(activity.window.decorView).single()
        assertEquals(3, list.adapter!!.itemCount)

        // Tapping row 2's album view makes Gamma current and plays it: one ACTION_INIT, position 2
        // prepared.
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.album).performClick()
        idle()
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(2), played)

        // Index 2 is the last song, so next keeps Gamma in place.
        activity.click(R.id.next)
        assertTrue(activity.texts().contains("Gamma"))
        activity.click(R.id.prev)
        assertTrue(activity.texts().contains("Beta"))
        // The disc is picked by its drawable's resource id; it must rotate within a second and
        // stop once the screen is destroyed.
        stopsTurningOnceClosed(views<ImageView>(activity.window.decorView).single { shadowOf(it.drawable)?.createdFromResId == R.drawable.ic_disc })
    }

    @Test
    fun cassettePlayTurnsTheReelsAndNextMovesTheTapeOn() {
        val activity = open(7)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "First")))
        val reel = activity.findViewById<View>(R.id.cassetteLeftReelRotator)
        // While paused the reel has no animation attached.
        assertNull(reel.animation)

        activity.click(R.id.play_button)
        assertNotNull(reel.animation)
        assertEquals(listOf("ACTION_PLAY"), actions())
        activity.click(R.id.next)
        assertEquals(listOf("ACTION_INIT"), actions())
        // Position 0 is prepared by the play command on Alpha, then position 1 by next.
        assertEquals(listOf(0, 1), played)
        assertTrue(activity.texts().contains("Beta"))

        // A second press on the same button pauses, which clears the reel animation and sends
        // ACTION_PAUSE.
        activity.click(R.id.play_button)
        assertNull(reel.animation)
        assertEquals(listOf("ACTION_PAUSE"), actions())
    }

    @Test
    fun eachSkinsControlsSendTheirCommandsAndOpenTheirScreens() {
        for (skin in 4..7) {
            val activity = open(skin)
            // Every heart-style checkbox on the skin must have a drawable set.
            assertTrue("skin $skin", views<CheckBoxImageView>(activity.window.decorView).all { it.drawable != null })
            playAndSkip(activity, skin)
            // Skin 6 seeks through its wave; the others seek through a seek bar. Both paths give
            // 1000 ms: half of a two-second song, or progress 1 read as one second.
            if (skin == 6) {
                val wave = activity.view<LineAudioWaveView>()
                val time = SystemClock.uptimeMillis()
                wave.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, wave.width / 2f, 1f, 0))
            } else {
                val bar = activity.view<SeekBar>()
                shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 1, true)
            }
            // `single()` holds because `playAndSkip` already drained the earlier commands, leaving
            // only the seek.
            assertEquals("skin $skin", 1000, sent().single().getIntExtra("seek_pos", 0))

            // This closes the screen, so the next loop turn opens a fresh one.
            sharedControls(activity, skin)
        }
    }

    @Test
    fun eachSkinOpensWithNothingQueued() {
        // Each of skins 4 to 7 must show its play button when launched with nothing queued.
        for (skin in 4..7) opensWithNothingQueued(skin)
    }
}
