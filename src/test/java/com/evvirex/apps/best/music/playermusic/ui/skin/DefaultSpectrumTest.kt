package com.evvirex.apps.best.music.playermusic.ui.skin

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.SongOptionsDialog
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularSeekBar
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.AudioWaveView
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/** The now-playing skins 0 (default) and 1 (spectrum), opened as the app opens them and played through the music service. */
@RunWith(RobolectricTestRunner::class)
class DefaultSpectrumTest {
    private val repository = DeviceMusic.start()
    private val songs = DeviceMusic.library(repository).onEach {
        // The player plays each song for ten minutes, so none ends while a test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.path), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }
    private var screen: ActivityController<out Activity>? = null
    private var service: ServiceController<MusicService>? = null
    /** The queue positions the service has prepared, in order. */
    private val played = ArrayList<Int>()
    private val playback = object {
        @Subscribe
        fun prepared(event: MediaPlayerPlayPosition) {
            played.add(event.pos)
        }
    }

    @Before
    fun setUp() {
        // Frames wait for the clock, as in the tests of the other skins.
        ShadowChoreographer.setPaused(true)
        EventBus.instance.register(playback)
    }

    @After
    fun tearDown() {
        EventBus.instance.unregister(playback)
        screen?.pause()?.stop()?.destroy()
        service?.destroy()
    }

    /** Opens skin [skin] as a list's mini player does while paused: Alpha, Beta and Gamma queued, Alpha current. */
    private fun open(skin: Int): Activity {
        PrefsHelper.putInt(PrefsHelper.SKINS_POS, skin, context)
        MusicLibrary.mostPlayedSongs.addAll(songs)
        MusicLibrary.sleepTimer = 0
        MusicLibrary.viewType = 2
        MusicLibrary.repeatEnabled = false
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHelper.playTracks(host, 2, 0, ArrayList(songs))
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        idle()
        return screen!!.get()
    }

    private fun idle() = ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

    private fun sent() = generateSequence { shadowOf(context).nextStartedService }.toList()

    /** Hands the commands the screen sent to the music service as Android does; gives their actions. */
    private fun actions() = sent().map { command ->
        service = (service ?: Robolectric.buildService(MusicService::class.java).create()).withIntent(command).startCommand(0, 1)
        idle()
        command.action
    }

    private fun tree(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { tree(group.getChildAt(it)) } } ?: emptyList())

    private fun Activity.texts(): List<String> = tree(window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    private inline fun <reified T : View> Activity.view(): T = tree(window.decorView).filterIsInstance<T>().first()

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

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
    fun defaultShowsTheSongNextMovesOnAndTheWaveSeeks() {
        val activity = open(0)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann", "00:02")))
        val carousel = activity.view<CarouselView>()
        carousel.awaitAt(0)
        assertNotNull(carousel.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.albumArt).drawable)
        // Opened while paused, it shows the stored song and leaves the service alone.
        assertEquals(emptyList<String>(), actions())

        activity.click(R.id.next)
        carousel.awaitAt(1)
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1), played)
        assertTrue(activity.texts().containsAll(listOf("Beta", "Ann")))

        // A touch half way along the wave seeks to the middle of the two-second song.
        val wave = activity.view<AudioWaveView>()
        drag(wave, wave.width / 2f, wave.height / 2f)
        assertEquals(50f, wave.progress)
        assertEquals(1000, sent().single { it.action == "SEEK_TO" }.getIntExtra("seek_pos", 0))
    }

    @Test
    fun spectrumShowsTheSongNextMovesOnASwipePlaysThatSongAndTheRingSeeks() {
        val activity = open(1)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann", "00:02")))
        val carousel = activity.view<CarouselView>()
        carousel.awaitAt(0)
        assertEquals(emptyList<String>(), actions())

        activity.click(R.id.next)
        carousel.awaitAt(1)
        assertEquals(listOf("ACTION_INIT"), actions())
        assertTrue(activity.texts().containsAll(listOf("Beta", "Ann")))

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
            val activity = open(skin) as FragmentActivity
            // The screen reuses one intent for its commands, so each is read as it is sent.
            val actions = ArrayList<String?>()
            for (id in listOf(R.id.play_button, R.id.play_button)) {
                activity.click(id)
                actions += sent().map { it.action }
            }
            for (id in listOf(R.id.next, R.id.prev)) {
                assertTrue(activity.findViewById<View>(id).performLongClick())
                actions += sent().map { it.action }
            }
            assertEquals("skin $skin", listOf("ACTION_PLAY", "ACTION_PAUSE", "FAST_FORWARD", "FAST_BACKWARD"), actions)

            activity.click(R.id.repeat)
            assertEquals(3, MusicLibrary.viewType)
            assertEquals(activity.getString(R.string.txt_repeat_off),
                ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString())
            activity.click(R.id.shuffle)
            assertEquals(songs.toSet(), MusicLibrary.mostPlayedSongs.toSet())
            assertEquals(listOf("ACTION_INIT"), sent().map { it.action })

            activity.click(R.id.moreOption)
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SongOptionsDialog>().single()
            sheet.dialog!!.findViewById<View>(R.id.llEdit).performClick()
            val edit = shadowOf(activity).nextStartedActivity
            assertEquals(EditInfoActivity::class.java.name, edit.component!!.className)
            assertEquals(MusicLibrary.mostPlayedSongs[MusicLibrary.sleepTimer], edit.getSerializableExtra("data"))

            activity.click(R.id.queue)
            assertTrue(activity.supportFragmentManager.fragments.any { it is QueueFragment })
            activity.click(R.id.minimise)
            assertTrue(activity.supportFragmentManager.fragments.none { it is QueueFragment })
            activity.click(R.id.minimise)
            assertTrue("skin $skin", activity.isFinishing)

            screen!!.pause().stop().destroy()
            screen = null
        }
    }
}
