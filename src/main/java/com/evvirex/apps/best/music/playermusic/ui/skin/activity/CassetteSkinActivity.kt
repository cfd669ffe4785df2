/*
 * Drives a cassette-styled player screen that mirrors and controls the playback state kept in the
 * shared MusicLibrary object. Commands go out as Intents to MusicService: one reused serviceIntent
 * gets an action string and is started through ServiceHelper.startServiceSafely. Extras put on it
 * earlier, such as seek_pos, stay on the same Intent for later actions. State comes back as
 * event-bus posts, which the @Subscribe methods handle by picking the current song from
 * MusicLibrary.playQueue and redrawing through updateSongInfo. Callbacks from the song options and
 * playlist dialogs route the chosen song to the ringtone, playlist, edit, share, artist, album,
 * trim and equalizer screens.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.content.Intent
import android.media.RingtoneManager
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
import com.evvirex.apps.best.music.playermusic.databinding.PlayerControlsBinding
import com.evvirex.apps.best.music.playermusic.data.MusicRepository as DataManager
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository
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
import com.evvirex.apps.best.music.playermusic.ui.skin.contract.SkinContract
import com.evvirex.apps.best.music.playermusic.ui.skin.presenter.SongActionPresenter
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.PlayerCallback
import com.evvirex.apps.best.music.playermusic.util.AppHelper as ServiceHelper
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as ToastHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import java.io.File
import java.io.Serializable
import kotlin.random.Random

/**
 * One instance is the listener for view clicks, long clicks, dialog callbacks and service
 * notifications. The option callbacks are described below by what their bodies do, because their
 * names do not match their actions.
 */
