package com.evvirex.apps.best.music.playermusic.ui.skin

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularSeekBar
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.AudioWaveView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The now-playing skins 0 (default) and 1 (spectrum), opened as the app opens them and played through the music service. */
@RunWith(RobolectricTestRunner::class)
class DefaultSpectrumTest : SkinScreens() {
    /** A finger put down on [view] at ([x], [y]), moved by [dx] over a second, and lifted. */
    private fun drag(view: View, x: Float, y: Float, dx: Float = 0f) {
        val start = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
        if (dx == 0f) return
        for (step in 1..10) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 100, MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 1000, MotionEvent.ACTION_UP, x + dx, y, 0))
    }

    /** Waits until the carousel has settled on [position]. */
    private fun CarouselView.awaitAt(position: Int) = DeviceMusic.awaitUntil { idle(); currentAdapterPosition == position && scrollState == 0 }

    @Test
    fun defaultOpensWithNothingQueued() = opensWithNothingQueued(0)

    /**
     * Opens [skin] paused on Alpha, which it shows without telling the service; next then plays
     * Beta and the carousel follows.
     */
    private fun openThenNext(skin: Int, checkCover: Boolean = false): Pair<FragmentActivity, CarouselView> {
        val activity = open(skin)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann", "00:02")))
        val carousel = activity.view<CarouselView>()
        carousel.awaitAt(0)
        if (checkCover) assertNotNull(carousel.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.albumArt).drawable)
        assertEquals(emptyList<String>(), actions())

        activity.click(R.id.next)
        carousel.awaitAt(1)
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1), played)
        assertTrue(activity.texts().containsAll(listOf("Beta", "Ann")))
        return activity to carousel
    }

    @Test
    fun defaultShowsTheSongNextMovesOnAndTheWaveSeeks() {
        val (activity, _) = openThenNext(0, checkCover = true)

        // A touch half way along the wave seeks to the middle of the two-second song.
        val wave = activity.view<AudioWaveView>()
        drag(wave, wave.width / 2f, wave.height / 2f)
        assertEquals(50f, wave.progress)
        assertEquals(1000, sent().single { it.action == "SEEK_TO" }.getIntExtra("seek_pos", 0))
    }

    @Test
    fun spectrumShowsTheSongNextMovesOnASwipePlaysThatSongAndTheRingSeeks() {
        val (activity, carousel) = openThenNext(1)

        // A swipe to the left brings Gamma to the middle and plays it.
        drag(carousel, carousel.width * 0.8f, carousel.height / 2f, -carousel.getChildAt(0).width.toFloat())
        carousel.awaitAt(2)
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1, 2), played)
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))

        // A touch on the ring's right side seeks to a quarter of the song.
        val ring = activity.view<CircularSeekBar>()
        drag(ring, ring.width - 1f, ring.height / 2f)
        assertEquals(500, sent().single().getIntExtra("seek_pos", 0))
    }

    @Test
    fun eachSkinsControlsSendTheirCommandsAndOpenTheirScreens() {
        for (skin in 0..1) {
            val activity = open(skin)
            playAndSkip(activity, skin)

            sharedControls(activity, skin)
        }
    }
}
