/*
 * Runs now-playing skins 2 (wave) and 3 (red) under Robolectric, using the shared helpers to open
 * a skin on the Alpha, Beta, Gamma queue and to hand its commands to the music service. The tests
 * press controls and check the commands delivered, the prepared positions in `played`, and the
 * texts shown. `notification` sends an intent straight to the service controller, which exists
 * only after `actions()` has delivered something. Because that intent skips the screen, the
 * screen's update must come from the service. The red skin's tests also track the carousel's
 * centred position, waiting on the looper until it settles.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin

import android.content.Intent
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.SeekBar
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The now-playing skins 2 (wave) and 3 (red), opened as the app opens them and played through the music service. */
@RunWith(RobolectricTestRunner::class)
class WaveRedTest : SkinScreens() {
    /** A notification button: the command goes to the service alone. */
    private fun notification(action: String) {
        // Uses start id 2 to stand for a command arriving from outside the screen; `service!!`
        // fails unless an earlier `actions()` call built the controller.
        service!!.withIntent(Intent(context, MusicService::class.java).setAction(action)).startCommand(0, 2)
        // Lets the service's change reach the screen before the caller reads its texts.
        idle()
    }

    @Test
    fun waveShowsTheSongNextMovesOnAndTheSeekBarMovesThePlayer() {
        val activity = open(2)
        // "00:02" is the two-second song's length as the screen formats it.
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann", "00:02")))
        // The turning cover holds the song's placeholder.
        DeviceMusic.awaitUntil { idle(); activity.view<CircularImageView>().drawable != null }

        activity.click(R.id.next)
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1), played)
        assertTrue(activity.texts().containsAll(listOf("Beta", "Ann")))

        // A drag to one second reaches the player, whose progress comes back to the screen.
        val bar = activity.view<SeekBar>()
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 1, true)
        // A user change to progress 1 reaches the service as a single SEEK_TO.
        assertEquals(listOf("SEEK_TO"), actions())
        // 10 ms of looper time is enough for the player's position to come back and set the bar to
        // 1 and the time to "00:01".
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        assertEquals(1, bar.progress)
        assertTrue(activity.texts().contains("00:01"))
        // The notification's next goes to the service alone; the screen follows it.
        notification("ACTION_NEXT")
        // The screen follows the service to Gamma, and its elapsed time resets to "00:00".
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo", "00:00")))
    }

    @Test
    fun waveCoverTurnsOncePlayedAndNoMoreOnceClosed() {
        val activity = open(2)
        // Playing starts the cover's rotation, which the helper then requires to stop after
        // destroy.
        activity.click(R.id.play_button)
        stopsTurningOnceClosed(activity.view<CircularImageView>())
    }

    @Test
    fun waveNextOnTheLastSongKeepsItAndPreviousStillGoesBack() {
        // Opens on index 2, the last song.
        val activity = open(2, 2)
        activity.click(R.id.next)
        // With repeat mode 2 set by `open`, next on the last song sends nothing and the index
        // stays 2.
        assertEquals(emptyList<String>(), actions())
        assertEquals(2, MusicLibrary.currentIndex)
        assertTrue(activity.texts().contains("Gamma"))

        activity.click(R.id.prev)
        // Previous still works from the last song: one ACTION_INIT, and position 1 is prepared.
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1), played)
        assertTrue(activity.texts().contains("Beta"))
    }

    @Test
    fun redNextScrollsTheCarouselOnASwipePlaysThatSongAndTheBarsMove() {
        val activity = open(3)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann", "00:02")))
        val carousel = activity.view<CarouselView>()
        assertEquals(0, carousel.currentAdapterPosition)
        // The centred card shows the song's placeholder cover.
        DeviceMusic.awaitUntil { idle(); carousel.getChildAt(0).findViewById<ImageView>(R.id.albumArt).drawable != null }

        activity.click(R.id.next)
        // Waits until the carousel has scrolled to centre position 1.
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 1 }
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1), played)
        assertTrue(activity.texts().contains("Beta"))

        // A slow drag of one cover to the left.
        val time = SystemClock.uptimeMillis()
        // The drag starts 100 px right of centre and moves 20 px left every 100 ms for ten steps,
        // 200 px in all, then lifts at 1100 ms.
        val y = carousel.height / 2f
        val x = carousel.width / 2f + 100
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            carousel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, MotionEvent.ACTION_MOVE, x - step * 20f, y, 0))
        }
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x - 200f, y, 0))
        // The carousel settling on 2 is what plays Gamma, giving positions 1 then 2.
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 2 }
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1, 2), played)
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))
        // A notification previous must scroll the carousel back to Beta.
        notification("ACTION_PREV")
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 1 }
        assertTrue(activity.texts().containsAll(listOf("Beta", "Ann")))

        // Progress ticks while playing refill the bars.
        val canvas = Canvas()
        // Idles 20 ms and redraws until some bar rectangle's top lies above the visualizer's
        // bottom, meaning a bar has height.
        DeviceMusic.awaitUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            activity.view<BarVisualizer>().draw(canvas)
            (0 until shadowOf(canvas).rectPaintHistoryCount).any { shadowOf(canvas).getDrawnRect(it).top < activity.view<BarVisualizer>().height }
        }
    }

    @Test
    fun eachSkinsControlsSendTheirCommandsAndOpenTheirScreens() {
        for (skin in 2..3) {
            val activity = open(skin)
            playAndSkip(activity, skin)

            // The heart is the first checkbox image on the skin.
            val heart = activity.view<CheckBoxImageView>()
            assertNotNull(heart.drawable)
            // The heart shows the song's favourite state and turns it over: on for the first skin, off again for the second.
            val was = favourite(songs[0])
            DeviceMusic.awaitUntil { idle(); heart.isChecked == (was != null) }
            heart.performClick()
            DeviceMusic.awaitUntil { favourite(songs[0]) == (if (was == null) songs[0].path else null) }

            // Closes the screen so the next skin opens fresh.
            sharedControls(activity, skin)
        }
    }
}
