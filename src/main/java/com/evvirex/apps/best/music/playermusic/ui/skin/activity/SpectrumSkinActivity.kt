/*
 * Runs a full-screen player built around a horizontally scrolling song carousel, a circular seek
 * bar and a bar visualizer. The activity reads and writes the shared MusicLibrary state (queue,
 * current index, repeat mode, progress). It sends commands to MusicService by starting it with one
 * reused Intent whose action names the command. Playback events arrive over the event bus
 * registered in onCreate and mostly just move the carousel; the carousel's scroll listener, once
 * the carousel settles, switches the current song and asks the service to initialize it. Song
 * option dialogs call back into this class for playlists, info editing, ringtones, trimming,
 * sharing and album or artist lists, and favorites go through the presenter.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.facebook.android.gms.ads.AdPreferences as m
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.CarouselPlayerBinding
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistSelectionDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.SongOptionsDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemCheckListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.CircularSeekBar
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.LinearViewTransformer
import com.evvirex.apps.best.music.playermusic.ui.custom.visualizer.CircleBarVisualizer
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
import com.evvirex.apps.best.music.playermusic.ui.skin.adapter.SpectrumSongAdapter
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract
import com.evvirex.apps.best.music.playermusic.ui.skin.presenter.SongActionPresenter
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.PlayerCallback
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.AppHelper as ServiceStarter
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as ToastHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.Serializable
import java.util.concurrent.Callable
import kotlin.random.Random

/**
 * Is the callback target for the option, playlist and confirmation dialogs it opens, so many
 * overrides below are entry points reached from those dialogs rather than from its own layout.
 */
class SpectrumSkinActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener, PlayerCallback, ExtendedStateListener, ServiceListener, PlaylistSelectionDialog.OnConfirmListener, ItemCheckListener,
    SkinContract.ViewCallback {

    /**
     * Starts at 5 so that the very first progress event already triggers a visualizer refresh.
     */
    private var frameCounter: Int = 5
    private var currentSong: Song? = null
    private var binding: CarouselPlayerBinding? = null
    private var adapter: SpectrumSongAdapter? = null
    /**
     * Receives favorite, unfavorite and played notifications for songs in the queue.
     */
    var presenter: SkinContract.SongActionListener? = null
    private lateinit var dataManager: MusicRepository
    /**
     * Snapshot of MusicLibrary.sourceType taken at creation; the value 2 enables restoring the
     * playing or paused flags instead of re-initializing playback.
     */
    private var playMode = -1
    /**
     * Set when the user is sent to the system write-settings screen, so onResume knows to retry
     * setting the ringtone once.
     */
    private var resumePending: Boolean = false
    /**
     * Queue index of the song awaiting ringtone confirmation, or -1 when none is pending.
     */
    private var songIndex = -1
    /**
     * Last queue index the carousel switched to, compared on each settle to detect a real song
     * change.
     */
    private var queuePosition: Int = -1
    /**
     * One Intent shared by every service command; each command overwrites the action, and extras
     * put earlier stay on it.
     */
    private var serviceIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and status bar color are set before super.onCreate and before the layout is
        // inflated, so the inflated views use them.
        applyTheme(true, false)
        UiHelper.setStatusBarColorCompat(R.attr.defaultStatusColor, this)
        super.onCreate(savedInstanceState)
        m.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_spectrum_skin)
        binding?.clickListener = this
        serviceIntent = Intent(this, MusicService::class.java)
        // The repository is built only with the local database source; it also backs the presenter
        // and adapter, so favorites and song lookups share it.
        dataManager = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(this), this), null)
        presenter = SongActionPresenter(this, dataManager)

        // Order matters: the initial state fills playMode and the flags that setupCarousel and
        // updateTimeDisplay read.
        loadInitialState()
        setupCarousel()
        eventBus.register(this)
        // Scrolls to the stored song; when the carousel settles, its scroll listener switches to
        // that song and starts playback setup.
        binding?.carousel?.smoothScrollToPosition(MusicLibrary.currentIndex)
        // At index 0 the carousel does not need to move, so time display and playback init are
        // started directly here.
        if (MusicLibrary.currentIndex == 0) {
            updateTimeDisplay()
        }
        binding?.nextButton?.setOnLongClickListener(this)
        binding?.prevButton?.setOnLongClickListener(this)
        binding?.likeButton?.setOnCheckedChangeListener(object : CheckBoxImageView.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, isChecked: Boolean) {
                // Checked passes the current song to onFavorite, unchecked passes it to onUnfavorite.
                // onItemChecked ignores out-of-range indexes.
                onItemChecked(MusicLibrary.currentIndex, isChecked)
            }
        })
        // One callback shows the divider and the other hides it; notifyChange refreshes the bound
        // layout after either.
        loadNativeAd(binding?.divider, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.divider?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.divider?.visibility = View.GONE
                binding?.notifyChange()
            }
        })
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun loadInitialState() {
        // Seeding queuePosition with the current index means the first settle on that same index
        // still switches only because firstScroll is true.
        queuePosition = MusicLibrary.currentIndex
        playMode = MusicLibrary.sourceType
        // For source type 2 the playing and paused states are copied in, so updateTimeDisplay can
        // show stored progress instead of re-initializing.
        if (playMode == 2) {
            ready = MusicLibrary.isPlaying
            fetchSuccess = MusicLibrary.isPaused
        }

        // Guards the queue lookup; with an empty queue or index -1 the song fields stay unset.
        if (MusicLibrary.currentIndex > -1 && MusicLibrary.playQueue.size > MusicLibrary.currentIndex && MusicLibrary.playQueue.isNotEmpty()) {
            currentSong = MusicLibrary.playQueue[MusicLibrary.currentIndex]
            updateSongInfo()
        }
    }

    /**
     * Refreshes the texts, like state and total time from currentSong, and re-attaches the seek
     * listener; albumText is reset to a placeholder until progress events overwrite it.
     */
    private fun updateSongInfo() {
        binding?.playing = MusicLibrary.isPlaying
        binding?.artistText?.text = currentSong?.title
        binding?.titleText?.text = currentSong?.artist
        binding?.seekBar?.setOnSeekBarChangeListener(seekBarListener)
        currentSong?.let { loadCheckedState(it) }
        binding?.likeButton?.isEnabled = true
        // A null song or duration formats as zero.
        binding?.timeText?.text = TimeFormatter.formatDuration(currentSong?.duration?.toLong() ?: 0L, false)
        binding?.albumText?.text = getString(R.string.song_time)
    }

    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {

    }

    /**
     * Also subscribed to MediaPlayerPlayPosition: moves the carousel to the reported queue
     * position and refreshes the song texts for it.
     */
    @Subscribe
    fun mediaCompleted(index: MediaPlayerPlayPosition) {
        currentSong = MusicLibrary.playQueue[index.pos]
        binding?.carousel?.smoothScrollToPosition(index.pos)
        updateSongInfo()
    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        // Clearing both flags makes the next carousel settle on a different song send ACTION_INIT
        // through updateTimeDisplay.
        ready = false
        fetchSuccess = false
        // With no carousel the target falls back to 0.
        binding?.carousel?.smoothScrollToPosition(binding?.carousel?.getCurrentPosition()?.plus(1) ?: 0)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        ready = false
        fetchSuccess = false
        binding?.carousel?.smoothScrollToPosition(binding?.carousel?.getCurrentPosition()?.minus(1) ?: 0)
    }

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.playing = event.isPlaying
    }

    /**
     * Updates the seek bar and elapsed time on each progress event, and every fifth event while
     * playing regenerates the visualizer bars.
     */
    @Subscribe
    fun updateUI(event: OnProgress) {
        if (isDestroyed)
            return
        // While finishing, progress outside 0 to 100 is dropped.
        if (isFinishing) {
            if (event.progress.toInt() < 0 || event.progress.toInt() > 100)
                return
        }

        // Refresh the visualizer on every fifth progress update while playing
        if (frameCounter == 5) {
            // Trace: 5 resets to 0, refreshes, then increments to 1; four more events bring it
            // back to 5. When paused it is reset to 0 and incremented to 1, so it never reaches 5.
            frameCounter = 0
            startVisualizer()
        } else {
            if (binding?.playing == false) {
                frameCounter = 0
            }
        }

        frameCounter++
        binding?.seekBar?.progress = event.progress
        binding?.albumText?.text = TimeFormatter.formatDuration(
            event.currentPosition,
            false
        )
    }

    /**
     * Builds the random bar heights on an io thread, then hands them to the visualizer on the main
     * thread; errors are only printed.
     */
    private fun startVisualizer() {
        binding?.visualizer?.run {
            this.setColor(ContextCompat.getColor(this@SpectrumSkinActivity, R.color.color_ff0050))
            val waveform = ArrayList<Byte>(720)
            Single.fromCallable(WaveformFiller(waveform))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PlayerSetter(this, waveform), ErrorLogger)
        }
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {
        // The queue changed, so the flags are cleared and the adapter reloaded before moving to
        // the new song position.
        ready = false
        fetchSuccess = false
        adapter?.updateSongs(MusicLibrary.playQueue)
        binding?.carousel?.smoothScrollToPosition(event.songPos)
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.playing = false
    }


    override fun onServiceStopped() {
        eventBus.post(OnUpdate())
    }

    /**
     * Either asks the service to initialize the current song or, for source type 2 with a playing
     * or paused state, shows the stored progress. Example: duration 200 and progressPercent 25
     * give position 200 * 25 / 100 = 50, which is formatted as the elapsed time.
     */
    private fun updateTimeDisplay() {
        if (playMode == 2) {
            if (!ready && !fetchSuccess) {
                initPlayback()
            } else {
                binding?.seekBar?.progress = MusicLibrary.progressPercent.toFloat()
                val position = ((currentSong?.duration ?: 0) * MusicLibrary.progressPercent) / 100
                binding?.albumText?.text = TimeFormatter.formatDuration(position.toLong(), false)
            }
        } else {
            initPlayback()
        }
    }

    private fun initPlayback() {
        // The service reads the command from the Intent action.
        serviceIntent?.action = "ACTION_INIT"
        ServiceStarter.startServiceSafely(serviceIntent, this)
    }


    /**
     * Creates the adapter with an empty list and fills it from the queue after the carousel is
     * wired, so scroll callbacks see the same adapter.
     */
    private fun setupCarousel() {
        val items = ArrayList<Song>()
        adapter = SpectrumSongAdapter(items, playMode, dataManager)
        binding?.carousel?.setOnScrollListener(scrollListener)
        binding?.carousel?.setTransformer(LinearViewTransformer(0.6f))
        binding?.carousel?.setAdapter(adapter)
        adapter?.updateSongs(MusicLibrary.playQueue)
    }

    /**
     * Adds or removes the song at index from favorites; out-of-range indexes are ignored.
     */
    override fun onItemChecked(index: Int, isChecked: Boolean) {
        if (index > -1 && MusicLibrary.playQueue.size > index && MusicLibrary.playQueue.isNotEmpty()) {
            if (isChecked) presenter?.onFavorite(MusicLibrary.playQueue[index])
            else presenter?.onUnfavorite(MusicLibrary.playQueue[index])
        }
    }

    /**
     * Holding next or prev sends a seek command with 1000 in seek_pos; returning true consumes the
     * press so the click handler does not also skip songs.
     */
    override fun onLongClick(v: View?): Boolean {
        return when (v?.id) {
            R.id.next -> {
                serviceIntent?.action = "FAST_FORWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                ServiceStarter.startServiceSafely(serviceIntent, this)
                true
            }
            R.id.prev -> {
                serviceIntent?.action = "FAST_BACKWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                ServiceStarter.startServiceSafely(serviceIntent, this)
                true
            }
            else -> false
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.minimise -> onBackPressed()
            R.id.play_button -> togglePlayPause()
            R.id.prev -> skipBack()
            R.id.next -> skipForward()
            R.id.shuffle -> shuffleQueue()
            // Cycles the repeat mode 2 to 3 to 1 to 2: mode 1 becomes 2 with the repeat-all toast,
            // 3 becomes 1 with repeat-one, and any other value (2 or unset) becomes 3 with
            // repeat-off.
            R.id.repeat -> {
                var status = -1
                if (MusicLibrary.repeatMode == 1) {
                    status = 2
                    ToastHelper.showToast(this, getString(R.string.txt_repeat_all), false)
                } else if (MusicLibrary.repeatMode == 3) {
                    status = 1
                    ToastHelper.showToast(this, getString(R.string.txt_repeat_one), false)
                } else {
                    status = 3
                    ToastHelper.showToast(this, getString(R.string.txt_repeat_off), false)
                }
                MusicLibrary.repeatMode = status
                // The bound position drives how the repeat button is drawn.
                binding?.position = MusicLibrary.repeatMode
            }
            R.id.queue -> {
                showPlaylistFragment()
            }
            R.id.moreOption -> {
                showQueueSheet()
            }
        }
    }

    /**
     * Resets to the first song and shuffles the shared queue in place with a time-based seed, then
     * refreshes the carousel before resetting playback.
     */
    private fun shuffleQueue() {
        MusicLibrary.currentIndex = 0
        MusicLibrary.playQueue.shuffle(Random(System.nanoTime()))
        adapter?.updateSongs(MusicLibrary.playQueue)
        AppHelper.resetPlayback(this)
    }

    private fun showQueueSheet() {
        val dialog = SongOptionsDialog()
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        dialog.setListener(this)
        dialog.show(supportFragmentManager, SongOptionsDialog::class.java.name)
    }

    private fun showPlaylistFragment() {
        // Records the paused state in MusicLibrary before the queue fragment opens, so the screen
        // opened next sees that the song is not playing.
        if (binding?.playing == false) {
            MusicLibrary.isPaused = true
        }
        addFragment(QueueFragment(), supportFragmentManager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    /**
     * Moves one song forward. Example: queue of 5 at index 4 wraps to 0 only with repeat mode 2;
     * otherwise nothing happens. The carousel settle then performs the actual switch.
     */
    private fun skipForward() {
        ready = false
        fetchSuccess = false
        val currentPosition = binding?.carousel?.getCurrentPosition() ?: 0
        val newPosition = if (MusicLibrary.currentIndex + 1 < MusicLibrary.playQueue.size) {
            currentPosition + 1
        } else if (MusicLibrary.repeatMode == 2) {
            0
        } else {
            return
        }
        binding?.carousel?.smoothScrollToPosition(newPosition)
    }

    /**
     * Moves one song back. At carousel position 0, repeat mode 2 wraps to the last song, e.g. size
     * 5 gives 4; otherwise nothing happens.
     */
    private fun skipBack() {
        ready = false
        fetchSuccess = false
        val currentPosition = binding?.carousel?.getCurrentPosition() ?: 0
        val newPosition = when {
            currentPosition - 1 != -1 -> currentPosition - 1
            MusicLibrary.repeatMode == 2 -> MusicLibrary.playQueue.size - 1
            else -> return
        }
        binding?.carousel?.smoothScrollToPosition(newPosition)
    }

    /**
     * The button state is updated right away instead of waiting for a play/pause event from the
     * service.
     */
    private fun togglePlayPause() {
        if (binding?.playing == true) {
            pausePlayback()
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            ServiceStarter.startServiceSafely(serviceIntent, this)
            binding?.playing = true
        }
    }

    private fun pausePlayback() {
        binding?.playing = false
        serviceIntent?.action = "ACTION_PAUSE"
        ServiceStarter.startServiceSafely(serviceIntent, this)
    }

    /**
     * Together with fetchSuccess, true means the current song is already prepared, so a settle on
     * it must not re-initialize playback.
     */
    private var ready: Boolean = false
    private var fetchSuccess: Boolean = false
    /**
     * Makes the first settle switch songs even when its index equals queuePosition.
     */
    private var firstScroll: Boolean = true
    private val scrollListener = object : CarouselView.OnScrollListener() {
        override fun onScrollStateChanged(carouselView: CarouselView, newStated: Int) {
            super.onScrollStateChanged(carouselView, newStated)
            // The visualizer is hidden on every scroll state change and shown again 500 ms after a
            // settle on a valid queue index.
            binding?.visualizer?.visibility = View.INVISIBLE;
            if (newStated == RecyclerView.SCROLL_STATE_IDLE) {
                var index = binding?.carousel?.getCurrentAdapterPosition() ?: 0
                val size = adapter?.songs?.size ?: 0
                // An index past the end of the song list is clamped to 0; an index equal to the
                // size passes here but is skipped by the queue bounds check below.
                if (size < index) {
                    index = 0
                }
                // Snaps the carousel exactly onto the settled item.
                binding?.carousel?.smoothScrollToPosition(index)
                if (index < MusicLibrary.playQueue.size) {
                    // Switch to the song that the carousel settled on
                    if (firstScroll || queuePosition != index) {
                        // Flags are cleared only when the settled song differs from
                        // MusicLibrary.currentIndex, so updateTimeDisplay will send ACTION_INIT
                        // for it.
                        if ((ready || fetchSuccess) && MusicLibrary.currentIndex != index) {
                            ready = false
                            fetchSuccess = false
                        }

                        firstScroll = false
                        queuePosition = index
                        MusicLibrary.currentIndex = index
                        currentSong = MusicLibrary.playQueue[index]
                        // The presenter is told about the song before the screen and playback
                        // state are refreshed.
                        currentSong?.let { presenter?.onPlayed(it) }
                        updateSongInfo()
                        updateTimeDisplay()
                    }

                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            binding?.visualizer?.visibility = View.VISIBLE;
                        }
                    }, 500)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Second step of the ringtone flow: after returning from the write-settings screen, the
        // permission is checked again and either the ringtone is set or a toast asks for the
        // permission.
        if (resumePending) {
            resumePending = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    ToastHelper.showToast(
                        this,
                        getString(R.string.txt_need_system_permission), false
                    )
                } else {
                    val song = MusicLibrary.playQueue[songIndex]
                    setAsRingtone(song)
                }
            }
        }
        // Reloads the carousel on every resume in case the queue changed elsewhere.
        adapter?.updateSongs(MusicLibrary.playQueue)
    }

    /**
     * Wraps the song's media store id in a one-item list; with no playlists it goes straight to
     * the create-playlist dialog, otherwise the user picks a playlist first.
     */
    override fun onSongChanged(song: Song) {
        val songs = ArrayList<String>()
        songs.add(song.mediaStoreId.toString())
        if (MusicLibrary.isPlaylistsEmpty()) {
            onTracksConfirmed(songs)
        } else {
            val dialog: PlaylistSelectionDialog = PlaylistSelectionDialog().apply {
                setTracks(songs)
                setCallback(this@SpectrumSkinActivity)
            }
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            dialog.show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
        }
    }

    /**
     * Opens the playlist dialog in create mode for the given track ids, with this activity as its
     * listener.
     */
    override fun onTracksConfirmed(songs: ArrayList<String>) {
        val dialog = PlaylistDialogFragment()
        dialog.setCreateArguments(true, "", songs)
        dialog.setListener(this)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        dialog.show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    /**
     * Opens the info editor for the song, passing it whole as a Serializable extra.
     */
    override fun onSongAdded(song: Song) {
        val intent = Intent(this, EditInfoActivity::class.java)
        intent.putExtra("launch_from", 0)
        intent.putExtra("data", song as Serializable)
        startActivity(intent)
    }

    /**
     * First step of the ringtone flow: remembers the index and asks for confirmation. On Android M
     * and later without write-settings permission, the system settings screen is opened and
     * onResume finishes the job.
     */
    override fun onQueueIndexChanged(index: Int) {
        if (index > -1 && MusicLibrary.playQueue.size > index) {
            songIndex = index
            val song = MusicLibrary.playQueue[songIndex]
            DialogHelper.showTwoButtonDialog(
                this, getString(R.string.alert_title_ringtine),
                getString(R.string.alert_ring_confirm, song.title),
                getString(android.R.string.ok),
                getString(android.R.string.cancel), object : DialogHelper.TwoButtonCallback {
                    override fun onNegative() {
                        songIndex = -1
                    }

                    override fun onPositive() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(this@SpectrumSkinActivity)) {
                                resumePending = true
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                startActivity(intent)
                            } else {
                                setAsRingtone(song)
                            }
                        } else {
                            setAsRingtone(song)
                        }
                    }
                }
            )
        }
    }

    /**
     * Copies the song to a ringtone via the helper and sets it as the default ringtone; any
     * exception is printed and reported with a failure toast instead of propagating.
     */
    private fun setAsRingtone(song: Song) {
        try {
            val uri = AppHelper.saveSongAsRingtone(song, this)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
            ToastHelper.showToast(
                this,
                getString(R.string.txt_ringtone_set_success), true
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.showToast(
                this,
                getString(R.string.txt_ringtone_set_failed), false
            )
        }

    }

    /**
     * Shares the song's file through FileUtils.
     */
    override fun onSongRemoved(song: Song) {
        FileUtils.shareFile(File(song.path), this)
    }

    override fun onActionDone() {
        eventBus.post(OnUpdate())
    }

    /**
     * Opens the trim screen with the song at index passed as a Serializable argument.
     */
    override fun onModeChanged(index: Int) {
        if (MusicLibrary.currentIndex > -1 && MusicLibrary.playQueue.size > MusicLibrary.currentIndex &&
            MusicLibrary.playQueue.isNotEmpty()
        ) {
            val fragment = TrimFragment2()
            val arguments = Bundle()
            arguments.putSerializable("data", MusicLibrary.playQueue[index] as Serializable)
            fragment.arguments = arguments
            addFragment(fragment, supportFragmentManager)
        }
    }

    override fun onQueueCleared() {
        addFragment(EqualizerFragment(), supportFragmentManager)
    }

    /**
     * Looks up the song's album; when found, loads the album's songs asynchronously, replaces
     * MusicLibrary.searchSongs with them (left empty on null) and opens the item list for the
     * album.
     */
    override fun onVolumeChanged(index: Int) {
        if (index > -1 && MusicLibrary.playQueue.size > index &&
                MusicLibrary.playQueue.isNotEmpty()) {
            val song = MusicLibrary.playQueue[index]
            val album = AppHelper.getAlbumForSong(song, this)
            if (album != null) {
                dataManager.fetchSongsByAlbum(album.albumKey, object : MusicDataSource.SongsCallback {
                    override fun onSongs(songs: List<Song>?) {
                        MusicLibrary.searchSongs.clear()
                        if (songs != null) {
                            MusicLibrary.searchSongs.addAll(songs)
                        }
                        openItemList(ItemData(album.album, album.albumArt, 2, album.albumId))
                    }
                })
            } else {
                ToastHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    /**
     * Uses the first artist of the song: fills MusicLibrary.featuredAlbums with that artist's
     * albums, then shows the artist's track list; with no artists a toast is shown.
     */
    override fun onDurationChanged(index: Int) {
        if (index > -1 && MusicLibrary.playQueue.size > index && MusicLibrary.playQueue.isNotEmpty()) {
            val song = MusicLibrary.playQueue[index]
            val artists = AppHelper.getArtistsForSong(song, this)
            if (artists.isNotEmpty()) {
                val albumList = AppHelper.getAlbumsByArtist(artists[0], this)
                MusicLibrary.featuredAlbums.clear()
                MusicLibrary.featuredAlbums.addAll(albumList)
                showArtistAlbums(artists[0])
            } else {
                ToastHelper.showToast(this, getString(R.string.error_no_artists), false)
            }
        }
    }

    private fun showArtistAlbums(artist: ArtistEntity) {
        val fragment = TrackListFragment()
        fragment.setSource(artist.artistName, 3, artist.artistId)
        addFragment(fragment, supportFragmentManager)
    }

    private fun openItemList(item: ItemData) {
        val intent = Intent(this, ItemListActivity::class.java)
        intent.putExtra("launch_from", 2)
        intent.putExtra("data", item as Serializable)
        startActivity(intent)
    }


    override fun onRepeatChanged(position: Int) {

    }

    override fun onShuffleChanged(position: Int) {

    }

    override fun onPositionChanged(position: Int) {

    }

    override fun onErrorChanged(error: Int) {

    }

    /**
     * Checks the like button only if a favorite record exists for the song's path; the result
     * arrives through a callback.
     */
    private fun loadCheckedState(song: Song) {
        dataManager.findFavorite(song.path, object : MusicDataSource.FavoriteCallback {
            override fun onFavorite(entity: SongFavorite?) {
                binding?.likeButton?.isChecked = (entity != null)
            }
        })
    }

    /**
     * Only user drags send SEEK_TO. Example: duration 200 at progress 50 gives seek_pos 200 * 1000
     * * 0.5 = 100000; programmatic progress updates from updateUI are ignored.
     */
    private val seekBarListener = object : CircularSeekBar.OnCircularSeekBarChangeListener {
        override fun onProgressChanged(circularSeekBar: CircularSeekBar?, progress: Float, fromUser: Boolean) {
            if (fromUser) {
                serviceIntent?.action = "SEEK_TO"
                serviceIntent?.putExtra("seek_pos",
                        (((currentSong?.duration ?: 0) * 1000 * (progress / 100)).toInt()))
                ServiceStarter.startServiceSafely(serviceIntent, this@SpectrumSkinActivity)
            }
        }

        override fun onStopTrackingTouch(seekBar: CircularSeekBar?) {

        }

        override fun onStartTrackingTouch(seekBar: CircularSeekBar?) {

        }
    }


    // Fills the visualizer with random bar heights
    private class WaveformFiller(private val waveform: ArrayList<Byte>) : Callable<Unit> {

        override fun call() {
            fillWaveform()
        }

        /**
         * Appends random values from 60 to 120 inclusive; all fit in a Byte (max 127), so toByte
         * keeps them unchanged.
         */
        private fun fillWaveform() {
            for (i in 0..720) {
                waveform += ((60..120).random().toByte())
            }
        }
    }

    /**
     * Runs on the main thread once the filler has completed, passing the same list that was filled
     * on the io thread.
     */
    private class PlayerSetter(private val visualizer: CircleBarVisualizer, private val waveform: ArrayList<Byte>) : Consumer<Unit> {
        override fun accept(t: Unit) {
            visualizer.setPlayer(waveform)
        }
    }

    /**
     * Error consumer for the visualizer chain; a failure only prints its stack trace and leaves
     * the visualizer unchanged.
     */
    private object ErrorLogger : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {
            t?.printStackTrace()
        }
    }
}
