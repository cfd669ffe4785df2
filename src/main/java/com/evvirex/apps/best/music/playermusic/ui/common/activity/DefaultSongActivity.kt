/*
 * Runs a full-screen player for the shared play queue held in SongManager. The screen has a
 * carousel of the queue's songs, a waveform seek bar and transport buttons. When the carousel
 * comes to rest on a song, it becomes SongManager.currentIndex, the labels and waveform refresh,
 * and MusicService gets ACTION_INIT unless an earlier playing or paused state is being resumed.
 * Play, pause, seek and fast-seek are sent as actions on one reused service intent. Otto events on
 * eventBus carry player state back, and song-menu callbacks open playlist, ringtone, edit, share,
 * artist, album, trim and equalizer screens.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.activity

import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.facebook.android.gms.ads.AdPreferences
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.ActivityDefaultSongBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.SongAdapter
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistSelectionDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.SongOptionsDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemCheckListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.skin.presenter.SongActionPresenter
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.Transform
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.OnProgressListener
import com.evvirex.apps.best.music.playermusic.ui.custom.waveProgress.OnSamplingListener
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.settings.equalizer.EqualizerFragment
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MediaHelper
import com.evvirex.apps.best.music.playermusic.util.PlayerCallback
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import java.io.File
import kotlin.random.Random

class DefaultSongActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener, PlayerCallback,
    ExtendedStateListener,
    ServiceListener, SkinContract.ViewCallback, PlaylistSelectionDialog.OnConfirmListener, ItemCheckListener {

    /**
     * Null-checked everywhere with ?., so calls made before setContentView or after teardown do
     * nothing instead of throwing.
     */
    private var binding: ActivityDefaultSongBinding? = null
    /**
     * Presenter built in onCreate; onItemChecked sends favorite and unfavorite through it, and the
     * scroll listener reports each newly selected song to it.
     */
    var playerView: SkinContract.SongActionListener? = null
    /**
     * A single intent reused for every service action; extras such as seek_pos stay on it once
     * set, so later actions carry the last value put there.
     */
    private var serviceIntent: Intent? = null
    private var adapter: SongAdapter? = null
    private var currentSong: Song? = null

    /**
     * This screen's copy of the selected queue index, compared with the carousel position to tell
     * whether a resting scroll chose a new song.
     */
    private var currentIndex: Int = 0
    /**
     * Set from SongManager.sourceType, not SongManager.repeatMode; value 2 enables restoring
     * wasPlaying and wasPaused and changes what syncPlaybackState sends.
     */
    private var repeatMode: Int = -1
    /**
     * Starts true so that the first idle scroll event is handled even when it lands on the index
     * already selected; cleared after that first selection.
     */
    private var scrollPending: Boolean = true

    /**
     * Set only when repeatMode is 2 at start-up, and cleared once the user moves to another song,
     * so a resumed session is not reinitialised.
     */
    private var wasPlaying: Boolean = false
    private var wasPaused: Boolean = false

    private val scrollListener = object : CarouselView.OnScrollListener() {
        override fun onScrollStateChanged(carouselView: CarouselView, newState: Int) {
            super.onScrollStateChanged(carouselView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The carousel can report a position beyond the adapter size while settling; for
                // example, with 3 songs and position 4 it falls back to 0. A position equal to the
                // size is kept and then rejected by the queue-size check below.
                var itemPosition = binding?.carousel?.currentAdapterPosition ?: 0
                val count = adapter?.songs?.size ?: 0
                if (count < itemPosition) {
                    itemPosition = 0
                }
                binding?.carousel?.smoothScrollToPosition(itemPosition)
                // Acts only for a valid queue index that is either the first selection or differs
                // from currentIndex, so re-settling on the same song does not restart it.
                if (itemPosition < SongManager.playQueue.size && (scrollPending || currentIndex != itemPosition)) {
                    // Moving to a song other than the service's current one drops the resume
                    // flags, so syncPlaybackState sends ACTION_INIT for the new song instead of
                    // keeping the old state.
                    if ((wasPlaying || wasPaused) && SongManager.currentIndex != itemPosition) {
                        wasPlaying = false
                        wasPaused = false
                    }
                    scrollPending = false
                    currentIndex = itemPosition
                    // Writing the shared index before syncPlaybackState lets the service's
                    // ACTION_INIT pick up the song chosen here.
                    SongManager.currentIndex = itemPosition
                    currentSong = SongManager.playQueue.get(itemPosition)
                    currentSong?.let {
                        playerView?.onPlayed(it)
                    }
                    updateSongInfo()
                    syncPlaybackState()
                }
            }
        }
    }
    private val progressListener = object : OnProgressListener {
        override fun onProgressChanged(progress: Float, fromUser: Boolean) {
            // Only user drags seek; progress set in code by updateUI or loadWaveform also fires
            // this listener and must not send SEEK_TO.
            if (fromUser) {
                serviceIntent?.action = "SEEK_TO"
                // Progress is a percentage of duration scaled by 1000; for example, duration 200
                // at progress 25 gives 200 * 1000 * 0.25 = 50000 as seek_pos. With no current song
                // the result is 0.
                serviceIntent?.putExtra("seek_pos", ((currentSong?.duration ?: 0) * 1000 * (progress / 100)).toInt())
                AppHelper.startServiceSafely(serviceIntent, this@DefaultSongActivity)
            }
        }

        override fun onStartTracking(progress: Float) {
        }

        override fun onStopTracking(progress: Float) {
        }
    }
    /**
     * Lateinit: setupCarousel reads it, so onCreate must assign it first or the read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: MusicRepository
    /**
     * Set when the system write-settings screen is opened for a ringtone, so onResume knows to
     * check the permission once the user returns.
     */
    private var awaitingWritePermission: Boolean = false
    /**
     * Queue index of the song awaiting ringtone confirmation; -1 means none.
     */
    private var pendingSongIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and status bar colour are applied before super.onCreate so they affect the window
        // the base class creates.
        applyTheme(true, false)
        UiHelper.setStatusBarColorCompat(R.attr.defaultStatusColor, this)
        super.onCreate(savedInstanceState)

        AdPreferences.loadAds(this)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_default_song)
        binding?.setClickListener(this)

        serviceIntent = Intent(this, MusicService::class.java)
        // Runs before the adapter exists, so it sets only currentSong, the indices, the flags and
        // the labels from SongManager.
        loadInitialState()
        // A local val shadowing the field; it is copied to the field on the next line, before
        // setupCarousel needs it.
        val dataManager =
            MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(this), this), null)
        this.dataManager = dataManager
        this.playerView = SongActionPresenter(this, dataManager)
        setupCarousel()
        eventBus.register(this)
        if (adapter != null) {
            // Scrolls to the saved index only if the adapter already holds that many songs; the
            // scroll listener then selects the song once the carousel settles.
            if ((adapter?.songs?.size ?: 0) > SongManager.currentIndex && !SongManager.playQueue.isEmpty()) {
                binding?.carousel?.smoothScrollToPosition(SongManager.currentIndex)
            }
        }

        // Index 0 may need no scroll, so playback is synced directly here; other indices reach
        // syncPlaybackState through the scroll listener, because scrollPending starts true.
        if (SongManager.currentIndex == 0) {
            syncPlaybackState()
        }
        binding?.nextButton?.setOnLongClickListener(this)
        binding?.previousButton?.setOnLongClickListener(this)

        // The callback toggles backgroundView: getEventBus hides it and getPermissionHelper shows
        // it, each followed by notifyChange so the bound layout refreshes.
        loadNativeAd(binding?.backgroundView, object : SelectionModeListener {
            override fun getEventBus() {
                binding?.backgroundView?.visibility = View.GONE
                binding?.notifyChange()
            }

            override fun getPermissionHelper() {
                binding?.backgroundView?.visibility = View.VISIBLE
                binding?.notifyChange()
            }
        })
    }

    override fun onDestroy() {
        // Matches the register call in onCreate so the bus stops delivering events to a destroyed
        // activity.
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun loadInitialState() {
        currentIndex = SongManager.currentIndex
        this.repeatMode = SongManager.sourceType
        if (this.repeatMode == 2) {
            wasPlaying = SongManager.isPlaying
            wasPaused = SongManager.isPaused
        }
        // Loads currentSong only for a non-empty queue and an index in 0..size-1; otherwise it
        // stays null and the labels are not set.
        if (!(SongManager.playQueue.isEmpty() || SongManager.playQueue.size <= SongManager.currentIndex || SongManager.currentIndex <= -1)) {
            currentSong = SongManager.playQueue.get(SongManager.currentIndex)
            updateSongInfo()
        }
    }

    private fun updateSongInfo() {
        // The binding's count shows the repeat mode and its enabled flag shows play state;
        // togglePlayPause later reads enabled to decide between play and pause.
        binding?.count = (SongManager.repeatMode)
        binding?.enabled = (SongManager.isPlaying)
        binding?.durationText?.text = currentSong?.title
        binding?.titleText?.text = currentSong?.artist
    }

    private fun loadWaveform() {
        // The waveform is drawn from random bytes seeded with the file size
        var size = File(currentSong?.path ?: return).length().toInt()
        // If the file is larger than the memory the heap can still take, the size becomes 0 and
        // the waveform gets an empty array.
        val runtime = Runtime.getRuntime()
        if (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory() < size) {
            size = 0
        }
        // A fixed seed means a given file size always yields the same bytes, so one song draws the
        // same waveform each time.
        val random = Random(size)
        val arr = ByteArray(size)
        random.nextBytes(arr)
        binding?.waveView?.setRawData(arr, object : OnSamplingListener {
            override fun onComplete() {
                // The progress listener is attached only after sampling completes, so user seeks
                // cannot fire against a half-loaded waveform.
                binding?.waveView?.setOnProgressListener(progressListener)
                binding?.artistText?.text = TimeFormatter.formatDuration(currentSong?.duration?.toLong() ?: 0L, false)
                binding?.timeText?.text = getString(R.string.song_time)
                // When not resuming playback, the start position comes from the launching intent's
                // seek_pos extra, read as a percentage and defaulting to 0.
                if (!wasPlaying) {
                    val seekPos = intent?.getIntExtra("seek_pos", 0) ?: 0
                    binding?.waveView?.progress = seekPos.toFloat()
                    // Integer maths: duration 240 at seek_pos 50 gives 240 * 50 / 100 = 120 for
                    // the time label.
                    val pos = (currentSong?.duration ?: 0) * seekPos / 100
                    binding?.timeText?.text = (TimeFormatter.formatDuration(pos.toLong(), false))
                    // Inside this branch wasPlaying is false, so a paused resume shows not playing
                    // and any other case shows playing.
                    binding?.enabled = (if (wasPaused) wasPlaying else true)
                    // A paused resume restores SongManager's saved progress once, then clears both
                    // flags so later waveform loads take the normal path.
                    if (wasPaused) {
                        wasPaused = false
                        wasPlaying = false
                        binding?.waveView?.progress = SongManager.progressPercent.toFloat()
                    }
                }
            }
        })
    }

    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        // Rebuilds the waveform for currentSong; labels and carousel position are left unchanged.
        loadWaveform()
    }

    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        // Takes the song straight from the event's queue index and scrolls the carousel to it; the
        // index is used without a bounds check.
        currentSong = SongManager.playQueue.get(event.pos)
        binding?.carousel?.smoothScrollToPosition(event.pos)
        loadWaveform()
        updateSongInfo()
    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        // The flags are cleared before scrolling, so the listener's syncPlaybackState sends
        // ACTION_INIT for the new song.
        wasPlaying = false
        wasPaused = false
        val position = binding?.carousel?.currentPosition
        // Moves one step from the carousel's position; the scroll listener then performs the
        // actual song change.
        binding?.carousel?.smoothScrollToPosition(if (position != null) position + 1 else 0)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        wasPlaying = false
        wasPaused = false
        val position = binding?.carousel?.currentPosition
        binding?.carousel?.smoothScrollToPosition(if (position != null) position - 1 else 0)
    }

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        // Mirrors the service's play state on the play/pause button only; no service action is
        // sent.
        binding?.enabled = (event.isPlaying)
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Events can arrive after teardown, so the binding is not touched once the activity is
        // destroyed.
        if (!isDestroyed) {
            // While finishing, readings outside 0..100 are dropped; otherwise every reading is
            // applied as is.
            if (isFinishing) {
                val progress = event.progress.toInt()
                if (progress < 0 || 100 < progress) {
                    return
                }
            }
            binding?.waveView?.progress = event.progress
            binding?.timeText?.text = TimeFormatter.formatDuration(event.currentPosition, false)
        }
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {
        wasPlaying = false
        // Both flags end up false.
        wasPaused = wasPlaying
        // The adapter is refilled from the current queue before scrolling, so event.songPos refers
        // to the new list.
        adapter?.replaceSongs(SongManager.playQueue)
        binding?.carousel?.smoothScrollToPosition(event.songPos)
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.enabled = (false)
    }

    override fun onActionDone() {
        // Broadcasts OnUpdate on the bus so other subscribers refresh after a presenter action
        // finishes.
        eventBus.post(OnUpdate())
    }

    private fun syncPlaybackState() {
        // The waveform is rebuilt for every selection; only the service action depends on the
        // state below.
        loadWaveform()
        if (repeatMode == 2) {
            // A resumed session keeps the service's current song; only the button is switched off
            // if the service is not actually playing.
            if (wasPlaying || wasPaused) {
                if (!SongManager.isPlaying) {
                    binding?.enabled = (false)
                }
            } else {
                sendInitAction()
            }
        } else {
            sendInitAction()
        }
    }

    private fun sendInitAction() {
        serviceIntent?.action = "ACTION_INIT"
        // startServiceSafely is given the shared intent, which still carries any extras left by
        // earlier actions.
        AppHelper.startServiceSafely(serviceIntent, this)
    }

    private fun setupCarousel() {
        // Starts empty and is filled from playQueue below, after the scroll listener and
        // transformer are attached.
        adapter = SongAdapter(ArrayList(), this, repeatMode, this.dataManager)
        binding?.carousel?.setOnScrollListener(scrollListener)
        binding?.carousel?.transformer = Transform()
        binding?.carousel?.adapter = adapter as RecyclerView.Adapter<*>?
        adapter?.replaceSongs(SongManager.playQueue)
    }

    override fun onQueueIndexChanged(index: Int) {
        // Ignores indices outside the queue. pendingSongIndex is stored before the dialog so
        // onResume can find the song after a trip to system settings.
        if (index > -1 && SongManager.playQueue.size > index) {
            val song = SongManager.playQueue[index]
            pendingSongIndex = index
            DialogHelper.showTwoButtonDialog(this, getString(R.string.alert_title_ringtine),
                getString(R.string.alert_ring_confirm, song.title),
                getString(android.R.string.ok), getString(android.R.string.cancel),
                object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        // From Android 6.0 on, changing the default ringtone needs the
                        // write-settings permission, which the user can only grant on the system
                        // screen opened here; onResume finishes the job.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(this@DefaultSongActivity)) {
                                awaitingWritePermission = true
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                startActivity(intent)
                            } else {
                                setAsRingtone(song)
                            }
                        } else {
                            setAsRingtone(song)
                        }
                    }

                    override fun onNegative() {
                        pendingSongIndex = -1
                    }
                }
            )
        }
    }

    override fun onItemChecked(index: Int, checked: Boolean) {
        // Favorites the song at the checked index through playerView, or removes it when
        // unchecked; out-of-range indices are ignored.
        if (index > -1 && SongManager.playQueue.size > index && !SongManager.playQueue.isEmpty()) {
            val playerItem = playerView
            if (checked) {
                playerItem?.onFavorite(SongManager.playQueue.get(index))
            } else {
                playerItem?.onUnfavorite(SongManager.playQueue.get(index))
            }
        }
    }

    override fun onLongClick(view: View?): Boolean {
        when (view?.id) {
            R.id.next -> {
                // Long press on next or prev sends a fast seek with seek_pos 1000; returning true
                // consumes the event so the normal click skip does not also run.
                serviceIntent?.action = "FAST_FORWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                AppHelper.startServiceSafely(serviceIntent, this)
                return true
            }
            R.id.prev -> {
                serviceIntent?.action = "FAST_BACKWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                AppHelper.startServiceSafely(serviceIntent, this)
                return true
            }
            else -> {
                return false
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.minimise -> {
                onBackPressed()
            }
            R.id.play_button -> {
                togglePlayPause()
            }
            R.id.queue -> {
                showPlayerFragmnet()
            }
            R.id.moreOption -> {
                showQueueSheet()
            }
            R.id.prev -> {
                skipPrevious()
            }
            R.id.next -> {
                skipNext()
            }
            R.id.shuffle -> {
                shuffleQueue()
            }
            R.id.repeat -> {
                // Cycles the repeat value 1 to 2, 2 to 3, 3 to 1; any value other than 1 or 3 goes
                // to 3. Each toast names the new mode: 2 with the repeat-all text, 1 with
                // repeat-one, 3 with off.
                val i: Int
                when (SongManager.repeatMode) {
                    1 -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_all), false)
                        i = 2
                    }
                    3 -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_one), false)
                        i = 1
                    }
                    else -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_off), false)
                        i = 3
                    }
                }
                // Stored in SongManager so skipNext and skipPrevious, which wrap only when it is
                // 2, see the new mode at once.
                SongManager.repeatMode = i
                binding?.count = (SongManager.repeatMode)
            }
        }
    }

    private fun shuffleQueue() {
        // The index is reset before shuffling in place, so playback restarts from the first song
        // of the new order; the adapter is then refilled and the player reset.
        SongManager.currentIndex = 0
        SongManager.playQueue.shuffle(Random(System.nanoTime()))
        adapter?.replaceSongs(SongManager.playQueue)
        MediaHelper.resetPlayback(this)
    }

    private fun showQueueSheet() {
        val songMenuFragment = SongOptionsDialog()
        songMenuFragment.setStyle(0, R.style.CustomBottomSheetDialogTheme)
        songMenuFragment.setListener(this)
        songMenuFragment.show(supportFragmentManager, SongOptionsDialog::class.java.name)
    }

    private fun showPlayerFragmnet() {
        // If the button shows not playing, SongManager is marked paused before the queue fragment
        // opens.
        if (binding?.enabled == false) {
            SongManager.isPaused = true
        }

        addFragment(QueueFragment(), supportFragmentManager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-down animation replaces the default exit transition; it must come after
        // super.onBackPressed finishes the activity.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    private fun skipNext() {
        // i stays 0 only in the wrap case; for example, with 5 songs, index 4 and repeat mode 2,
        // the carousel scrolls back to 0.
        var i = 0
        wasPlaying = false
        wasPaused = wasPlaying
        val position = binding?.carousel?.currentPosition ?: 0
        // The bounds test uses SongManager.currentIndex, but the target is taken from the carousel
        // position.
        if (SongManager.currentIndex + 1 < SongManager.playQueue.size) {
            i = position + 1
        } else if (SongManager.repeatMode != 2) {
            return
        }
        binding?.carousel?.smoothScrollToPosition(i)
    }

    private fun skipPrevious() {
        var i: Int
        wasPlaying = false
        wasPaused = wasPlaying
        i = binding?.carousel?.currentPosition ?: 0
        i -= 1
        // Stepping back from position 0 gives -1, which wraps to the last song only when repeat
        // mode is 2; for example, with 5 songs it goes to 4.
        if (i == -1) {
            if (SongManager.repeatMode != 2) {
                return
            }
            i = SongManager.playQueue.size - 1
        }
        binding?.carousel?.smoothScrollToPosition(i)
    }

    private fun togglePlayPause() {
        // Uses the binding's enabled flag as the play state; the flag is set to true as soon as
        // play is sent, without waiting for the service.
        if (binding?.enabled == true) {
            pausePlayback()
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, this)
            binding?.enabled = (true)
        }
    }

    private fun pausePlayback() {
        // The button is switched off before the pause action is sent, so it updates even if the
        // service start fails.
        binding?.enabled = (false)
        serviceIntent?.action = "ACTION_PAUSE"
        AppHelper.startServiceSafely(serviceIntent, this)
    }


    override fun onResume() {
        super.onResume()
        // Set only when the write-settings screen was opened; it is cleared first so later resumes
        // do not repeat the check.
        if (awaitingWritePermission) {
            awaitingWritePermission = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    UiHelper2.showToast(this, getString(R.string.txt_need_system_permission), false)
                } else {
                    // The queue may have changed while away, so the stored index is checked
                    // against the current queue again before use.
                    if (pendingSongIndex > -1 && SongManager.playQueue.size > pendingSongIndex && !SongManager.playQueue.isEmpty()) {
                        SongManager.playQueue[pendingSongIndex].let {
                            setAsRingtone(it)
                        }
                    }
                }
            }
        }

        // Refills the carousel from SongManager so queue changes made by other screens show on
        // return.
        binding?.carousel?.invalidate()
        adapter?.replaceSongs(SongManager.playQueue)
    }

    override fun onSongChanged(song: Song) {
        val arrayList = ArrayList<String>()
        // Collects the song's MediaStore id as a string, the form both playlist dialogs take.
        arrayList.add(song.mediaStoreId.toString())
        // With no playlists to pick from, it goes straight to the create-playlist dialog with this
        // track.
        if (SongManager.isPlaylistsEmpty()) {
            onTracksConfirmed(arrayList)
            return
        }
        val playlistSelectionDialog = PlaylistSelectionDialog()
        playlistSelectionDialog.setTracks(arrayList)
        playlistSelectionDialog.setCallback(this)
        playlistSelectionDialog.setStyle(0, R.style.MyDialog)
        playlistSelectionDialog.show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
    }

    override fun onSongAdded(song: Song) {
        val i = Intent(this, EditInfoActivity::class.java)
        // launch_from 0 with the song under data tells EditInfoActivity what to edit.
        i.putExtra("launch_from", 0)
        i.putExtra("data", song)
        startActivity(i)
    }

    override fun onSongRemoved(song: Song) {
        FileUtils.shareFile(File(song.path), this)
    }

    override fun onPositionChanged(position: Int) {
    }

    override fun onShuffleChanged(position: Int) {
    }

    override fun onRepeatChanged(position: Int) {
    }

    override fun onDurationChanged(position: Int) {
        // Ignores indices outside the queue. Only the first artist found is used; its albums
        // replace SongManager.featuredAlbums before the artist's track list opens.
        if (position > -1 && SongManager.playQueue.size > position && !SongManager.playQueue
            .isEmpty()
        ) {
            val artists =
                MediaHelper.getArtistsForSong(SongManager.playQueue[position], this)
            if (artists.isNotEmpty()) {
                val artist = artists[0]
                val albums = MediaHelper.getAlbumsByArtist(artist, this)
                SongManager.featuredAlbums.clear()
                SongManager.featuredAlbums.addAll(albums)
                showArtistSongs(artists[0])
                return
            }
            UiHelper2.showToast(this, getString(R.string.error_no_artists), false)
        }
    }

    private fun showArtistSongs(artist: ArtistEntity) {
        val d = TrackListFragment()
        // Source type 3 plus the artist id select what TrackListFragment lists.
        d.setSource(artist.artistName, 3, artist.artistId)
        addFragment(d, supportFragmentManager)
    }

    override fun onVolumeChanged(position: Int) {
        // Ignores indices outside the queue. If the album lookup returns null, an error toast is
        // shown instead.
        if (position > -1 && SongManager.playQueue.size > position && !SongManager.playQueue
            .isEmpty()
        ) {
            MediaHelper.getAlbumForSong(SongManager.playQueue[position], this)?.let { album ->
                dataManager.fetchSongsByAlbum(album.albumKey, object : MusicDataSource.SongsCallback {
                    override fun onSongs(songs: List<Song>?) {
                        // searchSongs is cleared before refilling, and a null result leaves it
                        // empty; ItemListActivity opens with type 2 only after the callback
                        // delivers.
                        SongManager.searchSongs.clear()
                        songs?.let {
                            SongManager.searchSongs.addAll(it)
                        }
                        openItemList(ItemData(album.album, album.albumArt, 2, album.albumId))
                    }
                })
            } ?: UiHelper2.showToast(this, getString(R.string.error_something_went_wrong), false)
        }
    }

    private fun openItemList(data: ItemData) {
        val i = Intent(this, ItemListActivity::class.java)
        // launch_from 2 with an ItemData under data tells ItemListActivity what to list.
        i.putExtra("launch_from", 2)
        i.putExtra("data", data)
        startActivity(i)
    }

    override fun onModeChanged(position: Int) {
        val trimFragment = TrimFragment2()
        val bundle = Bundle()
        // The song is passed to TrimFragment2 serialized under data; if the index is out of range
        // no fragment is added.
        if (position > -1 && SongManager.playQueue.size > position && !SongManager.playQueue
            .isEmpty()
        ) {
            bundle.putSerializable("data", SongManager.playQueue[position])
            trimFragment.arguments = bundle
            addFragment(trimFragment, supportFragmentManager)
        }
    }

    override fun onErrorChanged(position: Int) {
    }

    override fun onServiceStopped() {
        eventBus.post(OnUpdate())
    }

    override fun onQueueCleared() {
        // Opens the equalizer screen as a fragment over the player.
        val eqFragment = EqualizerFragment()
        addFragment(eqFragment, supportFragmentManager)
    }

    override fun onTracksConfirmed(trackIds: ArrayList<String>) {
        val dialog = PlaylistDialogFragment()
        // Opens the dialog in create mode with an empty name and the given track ids; this
        // activity is set as its listener.
        dialog.setCreateArguments(true, "", trackIds)
        dialog.setListener(this)
        dialog.setStyle(0, R.style.MyDialog)
        dialog.show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    private fun setAsRingtone(song: Song) {
        // Any exception from saving the song or setting the default ringtone is caught; the stack
        // trace is printed and a failure toast shown.
        try {
            val uri = MediaHelper.saveSongAsRingtone(song, this)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
            UiHelper2.showToast(this, getString(R.string.txt_ringtone_set_success), true)
        } catch (e: Exception) {
            e.printStackTrace()
            UiHelper2.showToast(this, getString(R.string.txt_ringtone_set_failed), false)
        }
    }
}
