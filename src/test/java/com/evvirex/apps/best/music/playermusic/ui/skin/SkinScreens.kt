package com.evvirex.apps.best.music.playermusic.ui.skin

import android.app.Activity
import android.view.View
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
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.squareup.otto.Subscribe
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** What the tests of the now-playing skins share: the device's three songs, opening a skin as the app does, and the music service. */
abstract class SkinScreens {
    protected val repository = DeviceMusic.start()
    protected val songs = DeviceMusic.library(repository).onEach {
        // The player plays each song for ten minutes, so none ends while a test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.path), ShadowMediaPlayer.MediaInfo(600_000, 0))
    }
    protected var screen: ActivityController<out Activity>? = null
    protected var service: ServiceController<MusicService>? = null
    /** The queue positions the service has prepared, in order. */
    protected val played = ArrayList<Int>()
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
    protected fun open(skin: Int, index: Int = 0): FragmentActivity {
        PrefsHelper.putInt(PrefsHelper.SKINS_POS, skin, context)
        MusicLibrary.playQueue.run { clear(); addAll(songs) }
        MusicLibrary.currentIndex = index
        MusicLibrary.repeatMode = 2
        MusicLibrary.isPlaying = false
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppHelper.playTracks(host, 2, 0, ArrayList(songs))
        val intent = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        idle()
        return screen!!.get() as FragmentActivity
    }

    /** Runs the main looper for a short while, long enough for a carousel to settle. */
    protected fun idle() = ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)

    /** The commands the screen sent to the music service since the last look. */
    protected fun sent() = generateSequence { shadowOf(context).nextStartedService }.toList()

    /** Hands the commands the screen sent to the music service as Android does; gives their actions. */
    protected fun actions() = sent().map { command ->
        service = (service ?: Robolectric.buildService(MusicService::class.java).create()).withIntent(command).startCommand(0, 1)
        idle()
        command.action
    }

    protected fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The texts on show. */
    protected fun Activity.texts(): List<String> = views<TextView>(window.decorView).filter { it.isShown }.map { it.text.toString() }

    inline fun <reified T : View> views(view: View): List<T> = com.evvirex.apps.best.music.playermusic.ui.home.views(view).filterIsInstance<T>()

    inline fun <reified T : View> Activity.view(): T = views<T>(window.decorView).first()

    /** The path of the song's favourite, or null; frames run meanwhile, or a pending one would hold the answer back. */
    protected fun favourite(song: Song): String? {
        val answer = ArrayList<String?>()
        repository.findFavorite(song.path, FavoriteCallback { answer.add(it?.path) })
        DeviceMusic.awaitUntil { idle(); answer.isNotEmpty() }
        return answer[0]
    }

    /** Opens [skin] as the home screen's mini player does while nothing plays; its play button shows. */
    protected fun opensWithNothingQueued(skin: Int) {
        PrefsHelper.putInt(PrefsHelper.SKINS_POS, skin, context)
        MusicLibrary.sourceType = 2
        MusicLibrary.isPaused = true
        val intent = AppHelper.getSkinActivityIntent(context).putExtra("launch_from", 2).putExtra("seek_pos", 0)
        @Suppress("UNCHECKED_CAST")
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        idle()
        assertTrue("skin $skin", screen!!.get().findViewById<View>(R.id.play_button).isShown)
        screen!!.pause().stop().destroy()
        screen = null
    }

    /** [cover] turns while the screen is open and no more once it is closed. */
    protected fun stopsTurningOnceClosed(cover: View) {
        val start = cover.rotation
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotEquals(start, cover.rotation)
        screen!!.pause().stop().destroy()
        screen = null
        val closed = cover.rotation
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(closed, cover.rotation)
    }

    /** Play and pause, then the long presses of next and previous, reach the service in that order. */
    protected fun playAndSkip(activity: FragmentActivity, skin: Int) {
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
    }

    /**
     * The controls every skin has: repeat cycles to off with its toast, shuffle keeps the songs and
     * plays again, the options sheet edits the current song, the queue
     * opens and minimise closes it, then the screen.
     */
    protected fun sharedControls(activity: FragmentActivity, skin: Int) {
        activity.click(R.id.repeat)
        assertEquals(3, MusicLibrary.repeatMode)
        assertEquals(activity.getString(R.string.txt_repeat_off),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txt_toast).text.toString())
        activity.click(R.id.shuffle)
        assertEquals(songs.toSet(), MusicLibrary.playQueue.toSet())
        assertEquals(listOf("ACTION_INIT"), sent().map { it.action })

        activity.click(R.id.moreOption)
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SongOptionsDialog>().single()
        sheet.dialog!!.findViewById<View>(R.id.llEdit).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(EditInfoActivity::class.java.name, edit.component!!.className)
        assertEquals(MusicLibrary.playQueue[MusicLibrary.currentIndex], edit.getSerializableExtra("data"))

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