class CassetteSkinActivity : BaseActivity()
    , View.OnClickListener, View.OnLongClickListener,
    PlayerCallback, ExtendedStateListener, ServiceListener,
    PlaylistSelectionDialog.OnConfirmListener, ItemCheckListener, SkinContract.ViewCallback {

    /**
     * Every access goes through ?. so a null binding skips UI updates instead of throwing.
     */
    private var binding: PlayerControlsBinding? = null
    /**
     * Song whose title, duration and favorite state are shown. It changes only when a queue read
     * succeeds.
     */
    private var currentSong: Song? = null

    private var serviceIntent: Intent? = null

    /**
     * isPlaying and wasPlaying are copied from MusicLibrary.isPlaying and isPaused only when
     * sourceType is 2. Next, previous and UpdateQueue clear them, and restorePosition uses them to
     * choose between restoring the seek bar and sending ACTION_INIT.
     */
    private var isPlaying = false
    private var wasPlaying = false

    private lateinit var dataManager: DataManager
    /**
     * Set just before the system write-settings screen opens, so that onResume knows to retry the
     * ringtone once.
     */
    private var ringtoneRequested: Boolean = false
    var presenter: SkinContract.SongActionListener? = null
    /**
     * Holds MusicLibrary.sourceType. Only the value 2 changes behaviour, in refreshPlayback and
     * restorePosition.
     */
    private var repeatMode = -1
    private var queueIndex = -1
    /**
     * Queue position picked for the ringtone, or -1 when none is picked. onResume reads it after
     * the permission screen returns.
     */
    private var songIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and status bar colour are set before super.onCreate so they are in place when the
        // window is built.
        applyTheme(false, true)
        UiHelper.setStatusBarColor(R.color.color_090d10, this)
        super.onCreate(savedInstanceState)
        m.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cassette_skin)
        binding?.clickListener = this
        serviceIntent = Intent(this, MusicService::class.java)
        dataManager =
            DataManager(
                null,
                LocalMusicRepository(JayaveluDatabase.getInstance(this), this),
                null
            )
        presenter = SongActionPresenter(this, dataManager)
        // refreshPlayback must run before restorePosition, because restorePosition reads
        // repeatMode, isPlaying, wasPlaying and currentSong as set there.
        refreshPlayback()
        eventBus.register(this)
        restorePosition()
        // Long presses go to onLongClick, which acts on the prev and next ids.
        binding?.prevButton?.setOnLongClickListener(this)
        binding?.nextButton?.setOnLongClickListener(this)
        binding?.checkbox?.setOnCheckedChangeListener(object :
            CheckBoxImageView.OnCheckedChangeListener {
            override fun onCheckedChanged(checkBoxImageView: View?, isChecked: Boolean) {
                // The song at the shared current index is passed to the presenter. Checking it
                // calls onFavorite, and unchecking it calls onUnfavorite.
                onItemChecked(MusicLibrary.currentIndex, isChecked)
            }
        })
        // The two callbacks show or hide the background view, and notifyChange makes the binding
        // refresh its bound views.
        loadNativeAd(binding?.background, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.background?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.background?.visibility = View.GONE
                binding?.notifyChange()
            }
        })
    }

    override fun onDestroy() {
        // Unregistering stops the bus from delivering events to a destroyed activity.
        eventBus.unregister(this)
        super.onDestroy()
    }

    private fun refreshPlayback() {
        queueIndex = MusicLibrary.currentIndex
        repeatMode = MusicLibrary.sourceType
        // For any other sourceType the two flags keep their current values, which are false on
        // first creation.
        if (repeatMode == 2) {
            isPlaying = MusicLibrary.isPlaying
            wasPlaying = MusicLibrary.isPaused
        }
        // This needs 0 <= currentIndex < size. For an empty list or an index of -1, currentSong is
        // left unchanged and the song info is not refreshed.
        if (MusicLibrary.playQueue.isNotEmpty() && MusicLibrary.playQueue.size > MusicLibrary.currentIndex && MusicLibrary.currentIndex > -1) {
            currentSong =
                MusicLibrary.playQueue[MusicLibrary.currentIndex]
            updateSongInfo()
        }

        // The cassette animation follows the cached isPlaying flag, not the service's live state.
        if (!isPlaying) {
            binding?.cassette?.pause()
        } else {
            binding?.cassette?.play()
        }
    }

    private fun updateSongInfo() {
        // binding.position drives the repeat button from repeatMode, and checked drives the play
        // button from MusicLibrary.isPlaying.
        binding?.position = MusicLibrary.repeatMode
        binding?.checked = MusicLibrary.isPlaying
        // Track details are set only when both title and album are non-null, so a song missing
        // either keeps the previous text.
        currentSong?.title?.let { title ->
            currentSong?.album?.let { album ->
                binding?.cassette?.setTrackDetails(title, album)
            }
        }
        // The seek bar range equals the song duration, and a null song gives 0. The listener is
        // attached again on each refresh.
        binding?.seekBar?.max = currentSong?.duration ?: 0
        binding?.seekBar?.setOnSeekBarChangeListener(seekListener)
        checkFavorite(currentSong)
        binding?.checkbox?.isEnabled = true
        // label shows the total length, and timeText is reset to a fixed string until the next
        // OnProgress event.
        binding?.label?.text =
            TimeFormatter.formatDuration((currentSong?.duration ?: 0).toLong(), false)
        binding?.timeText?.text = getString(R.string.song_time)
    }

    @Subscribe
    fun mediaCompleted(posEvent: MediaPlayerPlayPosition) {
        // posEvent.pos is used as an index into playQueue without a range check, so it must
        // be a valid index.
        currentSong = MusicLibrary.playQueue[posEvent.pos]
        // The tape animation is rewound to 0 before the new track is shown.
        binding?.cassette?.setProgress(0.0f)
        updateSongInfo()
        binding?.cassette?.play()
    }

    @Subscribe
    fun playNext(posEvent: MediaPlayerNext) {
        // This reads the shared MusicLibrary.currentIndex index, not the event. That index must
        // already point at the new song when the event is posted.
        currentSong =
            MusicLibrary.playQueue[MusicLibrary.currentIndex]
        updateSongInfo()
        binding?.cassette?.play()
    }

    @Subscribe
    fun playPrev(posEvent: MediaPlayerPrev) {
        // Same precondition as playNext: the shared index must already point at the new song.
        currentSong =
            MusicLibrary.playQueue[MusicLibrary.currentIndex]
        updateSongInfo()
        binding?.cassette?.play()
    }

    @Subscribe
    fun mediaPlayerPrepared(posEvent: MediaPlayerPlayPosition) {

    }

    @Subscribe
    fun playPause(posEvent: MediaPlayerPlayPause) {
        // The event's flag is trusted over the local isPlaying field, which is not updated here.
        binding?.checked = posEvent.isPlaying
        if (posEvent.isPlaying) {
            binding?.cassette?.play()
        } else {
            binding?.cassette?.pause()
        }

    }

    @Subscribe
    fun updateUI(posEvent: OnProgress) {
        if (!isDestroyed) {
            // While finishing, only progress values within 0..100 are applied
            if (!isFinishing || posEvent.progress.toInt() in 0..100) {
                // progress drives the tape animation, while currentPosition drives both the seek
                // bar and the elapsed-time text. For example, during finishing a progress of 150
                // is dropped entirely.
                binding?.cassette?.setProgress(posEvent.progress)
                binding?.seekBar?.progress = posEvent.currentPosition.toInt()
                binding?.label?.text =
                    TimeFormatter.formatDuration((currentSong?.duration ?: 0).toLong(), false)
                binding?.timeText?.text = TimeFormatter.formatDuration(
                    posEvent.currentPosition.toLong(),
                    false
                )
            }
        }
    }

    @Subscribe
    fun updateQueue(posEvent: UpdateQueue) {
        // With both flags false, the next restorePosition call sends ACTION_INIT instead of
        // restoring the seek bar.
        isPlaying = false
        wasPlaying = false
    }

    @Subscribe
    fun stopPlaying(posEvent: MediaPlayerStop) {
        binding?.checked = false
        binding?.cassette?.pause()
    }

    private val seekListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Only drags by the user send SEEK_TO. The seek bar updates made by updateUI have
                // fromUser false, so they are not sent back to the service. For example, progress
                // 45 sends seek_pos 45000.
                if (fromUser) {
                    serviceIntent?.action = "SEEK_TO"
                    serviceIntent?.putExtra("seek_pos", progress * 1000)
                    ServiceHelper.startServiceSafely(serviceIntent, this@CassetteSkinActivity)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        }


    override fun onActionDone() {
        // Posted after a presenter action completes, so that subscribers elsewhere refresh.
        eventBus.post(OnUpdate())
    }

    private fun restorePosition() {
        // The seek bar is restored only when sourceType is 2 and a play or pause flag was copied.
        // Every other case asks the service to initialise.
        if (repeatMode == 2) {
            if (isPlaying || wasPlaying) {
                // Integer arithmetic multiplies before dividing, so small percentages are not
                // truncated to zero. For example, a duration of 200 at 25 percent gives 200*25/100
                // = 50.
                val duration = (currentSong?.duration ?: 0) * MusicLibrary.progressPercent / 100
                binding?.seekBar?.progress = duration
                binding?.timeText?.text =
                    TimeFormatter.formatDuration(duration.toLong(), false)
            } else {
                initPlayer()
            }
        } else {
            initPlayer()
        }
    }

    private fun initPlayer() {
        serviceIntent?.action = "ACTION_INIT"
        ServiceHelper.startServiceSafely(serviceIntent, this)
    }

    override fun onItemChecked(position: Int, isChecked: Boolean) {
        // An index of -1, an index past the end or an empty queue is ignored, so no presenter call
        // is made.
        if (position > -1 && MusicLibrary.playQueue.size > position && MusicLibrary.playQueue.isNotEmpty()) {
            if (isChecked) {
                presenter?.onFavorite(MusicLibrary.playQueue[position])
            } else {
                presenter?.onUnfavorite(MusicLibrary.playQueue[position])
            }
        }
    }


    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.prev -> {
                // Both fast-seek actions carry seek_pos 1000. Returning true consumes the long
                // press, so the normal click on the same button is not delivered.
                serviceIntent?.action = "FAST_BACKWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                ServiceHelper.startServiceSafely(serviceIntent, this@CassetteSkinActivity)
                return true
            }
            R.id.next -> {
                serviceIntent?.action = "FAST_FORWARD"
                serviceIntent?.putExtra("seek_pos", 1000)
                ServiceHelper.startServiceSafely(serviceIntent, this@CassetteSkinActivity)
                return true
            }
        }

        return false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.queue -> {
                showQueue()
            }
            R.id.play_button -> {
                togglePlayPause()
            }
            R.id.moreOption -> {
                showSongOptions()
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
            R.id.minimise -> {
                onBackPressed()
            }
            R.id.repeat -> {
                // The repeat values cycle 1 to 2, 3 to 1, and anything else (including 2) to 3.
                // The toast names the mode being entered, for example 1 shows txt_repeat_all and
                // stores 2.
                when (MusicLibrary.repeatMode) {
                    1 -> {
                        val msg: String = getString(R.string.txt_repeat_all)
                        ToastHelper.showToast(this, msg, false)
                        MusicLibrary.repeatMode = 2
                    }

                    3 -> {
                        val msg: String = getString(R.string.txt_repeat_one)
                        ToastHelper.showToast(this, msg, false)
                        MusicLibrary.repeatMode = 1
                    }

                    else -> {
                        val msg: String = getString(R.string.txt_repeat_off)
                        ToastHelper.showToast(this, msg, false)
                        MusicLibrary.repeatMode = 3
                    }
                }

                // Rebinding position makes the repeat button show the new mode.
                binding?.position = MusicLibrary.repeatMode
            }
        }
    }

    private fun shuffleQueue() {
        // The index is reset to 0 before an in-place shuffle seeded from nanoTime, so playback
        // restarts from whichever song lands first.
        MusicLibrary.currentIndex = 0
        MusicLibrary.playQueue.shuffle(Random(System.nanoTime()))
        AppHelper.resetPlayback(this)
    }

    private fun showSongOptions() {
        val songOptions = SongOptionsDialog()
        songOptions.setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
        songOptions.setListener(this)
        songOptions.show(supportFragmentManager, SongOptionsDialog::class.java.name)
    }

    private fun showQueue() {
        // isPaused is set only while the play state is off. It is never cleared here.
        if (binding?.checked == false) {
            MusicLibrary.isPaused = true
        }
        val playQueueDialog =
            QueueFragment()
        // The queue opens as a fragment on top of this screen, not as a new activity.
        addFragment(playQueueDialog, supportFragmentManager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The slide-down animation is applied after the back press finishes the screen.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    private fun playNextSong() {
        // Clearing both flags forces restorePosition to send ACTION_INIT for the new song. The
        // shared index is updated first, so it is already moved when that intent goes out.
        isPlaying = false
        wasPlaying = false
        val currentIndex = MusicLibrary.currentIndex
        // At the last song nothing happens. For example, with size 5 an index of 4 is ignored and
        // an index of 2 moves to 3. An index of -1 on a non-empty queue moves to 0, and an empty
        // queue fails the check because -1 < -1 is false.
        if (currentIndex < MusicLibrary.playQueue.size - 1) {
            queueIndex = currentIndex
            MusicLibrary.currentIndex = currentIndex + 1
            currentSong = MusicLibrary.playQueue[currentIndex + 1]
            if (currentSong != null) {
                presenter?.onPlayed(currentSong!!)
            }
            updateSongInfo()
            restorePosition()
        }
    }

    private fun playPreviousSong() {
        isPlaying = false
        wasPlaying = false
        val currentIndex = MusicLibrary.currentIndex
        // The index must lie in 1..size-1, so the first song, an index of -1 and an empty queue
        // all do nothing.
        if (currentIndex > 0 && currentIndex <= MusicLibrary.playQueue.size - 1) {
            queueIndex = currentIndex
            MusicLibrary.currentIndex = currentIndex - 1
            currentSong = MusicLibrary.playQueue[currentIndex - 1]
            if (currentSong != null) {
                presenter?.onPlayed(currentSong!!)
            }
            updateSongInfo()
            restorePosition()
        }
    }


    private fun togglePlayPause() {
        // binding.checked is the UI's play state. The button and the tape are switched at once,
        // before the service confirms with a MediaPlayerPlayPause event.
        if (binding?.checked == true) {
            pausePlayback()
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            ServiceHelper.startServiceSafely(serviceIntent, this@CassetteSkinActivity)
            binding?.checked = true
            binding?.cassette?.play()
        }
    }

    private fun pausePlayback() {
        binding?.checked = false
        binding?.cassette?.pause()
        serviceIntent?.action = "ACTION_PAUSE"
        ServiceHelper.startServiceSafely(serviceIntent, this@CassetteSkinActivity)
    }

    override fun onResume() {
        super.onResume()
        UiHelper.setStatusBarColor(R.color.color_090d10, this)
        // The flag is cleared before checking, so returning from the settings screen retries only
        // once. The flag is set only on API 23 and higher, so the version check always passes
        // here.
        if (ringtoneRequested) {
            ringtoneRequested = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    // songIndex is used without a range check. It depends on onQueueIndexChanged
                    // having validated it and on the queue not changing while the settings screen
                    // was open.
                    setRingtone(MusicLibrary.playQueue[songIndex])
                } else {
                    val message: String =
                        getString(R.string.txt_need_system_permission)
                    ToastHelper.showToast(this, message, false)
                }
            }
        }
    }

    override fun onSongChanged(song: Song) {

        // The song is passed by its mediaStoreId as a string. With no playlists, the flow goes
        // straight to the create dialog; otherwise a selection dialog calls back into
        // onTracksConfirmed.
        val trackIds = ArrayList<String>()
        trackIds.add(song.mediaStoreId.toString())
        if (MusicLibrary.isPlaylistsEmpty()) {
            onTracksConfirmed(trackIds)
        } else {
            val playlistSelectionDialog = PlaylistSelectionDialog()
            playlistSelectionDialog.setTracks(trackIds)
            playlistSelectionDialog.setCallback(this)
            playlistSelectionDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            playlistSelectionDialog.show(
                supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName
            )
        }
    }

    override fun onTracksConfirmed(trackIds: ArrayList<String>) {
        val dialogFragment = PlaylistDialogFragment()
        // The create dialog receives the confirmed ids, and this activity is its listener.
        dialogFragment.setCreateArguments(true, "", trackIds)
        dialogFragment.setListener(this)
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        dialogFragment.show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    override fun onSongAdded(song: Song) {
        // Opens the edit screen with launch_from 0 and the song itself as the data extra.
        val editIntent = Intent(this, EditInfoActivity::class.java)
        editIntent.putExtra("launch_from", 0)
        editIntent.putExtra("data", song)
        startActivity(editIntent)
    }

    override fun onQueueIndexChanged(position: Int) {
        // Sets the picked song as the ringtone after a confirmation dialog. Out-of-range positions
        // show nothing.
        if (position > -1 && MusicLibrary.playQueue.size > position) {
            songIndex = position
            val song = MusicLibrary.playQueue[songIndex]
            val title: String = getString(R.string.alert_title_ringtine)
            val msg: String = getString(R.string.alert_ring_confirm, song.title)
            val positiveTxt: String = getString(android.R.string.ok)
            val negTxt: String = getString(android.R.string.cancel)

            DialogHelper.showTwoButtonDialog(this, title, msg, positiveTxt, negTxt, object :
                DialogHelper.TwoButtonCallback {
                override fun onPositive() {
                    // Below API 23 no write-settings permission check is made. On newer versions
                    // without the permission, the system settings screen opens and onResume
                    // finishes the job.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        setRingtone(song)
                    } else if (!Settings.System.canWrite(this@CassetteSkinActivity)) {
                        ringtoneRequested = true
                        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                        startActivity(intent)
                    } else {
                        setRingtone(song)
                    }
                }

                override fun onNegative() {
                    // Cancelling clears the pick, so a later onResume cannot use a stale position.
                    songIndex = -1
                }
            })
        }
    }

    private fun setRingtone(song: Song) {
        // Any exception, from saving the file or from setting the default ringtone, is caught and
        // ends in the failure toast instead of a crash.
        try {
            val uri = AppHelper.saveSongAsRingtone(song, this)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri)
            val msg: String = getString(R.string.txt_ringtone_set_success)
            ToastHelper.showToast(this, msg, true)
        } catch (e: Exception) {
            e.printStackTrace()
            val msg: String =
                getString(R.string.txt_ringtone_set_failed)
            ToastHelper.showToast(this, msg, false)
        }
    }

    override fun onSongRemoved(song: Song) {
        // Shares the song's file at song.path.
        FileUtils.shareFile(File(song.path), this)
    }

    override fun onRepeatChanged(position: Int) {
    }

    override fun onShuffleChanged(position: Int) {
    }

    override fun onServiceStopped() {
        // Stopping the service is reported with the same OnUpdate event as onActionDone.
        eventBus.post(OnUpdate())
    }

    override fun onPositionChanged(position: Int) {

    }

    override fun onErrorChanged(position: Int) {
    }

    override fun onDurationChanged(index: Int) {
        // Only the first artist found is used. featuredAlbums is cleared and refilled with that
        // artist's albums before the fragment opens with source type 3.
        if (index > -1 && MusicLibrary.playQueue.size > index) {
            val song = MusicLibrary.playQueue[index]
            val artistList = AppHelper.getArtistsForSong(song, this)
            if (!artistList.isEmpty()) {
                val albums =
                    AppHelper.getAlbumsByArtist(
                        artistList[0], this
                    )
                MusicLibrary.featuredAlbums.clear()
                MusicLibrary.featuredAlbums.addAll(albums)
                openAlbums(artistList[0])
            } else {
                val msg: String = getString(R.string.error_no_artists)
                ToastHelper.showToast(this, msg, false)
            }
        }
    }

    private fun openAlbums(artist: ArtistEntity) {
        val trackListFragment = TrackListFragment()
        trackListFragment.setSource(artist.artistName, 3, artist.artistId)
        addFragment(trackListFragment, supportFragmentManager)
    }

    override fun onVolumeChanged(index: Int) {
        // The album's songs are fetched asynchronously. The callback replaces searchSongs,
        // treating a null list as empty, and then opens the item list with type 2.
        if (index > -1 && MusicLibrary.playQueue.size > index) {
            val song = MusicLibrary.playQueue[index]
            val album =
                AppHelper.getAlbumForSong(song, this)
            if (album != null) {
                dataManager.fetchSongsByAlbum(
                    album.albumKey,
                    object : MusicRepository.SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            MusicLibrary.searchSongs.clear()
                            if (songs != null) {
                                MusicLibrary.searchSongs.addAll(songs)
                            }
                            openItemList(
                                ItemData(
                                    album.album,
                                    album.albumArt,
                                    2,
                                    album.albumId
                                )
                            )
                        }
                    })
            } else {
                val msg: String = getString(R.string.error_something_went_wrong)
                ToastHelper.showToast(this, msg, false)
            }
        }
    }

    /**
     * launch_from 2 and the ItemData extra tell ItemListActivity what to show.
     */
    private fun openItemList(itemData: ItemData) {
        val intent = Intent(this, ItemListActivity::class.java)
        intent.putExtra("launch_from", 2)
        intent.putExtra("data", itemData)
        startActivity(intent)
    }

    override fun onModeChanged(index: Int) {
        val bundle = Bundle()
        // The index is used without a range check, so it must be valid. The song is handed to the
        // trim fragment as a Serializable under the data key.
        bundle.putSerializable("data", MusicLibrary.playQueue[index] as Serializable)
        val trimFragment = TrimFragment2()
        trimFragment.arguments = bundle
        addFragment(trimFragment, supportFragmentManager)
    }

    override fun onQueueCleared() {
        // Opens the equalizer as an added fragment.
        val equalizerFragment =
            EqualizerFragment()
        addFragment(equalizerFragment, supportFragmentManager)
    }

    private fun checkFavorite(song: Song?) {
        // A null song or a null path is looked up with an empty path instead of being skipped.
        var path = ""
        if (song != null) {
            path = song.path ?: ""
        }

        // The result arrives through a callback. The checkbox shows checked when a favorite record
        // is found and unchecked when the callback gets null.
        dataManager.findFavorite(path, object : MusicRepository.FavoriteCallback {
            override fun onFavorite(favorite: SongFavorite?) {
                val isLiked = favorite != null
                binding?.checkbox?.isChecked = isLiked
            }
        })
    }
}
