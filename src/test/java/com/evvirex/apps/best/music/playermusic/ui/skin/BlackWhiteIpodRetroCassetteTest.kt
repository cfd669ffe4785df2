package com.evvirex.apps.best.music.playermusic.ui.skin

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.BarVisualizer
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.LineAudioWaveView
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** The now-playing skins 4 to 7, opened as the app opens them and played through the music service. */
@RunWith(RobolectricTestRunner::class)
class BlackWhiteIpodRetroCassetteTest {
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
        // Frames wait for the clock: the skins' endless animations would otherwise advance it on every idle.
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
    private fun open(skin: Int, index: Int = 0): Activity {
        PrefsHelper.putInt(PrefsHelper.SKINS_POS, skin, context)
        MusicLibrary.mostPlayedSongs.addAll(songs)
        MusicLibrary.sleepTimer = index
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

    /** The path of the song's favourite, or null; frames run meanwhile, or a pending one would hold the answer back. */
    private fun favourite(song: Song): String? {
        val answer = ArrayList<String?>()
        repository.addSongByPath(song.path, FavoriteCallback { answer.add(it?.path) })
        DeviceMusic.awaitUntil { idle(); answer.isNotEmpty() }
        return answer[0]
    }

    @Test
    fun blackWhiteShowsTheSongInGreyMovesOnFollowsTheServiceAndDrawsBars() {
        val activity = open(4)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann")))
        val cover = views<ImageView>(activity.window.decorView).first { it.colorFilter is ColorMatrixColorFilter }
        val grey = ColorMatrix().apply { setSaturation(0f) }
        assertArrayEquals(grey.array, ColorMatrix().also { (cover.colorFilter as ColorMatrixColorFilter).getColorMatrix(it) }.array, 0f)

        // Previous on the first song starts it again.
        activity.click(R.id.prev)
        assertTrue(activity.texts().contains("Alpha"))
        assertEquals(listOf("ACTION_INIT"), actions())
        // Progress ticks while playing refill the bars.
        val canvas = Canvas()
        DeviceMusic.awaitUntil {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            activity.view<BarVisualizer>().draw(canvas)
            (0 until shadowOf(canvas).rectPaintHistoryCount).any { shadowOf(canvas).getDrawnRect(it).top < activity.view<BarVisualizer>().height }
        }

        activity.click(R.id.next)
        assertTrue(activity.texts().contains("Beta"))
        assertEquals(listOf("ACTION_INIT"), actions())
        // The notification's next goes to the service alone; the screen follows it.
        service!!.withIntent(Intent(context, MusicService::class.java).setAction("ACTION_NEXT")).startCommand(0, 2)
        idle()
        assertEquals(listOf(0, 1, 2), played)
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))
    }

    @Test
    fun ipodCarouselSelectsTheCardNextMovesOnAndTheCardsHeartAddsTheFavourite() {
        val activity = open(5, 1)
        val carousel = activity.view<CarouselView>()
        // The carousel centres the stored song once it is laid out.
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 1 }
        val card = carousel.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(views<TextView>(card).map { it.text.toString() }.containsAll(listOf("Beta", "First")))

        activity.click(R.id.next)
        DeviceMusic.awaitUntil { idle(); carousel.currentAdapterPosition == 2 }
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(2), played)

        carousel.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.favorite).performClick()
        // the heart's write runs in the background
        DeviceMusic.awaitUntil { favourite(songs[2]) == songs[2].path }
        assertNull(favourite(songs[1]))
    }

    @Test
    fun retroListTapPlaysThatSongAndNextStopsAtTheLastSong() {
        val activity = open(6)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "Ann")))
        val list = views<RecyclerView>(activity.window.decorView).single()
        assertEquals(3, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.album).performClick()
        idle()
        assertTrue(activity.texts().containsAll(listOf("Gamma", "Cleo")))
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(2), played)

        activity.click(R.id.next)
        assertTrue(activity.texts().contains("Gamma"))
        activity.click(R.id.prev)
        assertTrue(activity.texts().contains("Beta"))
    }

    @Test
    fun cassettePlayTurnsTheReelsAndNextMovesTheTapeOn() {
        val activity = open(7)
        assertTrue(activity.texts().containsAll(listOf("Alpha", "First")))
        val reel = activity.findViewById<View>(R.id.cassetteLeftReelRotator)
        assertNull(reel.animation)

        activity.click(R.id.play_button)
        assertNotNull(reel.animation)
        assertEquals(listOf("ACTION_PLAY"), actions())
        activity.click(R.id.next)
        assertEquals(listOf("ACTION_INIT"), actions())
        assertEquals(listOf(0, 1), played)
        assertTrue(activity.texts().contains("Beta"))

        activity.click(R.id.play_button)
        assertNull(reel.animation)
        assertEquals(listOf("ACTION_PAUSE"), actions())
    }

    @Test
    fun eachSkinsControlsSendTheirCommandsAndOpenTheirScreens() {
        for (skin in 4..7) {
            val activity = open(skin) as FragmentActivity
            assertTrue("skin $skin", views<CheckBoxImageView>(activity.window.decorView).all { it.drawable != null })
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
            if (skin == 6) {
                val wave = activity.view<LineAudioWaveView>()
                val time = SystemClock.uptimeMillis()
                wave.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, wave.width / 2f, 1f, 0))
            } else {
                val bar = activity.view<SeekBar>()
                shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 1, true)
            }
            assertEquals("skin $skin", 1000, sent().single().getIntExtra("seek_pos", 0))

            activity.click(R.id.repeat)
            assertEquals(3, MusicLibrary.viewType)
            assertEquals(activity.getString(R.string.txt_repeat_off),
                ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString())
            if (skin != 7) {
                activity.click(R.id.shuffle)
                assertEquals(songs.toSet(), MusicLibrary.mostPlayedSongs.toSet())
                assertEquals(listOf("ACTION_INIT"), sent().map { it.action })
            }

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

    @Test
    fun eachSkinOpensWithNothingQueued() {
        for (skin in 4..7) {
            PrefsHelper.putInt(PrefsHelper.SKINS_POS, skin, context)
            // As the home screen's mini player opens the player while nothing plays.
            MusicLibrary.currentPlaylistId = 2
            MusicLibrary.shuffleEnabled = true
            val intent = AppHelper.getSkinActivityIntent(context).putExtra("launch_from", 2).putExtra("seek_pos", 0)
            @Suppress("UNCHECKED_CAST")
            screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            idle()
            assertTrue(screen!!.get().findViewById<View>(R.id.play_button).isShown)
            screen!!.pause().stop().destroy()
            screen = null
        }
    }
}
