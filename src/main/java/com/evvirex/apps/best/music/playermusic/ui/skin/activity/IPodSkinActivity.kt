/*
 * Shows a carousel-style player screen over the shared play queue held in the store MusicLibrary,
 * and turns taps, long presses, seek-bar drags and carousel scrolls into action strings sent to
 * MusicService through one reused Intent. Playback events arrive on the event bus (Otto @Subscribe
 * methods) and update the binding's playing flag, seek bar and time texts. When the carousel comes
 * to rest, ScrollListener makes the settled item the current song and either restores a saved
 * position or starts the service. The SkinContract callbacks open dialogs, fragments and
 * activities for the song at a queue index. The scrollSettling and scrollByUser flags decide
 * whether a settle only restores the seek position or starts playback.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.squareup.otto.Subscribe
import com.facebook.android.gms.ads.AdPreferences as m
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.PlayerScreenBinding2
import com.evvirex.apps.best.music.playermusic.data.MusicRepository as DataManager
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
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
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as StoreMusicLibrary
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
import com.evvirex.apps.best.music.playermusic.ui.skin.adapter.IpodSkinAdapter
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract
import com.evvirex.apps.best.music.playermusic.ui.skin.presenter.SongActionPresenter
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.PlayerCallback
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import java.io.File
import kotlin.random.Random

/**
 * Acts as its own click, long-click, favourite-check and SkinContract callback target, so every
 * listener routes back into this one instance and its shared fields.
 */
class IPodSkinActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener,
        PlayerCallback, ExtendedStateListener, ServiceListener, PlaylistSelectionDialog.OnConfirmListener,
        ItemCheckListener, SkinContract.ViewCallback {

    /**
     * Null until setContentView in onCreate; every access uses safe calls, so calls made before
     * that or after a failed inflate do nothing.
     */
    private var binding: PlayerScreenBinding2? = null

    var presenter: SkinContract.SongActionListener? = null
    private var currentSong: Song? = null
    private var serviceIntent: Intent? = null
    private lateinit var dataManager: DataManager
    private var carouselAdapter: IpodSkinAdapter? = null
    /**
     * Set when the user is sent to the system write-settings screen; onResume reads and clears it
     * to finish the ringtone request.
     */
    private var awaitingWriteSettings = false
    /**
     * Copied from StoreMusicLibrary.sourceType; the value 2 enables the resume flags and the
     * seek-only path in restorePlaybackPosition.
     */
    private var playMode: Int = -1
    /**
     * Queue index this screen last selected, compared against the settled carousel position to
     * skip re-selecting the same song.
     */
    private var songIndex: Int = -1
    /**
     * True until the first settle, so the first time the carousel rests the song is selected even
     * if its index equals songIndex.
     */
    private var autoScroll: Boolean = true
    private var seekListener: SeekListener = SeekListener()
    private val scrollListener: ScrollListener = ScrollListener()
    /**
     * Queue index picked for the ringtone dialog, kept so onResume can finish after the
     * write-settings screen; -1 means none.
     */
    private var ringtoneIndex: Int = -1
    /**
     * With scrollByUser, copied from isPlaying and isPaused in restoreState; while either is true,
     * selecting a song seeks the seek bar to the saved percentage instead of starting the service.
     */
    private var scrollSettling = false
    private var scrollByUser = false


    /**
     * Runs the selection logic whenever the carousel reports state 0, which is the only state it
     * handles.
     */
    inner class ScrollListener() : CarouselView.OnScrollListener() {
        override fun onScrollStateChanged(carouselView: CarouselView, newState: Int) {
            super.onScrollStateChanged(carouselView, newState)
            when (newState) {
                // Scrolling has stopped: select the song the carousel settled on
                0 -> {
                    // Falls back to position 0 when the carousel or binding is null.
                    var selectedPosition = binding?.carousel?.currentAdapterPosition ?: 0
                    if ((carouselAdapter?.songs?.size ?: 0) < selectedPosition) {
                        selectedPosition = 0
                    }
                    // Snaps to the chosen item so a partly scrolled carousel lines up on it.
                    binding?.carousel?.smoothScrollToPosition(selectedPosition)
                    if (selectedPosition < StoreMusicLibrary.playQueue.size) {
                        // Example: songIndex 3 and the carousel settles on 3 again after the first
                        // settle; the block is skipped, so the song is not reloaded.
                        if (autoScroll || songIndex != selectedPosition) {
                            // Landing on a song other than the one the library already points at
                            // clears the resume flags, so restorePlaybackPosition starts the
                            // service instead of seeking to stale progress.
                            if ((scrollSettling || scrollByUser) && StoreMusicLibrary.currentIndex != selectedPosition) {
                                scrollSettling = false
                                scrollByUser = false
                            }
                            autoScroll = false
                            songIndex = selectedPosition
                            // Writes the choice back to the shared library so the service and
                            // other screens see the new current index.
                            StoreMusicLibrary.currentIndex = songIndex
                            currentSong = StoreMusicLibrary.playQueue[songIndex]
                            currentSong?.let { presenter?.onPlayed(it) };
                            refreshSongViews()
                            // Must run after currentSong and the flags are updated, since it reads
                            // both to choose between seeking and starting playback.
                            restorePlaybackPosition()
                        }
                    }
                }
            }
        }
    }

    /**
     * Theme and status bar colour are applied before super.onCreate so they take effect on the
     * window being created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(true, false)
        UiHelper.setStatusBarColorCompat(R.attr.ipodSkinBackgroundColor, this)
        super.onCreate(savedInstanceState)
        m.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ipod_skin)
        binding?.clickListener = this
        // Built once and reused for every service command; each call overwrites its action, and a
        // seek_pos extra put earlier stays attached afterwards.
        serviceIntent = Intent(this, MusicService::class.java)
        val localRepository: MusicRepository = LocalMusicRepository(JayaveluDatabase.getInstance(this), this)
        dataManager = DataManager(null, localRepository, null)
        presenter = SongActionPresenter(this, dataManager)
        // restoreState must run before setupCarousel because the adapter is constructed with
        // playMode, which restoreState sets.
        restoreState()
        setupCarousel()
        // Registered after the adapter exists so updateQueue and the other subscribers find it
        // ready.
        eventBus.register(this)
        binding?.carousel?.smoothScrollToPosition(StoreMusicLibrary.currentIndex)
        // For index 0 the position is restored directly; for other indexes the ScrollListener does
        // it once the scroll above settles.
        if (StoreMusicLibrary.currentIndex == 0)
            restorePlaybackPosition()
        binding?.nextButton?.setOnLongClickListener(this)
        binding?.shuffleButton?.setOnLongClickListener(this)
        // The two callbacks show or hide bgView and call notifyChange on the binding.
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

    /**
     * Unregisters before super.onDestroy so no bus event reaches this activity after it is torn
     * down.
     */
    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun restoreState() {
        songIndex = StoreMusicLibrary.currentIndex
        playMode = StoreMusicLibrary.sourceType
        if (playMode == 2) {
            scrollSettling = StoreMusicLibrary.isPlaying
            scrollByUser = StoreMusicLibrary.isPaused
        }
        // Guards the queue lookup; with an empty queue or index -1 currentSong stays null and the
        // views keep their defaults.
        if (StoreMusicLibrary.currentIndex > -1 && StoreMusicLibrary.playQueue.size > StoreMusicLibrary.currentIndex && !StoreMusicLibrary.playQueue.isEmpty()) {
            currentSong = StoreMusicLibrary.playQueue[StoreMusicLibrary.currentIndex]
            refreshSongViews()
        }
    }

    /**
     * The binding's progress variable receives the repeat mode, titleText receives the song's
     * total length and durationText a fixed string; the seek bar's max is the song duration, 0
     * when no song is set.
     */
    private fun refreshSongViews() {
        binding?.progress = StoreMusicLibrary.repeatMode
        binding?.playing = StoreMusicLibrary.isPlaying
        binding?.seekBar?.max = currentSong?.duration ?: 0
        binding?.seekBar?.setOnSeekBarChangeListener(seekListener)
        binding?.titleText?.text = TimeFormatter.formatDuration((currentSong?.duration ?: 0).toLong(), false)
        binding?.durationText?.text = getString(R.string.song_time)
    }


    /**
     * Called with the queue position of the song now playing, keeping the carousel and texts in
     * step with the service.
     */
    @Subscribe
    fun mediaCompleted(playPosition: MediaPlayerPlayPosition) {
        currentSong = StoreMusicLibrary.playQueue[playPosition.pos]
        binding?.carousel?.smoothScrollToPosition(playPosition.pos)
        refreshSongViews()
    }

    @Subscribe
    fun playNext(next: MediaPlayerNext) {
        playNextSong()
    }

    @Subscribe
    fun playPrev(next: MediaPlayerPrev) {
        playPreviousSong()
    }

    /**
     * Only the playing flag changes; the seek bar is left to OnProgress events.
     */
    @Subscribe
    fun playPause(next: MediaPlayerPlayPause) {
        binding?.playing = next.isPlaying
    }

    /**
     * Returns early once the activity is destroyed so views are not touched after teardown.
     */
    @Subscribe
    fun updateUI(event: OnProgress) {
        if (isDestroyed)
            return
        // While finishing, events whose progress lies outside 0 to 100 are dropped.
        if (isFinishing && (0 > event.progress.toInt() || 100 < event.progress.toInt())) {
            return
        }
        // The event's current position drives the seek bar, whose max is the song duration, and is
        // formatted into durationText.
        binding?.seekBar?.progress = event.currentPosition.toInt()
        binding?.titleText?.text = TimeFormatter.formatDuration((currentSong?.duration ?: 0).toLong(), false)
        binding?.durationText?.text = TimeFormatter.formatDuration(event.currentPosition, false)
    }

    /**
     * Clears both resume flags so the song at event.songPos is played rather than seeked to saved
     * progress when the carousel settles.
     */
    @Subscribe
    fun updateQueue(event: UpdateQueue) {
        scrollSettling = false
        scrollByUser = false
        carouselAdapter?.replaceSongs(StoreMusicLibrary.playQueue)
        binding?.carousel?.smoothScrollToPosition(event.songPos)
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.playing = false
    }

    /**
     * Example with playMode 2 and a flag set: duration 200000 and progressPercent 25 give position
     * 50000, shown on the seek bar and in durationText, and the service is not started.
     */
    private fun restorePlaybackPosition() {
        if (playMode == 2) {
            if (scrollSettling || scrollByUser) {
                // Seek to last known position
                val position: Int = (currentSong?.duration ?: 0) * StoreMusicLibrary.progressPercent / 100
                binding?.seekBar?.progress = position
                binding?.durationText?.text = TimeFormatter.formatDuration(position.toLong(), false)
                return
            }
        }
        startPlaybackService()
    }

    /**
     * Sends ACTION_INIT so the service prepares the current queue index.
     */
    private fun startPlaybackService() {
        serviceIntent?.action = "ACTION_INIT";
        AppHelper.startServiceSafely(serviceIntent, this@IPodSkinActivity)
    }


    /**
     * The adapter starts with an empty list and receives the live queue right after being
     * attached.
     */
    private fun setupCarousel() {

        carouselAdapter = IpodSkinAdapter(arrayListOf(), this@IPodSkinActivity, playMode, dataManager)
        binding?.carousel?.setOnScrollListener(scrollListener)
        binding?.carousel?.setTransformer(LinearViewTransformer(0.8f))
        binding?.carousel?.adapter = carouselAdapter
        carouselAdapter?.replaceSongs(StoreMusicLibrary.playQueue)
    }

    /**
     * Ignores positions outside the queue; otherwise marks or unmarks that queue song as favourite
     * through the presenter.
     */
    override fun onItemChecked(position: Int, checked: Boolean) {
        if (position > -1 && StoreMusicLibrary.playQueue.size > position && !StoreMusicLibrary.playQueue.isEmpty()) {
            if (checked) {
                presenter?.onFavorite(StoreMusicLibrary.playQueue[position])
            } else {
                presenter?.onUnfavorite(StoreMusicLibrary.playQueue[position])
            }
        }
    }

    /**
     * Long presses on prev and next send a 1000 seek step to the service; returning true consumes
     * the press so onClick does not also fire.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.prev -> {
                serviceIntent?.action = "FAST_BACKWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                AppHelper.startServiceSafely(serviceIntent, this@IPodSkinActivity)
                return true
            }
            R.id.next -> {
                serviceIntent?.action = "FAST_FORWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                AppHelper.startServiceSafely(serviceIntent, this@IPodSkinActivity)
                return true
            }
        }
        return false
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.minimise -> {
                onBackPressed()
            }
            R.id.queue -> {
                showQueue()
            }
            R.id.moreOption -> {
                showMoreOptions()
            }
            R.id.play_button -> {
                togglePlayPause()
            }
            R.id.prev -> {
                playPreviousSong()
            }
            R.id.next -> {
                playNextSong()

            }
            R.id.shuffle -> {
                shuffleQueue()
            }
            // An unknown repeat value falls back to 3 with the same toast as mode 2.
            R.id.repeat -> {
                // Cycle the repeat mode: 3 -> 1 -> 2 -> 3
                val repeat: Int = when (StoreMusicLibrary.repeatMode) {
                    3 -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_one), false)
                        1
                    }
                    1 -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_all), false)
                        2
                    }
                    2 -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_off), false)
                        3
                    }
                    else -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_off), false)
                        3
                    }
                }
                // Stored in the shared library, then mirrored into the binding so the repeat icon
                // follows.
                StoreMusicLibrary.repeatMode = repeat
                binding?.progress = StoreMusicLibrary.repeatMode
            }
        }
    }

    /**
     * The index is reset to 0 before shuffling, so playback restarts from the new first song; the
     * seed from System.nanoTime gives a different order on each call.
     */
    private fun shuffleQueue() {
        StoreMusicLibrary.currentIndex = 0
        StoreMusicLibrary.playQueue.shuffle(Random(System.nanoTime()))
        carouselAdapter?.replaceSongs(StoreMusicLibrary.playQueue)
        // Hands over to MusicLibrary.resetPlayback after the adapter already shows the new order.
        MusicLibrary.resetPlayback(this)
    }

    private fun showMoreOptions() {
        val fragment = SongOptionsDialog()
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
        fragment.setListener(this@IPodSkinActivity)
        fragment.show(supportFragmentManager, SongOptionsDialog::class.java.name)
    }

    /**
     * If the screen shows paused, the library is marked paused before the queue opens.
     */
    private fun showQueue() {
        if (binding?.playing == false) {
            StoreMusicLibrary.isPaused = true
        }
        val queueFragment = QueueFragment()
        addFragment(queueFragment, supportFragmentManager)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Finishes only for request code 100 with result 101; other results fall through to the
        // default handling.
        if (100 == requestCode && resultCode == 101) {
            finish()
        }
    }

    /**
     * The slide-down animation is set after super.onBackPressed so it applies to the closing
     * transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    /**
     * Moves the carousel only; the ScrollListener selects and plays the song once it settles.
     * Example: queue of 5, currentIndex 4, repeatMode 2 scrolls to 0; with another repeat mode
     * nothing happens.
     */
    private fun playNextSong() {
        scrollSettling = false
        scrollByUser = false
        // The next target is computed from the carousel position, while the end check uses the
        // library's currentIndex.
        val currentPosition: Int = binding?.carousel?.currentPosition ?: 0
        var scrollTo = 0
        if (StoreMusicLibrary.currentIndex + 1 < StoreMusicLibrary.playQueue.size) {
            scrollTo = currentPosition + 1
        } else if (StoreMusicLibrary.repeatMode == 2) {
            scrollTo = 0
        } else {
            return
        }
        binding?.carousel?.smoothScrollToPosition(scrollTo)
    }

    /**
     * Example: carousel at 0 with repeatMode 2 wraps to the last item, index 4 in a queue of 5;
     * with another repeat mode the call returns.
     */
    private fun playPreviousSong() {
        scrollSettling = false
        scrollByUser = false
        val currentPosition: Int = binding?.carousel?.currentPosition ?: 0
        var movePos = currentPosition - 1
        if (movePos == -1) {
            if (StoreMusicLibrary.repeatMode == 2) {
                movePos = StoreMusicLibrary.playQueue.size - 1
            } else
                return
        }
        binding?.carousel?.smoothScrollToPosition(movePos)
    }


    /**
     * The playing flag is set at once rather than waiting for the service to confirm through
     * MediaPlayerPlayPause.
     */
    private fun togglePlayPause() {
        if (binding?.playing == true) {
            pausePlayback()
        } else {
            serviceIntent?.action = "ACTION_PLAY";
            AppHelper.startServiceSafely(serviceIntent, this@IPodSkinActivity)
            binding?.playing = true
        }
    }

    private fun pausePlayback() {
        binding?.playing = false
        serviceIntent?.action = "ACTION_PAUSE";
        AppHelper.startServiceSafely(serviceIntent, this@IPodSkinActivity)
    }

    /**
     * After the write-settings screen, sets the ringtone only if the permission was granted, then
     * refreshes the carousel since the queue may have changed while away.
     */
    override fun onResume() {
        super.onResume()
        if (awaitingWriteSettings) {
            awaitingWriteSettings = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this@IPodSkinActivity)) {
                    UiHelper2.showToast(this, getString(R.string.txt_need_system_permission), false);
                } else {
                    setAsRingtone(StoreMusicLibrary.playQueue[ringtoneIndex])
                }
            }
        }
        // Runs on every resume so queue edits from other screens show up in the carousel.
        carouselAdapter?.replaceSongs(StoreMusicLibrary.playQueue)
    }

    /**
     * Wraps the song's media store id in a one-item list; with no playlists it goes straight to
     * creating one, otherwise the user picks a playlist first.
     */
    override fun onSongChanged(song: Song) {
        val trackList = arrayListOf<String>()
        trackList.add(song.mediaStoreId.toString())
        if (StoreMusicLibrary.isPlaylistsEmpty())
            onTracksConfirmed(trackList)
        else {
            val fragment = PlaylistSelectionDialog()
            fragment.setTracks(trackList)
            fragment.setCallback(this)
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            fragment.show(supportFragmentManager, fragment::class.java.simpleName)
        }
    }

    /**
     * Opens the playlist dialog in create mode with an empty name and the chosen track ids.
     */
    override fun onTracksConfirmed(trackList: ArrayList<String>) {
        val fragment = PlaylistDialogFragment()
        fragment.setCreateArguments(true, "", trackList)
        fragment.setListener(this)
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        fragment.show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }


    /**
     * Opens EditInfoActivity for the song with launch_from 0.
     */
    override fun onSongAdded(song: Song) {
        val addIntent: Intent = Intent(this@IPodSkinActivity, EditInfoActivity::class.java)
        addIntent.putExtra("launch_from", 0)
        addIntent.putExtra("data", song)
        startActivity(addIntent)
    }

    /**
     * Ignores out-of-range positions; on confirm, API 23 and newer without write-settings
     * permission send the user to the system screen and finish later in onResume.
     */
    override fun onQueueIndexChanged(pos: Int) {
        if (pos > -1 && StoreMusicLibrary.playQueue.size > pos) {
            ringtoneIndex = pos
            val song: Song = StoreMusicLibrary.playQueue[ringtoneIndex]
            DialogHelper.showTwoButtonDialog(this, getString(R.string.alert_title_ringtine), getString(R.string.alert_ring_confirm, song.title), getString(android.R.string.ok), getString(android.R.string.cancel),
                    object : DialogHelper.TwoButtonCallback {
                        override fun onPositive() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (!Settings.System.canWrite(this@IPodSkinActivity)) {
                                    awaitingWriteSettings = true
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
                            // Clearing the index on cancel leaves no pending ringtone for
                            // onResume.
                            ringtoneIndex = -1
                        }

                    })
        }
    }

    /**
     * Any exception from saving the file or setting the default ringtone is caught and reported as
     * a failure toast.
     */
    private fun setAsRingtone(song: Song) {
        try {
            val uri: Uri? = MusicLibrary.saveSongAsRingtone(song, this)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
            UiHelper2.showToast(this, getString(R.string.txt_ringtone_set_success), true)
        } catch (e: Exception) {
            e.printStackTrace()
            UiHelper2.showToast(this, getString(R.string.txt_ringtone_set_failed), false)
        }
    }

    /**
     * Shares the song's file from its path.
     */
    override fun onSongRemoved(song: Song) {
        FileUtils.shareFile(File(song.path), this)
    }

    /**
     * Reposts the stop as an OnUpdate bus event for other subscribers.
     */
    override fun onServiceStopped() {
        eventBus.post(OnUpdate())
    }

    /**
     * Uses only the first artist found; its albums replace the shared featuredAlbums list before
     * the track list fragment opens with source type 3.
     */
    override fun onDurationChanged(current: Int) {
        if (current > -1 && StoreMusicLibrary.playQueue.size > current) {
            val currentSong: Song = StoreMusicLibrary.playQueue[current]
            val artistList: List<ArtistEntity> = MusicLibrary.getArtistsForSong(currentSong, this)
            if (artistList.isNotEmpty()) {
                val albumEntities = MusicLibrary.getAlbumsByArtist(artistList[0], this)
                StoreMusicLibrary.featuredAlbums.clear()
                StoreMusicLibrary.featuredAlbums.addAll(albumEntities)
                showAlbumFragment(artistList[0])
            } else {
                UiHelper2.showToast(this, getString(R.string.error_no_artists), false)
            }
        }
    }


    private fun showAlbumFragment(artistEntity: ArtistEntity) {
        val secondaryFragment: TrackListFragment = TrackListFragment()
        secondaryFragment.setSource(artistEntity.artistName, 3, artistEntity.artistId)
        addFragment(secondaryFragment, supportFragmentManager)
    }

    /**
     * Looks up the album of the queue song, loads its songs through the data manager callback into
     * the shared searchSongs list, then opens the item list with type 2.
     */
    override fun onVolumeChanged(current: Int) {
        if (current > -1 && StoreMusicLibrary.playQueue.size > current) {
            val currentSong: Song = StoreMusicLibrary.playQueue[current]
            val currentAlbum = MusicLibrary.getAlbumForSong(currentSong, this)
            if (currentAlbum != null) {
                dataManager.fetchSongsByAlbum(currentAlbum.albumKey, object : MusicRepository.SongsCallback {
                    override fun onSongs(songs: MutableList<Song>?) {
                        // Cleared first so a null result leaves an empty list rather than the
                        // previous search results.
                        StoreMusicLibrary.searchSongs.clear()
                        if (songs != null)
                            StoreMusicLibrary.searchSongs.addAll(songs)
                        openItemList(ItemData(currentAlbum.album, currentAlbum.albumArt, 2, currentAlbum.albumId))
                    }
                })


            } else {
                UiHelper2.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }


    private fun openItemList(itemData: ItemData) {
        val intent = Intent(this, ItemListActivity::class.java)
        intent.putExtra("launch_from", 2)
        intent.putExtra("data", itemData)
        startActivity(intent)
    }


    /**
     * Passes the queue song at pos to TrimFragment2 as a serializable data argument.
     */
    override fun onModeChanged(pos: Int) {
        val trimFragment = TrimFragment2()
        val bundle = Bundle()
        bundle.putSerializable("data", StoreMusicLibrary.playQueue[pos])
        trimFragment.arguments = bundle
        addFragment(trimFragment, supportFragmentManager)
    }

    override fun onPositionChanged(pos: Int) {
    }

    override fun onActionDone() {
    }

    override fun onErrorChanged(pos: Int) {
    }

    /**
     * Opens the equalizer fragment.
     */
    override fun onQueueCleared() {
        val fragment = EqualizerFragment()
        addFragment(fragment, supportFragmentManager)
    }

    override fun onRepeatChanged(pos: Int) {
    }

    override fun onShuffleChanged(pos: Int) {
    }

    /**
     * Only user drags are forwarded; progress set from OnProgress events has fromUser false and
     * sends nothing back.
     */
    inner class SeekListener() : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (fromUser) {
                serviceIntent?.action = "SEEK_TO"
                // The seek bar value is multiplied by 1000 to form seek_pos, so progress 30 sends
                // 30000.
                serviceIntent?.putExtra("seek_pos", progress * 1000)
                AppHelper.startServiceSafely(serviceIntent, this@IPodSkinActivity)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {

        }
    }
}
