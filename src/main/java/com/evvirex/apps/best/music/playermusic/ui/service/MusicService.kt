/*
 * Plays audio from the shared MusicLibrary play queue in the background. Start intents,
 * media-session callbacks, notification buttons and audio-focus changes all drive it.
 * onStartCommand hands each action to the play, pause, skip, seek, stop or equalizer methods.
 * skipNext, skipPrevious and onCompletion pick an index, then playAt and playCurrentFile prepare
 * the MediaPlayer asynchronously, and onPrepared starts the sound, a progress timer and, when
 * enabled, the audio effects. State lives in the fields here and in MusicLibrary (currentIndex,
 * repeatMode, isPlaying, isPaused, progressPercent), which other code also reads and writes. Each
 * play or pause rebuilds the foreground notification and the media-session state.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.playback.PreferencesSettings
import com.evvirex.apps.best.music.playermusic.ui.common.receivers.NotificationReceiver
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.BottomNavigationPosition
import com.evvirex.apps.best.music.playermusic.ui.custom.InfiniteTimer
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnRecentlyPlayed
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as PlaybackStore
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.io.File

/**
 * The service is itself the focus, completion and prepared listener, so it passes `this` to the
 * audio-focus request and to each MediaPlayer it configures.
 */
class MusicService : Service(), AudioManager.OnAudioFocusChangeListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Created in onCreate, and released and set to null by stopPlayback and onDestroy.
     * playCurrentFile and prepareMediaPlayer create a new one when it is null, but skipNext,
     * skipPrevious and togglePlayback do nothing while it is null.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var eventBus: com.squareup.otto.Bus? = null
    /**
     * Built in onCreate from the local database and preferences. It supplies the equalizer flag
     * and settings and stores recently played songs.
     */
    private var repository: MusicRepository? = null
    /**
     * The song whose path is loaded into the player. loadCurrentSong, playAt and
     * prepareMediaPlayer set it, and the notification text and recently played list read it.
     */
    private var currentSong: Song? = null
    /**
     * Holds the latest non-null start intent, from which the seek branches read the "seek_pos"
     * extra.
     */
    private var lastIntent: Intent? = null
    /**
     * A new timer is made on each onPrepared. Until the first prepare it is null, so the stop and
     * restart calls on it have no effect.
     */
    private var progressTimer: InfiniteTimer? = null
    /**
     * This and the four effect fields below are created together by setupAudioEffects. They are
     * released and set to null by setupAudioEffects and by releasePlayerResources.
     */
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var presetReverb: PresetReverb? = null
    private var loudnessEnhancer: LoudnessEnhancer? = null
    private var virtualizer: Virtualizer? = null
    private var mediaSession: MediaSessionCompat? = null
    private var audioFocusHelper: AudioFocusHelper? = null
    private var audioManager: AudioManager? = null
    /**
     * Built in onCreate and run directly by pause. It is removed from the handler by play,
     * stopPlayback, stopAndRemoveNotification, onDestroy and the DELETE_INTENT action.
     */
    private var progressRunnable: Runnable? = null
    private var handler: Handler? = null
    /**
     * Set true by play and false by pause and onDestroy.
     */
    private var playing = false
    private var defaultArt: Bitmap? = null
    /**
     * True once loadCurrentSong has chosen a song. stopPlayback, stopAndRemoveNotification and
     * releasePlayerResources clear it, so the next play goes back through loadCurrentSong instead
     * of starting a stopped player.
     */
    private var hasCurrentSong = false
    /**
     * Set when a focus loss paused a track that was playing. Only a later focus gain with this
     * flag set resumes playback, and that gain clears the flag.
     */
    private var resumeOnFocus = false
    /**
     * The same id is used to create the channel and to build each notification, so the
     * notification always lands in the channel made just before it.
     */
    private val channelId = "music_channel"

    /**
     * Setup order: repository and event bus first, then the player, then the media session whose
     * callbacks send media buttons to the same methods the intents use, then the
     * paused-notification runnable and the default art.
     */
    override fun onCreate() {
        super.onCreate()
        val database = JayaveluDatabase.getInstance(this)
        val persist = LocalMusicRepository(database, this)
        val settings = PreferencesSettings(this)
        repository = MusicRepository(null, persist, settings)
        eventBus = EventBus.instance
        eventBus?.register(this)
        mediaPlayer = MediaPlayer()
        // A partial wake lock keeps the CPU running during playback while the screen is off.
        mediaPlayer?.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK)
        val componentName = ComponentName(this, MediaButtonReceiver::class.java)
        val intent = Intent(this, MediaButtonReceiver::class.java)
        // Request code 1 with FLAG_UPDATE_CURRENT gives the session one media-button PendingIntent
        // that is reused on each service creation.
        val pendingIntent =
            PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The session tag is the class name of MediaSessionCompat.
        val tagName = MediaSessionCompat::class.java.canonicalName
        mediaSession = MediaSessionCompat(this, tagName, componentName, pendingIntent)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mediaSession?.isActive = true
        // The handler uses the main looper, so progressRunnable and its three-minute reposts run
        // on the main thread.
        handler = Handler(Looper.getMainLooper())
        mediaSession?.setCallback(object : MediaSessionCompat.Callback() {
            override fun onSkipToNext() = skipNext()
            override fun onSkipToPrevious() = skipPrevious()
            override fun onPlay() = play()
            override fun onPause() = pause()
            override fun onStop() = stopAndRemoveNotification()
        })
        // Starts the session with the action mask 567 and no state. buildNotification later sets
        // the same mask together with a playing or paused state.
        val state = PlaybackStateCompat.Builder().apply { setActions(567L) }
        mediaSession?.setPlaybackState(state.build())
        mediaSession?.setFlags(3)
        // AudioFocusHelper is only made on API 26 and above. requestAudioFocus and
        // abandonAudioFocus fall back to audioManager on older versions.
        if (Build.VERSION.SDK_INT >= 26) {
            audioFocusHelper = AudioFocusHelper(applicationContext)
        }
        // While paused, detaches the notification and checks again every three minutes
        progressRunnable = object : Runnable {
            override fun run() {
                // With a null player the check yields null rather than false, so the runnable does
                // nothing and does not repost itself.
                if (mediaPlayer?.isPlaying == false) {
                    // The argument is always false here, so the notification is rebuilt with the
                    // play icon and MusicLibrary.isPaused set.
                    startForegroundNotification(mediaPlayer?.isPlaying == true)
                    // On API 24 and above, DETACH leaves the notification on screen but no longer
                    // bound to the service. The older call with false also keeps the notification.
                    if (Build.VERSION.SDK_INT >= 24) stopForeground(Service.STOP_FOREGROUND_DETACH) else stopForeground(
                        false
                    )
                    // The chain stops only when the player is playing at the next check or when a
                    // callback removal cancels the pending post.
                    handler?.postDelayed(progressRunnable, 180000L)
                }
            }
        }
        // Used as album art whenever getAlbumCover returns null, both in the session metadata and
        // in the notification thumbnail.
        defaultArt = UiHelper.getDrawableBitmap(R.drawable.ic_song_holder, this)
    }

    /**
     * Focus changes come back to this service through onAudioFocusChange on both API paths. The
     * older path asks for full gain on the music stream.
     */
    private fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= 26) audioFocusHelper?.requestFocus(this) else audioManager?.requestAudioFocus(
            this,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    /**
     * Called on every pause and in stopPlayback, so after a user pause no focus is held.
     */
    private fun abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= 26) audioFocusHelper?.abandonFocus() else audioManager?.abandonAudioFocus(
            this
        )
    }

    /**
     * Every non-null intent first goes to MediaButtonReceiver.handleIntent, which passes any
     * media-button key event to the session callbacks. Then the action chooses one branch, and
     * unknown actions do nothing else. START_NOT_STICKY means the system does not recreate the
     * service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            MediaButtonReceiver.handleIntent(mediaSession, it)
            lastIntent = it
            when (lastIntent?.action) {
                ACTION_INIT -> loadCurrentSong()
                // When no song is loaded yet, this loads the song at currentIndex from the queue,
                // and onPrepared then starts it.
                ACTION_PLAY -> if (hasCurrentSong) this.play() else loadCurrentSong()
                ACTION_PAUSE -> pause()
                ACTION_NEXT -> {
                    skipNext()
                    // MediaPlayerNext is posted even when skipNext did nothing or paused at the
                    // end of the queue.
                    eventBus?.post(MediaPlayerNext())
                }
                ACTION_PREV -> {
                    skipPrevious()
                    eventBus?.post(MediaPlayerPrev())
                }
                // An absolute position in milliseconds. A missing extra seeks to 0.
                SEEK_TO -> seekTo(lastIntent?.getIntExtra("seek_pos", 0) ?: 0)
                FAST_BACKWARD -> {
                    // Relative seek: at 50000 ms with seek_pos 10000 the target is 40000 ms. With
                    // a null player, return@let skips the whole branch.
                    val pos =
                        (mediaPlayer?.currentPosition ?: return@let) - (lastIntent?.getIntExtra(
                            "seek_pos",
                            0
                        ) ?: 0)
                    seekTo(pos)
                }
                FAST_FORWARD -> {
                    // At 50000 ms with seek_pos 10000 this seeks to 60000 ms. A null player skips
                    // the branch the same way as the backward seek.
                    val pos = (mediaPlayer?.currentPosition
                        ?: return@let) + (lastIntent?.getIntExtra("seek_pos", 0) ?: 0)
                    seekTo(pos)
                }
                // Stops and releases the player but leaves the service itself running.
                DESTROY_MUSIC -> stopPlayback()
                // Sent when the notification is dismissed. Removing the callback ends the
                // three-minute paused-notification reposts.
                DELETE_INTENT -> handler?.removeCallbacks(progressRunnable)
                ACTION_PLAY_PAUSE -> togglePlayback()
                // Re-applies stored settings to the existing effects without recreating them.
                UPDATE_EQU_SETT -> applyEqualizerSettings()
                // Recreates all effects on the current player, enabled or disabled as the extra
                // says. The default is disabled.
                ENABLE_DISABLE_EQU -> setupAudioEffects(
                    it.getBooleanExtra("equalizer_enable_disable", false)
                )
            }
        }
        // The service is not restarted with a null intent after a kill.
        return Service.START_NOT_STICKY
    }

    /**
     * Playback only starts when MusicLibrary.currentIndex is within 0 until playQueue.size;
     * otherwise ACTION_INIT and ACTION_PLAY have no effect.
     */
    private fun loadCurrentSong() {
        if (MusicLibrary.playQueue.isNotEmpty() && MusicLibrary.playQueue.size > MusicLibrary.currentIndex && MusicLibrary.currentIndex >= 0) {
            // hasCurrentSong is set before playCurrentFile, so a later ACTION_PLAY calls play
            // instead of loading again.
            currentSong = MusicLibrary.playQueue[MusicLibrary.currentIndex]
            hasCurrentSong = true
            playCurrentFile()
        }
    }

    /**
     * Clears every MusicLibrary list, the play queue included, so until something refills them
     * loadCurrentSong and playAt do nothing. Only onDestroy calls it.
     */
    private fun releasePlayerResources() {
        MusicLibrary.let {
            it.featuredAlbums.clear()
            it.albums.clear()
            it.featuredArtists.clear()
            it.artists.clear()
            it.genres.clear()
            it.searchSongs.clear()
            it.songs.clear()
            it.playQueue.clear()
            it.topSongs.clear()
            it.recentlyAddedSongs.clear()
            it.homeItems.clear()
        }
        // Each effect is released and then set to null, so later null-safe calls on the effects
        // are skipped instead of reaching released objects.
        loudnessEnhancer?.release()
        virtualizer?.release()
        equalizer?.release()
        presetReverb?.release()
        bassBoost?.release()
        bassBoost = null
        presetReverb = null
        equalizer = null
        loudnessEnhancer = null
        virtualizer = null
        // Metadata is cleared and the session is deactivated before release. After this the field
        // is null, and buildNotification and play skip their session updates.
        mediaSession?.setMetadata(null)
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null
        hasCurrentSong = false
    }

    /**
     * Everything sits in one try block: if a step throws, the exception is logged and the later
     * steps, such as releasing the player and unregistering from the bus, are skipped.
     */
    override fun onDestroy() {
        try {
            releasePlayerResources()
            // prepareMediaPlayer seeks to this percentage of the next track, so resetting it makes
            // a new service start from 0.
            MusicLibrary.progressPercent = 0
            // true removes the foreground notification along with foreground state.
            stopForeground(true)
            playing = false
            handler?.removeCallbacks(progressRunnable)
            progressTimer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
            eventBus?.unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopPlayback() {
        // Id 1 matches startForeground, so this stops foreground state and then removes the
        // playback notification itself.
        stopForeground(false)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(1)
        handler?.removeCallbacks(progressRunnable)
        // The service also unregisters from the bus below, and registration happens only in
        // onCreate.
        eventBus?.post(MediaPlayerStop())
        progressTimer?.stop()
        MusicLibrary.isPlaying = false
        MusicLibrary.isPaused = false
        eventBus?.unregister(this)
        // Abandoning focus is wrapped so that a failure there still lets the player be stopped and
        // released.
        try {
            abandonAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // After release the field is null, so skipNext and skipPrevious do nothing. play and
        // ACTION_PLAY reload through loadCurrentSong, whose playCurrentFile creates a new player.
        mediaPlayer?.let {
            it.stop()
            it.release()
            mediaPlayer = null
        }
        hasCurrentSong = false
    }

    /**
     * Changes anything only when the repository says the equalizer is enabled, the settings exist,
     * and the loudness, bass and reverb effects and the player all exist. An exception is logged,
     * and the calls made before it stay applied.
     */
    private fun applyEqualizerSettings() {
        val enabled = repository?.isEqualizerEnabled
        val settings = repository?.equalizerSetting
        try {
            if (settings != null && loudnessEnhancer != null && bassBoost != null && presetReverb != null && enabled == true && mediaPlayer != null) {
                // Stored bands 1 to 5 go to equalizer band indices 0 to 4. A null level leaves its
                // band unchanged.
                settings.bands?.band1Level?.let { equalizer?.setBandLevel(0.toShort(), it.toShort()) }
                settings.bands?.band2Level?.let { equalizer?.setBandLevel(1.toShort(), it.toShort()) }
                settings.bands?.band3Level?.let { equalizer?.setBandLevel(2.toShort(), it.toShort()) }
                settings.bands?.band4Level?.let { equalizer?.setBandLevel(3.toShort(), it.toShort()) }
                settings.bands?.band5Level?.let { equalizer?.setBandLevel(4.toShort(), it.toShort()) }
                // The loudness target gain comes from settings.virtualizer, or 0 when that is
                // null.
                loudnessEnhancer?.setTargetGain(settings.virtualizer ?: 0)
                // Both settings objects are rebuilt from the effects' current properties strings
                // and written back unchanged before the strengths are set below.
                val virtualizerSettings = Virtualizer.Settings(virtualizer?.properties.toString())
                virtualizer?.properties = virtualizerSettings
                val bassBoostSettings = BassBoost.Settings(bassBoost?.properties.toString())
                bassBoost?.properties = bassBoostSettings
                presetReverb?.setPreset(settings.loudness?.toShort() ?: 0.toShort())
                // The stored level is scaled by 52 before it becomes a Short strength. A level of
                // 10 gives 520, and the virtualizer line below uses the same factor.
                settings.bassBoost?.let { bassBoost?.setStrength((it * 52).toShort()) }
                settings.virtualizer?.let { virtualizer?.setStrength((it * 52).toShort()) }
                // The reverb works as an auxiliary effect. It is attached to the player by effect
                // id and sent at full level 1.0.
                presetReverb?.id?.let { mediaPlayer?.attachAuxEffect(it) }
                mediaPlayer?.setAuxEffectSendLevel(1.0f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Existing effects are always released first, so repeated calls do not pile up instances. The
     * new ones bind to the player's current audio session id with priority 0.
     */
    private fun setupAudioEffects(enable: Boolean) {
        equalizer?.release()
        presetReverb?.release()
        bassBoost?.release()
        loudnessEnhancer?.release()
        virtualizer?.release()
        bassBoost = null
        presetReverb = null
        equalizer = null
        loudnessEnhancer = null
        virtualizer = null
        // A null player leaves all five effect fields null after the release above.
        try {
            if (mediaPlayer != null) {
                equalizer = mediaPlayer?.audioSessionId?.let { Equalizer(0, it) }
                bassBoost = mediaPlayer?.audioSessionId?.let { BassBoost(0, it) }
                loudnessEnhancer = mediaPlayer?.audioSessionId?.let { LoudnessEnhancer(it) }
                // The reverb is created on session 0 rather than on the player's session.
                // applyEqualizerSettings then attaches it to the player by id.
                presetReverb = PresetReverb(0, 0)
                virtualizer = mediaPlayer?.audioSessionId?.let { Virtualizer(0, it) }
                virtualizer?.setEnabled(enable)
                loudnessEnhancer?.setEnabled(enable)
                equalizer?.setEnabled(enable)
                bassBoost?.setEnabled(enable)
                presetReverb?.setEnabled(enable)
                // Stored settings are applied only when enabling. Disabling leaves fresh effects
                // with their default values.
                if (enable) applyEqualizerSettings()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With a null player, as after stopPlayback, this does nothing. ACTION_PLAY instead reloads
     * from the queue.
     */
    private fun togglePlayback() {
        if (mediaPlayer != null) {
            if (mediaPlayer?.isPlaying == true) pause() else play()
        }
    }

    /**
     * If trackInfo is null or throws, the player is first re-prepared from the current index.
     * Metadata, the notification, progress and the focus request are only updated when
     * MusicLibrary.currentIndex is a valid index.
     */
    private fun play() {
        // A stopped player holds no prepared song: the current one is loaded and starts once prepared.
        if (!hasCurrentSong) return loadCurrentSong()
        // Removing the callback stops the paused-notification reposts while playing.
        playing = true
        handler?.removeCallbacks(progressRunnable)
        mediaPlayer?.let {
            try {
                // Reading trackInfo can throw on a player that is not prepared. Both a null result
                // and an exception lead to a new asynchronous prepare from the current index.
                if (it.trackInfo == null) prepareMediaPlayer()
            } catch (e: Exception) {
                e.printStackTrace()
                prepareMediaPlayer()
            }
            progressTimer?.stop()
            it.start()
            mediaSession?.isActive = true
            // Metadata comes from the queue entry at currentIndex, not from currentSong, and the
            // session gets the title, album, artist and art.
            if (MusicLibrary.playQueue.isNotEmpty() && MusicLibrary.playQueue.size > MusicLibrary.currentIndex && MusicLibrary.currentIndex > -1) {
                val art = MusicLibrary.playQueue[MusicLibrary.currentIndex].path.getAlbumCover()
                val bitmap = art ?: defaultArt
                val metadata = MediaMetadataCompat.Builder()
                    .putBitmap("android.media.metadata.ALBUM_ART", bitmap)
                    .putString(
                        "android.media.metadata.TITLE",
                        MusicLibrary.playQueue[MusicLibrary.currentIndex].title
                    )
                    .putString(
                        "android.media.metadata.ALBUM",
                        MusicLibrary.playQueue[MusicLibrary.currentIndex].album
                    )
                    .putString(
                        "android.media.metadata.ARTIST",
                        MusicLibrary.playQueue[MusicLibrary.currentIndex].artist
                    )
                    .build()
                mediaSession?.setMetadata(metadata)
                eventBus?.post(MediaPlayerPlayPause(true))
                // Shows the pause icon and sets MusicLibrary.isPlaying to true through
                // buildNotification.
                startForegroundNotification(true)
                progressTimer?.restart()
                requestAudioFocus()
            }
        }
    }

    /**
     * This returns without touching the player unless MusicLibrary.currentIndex is within 0 until
     * playQueue.size. The player is reset before a new data source is set, because
     * setDataSource is only accepted in the idle state.
     */
    private fun prepareMediaPlayer() {
        // The bounds check comes first, so an empty queue or a stale index leaves the player and
        // currentSong unchanged.
        if (MusicLibrary.playQueue.isEmpty() || MusicLibrary.playQueue.size <= MusicLibrary.currentIndex || MusicLibrary.currentIndex <= -1) return
        currentSong = MusicLibrary.playQueue[MusicLibrary.currentIndex]
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK)
        }
        mediaPlayer?.apply {
            reset()
            this.setDataSource(currentSong?.path)
            // The previous prepared listener is cleared before preparing. The resume listener set
            // below replaces it after prepareAsync has been called.
            setOnPreparedListener(null)
            setOnCompletionListener(this@MusicService)
            try {
                this.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // MusicLibrary.progressPercent holds the last progress percentage stored by the onPrepared
            // timer, and onDestroy sets it back to 0.
            val resumePercent = MusicLibrary.progressPercent
            // Resumes at the stored percentage: 200000 ms at 25 seeks to 50000 ms. The product is
            // taken in Long because duration times 100 can pass the Int range for long tracks.
            setOnPreparedListener { p ->
                p.seekTo((p.duration.toLong() * resumePercent / 100).toInt())
                onPrepared(p)
            }
        }
    }

    /**
     * Restarting the timer makes the next progress tick report the new position.
     */
    private fun seekTo(position: Int) {
        mediaPlayer?.seekTo(position)
        progressTimer?.restart()
    }

    /**
     * Any earlier track is stopped and reset before loading, and the prepared listener starts
     * playback once it is ready. A path that is not an existing file is dropped from
     * playQueue, listeners get UpdateQueue, and playback advances with skipNext.
     */
    private fun playCurrentFile() {
        // The old track is stopped and reset so that setDataSource below gets an idle player.
        progressTimer?.stop()
        mediaPlayer?.apply {
            stop()
            reset()
        }
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK)
        }
        val file = File(currentSong?.path)
        // Only a path that exists as a regular file is loaded.
        if (file.isFile && file.exists()) {
            try {
                mediaPlayer?.apply {
                    reset()
                    this.setDataSource(currentSong?.path)
                    // The service becomes the prepared listener. This replaces the resume listener
                    // from prepareMediaPlayer, so a track loaded here starts from the beginning.
                    setOnPreparedListener(this@MusicService)
                    setOnCompletionListener(this@MusicService)
                    this.prepareAsync()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The playing notification is shown right away, before preparation ends.
            startForegroundNotification(true)
        } else {
            MusicLibrary.playQueue.remove(currentSong)
            eventBus?.post(UpdateQueue(currentSong, MusicLibrary.currentIndex))
            // Stepping back lets skipNext's +1 land on the song that moved into the removed slot.
            // Removing index 2 of 5 sets the index to 1, and skipNext plays the new index 2.
            MusicLibrary.currentIndex -= 1
            skipNext()
        }
        try {
            requestAudioFocus()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs after every load attempt, whether the file existed or not.
        PlaybackStore.restoreLibrary(this)
    }

    /**
     * Channels exist only on API 26 and above. Creating the channel again with the same id before
     * each notification keeps it present.
     */
    private fun createNotificationChannel2() {
        if (Build.VERSION.SDK_INT >= 26) {
            val name = getString(R.string.music)
            val desc = getString(R.string.music_desc)
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = desc
            // No sound, vibration or badge, so each rebuild on play or pause is silent.
            channel.setSound(null, null)
            channel.enableVibration(false)
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }

    /**
     * Building a notification also writes MusicLibrary flags: isPlaying follows the argument, and
     * a paused build sets isPaused. stopPlayback resets both to false.
     */
    private fun buildNotification(isPlaying: Boolean): Notification {
        val intent = Intent(this, HomeActivity::class.java)
        MusicLibrary.isPlaying = isPlaying
        if (!isPlaying) MusicLibrary.isPaused = true
        intent.putExtra("BOTTOM_POS", BottomNavigationPosition.PLAYER.id)
        // Request code 2 with FLAG_UPDATE_CURRENT opens HomeActivity on the player tab through the
        // BOTTOM_POS extra.
        val pendingIntent =
            PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The cover of the current song, or the default art, is drawn rounded at its own width for
        // both the thumbnail and the large icon.
        val art = currentSong?.path?.getAlbumCover()
        val roundedBitmap = if (art == null) {
            UiHelper.createRoundedDrawable(resources, defaultArt, defaultArt?.width ?: 0)?.bitmap
        } else {
            UiHelper.createRoundedDrawable(resources, art, art.width)?.bitmap
        }
        val playPauseIconId = if (isPlaying) R.drawable.ic_icn_pause else R.drawable.ic_icn_play
        val pit = Intent(applicationContext, NotificationReceiver::class.java)
        val nit = Intent(applicationContext, NotificationReceiver::class.java)
        val prv = Intent(applicationContext, NotificationReceiver::class.java)
        val clk = Intent(applicationContext, NotificationReceiver::class.java)
        pit.action = ACTION_PLAY_PAUSE
        prv.action = ACTION_PREV
        nit.action = ACTION_NEXT
        clk.action = DELETE_INTENT
        // All four broadcasts use request code 0 but different actions, so they stay separate
        // PendingIntents, each handled by NotificationReceiver.
        val pLayPause = PendingIntent.getBroadcast(applicationContext, 0, pit, 0)
        val pNext = PendingIntent.getBroadcast(applicationContext, 0, nit, 0)
        val prvev = PendingIntent.getBroadcast(applicationContext, 0, prv, 0)
        val clev = PendingIntent.getBroadcast(applicationContext, 0, clk, 0)
        // These custom layouts are attached only below API 24. Newer versions use the MediaStyle
        // branch.
        val views = RemoteViews(packageName, R.layout.notification_small_view)
        val bigViews = RemoteViews(packageName, R.layout.notification_big_view)
        views.setOnClickPendingIntent(R.id.player_prev, prvev)
        views.setImageViewResource(R.id.player_prev, R.drawable.ic_icn_prev)
        views.setOnClickPendingIntent(R.id.play_pauseBtn, pLayPause)
        views.setImageViewResource(R.id.play_pauseBtn, playPauseIconId)
        views.setOnClickPendingIntent(R.id.player_nextBtn, pNext)
        views.setImageViewResource(R.id.player_nextBtn, R.drawable.ic_icn_next)
        views.setTextViewText(R.id.player_title, currentSong?.title)
        views.setTextViewText(R.id.player_subtitle, currentSong?.artist)
        views.setImageViewBitmap(R.id.player_thumbnail, roundedBitmap)
        bigViews.setOnClickPendingIntent(R.id.player_prev, prvev)
        bigViews.setImageViewResource(R.id.player_prev, R.drawable.ic_icn_prev)
        bigViews.setOnClickPendingIntent(R.id.play_pauseBtn, pLayPause)
        bigViews.setImageViewResource(R.id.play_pauseBtn, playPauseIconId)
        bigViews.setOnClickPendingIntent(R.id.player_nextBtn, pNext)
        bigViews.setImageViewResource(R.id.player_nextBtn, R.drawable.ic_icn_next)
        bigViews.setTextViewText(R.id.player_title, currentSong?.title)
        bigViews.setTextViewText(R.id.player_subtitle, currentSong?.artist)
        bigViews.setImageViewBitmap(R.id.player_thumbnail, roundedBitmap)
        bigViews.setTextViewText(R.id.app_name, "DefaultMusicPlayer")
        bigViews.setTextViewText(R.id.album_name, currentSong?.album)
        bigViews.setImageViewResource(R.id.app_logo, R.drawable.ic_app_logo)
        bigViews.setImageViewResource(R.id.divider, R.drawable.notification_circle_dot)
        views.setTextViewText(R.id.app_name, "DefaultMusicPlayer")
        views.setTextViewText(R.id.album_name, currentSong?.album)
        views.setImageViewResource(R.id.app_logo, R.drawable.ic_app_logo)
        views.setImageViewResource(R.id.divider, R.drawable.notification_circle_dot)
        // The same state goes to the media session, so lock-screen and system controls match the
        // notification's icon.
        val state = if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        try {
            // An IllegalStateException from a released session is swallowed, so the notification
            // is still built.
            if (Build.VERSION.SDK_INT >= 21) {
                mediaSession?.let {
                    try {
                        it.setPlaybackState(
                            PlaybackStateCompat.Builder()
                                .setActions(567L)
                                .setState(state, -1L, 1.0f)
                                .build()
                        )
                    } catch (e: IllegalStateException) {
                    }
                }
            }
        } catch (e: IllegalStateException) {
        }
        // The delete intent sends DELETE_INTENT when the user dismisses the notification, which
        // ends the paused-notification reposts.
        val notifier =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .setChannelId(channelId)
                .setSound(null)
                .setDeleteIntent(clev)
        // On API 24 and above the three actions are prev, play/pause and next. Indices 0, 1 and 2
        // show all of them in the compact view, and the session token links the notification to
        // the media session.
        if (Build.VERSION.SDK_INT >= 24) {
            notifier.setContentTitle(currentSong?.title)
                .setContentText(currentSong?.artist)
                .setColorized(true)
                .setLargeIcon(roundedBitmap)
                .setShowWhen(false)
                .setSubText(currentSong?.album)
                .addAction(R.drawable.ic_icn_prev, null, prvev)
                .addAction(playPauseIconId, null, pLayPause)
                .addAction(R.drawable.ic_icn_next, null, pNext)
                .setStyle(
                    androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession?.sessionToken)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(clev)
                )
        } else {
            // Below API 24 the small and big RemoteViews filled above are used instead.
            notifier.setCustomBigContentView(bigViews)
                .setCustomContentView(views)
        }
        return notifier.build()
    }

    /**
     * Only the playing flag changes when the player is null. Otherwise progress stops, focus is
     * abandoned, and running progressRunnable directly shows the paused notification, detaches it
     * and schedules the next check.
     */
    private fun pause() {
        playing = false
        mediaPlayer?.let {
            progressTimer?.stop()
            it.pause()
            mediaSession?.isActive = false
            MusicLibrary.isPaused = true
            eventBus?.post(MediaPlayerPlayPause(false))
            abandonAudioFocus()
            progressRunnable?.run()
        }
    }

    /**
     * The channel is ensured before building, because on API 26 and above a notification needs its
     * channel. Id 1 matches the cancel in stopPlayback.
     */
    private fun startForegroundNotification(playing: Boolean) {
        createNotificationChannel2()
        val notification = buildNotification(playing)
        startForeground(1, notification)
    }

    /**
     * Handles the session's stop. The player is stopped but not released, and with hasCurrentSong
     * false the next play goes through loadCurrentSong, whose playCurrentFile resets the player.
     * stopForeground(false) leaves the notification on screen.
     */
    private fun stopAndRemoveNotification() {
        PlaybackStore.restoreLibrary(this)
        progressTimer?.stop()
        mediaPlayer?.stop()
        hasCurrentSong = false
        mediaSession?.setMetadata(null)
        stopForeground(false)
        handler?.removeCallbacks(progressRunnable)
    }

    /**
     * With index 3 of 5 this plays 4. On the last index it wraps to 0 only when repeatMode is 2;
     * otherwise it pauses. Nothing happens when mediaPlayer is null, such as after stopPlayback.
     */
    private fun skipNext() {
        mediaPlayer?.let {
            val index = when {
                MusicLibrary.currentIndex + 1 < MusicLibrary.playQueue.size -> MusicLibrary.currentIndex + 1
                MusicLibrary.repeatMode == 2 -> 0
                else -> {
                    pause()
                    return
                }
            }
            // The old timer is stopped here, and onPrepared of the new track makes a new one.
            progressTimer?.stop()
            playAt(index)
        }
    }

    /**
     * This only steps back when the index is not 0. At 0, repeatMode 2 wraps to the last song and
     * any other value pauses.
     */
    private fun skipPrevious() {
        mediaPlayer?.let {
            val index = when {
                // At index 3 this plays 2.
                MusicLibrary.currentIndex - 1 != -1 -> MusicLibrary.currentIndex - 1
                MusicLibrary.repeatMode == 2 -> MusicLibrary.playQueue.size - 1
                else -> {
                    pause()
                    return
                }
            }
            progressTimer?.stop()
            playAt(index)
        }
    }

    /**
     * MusicLibrary.currentIndex is the index into playQueue. repeatMode 1 replays the same
     * index. Otherwise playback moves to the next index while one exists. At the end of the list,
     * repeatMode 3 pauses and any other value wraps to index 0.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer?) {
        val index = when {
            // Repeat-one replays the same index from the beginning through playAt.
            MusicLibrary.repeatMode == 1 -> MusicLibrary.currentIndex
            (MusicLibrary.playQueue.size > MusicLibrary.currentIndex + 1) -> MusicLibrary.currentIndex + 1
            MusicLibrary.repeatMode == 3 -> {
                MusicLibrary.currentIndex
                pause()
                return
            }
            else -> 0
        }
        // The chosen index is posted before loading, so listeners can move their selection. With
        // an empty queue, playAt loads nothing but still clears the stored position.
        eventBus?.post(MediaPlayerPlayPosition(index))
        playAt(index)
    }

    /**
     * Runs once per completed prepareAsync. The new timer replaces the old one, which
     * playCurrentFile has already stopped before preparing. Each tick turns position over duration
     * into a percentage: 30000 ms of 120000 ms gives 25.0, reported with 30 elapsed seconds. Only
     * whole values in 0..100 are stored in MusicLibrary.progressPercent and posted, so a negative
     * duration is never reported.
     */
    override fun onPrepared(player: MediaPlayer?) {
        // Posting the current index lets listeners highlight the track that is now ready.
        eventBus?.post(MediaPlayerPlayPosition(MusicLibrary.currentIndex))
        progressTimer = InfiniteTimer(5L, object : InfiniteTimer.CallBack {
            override fun execute() {
                try {
                    // With a null player both fallbacks apply, and the result is 1.0 / 1 * 100 =
                    // 100.
                    val totalProgress = ((player?.currentPosition?.toFloat()
                        ?: 1.0f) / (player?.duration?.toLong()
                        ?: 1L) * 100)
                    val event = OnProgress(
                        totalProgress,
                        (player?.currentPosition?.toLong() ?: 0L) / 1000
                    )
                    // toInt truncates, so 25.9 is stored as 25.
                    val progress = totalProgress.toInt()
                    if (progress in 0..100) {
                        MusicLibrary.progressPercent = progress
                        eventBus?.post(event)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        player?.start()
        mediaSession?.isActive = true
        if (MusicLibrary.playQueue.isNotEmpty() && MusicLibrary.playQueue.size > MusicLibrary.currentIndex && MusicLibrary.currentIndex > -1) {
            val art = MusicLibrary.playQueue[MusicLibrary.currentIndex].path.getAlbumCover()
            val metadata = MediaMetadataCompat.Builder()
                .putBitmap("android.media.metadata.ALBUM_ART", art ?: defaultArt)
                .build()
            mediaSession?.setMetadata(metadata)
            requestAudioFocus()
            loadRecentlyPlayed()
            // Effects are rebuilt on each prepared track only when the repository flag is on.
            // Otherwise any existing effects are left as they are.
            if (repository?.isEqualizerEnabled == true) setupAudioEffects(
                repository?.isEqualizerEnabled == true
            )
        }
    }

    /**
     * The song is stored first, and the list is fetched only in the done callback, so the
     * refreshed list includes it. recentSongs is cleared before filling, and a null result leaves
     * it empty.
     */
    private fun loadRecentlyPlayed() {
        currentSong?.let { song ->
            repository?.addRecentlyPlayed(song, object : MusicDataSource.DoneCallback {
                override fun onDone() {
                    repository?.fetchRecentlyPlayed(object : MusicDataSource.SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            MusicLibrary.recentSongs.clear()
                            songs?.let { MusicLibrary.recentSongs.addAll(it) }
                            eventBus?.post(OnRecentlyPlayed())
                        }
                    })
                }
            })
        }
    }

    /**
     * Returning null means the service cannot be bound and is controlled only through start
     * intents and its media session.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * Only the upper bound is checked. An index at or past the queue size leaves currentIndex
     * unchanged and loads nothing, but the stored playback position is cleared either way.
     */
    private fun playAt(index: Int) {
        if (MusicLibrary.playQueue.isNotEmpty() && MusicLibrary.playQueue.size > index) {
            MusicLibrary.currentIndex = index
            currentSong = MusicLibrary.playQueue[MusicLibrary.currentIndex]
            playCurrentFile()
        }
        PlaybackStore.clearPlaybackPosition(this)
    }

    /**
     * Values other than -2, -1 and 1 are ignored.
     */
    override fun onAudioFocusChange(focusChanged: Int) {
        when (focusChanged) {
            -2 -> {
                // Value -2 pauses the player directly instead of calling pause, so focus is not
                // abandoned and the paused-notification runnable is not started.
                if (mediaPlayer?.isPlaying == true) {
                    resumeOnFocus = true
                    progressTimer?.stop()
                    mediaPlayer?.pause()
                    MusicLibrary.isPaused = true
                    eventBus?.post(MediaPlayerPlayPause(false))
                    startForegroundNotification(false)
                }
            }
            -1 -> if (mediaPlayer?.isPlaying == true) {
                // Value -1 goes through the full pause, which also abandons focus, and then marks
                // the track for resuming.
                pause()
                resumeOnFocus = true
            }
            // Value 1 resumes only a track that an earlier loss paused. play then requests focus
            // again and rebuilds the notification.
            1 -> if (mediaPlayer != null && mediaPlayer?.isPlaying == false && resumeOnFocus) {
                resumeOnFocus = false
                play()
            }
        }
    }

    /**
     * onStartCommand matches these action strings. buildNotification puts ACTION_PLAY_PAUSE,
     * ACTION_PREV, ACTION_NEXT and DELETE_INTENT on broadcasts to NotificationReceiver.
     */
    @Keep
    companion object {
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_PREV = "ACTION_PREV"
        const val ACTION_INIT = "ACTION_INIT"
        const val ACTION_PLAY_PAUSE = "ACTION_PLAY_PAUSE"
        const val ACTION_NEXT = "ACTION_NEXT"
        const val FAST_FORWARD = "FAST_FORWARD"
        const val FAST_BACKWARD = "FAST_BACKWARD"
        const val SEEK_TO = "SEEK_TO"
        const val DESTROY_MUSIC = "DESTROY_MUSIC"
        const val DELETE_INTENT = "DELETE_INTENT"
        const val UPDATE_EQU_SETT = "UPDATE_EQU_SETT"
        const val ENABLE_DISABLE_EQU = "ENABLE_DISABLE_EQU"
    }
}
