/*
 * Drives MusicService under Robolectric through the paths the app uses: start intents with
 * actions, notification buttons, media keys delivered to its session, audio-focus changes and
 * equalizer intents. Each test fills the shared MusicLibrary queue, registers itself on the
 * EventBus and builds the service from the intent the app's own start call recorded. The
 * @Subscribe handlers then collect the posted events, in arrival order, for the assertions. The
 * main looper only advances when a test idles it by a set number of milliseconds, so the service's
 * posted work and timers run exactly as far as each test asks. Shadows replace two audio effects'
 * parameter reads and a media controller's key dispatch, and reflection reads the service's
 * private session and effects.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import androidx.media.session.MediaButtonReceiver
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic
import com.evvirex.apps.best.music.playermusic.data.DeviceMusic.context
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerBands
import com.evvirex.apps.best.music.playermusic.data.playback.EqualizerSetting
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnRecentlyPlayed
import com.squareup.otto.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioEffect
import org.robolectric.shadows.ShadowMediaController
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as PlaybackStore

/**
 * Runs with a plain Application and registers the three nested shadows, so BassBoost, Virtualizer
 * and MediaController use them in every test here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [MusicServiceTest.ShadowBassBoost::class, MusicServiceTest.ShadowVirtualizer::class, MusicServiceTest.ShadowSessionController::class])
class MusicServiceTest {
    /**
     * JUnit builds a new instance for each test, so DeviceMusic is started once per test; play()
     * loads this repository's library into the queue.
     */
    private val repository = DeviceMusic.start()
    /**
     * Filled only by the handlers below, in the order the bus delivers, and read by the assertions
     * through filters such as lastPlayPause().
     */
    private val events = ArrayList<Any>()
    /**
     * Assigned in play(); send(), notification and field() throw
     * UninitializedPropertyAccessException if a test calls them first.
     */
    private lateinit var service: ServiceController<MusicService>

    /**
     * These handlers receive nothing until play() registers the instance, and only these five
     * event types are recorded.
     */
    @Subscribe fun on(e: MediaPlayerPlayPosition) { events.add(e) }
    @Subscribe fun on(e: MediaPlayerPlayPause) { events.add(e) }
    @Subscribe fun on(e: MediaPlayerStop) { events.add(e) }
    @Subscribe fun on(e: OnProgress) { events.add(e) }
    @Subscribe fun on(e: OnRecentlyPlayed) { events.add(e) }

    /** The device's effects answer their strength (0) before it is first set, as a device does. */
    open class ShadowStrength : ShadowAudioEffect() {
        /**
         * Reads the parameter's first int in native byte order; only when it is 1 does it answer a
         * zero-filled two-byte buffer, and for any other parameter it answers an empty Optional.
         */
        override fun getDefaultParameter(parameter: ByteBuffer) =
            java.util.Optional.ofNullable(if (parameter.order(ByteOrder.nativeOrder()).getInt(0) == 1) ByteBuffer.allocate(2) else null)
    }
    @Implements(BassBoost::class) class ShadowBassBoost : ShadowStrength()
    @Implements(Virtualizer::class) class ShadowVirtualizer : ShadowStrength()

    /** Android's media server hands a controller's media key to its session, here the service's. */
    @Implements(MediaController::class) class ShadowSessionController : ShadowMediaController() {
        /**
         * Reports the key as handled after passing it to the session held in the companion; that
         * session must be set first, or the !! throws NullPointerException.
         */
        @Implementation protected fun dispatchMediaButtonEvent(key: KeyEvent) = true.also { deliver(session!!, key) }
        /**
         * Static, so a value set by one test stays for later ones; only
         * aMediaButtonAfterAPauseReachesTheSessionThroughTheService sets it.
         */
        companion object { var session: MediaSession? = null }
    }

    /** Plays the queue Alpha, Beta, Gamma from [index] as the screens start it. */
    private fun play(index: Int, repeatMode: Int = 2) {
        // Appends to the shared queue, and the index then picks the current song in it; for
        // example play(1) makes Beta current. The tests expect the default repeat mode 2 to wrap
        // around at both ends of the queue.
        MusicLibrary.playQueue.addAll(DeviceMusic.library(repository))
        MusicLibrary.currentIndex = index
        MusicLibrary.repeatMode = repeatMode
        // Registers before the service starts, so events posted during create and the first start
        // command are caught, such as the MediaPlayerPlayPosition the first test reads.
        EventBus.instance.register(this)
        // The app's start call only records its intent with Robolectric; the next line builds the
        // service from that recorded intent, so the service sees exactly what the app sent, as
        // start id 1.
        PlaybackStore.startMusicService(context)
        service = Robolectric.buildService(MusicService::class.java, shadowOf(context).nextStartedService).create().startCommand(0, 1)
        // Gives the main looper 10 ms to run the work the service posted while starting.
        idle(10)
    }

    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        // Reuses the same controller with a fresh intent carrying the action and any extras, so
        // the running service takes it as another start command, always with start id 2.
        service.withIntent(Intent(context, MusicService::class.java).setAction(action).apply(extras)).startCommand(0, 2)
        idle(10)
    }

    /**
     * Moves the main looper's clock ahead by ms and runs every task that falls due in that time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Reads again on each access, so comparing two reads shows whether a new foreground
     * notification was posted in between.
     */
    private val notification: Notification get() = shadowOf(service.get()).lastForegroundNotification

    /**
     * Pairs the current song's title with the playing flag; throws IndexOutOfBoundsException if
     * currentIndex is outside the queue.
     */
    private fun nowPlaying() = MusicLibrary.playQueue[MusicLibrary.currentIndex].title to MusicLibrary.isPlaying

    /** The service's own [name] (its session, or an audio effect on its player). */
    private fun <T> field(name: String) =
        MusicService::class.java.getDeclaredField(name).apply { isAccessible = true }.get(service.get()) as T

    companion object {
        /** The system hands a media key to the session's callback through this method. */
        fun deliver(session: MediaSession, key: KeyEvent) {
            // Calls MediaSession's non-public dispatchMediaButton through reflection, naming the
            // caller "android" and wrapping the key in an ACTION_MEDIA_BUTTON intent under
            // EXTRA_KEY_EVENT.
            MediaSession::class.java.getDeclaredMethod("dispatchMediaButton", RemoteUserInfo::class.java, Intent::class.java).apply { isAccessible = true }
                .invoke(session, RemoteUserInfo("android", 0, 1000), Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key))
        }
    }

    /**
     * Playing state from the latest MediaPlayerPlayPause event; throws NoSuchElementException if
     * none has been posted.
     */
    private fun lastPlayPause() = events.filterIsInstance<MediaPlayerPlayPause>().last().isPlaying

    /**
     * Unregisters after each test, so services started by later tests cannot post into this
     * instance's list.
     */
    @After
    fun unregister() = EventBus.instance.unregister(this)

    @Test
    fun initPlaysTheQueuesCurrentSongShowsItRecordsItAndReportsProgress() {
        play(1)
        // play(1) starts at index 1, and the position event reporting it is the first one
        // recorded.
        assertEquals(1, (events.first() as MediaPlayerPlayPosition).pos)
        assertEquals("Beta" to true, nowPlaying())
        assertEquals("Beta", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Ann", notification.extras.getString(Notification.EXTRA_TEXT))
        // Waits until the recently-played event has arrived before reading recentSongs, which
        // should then hold only Beta.
        DeviceMusic.awaitUntil { events.any { it is OnRecentlyPlayed } }
        assertEquals(listOf("Beta"), MusicLibrary.recentSongs.map { it.title })

        // After 1.5 seconds of playback, the latest progress event must report position 1 and a
        // progress value between 50 and 80.
        idle(1500)
        val progress = events.filterIsInstance<OnProgress>().last()
        assertEquals(1L, progress.currentPosition)
        assertTrue(progress.progress in 50f..80f)
    }

    @Test
    fun pauseSeekAndStopControlThePlayer() {
        play(0)
        // Pause posts a play/pause event with playing false, then two seeks carry their positions
        // in the seek_pos extra before play resumes; 100 ms later, progress must lie between 10
        // and 20.
        send(MusicService.ACTION_PAUSE)
        assertFalse(lastPlayPause())
        assertTrue(MusicLibrary.isPaused)
        send(MusicService.SEEK_TO) { putExtra("seek_pos", 1200) }
        send(MusicService.FAST_BACKWARD) { putExtra("seek_pos", 1000) }
        send(MusicService.ACTION_PLAY)
        assertTrue(lastPlayPause())
        idle(100)
        assertTrue(events.filterIsInstance<OnProgress>().last().progress in 10f..20f)

        send(MusicService.DESTROY_MUSIC)
        // Progress and recently-played events are filtered out, so among the control events the
        // stop must be the last; no notification may remain afterwards.
        assertTrue(events.filterNot { it is OnProgress || it is OnRecentlyPlayed }.last() is MediaPlayerStop)
        assertFalse(MusicLibrary.isPlaying)
        assertEquals(0, shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).size())
    }

    @Test
    fun nextAndPreviousFollowTheRepeatModeAtTheEndsOfTheQueue() {
        play(2)
        // Starting at Gamma with mode 2, next wraps to Alpha, previous wraps back to Gamma, and
        // previous again gives Beta.
        send(MusicService.ACTION_NEXT)
        assertEquals("Alpha" to true, nowPlaying())
        send(MusicService.ACTION_PREV)
        assertEquals("Gamma" to true, nowPlaying())
        send(MusicService.ACTION_PREV)
        assertEquals("Beta" to true, nowPlaying())

        // In mode 3, two nexts from Beta reach Gamma and then stop at the end with nothing
        // playing; from index 0, previous stays on Alpha, also stopped.
        MusicLibrary.repeatMode = 3
        send(MusicService.ACTION_NEXT)
        send(MusicService.ACTION_NEXT)
        assertEquals("Gamma" to false, nowPlaying())
        MusicLibrary.currentIndex = 0
        send(MusicService.ACTION_PREV)
        assertEquals("Alpha" to false, nowPlaying())
    }

    @Test
    fun theEndOfASongPlaysTheNextOnePerTheRepeatMode() {
        play(2, repeatMode = 1)
        // Each 2100 ms idle is expected to outlast one song. Mode 1 keeps Gamma, mode 2 wraps to
        // Alpha, mode 3 moves to Beta, and 4200 ms then covers the ends of both Beta and Gamma,
        // stopping on Gamma.
        idle(2100)
        assertEquals("Gamma" to true, nowPlaying())
        MusicLibrary.repeatMode = 2
        idle(2100)
        assertEquals("Alpha" to true, nowPlaying())
        MusicLibrary.repeatMode = 3
        idle(2100)
        assertEquals("Beta" to true, nowPlaying())
        idle(4200)
        assertEquals("Gamma" to false, nowPlaying())
    }

    @Test
    fun aSongWhoseFileIsGoneLeavesTheQueueAndTheOneAfterItPlays() {
        play(0)
        // Deletes Beta's file while Alpha plays; next must drop Beta from the queue and play
        // Gamma, which now sits at index 1.
        java.io.File(MusicLibrary.playQueue[1].path).delete()
        send(MusicService.ACTION_NEXT)
        assertEquals(listOf("Alpha", "Gamma"), MusicLibrary.playQueue.map { it.title })
        assertEquals("Gamma" to true, nowPlaying())
    }

    @Test
    fun notificationButtonsReachTheServiceThroughTheReceiver() {
        play(0)
        // Sends the button's PendingIntent, lets the receiver run, then hands the service intent
        // it started to the controller as start id 3, since Robolectric only records started
        // services and does not deliver them.
        fun press(button: PendingIntent) {
            button.send()
            idle(10)
            service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 3)
            idle(10)
        }
        // As the assertions show, action 1 toggles play and pause, action 2 goes to the next song
        // and action 0 to the previous one.
        press(notification.actions[1].actionIntent)
        assertEquals("Alpha" to false, nowPlaying())
        press(notification.actions[1].actionIntent)
        assertEquals("Alpha" to true, nowPlaying())
        press(notification.actions[2].actionIntent)
        assertEquals("Beta" to true, nowPlaying())
        press(notification.actions[0].actionIntent)
        assertEquals("Alpha" to true, nowPlaying())

        // Swiping the paused notification away ends its three-minute refresh.
        press(notification.actions[1].actionIntent)
        // Keeps the paused notification, swipes it away, and lets 200,000 ms pass, well over three
        // minutes; the same object afterwards means nothing reposted it.
        val paused = notification
        press(paused.deleteIntent)
        idle(200_000)
        assertSame(paused, notification)
    }

    @Test
    fun mediaButtonsReachTheSessionCallback() {
        play(0)
        // The service's private MediaSessionCompat; its framework MediaSession is the target for
        // deliver().
        val session = field<MediaSessionCompat>("mediaSession")
        fun press(key: Int) {
            deliver(session.mediaSession as MediaSession, KeyEvent(KeyEvent.ACTION_DOWN, key))
            // The 400 ms idle lets any handling the compat session callback delays, such as
            // telling a single play/pause press from a double one, finish before the check.
            idle(400)
        }
        // Each key is paired with the expected title and playing state after it, applied in order
        // from Alpha playing.
        val pressesAndResults = listOf(
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE to ("Alpha" to false), KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE to ("Alpha" to true),
            KeyEvent.KEYCODE_MEDIA_NEXT to ("Beta" to true), KeyEvent.KEYCODE_MEDIA_PREVIOUS to ("Alpha" to true),
            KeyEvent.KEYCODE_MEDIA_PAUSE to ("Alpha" to false), KeyEvent.KEYCODE_MEDIA_PLAY to ("Alpha" to true)
        )
        pressesAndResults.forEach { (key, result) ->
            press(key)
            assertEquals(result, nowPlaying())
        }
        press(KeyEvent.KEYCODE_MEDIA_STOP)
        // Stop must take the service out of the foreground.
        assertTrue(shadowOf(service.get()).isForegroundStopped)
        // Play after stop starts the current song again from its start.
        press(KeyEvent.KEYCODE_MEDIA_PLAY)
        assertEquals("Alpha" to true, nowPlaying())
        // A progress value under 25 shows that playback restarted from the song's start rather
        // than resuming.
        assertTrue(events.filterIsInstance<OnProgress>().last().progress < 25f)
    }

    @Test
    fun aMediaButtonAfterAPauseReachesTheSessionThroughTheService() {
        play(0)
        send(MusicService.ACTION_PAUSE)
        // Gives the shadowed controller the service's session, so a key the service dispatches
        // through a MediaController reaches that session.
        ShadowSessionController.session = field<MediaSessionCompat>("mediaSession").mediaSession as MediaSession
        // An inactive session's media keys go to the receiver, which starts the service that takes them.
        MediaButtonReceiver().onReceive(context, Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)))
        // The receiver started the service with the key; delivering that intent as start id 3 lets
        // the service dispatch it, and the shadow carries it to the session set above.
        service.withIntent(shadowOf(context).nextStartedService).startCommand(0, 3)
        idle(400)
        assertEquals("Alpha" to true, nowPlaying())
    }

    @Test
    fun losingAudioFocusPausesAndRegainingResumes() {
        play(0)
        // The shadow AudioManager records focus requests; the listener comes from the request the
        // service made when playback started.
        val audio = shadowOf(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
        val focus = audio.lastAudioFocusRequest.listener
        // Transient loss pauses and gain resumes; a full loss pauses and must abandon the same
        // request the service made.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertFalse(lastPlayPause())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertTrue(lastPlayPause())
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertFalse(lastPlayPause())
        assertEquals(audio.lastAudioFocusRequest.audioFocusRequest, audio.lastAbandonedAudioFocusRequest)
    }

    @Test
    fun equalizerIntentsApplyTheSavedSettingToThePlayersEffects() {
        play(0)
        // Settings stored here are what the service reads when the equalizer intents arrive.
        val settings = PreferencesSettings(context)
        settings.isEqualizerEnabled = true
        settings.equalizerSetting = EqualizerSetting().apply {
            bands = EqualizerBands().apply { band1Level = 300; band5Level = -200 }
            bassBoost = 10; virtualizer = 5; loudness = 3
        }
        // Enabling applies the saved setting: bands 1 and 5 keep 300 and -200 while bands 2 to 4
        // are expected at 750, with the effect values pinned below for bass boost 10, virtualizer
        // 5 and loudness 3.
        send(MusicService.ENABLE_DISABLE_EQU) { putExtra("equalizer_enable_disable", true) }
        val equalizer = field<Equalizer>("equalizer")
        assertTrue(equalizer.enabled)
        assertEquals(listOf<Short>(300, 750, 750, 750, -200), (0..4).map { equalizer.getBandLevel(it.toShort()) })
        assertEquals(520.toShort(), field<BassBoost>("bassBoost").roundedStrength)
        assertEquals(260.toShort(), field<Virtualizer>("virtualizer").roundedStrength)
        assertEquals(5f, field<LoudnessEnhancer>("loudnessEnhancer").targetGain, 0f)
        assertEquals(3.toShort(), field<PresetReverb>("presetReverb").preset)

        // After changing bass boost and loudness to 1, UPDATE_EQU_SETT must reapply them, so the
        // strength drops to 52 and the reverb preset to 1.
        settings.equalizerSetting = settings.equalizerSetting.apply { bassBoost = 1; loudness = 1 }
        send(MusicService.UPDATE_EQU_SETT)
        assertEquals(52.toShort(), field<BassBoost>("bassBoost").roundedStrength)
        assertEquals(1.toShort(), field<PresetReverb>("presetReverb").preset)

        // Disabling through the same action with false must switch the equalizer off.
        send(MusicService.ENABLE_DISABLE_EQU) { putExtra("equalizer_enable_disable", false) }
        assertFalse(field<Equalizer>("equalizer").enabled)
    }
}
