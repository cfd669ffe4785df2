package com.evvirex.apps.best.music.playermusic.ui.skin

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.SongOptionsDialog
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer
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

/** The now-playing skins 2 (wave) and 3 (red), opened as the app opens them and played through the music service. */
@RunWith(RobolectricTestRunner::class)
class WaveRedTest {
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
        // Frames wait for the clock: the moving waves would otherwise advance it on every idle.
        ShadowChoreographer.setPaused(true)
        EventBus.instance.register(playback)
    }

    @After
    fun tearDown() {
        EventBus.instance.unregister(playback)
        screen?.pause()?.stop()?.destroy()
        service?.destroy()
    }

    /**
     * Opens skin [skin] as a list's now-playing bar does while paused: the queue is Alpha, Beta,
     * Gamma and the song at [index] is current.
     */
    private fun open(skin: Int, index: Int = 0): FragmentActivity {
        PrefsHelper.putInt(PrefsHelper.SKINS_POS, skin, context)
        MusicLibrary.mostPlayedSongs.run { clear(); addAll(songs) }
        MusicLibrary.sleepTimer = index
        MusicLibrary.viewType = 2
        MusicLibrary.repeatEnabled = false
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHelper.playTracks(host, 2, 0, ArrayList(songs))
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        idle()
        return screen!!.get() as FragmentActivity
    }

    /** Runs the main looper for a short while, long enough for a carousel to settle. */
    private fun idle() = ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

    /** The commands the screen sent to the music service since the last look. */
    private fun sent() = generateSequence { shadowOf(context).nextStartedService }.toList()

    /** Hands the commands the screen sent to the music service as Android does; gives their actions. */
    private fun actions() = sent().map { command ->
        service = (service ?: Robolectric.buildService(MusicService::class.java).create()).withIntent(command).startCommand(0, 1)
        idle()
        command.action
    }

    /** A notification button: the command goes to the service alone. */
    private fun notification(action: String) {
        service!!.withIntent(Intent(context, MusicService::class.java).setAction(action)).startCommand(0, 2)
        idle()
    }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The texts on show. */
    private fun Activity.texts(): List<String> = views<TextView>(window.decorView).filter { it.isShown }.map { it.text.toString() }

    private fun tree(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { tree(group.getChildAt(it)) } } ?: emptyList())

    private inline fun <reified T : View> views(view: View): List<T> = tree(view).filterIsInstance<T>()

    private inline fun <reified T : View> Activity.view(): T = views<T>(window.decorView).first()

    /** The path of the song's favourite, or null. */
    private fun favourite(song: Song): String? {
        val answer = ArrayList<String?>()
        repository.addSongByPath(song.path, FavoriteCallback { answer.add(it?.path) })
        DeviceMusic.awaitUntil { idle(); answer.isNotEmpty() }
        return answer[0]
    }

    @Test
    fun waveShowsTheSongNextMovesOnAndTheSeekBarMovesThePlayer() {
        val activity = open(2)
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
        assertEquals(listOf("SEEK_TO"), actions())
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
        assertEquals(1, bar.progress)
        assertTrue(activity.texts().contains("00:01"))
        // The notification's next goes to the service alone; the screen follows it.
        notification("ACTION_NEXT")
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo", "00:00")))
    }

    @Test
    fun waveNextOnTheLastSongKeepsItAndPreviousStillGoesBack() {
        val activity = open(2, 2)
        activity.click(R.id.next)
        assertEquals(emptyList<String>(), actions())
        assertEquals(2, MusicLibrary.sleepTimer)
        assertTrue(activity.texts().contains("Gamma"))

        activity.click(R.id.prev)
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
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 1 }
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1), played)
        assertTrue(activity.texts().contains("Beta"))

        // A slow drag of one cover to the left.
        val time = SystemClock.uptimeMillis()
        val y = carousel.height / 2f
        val x = carousel.width / 2f + 100
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        for (step in 1..10) {
            carousel.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 100, MotionEvent.ACTION_MOVE, x - step * 20f, y, 0))
        }
        carousel.dispatchTouchEvent(MotionEvent.obtain(time, time + 1100, MotionEvent.ACTION_UP, x - 200f, y, 0))
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 2 }
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(1, 2), played)
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))
        notification("ACTION_PREV")
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 1 }
        assertTrue(activity.texts().containsAll(listOf("Beta", "Ann")))

        // Progress ticks while playing refill the bars.
        val canvas = Canvas()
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

            val heart = activity.view<CheckBoxImageView>()
            assertNotNull(heart.drawable)
            // The heart shows the song's favourite state and turns it over: on for the first skin, off again for the second.
            val was = favourite(songs[0])
            DeviceMusic.awaitUntil { idle(); heart.isChecked == (was != null) }
            heart.performClick()
            DeviceMusic.awaitUntil { favourite(songs[0]) == (if (was == null) songs[0].path else null) }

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
            // Minimise closes the queue first, then the player.
            activity.click(R.id.minimise)
            assertTrue(activity.supportFragmentManager.fragments.none { it is QueueFragment })
            activity.click(R.id.minimise)
            assertTrue("skin $skin", activity.isFinishing)

            screen!!.pause().stop().destroy()
            screen = null
        }
    }
}
