/*
 * Runs a now-playing screen built around a carousel of SongManager.playQueue. Buttons, long
 * presses and event-bus events only move the carousel or send actions to MusicService through one
 * shared Intent. When the carousel comes to rest on a new position, carouselScrollListener updates
 * SongManager.currentIndex, refreshes the bound views and starts the service when needed.
 * OnProgress events drive the seek bar and visualizer, and options-dialog callbacks open the
 * ringtone, playlist, edit, share, artist, album, trim and equalizer flows. State is shared
 * through SongManager's fields, so onCreate has to set up dataManager and the queue state before
 * the carousel.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.squareup.otto.Subscribe
import com.facebook.android.gms.ads.AdPreferences
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.databinding.NowPlayingBinding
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
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.CarouselView
import com.evvirex.apps.best.music.playermusic.ui.custom.scrollView.LinearViewTransformer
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
import com.evvirex.apps.best.music.playermusic.ui.skin.adapter.RedSkinAdapter
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract
import com.evvirex.apps.best.music.playermusic.ui.skin.presenter.SongActionPresenter
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as FirebaseHelper2
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.PlayerCallback
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import io.reactivex.Single
import java.io.File
import java.io.Serializable
import java.util.concurrent.Callable
import kotlin.random.Random

class RedSkinActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener, PlayerCallback, ExtendedStateListener, ServiceListener, PlaylistSelectionDialog.OnConfirmListener, ItemCheckListener, SkinContract.ViewCallback {

    /**
     * Null until setContentView in onCreate, so every view access goes through a safe call.
     */
    private var binding: NowPlayingBinding? = null
    /**
     * One Intent reused for every MusicService command. Each sender sets the action just before
     * starting it, and a seek_pos extra that was put earlier stays on the Intent.
     */
    private var serviceIntent: Intent? = null

    /**
     * Song shown in the text views. It is taken from playQueue by initQueueState,
     * carouselScrollListener and mediaCompleted.
     */
    private var currentSong: Song? = null

    /**
     * Last carousel position this activity handled. The scroll listener compares against it so
     * that repeated idle callbacks at the same position do nothing.
     */
    private var currentIndex = -1

    private var queueAdapter: RedSkinAdapter? = null

    /**
     * Loaded from SongManager only when sourceType is 2. While either flag is true,
     * startPlaybackIfNeeded shows the saved position instead of starting the service. Next,
     * previous, UpdateQueue and settling on a different index clear both.
     */
    private var isPlayingFromQueue = false
    private var isShuffleOn = false
    /**
     * Set when the ringtone flow sends the user to the write-settings screen. onResume consumes it
     * once on return.
     */
    private var needsPermissionCheck = false


    /**
     * Receives favorite, unfavorite and played actions for queue songs. It is built in onCreate
     * from dataManager.
     */
    var skinPresenter: SkinContract.SongActionListener? = null


    /**
     * Queue index of the song waiting to become the ringtone, or -1 when there is none. It has to
     * outlive the trip to the settings screen.
     */
    private var mSongIndex = -1
    /**
     * Starting at 5 makes the first OnProgress event refresh the visualizer at once.
     */
    private var frameCounter = 5

    /**
     * The order matters here. dataManager is assigned before initQueueState, whose refreshSongInfo
     * calls updateFavoriteState on the lateinit field, and before setupCarousel, which hands it to
     * the adapter. initQueueState must also run before setupCarousel because it sets the
     * playbackMode that the adapter receives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(true, false)
        UiHelper.setStatusBarColor(R.color.color_e91c23, this)
        super.onCreate(savedInstanceState)
        AdPreferences.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_red_skin)
        binding?.setClickListener(this)

        serviceIntent = Intent(this, MusicService::class.java)
        dataManager = MusicRepository(
            null,
            LocalMusicRepository(JayaveluDatabase.getInstance(this), this),
            null
        )

        skinPresenter = SongActionPresenter(this, dataManager)


        initQueueState()
        setupCarousel()
        // Registered only after the views and adapter exist, so subscriber methods find them. It
        // is unregistered in onDestroy.
        eventBus.register(this)

        binding?.carousel?.smoothScrollToPosition(SongManager.currentIndex)
        // Only index 0 starts playback here. For any other index, startPlaybackIfNeeded runs from
        // carouselScrollListener when it sees state 0 while autoScroll is still true.
        if (SongManager.currentIndex == 0) {
            startPlaybackIfNeeded()
        }
        binding?.nextButton?.setOnLongClickListener(this)
        binding?.shuffleButton?.setOnLongClickListener(this)
        // Toggling the favorite view marks or unmarks the song at SongManager.currentIndex through
        // onItemChecked.
        binding?.visualizerToggle?.setOnCheckedChangeListener(object : CheckBoxImageView.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View?, checked: Boolean) {
                onItemChecked(SongManager.currentIndex, checked)
            }
        })


        // The callback's getPermissionHelper shows bgView and getEventBus hides it. notifyChange
        // then re-evaluates the binding's expressions.
        loadNativeAd(binding?.bgView, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.bgView?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.bgView?.visibility = View.GONE
                binding?.notifyChange()
            }

        })
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Copies the shared playback state into this activity. Outside sourceType 2 both flags stay
     * false. currentSong and the views are filled only when currentIndex lies inside playQueue, so
     * an empty queue or an index of -1 leaves them unset.
     */
    private fun initQueueState() {
        currentIndex = SongManager.currentIndex
        playbackMode = SongManager.sourceType
        if (playbackMode == 2) {
            isPlayingFromQueue = SongManager.isPlaying
            isShuffleOn = SongManager.isPaused
        }
        if (SongManager.playQueue.isNotEmpty() && SongManager.playQueue.size > SongManager.currentIndex && SongManager.currentIndex > -1) {
            currentSong = SongManager.playQueue[SongManager.currentIndex]
            refreshSongInfo()
        }
    }

    /**
     * Binds the repeat mode to the progress variable along with the playing state. The title goes
     * into totalText, the artist into titleText and the formatted total duration into artistText,
     * while durationText is reset to the song_time string. The seek bar max is set to the song
     * duration, or 0 when there is no song, and the favorite toggle follows findFavorite's
     * callback.
     */
    private fun refreshSongInfo() {
        binding?.setProgress(SongManager.repeatMode)
        binding?.setPlaying(SongManager.isPlaying)
        binding?.totalText?.text = currentSong?.title
        binding?.titleText?.text = currentSong?.artist
        binding?.visualizer?.density = 60f
        binding?.seekBar?.max = currentSong?.duration ?: 0
        binding?.seekBar?.setOnSeekBarChangeListener(seekBarListener)
        updateFavoriteState(currentSong)
        binding?.visualizerToggle?.isEnabled = true
        binding?.artistText?.text = TimeFormatter.formatDuration((currentSong?.duration
            ?: 0).toLong(), false)
        binding?.durationText?.text = getString(R.string.song_time)
    }


    // Fills the visualizer with random bar heights off the main thread
    private fun loadVisualizerData() {
        binding?.visualizer?.let { barVisualizer ->
            barVisualizer.setColor(ContextCompat.getColor(this, R.color.color_88161a))
            // The capacity of 1024 only preallocates. The loop below adds exactly 65 entries.
            val byteList: ArrayList<Byte> = ArrayList(1024)

            Single.fromCallable(Callable {
                // 0..64 is inclusive, giving 65 bars, each drawn from 70..200. toByte wraps values
                // above 127 to negatives, so 200 becomes -56.
                for (index in 0..64) {
                    byteList.add(IntRange(70, 200).random().toByte())
                }
            })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread once the io-thread callable has filled the list.
                    barVisualizer.setPlayer(byteList)
                }, {
                    it.printStackTrace()
                })
        }
    }


    /**
     * Shows the song at event.pos and scrolls to it. currentIndex is left unchanged here, so when
     * the carousel settles at pos the scroll listener sees a new index and runs its full selection
     * path, including startPlaybackIfNeeded.
     */
    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        currentSong = SongManager.playQueue[event.pos]
        binding?.carousel?.smoothScrollToPosition(event.pos)
        refreshSongInfo()
    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        // Service-driven skips reuse the button logic, so they too take effect through the
        // carousel.
        playNextSong()
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        playPrevSong()
    }

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        // Only mirrors the player state in the UI. No command is sent back.
        binding?.setPlaying(event.isPlaying)
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Events arriving after destruction are dropped. While the activity is finishing, only
        // events whose progress falls in 0..100 get through: 150 returns, 40 continues.
        if (isDestroyed) return
        if (isFinishing) {
            when (event.progress.toInt()) {
                in 0..100 -> {
                }
                else -> return
            }
        }

        // Trace while playing: 5→0→1, then the next four events raise the counter 1→2→3→4→5, so
        // the bars reload every fifth event. While paused, the counter is reset to 0 and then
        // raised to 1 on each event, so it never reaches 5 and the bars freeze.
        if (frameCounter == 5) {
            frameCounter = 0
            loadVisualizerData()
        } else {
            if (binding?.getPlaying() == false) {
                frameCounter = 0
            }
        }


        // The following lines set the seek bar straight from currentPosition against the
        // duration-based max. Because this change does not come from the user, seekBarListener
        // sends nothing back.
        frameCounter++

        binding?.seekBar?.progress = event.currentPosition.toInt()
        binding?.durationText?.text = TimeFormatter.formatDuration(event.currentPosition, false)
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {
        // Clearing both flags means the next settled position starts the service instead of only
        // showing a saved position.
        isPlayingFromQueue = false
        isShuffleOn = false
        queueAdapter?.replaceSongs(SongManager.playQueue)
        binding?.carousel?.smoothScrollToPosition(event.songPos)
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.setPlaying(false)
    }

    /**
     * Chooses between starting the service and showing the saved position. With playbackMode 2 and
     * either flag set, the saved position is shown. With mode 2 and both flags false, or with any
     * other mode such as 1, ACTION_INIT is sent.
     */
    private fun startPlaybackIfNeeded() {
        when (playbackMode) {
            2 -> when (isPlayingFromQueue || isShuffleOn) {
                false -> startService()
                else -> {
                    // Shows the saved position without starting the service. The multiplication
                    // runs first in Int, so only the final division truncates: duration 200000
                    // with progressPercent 25 gives 50000.
                    val progressValue =
                        (currentSong?.duration ?: 0) * SongManager.progressPercent / 100
                    binding?.seekBar?.progress = progressValue
                    binding?.durationText?.text =
                        TimeFormatter.formatDuration(progressValue.toLong(), false)
                }
            }
            else -> startService()
        }
    }

    private fun startService() {
        // Overwrites the shared Intent's action. Any seek_pos extra from an earlier command is
        // still attached.
        serviceIntent?.action = "ACTION_INIT"
        AppHelper.startServiceSafely(serviceIntent, this)
    }

    /**
     * Only user drags send SEEK_TO, so the programmatic updates in updateUI do not loop back into
     * the service. Progress is multiplied by 1000 for seek_pos: 42 becomes 42000. Each progress
     * change during a drag sends its own command.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                serviceIntent?.action = "SEEK_TO"
                serviceIntent?.putExtra("seek_pos", progress * 1000)
                AppHelper.startServiceSafely(serviceIntent, this@RedSkinActivity)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }


    /**
     * The adapter starts with an empty list and is filled from playQueue only after the scroll
     * listener and transformer are attached and the adapter is set.
     */
    private fun setupCarousel() {
        queueAdapter = RedSkinAdapter(ArrayList(), this, playbackMode, dataManager)
        binding?.carousel?.setOnScrollListener(carouselScrollListener)
        binding?.carousel?.setTransformer(LinearViewTransformer(1.4f))
        binding?.carousel?.adapter = queueAdapter
        queueAdapter?.replaceSongs(SongManager.playQueue)
    }

    override fun onItemChecked(position: Int, checked: Boolean) {
        // Out-of-range positions, including -1, are ignored. Checked calls onFavorite and
        // unchecked calls onUnfavorite.
        if (position > -1 && SongManager.playQueue.size > position && SongManager.playQueue.isNotEmpty()) {
            val songDetails = SongManager.playQueue[position]
            when {
                checked -> skinPresenter?.onFavorite(songDetails)
                else -> skinPresenter?.onUnfavorite(songDetails)
            }
        }
    }


    private val carouselScrollListener = object : CarouselView.OnScrollListener() {
        // Acts only on state 0. It reads the adapter position, or 0 when the carousel is null, and
        // scrolls to it again to snap it into place. Positions outside playQueue are ignored.
        override fun onScrollStateChanged(carouselView: CarouselView?, newState: Int) {
            super.onScrollStateChanged(carouselView, newState)
            if (newState == 0) {
                val newIndex: Int = binding?.carousel?.getCurrentAdapterPosition() ?: 0
                binding?.carousel?.smoothScrollToPosition(newIndex)
                if (newIndex < SongManager.playQueue.size && newIndex > -1 && SongManager.playQueue.isNotEmpty()) {
                    // autoScroll stays true until the first settle is handled, so that first
                    // settle runs even when its index equals the currentIndex copied by
                    // initQueueState.
                    if (autoScroll || currentIndex != newIndex) {
                        // The flags survive only when the carousel settles on the index
                        // SongManager already held. For example, the first settle after onCreate
                        // on saved index 3 keeps them, so mode 2 shows the saved position instead
                        // of restarting playback.
                        if (((isPlayingFromQueue || isShuffleOn) && SongManager.currentIndex != newIndex)) {
                            isPlayingFromQueue = false
                            isShuffleOn = false
                        }
                        autoScroll = false
                        currentIndex = newIndex
                        // Written back to the shared SongManager so other readers see the new
                        // current song.
                        SongManager.currentIndex = newIndex
                        currentSong = SongManager.playQueue[newIndex]
                        currentSong?.let { skinPresenter?.onPlayed(it) }
                        refreshSongInfo()
                        startPlaybackIfNeeded()
                    }
                }
            }
        }
    }

    /**
     * A long press on next or prev sends FAST_FORWARD or FAST_BACKWARD with seek_pos 1000 and
     * returns true to consume the press. Other views return false.
     */
    override fun onLongClick(view: View?): Boolean {
        when (view?.id) {
            R.id.next -> {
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
            else -> return false
        }
    }

    /**
     * True only until carouselScrollListener handles its first settle. Nothing in this class sets
     * it back to true.
     */
    private var autoScroll = true

    /**
     * Dispatches each button by view id. Ids that are not listed do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.minimise -> onBackPressed()
            R.id.queue -> showQueueDialog()
            R.id.moreOption -> showSpeedDialog()
            R.id.play_button -> togglePlayPause()
            R.id.prev -> playPrevSong()
            R.id.next -> playNextSong()
            R.id.shuffle -> shuffleQueue()
            R.id.repeat -> {
                // Cycles 1→2→3→1, showing a toast for the mode being entered. Any value other than
                // 1 or 3, including 2, moves to 3. The binding's progress variable is then updated
                // to display the new mode.
                SongManager.repeatMode = when {
                    SongManager.repeatMode == 1 -> {
                        FirebaseHelper2.showToast(this, getString(R.string.txt_repeat_all), false)
                        2
                    }
                    SongManager.repeatMode == 3 -> {
                        FirebaseHelper2.showToast(this, getString(R.string.txt_repeat_one), false)
                        1
                    }
                    else -> {
                        FirebaseHelper2.showToast(this, getString(R.string.txt_repeat_off), false)
                        3
                    }
                }
                binding?.setProgress(SongManager.repeatMode)
            }
        }
    }

    /**
     * Shuffles playQueue in place with a time-seeded Random and resets currentIndex to 0, so the
     * first shuffled song becomes current. The adapter is refreshed before resetPlayback runs.
     */
    private fun shuffleQueue() {
        SongManager.currentIndex = 0
        SongManager.playQueue.shuffle(Random(System.nanoTime()))
        queueAdapter?.replaceSongs(SongManager.playQueue)
        MusicLibrary.resetPlayback(this)
    }

    private fun showSpeedDialog() {
        SongOptionsDialog().apply {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
            setListener(this@RedSkinActivity)
            show(supportFragmentManager, SongOptionsDialog::class.java.name)
        }
    }

    private fun showQueueDialog() {
        // Marks SongManager.isPaused when the UI shows not-playing. initQueueState later reads
        // that flag into isShuffleOn for sourceType 2.
        if (binding?.getPlaying() == false)
            SongManager.isPaused = true
        addFragment(QueueFragment(), supportFragmentManager)
    }

    /**
     * Copy of SongManager.sourceType taken in initQueueState. The value 2 enables the
     * saved-position path.
     */
    private var playbackMode = -1
    override fun onBackPressed() {
        super.onBackPressed()
        // The transition is set after super.onBackPressed has started finishing the activity.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    /**
     * Playback follows from carouselScrollListener once the carousel settles. A null carousel
     * position scrolls to 0, and the listener's range check skips positions outside playQueue.
     */
    private fun playNextSong() {
        isPlayingFromQueue = false
        isShuffleOn = false
        binding?.carousel?.smoothScrollToPosition(binding?.carousel?.getCurrentPosition()?.plus(1) ?: 0)
    }

    private fun playPrevSong() {
        isPlayingFromQueue = false
        isShuffleOn = false
        binding?.carousel?.smoothScrollToPosition(binding?.carousel?.getCurrentPosition()?.minus(1) ?: 0)
    }

    private fun togglePlayPause() {
        // A null playing state counts as not playing and sends ACTION_PLAY. The button state flips
        // immediately rather than waiting for a MediaPlayerPlayPause event.
        when (binding?.getPlaying()) {
            true -> pausePlayback()
            else -> {
                serviceIntent?.action = "ACTION_PLAY"
                AppHelper.startServiceSafely(serviceIntent, this)
                binding?.setPlaying(true)
            }
        }
    }

    private fun pausePlayback() {
        binding?.setPlaying(false)
        serviceIntent?.action = "ACTION_PAUSE"
        AppHelper.startServiceSafely(serviceIntent, this)
    }

    override fun onResume() {
        super.onResume()
        // Finishes the ringtone flow after a trip to the write-settings screen. Without permission
        // a toast is shown. With it, the song at mSongIndex is set. The flag is cleared first so
        // that later resumes do not repeat this.
        if (needsPermissionCheck) {
            needsPermissionCheck = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    FirebaseHelper2.showToast(this, getString(R.string.txt_need_system_permission), false)
                } else {
                    setAsRingtone(SongManager.playQueue[mSongIndex])
                }
            }
        }
        // Reloads the carousel on every resume so changes made to playQueue while the activity was
        // paused show up.
        queueAdapter?.replaceSongs(SongManager.playQueue)
    }


    override fun onSongChanged(song: Song) {
        // The label lets this@trackIds inside PlaylistSelectionDialog.apply refer to the id list
        // rather than the dialog. With no playlists the selection step is skipped and the create
        // dialog opens directly.
        ArrayList<String>().apply trackIds@{
            add(song.mediaStoreId.toString())
            if (SongManager.isPlaylistsEmpty()) {
                onTracksConfirmed(this)
            } else {
                PlaylistSelectionDialog().apply {
                    setTracks(this@trackIds)
                    setCallback(this@RedSkinActivity)
                    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
                    show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
                }
            }
        }
    }


    /**
     * Opens the create-playlist dialog (create flag true, empty name) preloaded with the chosen
     * track ids.
     */
    override fun onTracksConfirmed(trackIds: ArrayList<String>) {
        PlaylistDialogFragment().apply {
            setCreateArguments(true, "", trackIds)
            setListener(this@RedSkinActivity)
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Opens EditInfoActivity for the song with launch_from 0.
     */
    override fun onSongAdded(song: Song) {
        val intent = Intent(this, EditInfoActivity::class.java).apply {
            putExtra("launch_from", 0)
            putExtra("data", song as Serializable)
        }
        startActivity(intent)
    }

    /**
     * Asks for confirmation before setting the queue song at index i as the ringtone. Indexes
     * outside the queue are ignored. Cancel resets mSongIndex to -1.
     */
    override fun onQueueIndexChanged(i: Int) {
        if (i > -1 && SongManager.playQueue.size > i) {
            mSongIndex = i
            SongManager.playQueue[mSongIndex].also { song ->
                DialogHelper.showTwoButtonDialog(
                    this,
                    getString(R.string.alert_title_ringtine),
                    getString(R.string.alert_ring_confirm, song.title),
                    getString(android.R.string.ok),
                    getString(android.R.string.cancel),
                    object :
                        DialogHelper.TwoButtonCallback {
                        override fun onNegative() {
                            mSongIndex = -1
                        }

                        override fun onPositive() {
                            when {
                                // On API 23 (M) and above, setting the ringtone needs
                                // write-settings permission. Without it, the flag is set and the
                                // user is sent to the permission screen, and onResume resumes the
                                // flow from there. Below M the ringtone is set directly.
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> when (Settings.System.canWrite(this@RedSkinActivity)) {
                                    false -> {
                                        needsPermissionCheck = true
                                        val intent =
                                            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                        startActivity(intent)
                                    }
                                    else -> setAsRingtone(songDetails = song)
                                }
                                else -> setAsRingtone(songDetails = song)
                            }
                        }
                    })
            }
        }
    }


    /**
     * Saves the song as a ringtone file and makes its URI the default ringtone. Any exception is
     * printed and reported with the failure toast.
     */
    private fun setAsRingtone(songDetails: Song) {
        try {
            val uri = MusicLibrary.saveSongAsRingtone(songDetails, this)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
            FirebaseHelper2.showToast(this, getString(R.string.txt_ringtone_set_success), true)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseHelper2.showToast(this, getString(R.string.txt_ringtone_set_failed), false)
        }
    }

    /**
     * Shares the song's file at song.path.
     */
    override fun onSongRemoved(song: Song) {
        FileUtils.shareFile(File(song.path), this)
    }

    /**
     * Forwards the stop as an OnUpdate event on the bus.
     */
    override fun onServiceStopped() {
        eventBus.post(OnUpdate())
    }

    /**
     * Uses only the first artist found for the song. featuredAlbums is refilled with that artist's
     * albums before the track list opens, and an empty artist list shows an error toast.
     */
    override fun onDurationChanged(position: Int) {
        if (position > -1 && SongManager.playQueue.size > position && SongManager.playQueue.isNotEmpty()) {
            val songDetails = SongManager.playQueue[position]
            val artists = MusicLibrary.getArtistsForSong(songDetails, this)
            when {
                artists.isNotEmpty() -> {
                    val albums = MusicLibrary.getAlbumsByArtist(artists[0], this)
                    SongManager.featuredAlbums.clear()
                    SongManager.featuredAlbums.addAll(albums)
                    showArtistTracks(artists[0])
                }
                else -> FirebaseHelper2.showToast(this, getString(R.string.error_no_artists), false)
            }
        }
    }

    /**
     * Shows the artist's tracks with source type 3, keyed by artistId.
     */
    private fun showArtistTracks(artist: ArtistEntity) {
        TrackListFragment().apply {
            setSource(artist.artistName, 3, artist.artistId)
            addFragment(this, supportFragmentManager)
        }
    }

    /**
     * Looks up the song's album and fetches its songs through dataManager. A null album shows an
     * error toast.
     */
    override fun onVolumeChanged(position: Int) {
        if (position > -1 && SongManager.playQueue.size > position && SongManager.playQueue.isNotEmpty()) {
            val song = SongManager.playQueue[position]
            val album = MusicLibrary.getAlbumForSong(song, this)
            when {
                album != null ->
                    dataManager.fetchSongsByAlbum(album.albumKey, object : SongsCallback {
                        override fun onSongs(songList: MutableList<Song>?) {
                            // searchSongs is cleared first so earlier results never mix in. A null
                            // list leaves it empty before ItemListActivity opens with item type 2.
                            SongManager.searchSongs.clear()
                            songList?.let { SongManager.searchSongs.addAll(it) }
                            openItemList(ItemData(album.album, album.albumArt, 2, album.albumId))
                        }
                    })
                else -> FirebaseHelper2.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    /**
     * Launches ItemListActivity with launch_from 2 and the item serialized under "data".
     */
    private fun openItemList(itemData: ItemData) {
        val intent = Intent(this, ItemListActivity::class.java).apply {
            putExtra("launch_from", 2)
            putExtra("data", itemData as Serializable)
        }
        startActivity(intent)
    }

    /**
     * Opens the trim screen for the queue song at index i.
     */
    override fun onModeChanged(i: Int) {
        val trimFragment = TrimFragment2().apply {
            arguments = Bundle().apply {
                putSerializable("data", SongManager.playQueue[i] as Serializable)
            }
        }
        addFragment(trimFragment, supportFragmentManager)
    }

    /**
     * Opens the equalizer screen.
     */
    override fun onQueueCleared() {
        addFragment(EqualizerFragment(), supportFragmentManager)
    }
    /**
     * Must be assigned in onCreate before any method that uses it runs.
     */
    private lateinit var dataManager: MusicRepository

    /**
     * A null song is looked up with an empty path. The toggle is checked exactly when findFavorite
     * returns a favorite record.
     */
    private fun updateFavoriteState(song: Song?) {
        dataManager.findFavorite(song?.path ?: "", object : FavoriteCallback {
            override fun onFavorite(favoriteSong: SongFavorite?) {
                binding?.visualizerToggle?.isChecked = favoriteSong != null
            }
        })
    }

    /**
     * No handling is needed here for this notification or the ones that follow.
     */
    override fun onRepeatChanged(i: Int) {
    }

    override fun onShuffleChanged(i: Int) {
    }

    override fun onPositionChanged(currentSessionId: Int){}

    override fun onActionDone() {}

    override fun onErrorChanged(errorId: Int) {}

}
