/*
 * Drives the retro now-playing screen. It reads the shared play queue, queue index, repeat mode
 * and playing flag from SongManager, and shows the current song's cover, title, artist and
 * favorite state. Play, pause, seek, skip and init commands go to MusicService through one reused
 * intent whose action and extras are rewritten before each start. Progress, play/pause, stop and
 * position events arrive on the event bus and drive the waveform, the bound playing flag and an
 * endlessly rotating disc animation. The SkinContract callbacks open the playlist, edit, ringtone,
 * share, artist, album, trim and equalizer flows; the ringtone flow may pass through the system
 * write-settings screen and then finish in onResume.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.android.gms.ads.AdPreferences
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.databinding.PlayerBinding3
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
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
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
import com.evvirex.apps.best.music.playermusic.ui.skin.adapter.RetroSkinAdapter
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
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.io.File
import java.io.Serializable
import kotlin.random.Random

/**
 * Now-playing screen with the retro skin.
 */
class RetroSongActivity : BaseActivity(), View.OnClickListener, View.OnLongClickListener,
    PlayerCallback,
    ExtendedStateListener, ServiceListener,
    PlaylistSelectionDialog.OnConfirmListener, ItemDismissListener,
    ItemCheckListener, SkinContract.ViewCallback {

    /**
     * Every access goes through safe calls, so any call made while the binding is null does
     * nothing.
     */
    private var binding: PlayerBinding3? = null
    /**
     * One intent is reused for every MusicService command. Each send rewrites its action, and a
     * seek_pos extra, once put, stays on the intent for later actions until another put replaces
     * it.
     */
    private var serviceIntent: Intent? = null
    /**
     * For source type 2, restoreState copies this from SongManager. loadWaveform reads it to
     * decide whether to restore a seek position from the launch intent.
     */
    private var isPlaying: Boolean = false
    /**
     * For source type 2 this is copied from SongManager.isPaused. Together with isPlaying it
     * decides whether resumePlayback sends ACTION_INIT, and which value loadWaveform writes to
     * binding.playing.
     */
    private var isFinished: Boolean = false
    /**
     * Filled from SongManager in restoreState. The value 2 selects the resume path in
     * resumePlayback, and the value 1 selects the recording placeholder icon.
     */
    private var sourceType = -1
    /**
     * Local copy of the queue index. playNextSong, playPrevSong and onItemDismiss set it to the
     * index held before the move and read currentSong at that index.
     */
    private var currentIndex = -1
    private var currentSong: Song? = null
    private lateinit var universalDataManager: MusicRepository
    private var songAdapter: RetroSkinAdapter? = null
    var skinPresenter: SkinContract.SongActionListener? = null
    /**
     * A single listener instance, attached to the waveform again each time sampling completes in
     * loadWaveform.
     */
    private val seekListener = SeekProgressListener()
    /**
     * Started in onCreate, then paused, resumed, restarted or cancelled by the playback handlers
     * and click actions below.
     */
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * Queue index picked for the ringtone flow, with -1 meaning none. A cancelled dialog sets it
     * back to -1, and onResume reads it after the settings screen returns.
     */
    private var songIndex: Int = -1
    /**
     * Set only when the write-settings screen is opened for a ringtone, so that onResume knows to
     * finish that flow.
     */
    private var writeSettingsPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme and status bar colour are applied before super.onCreate and setContentView, so
        // the inflated layout uses the retro theme attributes.
        applyTheme(true, false)
        UiHelper.setStatusBarColorCompat(R.attr.retroStatusColor, this)
        super.onCreate(savedInstanceState)
        AdPreferences.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_retro_song)
        binding?.clickListener = this
        // Created before restoreState and resumePlayback because initPlayback starts the service
        // with this intent.
        serviceIntent = Intent(this, MusicService::class.java)
        // Only the local database source is passed in; the first and third constructor arguments
        // are null.
        universalDataManager = MusicRepository(
            null,
            LocalMusicRepository(JayaveluDatabase.getInstance(this), this), null
        )

        // The presenter and the adapter both work on this same repository instance.
        skinPresenter = SongActionPresenter(this, universalDataManager)
        songAdapter =
            RetroSkinAdapter(SongManager.playQueue, SongManager.sourceType, universalDataManager, this)
        // One full turn every 3000 ms with linear timing, repeating forever, so the disc spins at
        // a steady speed until it is paused or cancelled.
        rotationAnimator =
            ObjectAnimator.ofFloat(binding?.discImage, "rotation", 0f, 360f).apply {
                duration = 3000
                interpolator = LinearInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
        // restoreState must run before resumePlayback, because resumePlayback reads sourceType,
        // isPlaying and isFinished, which restoreState fills.
        restoreState()
        resumePlayback()
        binding?.playlistView?.setAdapter(songAdapter)
        binding?.playlistView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        // The @Subscribe handlers below get bus events only from this point on; onDestroy
        // unregisters them.
        eventBus.register(this)
        binding?.prevButton?.setOnLongClickListener(this)
        binding?.nextButton?.setOnLongClickListener(this)
        binding?.likeButton?.setOnCheckedChangeListener(object : CheckBoxImageView.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: View?, isChecked: Boolean) {
                // Toggling the like button routes through onItemChecked with the current queue
                // index: checked calls onFavorite, unchecked calls onUnfavorite.
                onItemChecked(SongManager.currentIndex, isChecked)
            }
        })
        // The ad is loaded into the divider view. One listener method shows the divider and the
        // other hides it, and both call notifyChange so the binding redraws.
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
        // Runs the refresh again at the end of setup, after the like-button listener and the ad
        // view are in place.
        refreshSongUi()
    }

    /**
     * Reads every value from SongManager rather than from the local fields, so it always shows the
     * shared queue state.
     */
    private fun refreshSongUi() {

        // SongManager.currentIndex is used as the current queue index. When it is out of range the
        // whole refresh is skipped and the screen keeps the previous song.
        if (SongManager.currentIndex > -1 && SongManager.playQueue.size > SongManager.currentIndex && SongManager.playQueue.isNotEmpty()) {
            currentSong = SongManager.playQueue[SongManager.currentIndex]
            // binding.position receives the repeat mode, the same value the repeat button writes
            // after cycling.
            binding?.position = SongManager.repeatMode
            binding?.playing = SongManager.isPlaying
            // albumText is given the song title and titleText the artist.
            binding?.albumText?.text = currentSong?.title
            binding?.titleText?.text = currentSong?.artist

            binding?.coverImage?.scaleType = ImageView.ScaleType.CENTER_CROP
            // A source type of 1 gets the recording icon; any other value, including the initial
            // -1, gets the song icon.
            val placeHolder = if (sourceType != 1) R.drawable.ic_song else R.drawable.ic_recording
            // The cover is resolved from the song path, cropped and given rounded corners of 10.
            // The custom target sets the drawable on both success and failure, and the empty
            // onLoadCleared leaves the last image in place.
            Glide.with(this)
                .load(currentSong?.path?.getAlbumCover())
                .placeholder(placeHolder)
                .error(placeHolder)
                .transform(CenterCrop(), RoundedCorners(10)).into(object : CustomTarget<Drawable>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding?.coverImage?.setImageDrawable(errorDrawable)
                    }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        binding?.coverImage?.setImageDrawable(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })


            // The rotation follows SongManager.isPlaying, the same flag bound to
            // binding.playing above.
            if (SongManager.isPlaying) {
                rotationAnimator?.start()
            } else {
                rotationAnimator?.pause()
            }

            // The like button is enabled only after a song passes the range check above, so an
            // out-of-range index keeps its previous enabled state.
            updateFavoriteState(currentSong)
            binding?.likeButton?.isEnabled = true
        }
    }

    override fun onDestroy() {
        // Unregisters from the bus before teardown so that no handler touches the binding
        // afterwards. Cancelling the infinite animator stops it from repeating.
        eventBus.unregister(this)
        rotationAnimator?.cancel()
        super.onDestroy()
    }
    /**
     * Initialize data and prepare Playing
     */
    private fun restoreState() {

        currentIndex = SongManager.currentIndex

        // Set playlist type
        sourceType = SongManager.sourceType
        // Only source type 2 takes its playing flags from SongManager; every other type keeps both
        // flags false.
        if (sourceType == 2) {
            isPlaying = SongManager.isPlaying
            isFinished = SongManager.isPaused
        }
        // This is the same range check that refreshSongUi repeats itself, so an empty queue or a
        // -1 index leaves currentSong null.
        if (SongManager.playQueue.isNotEmpty() && SongManager.playQueue.size > SongManager.currentIndex && SongManager.currentIndex > -1) {
            currentSong = SongManager.playQueue[SongManager.currentIndex]
            refreshSongUi()
        }
    }

    /**
     * Update view state when song is changed onPlay
     */
    @Subscribe
    fun mediaPlayerPrepared(playerPlayPosition: MediaPlayerPlayPosition) {
        // Marking the song as playing means that, when the waveform finishes sampling, it neither
        // restores seek_pos from the launch intent nor changes binding.playing.
        isPlaying = true
       loadWaveform()

    }

    /**
     * Update view state when the song completes playing
     */

    @Subscribe
    fun mediaCompleted(playerPlayPosition: MediaPlayerPlayPosition) {
        // This handler and mediaPlayerPrepared both take MediaPlayerPlayPosition, so each posted
        // event of that type reaches both. Here the event position becomes the shared queue index,
        // and refreshSongUi then shows the song at that index.
        SongManager.currentIndex = playerPlayPosition.pos
        loadWaveform()
        refreshSongUi()

    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        // The next, previous and queue-update events only clear the local flags. The visible song
        // is refreshed by mediaCompleted or by the click handlers.
        isPlaying = false
        isFinished = false
    }

    @Subscribe
    fun playPrev(prev: MediaPlayerPrev) {
        isPlaying = false
        isFinished = false
    }

    @Subscribe
    fun playPause(mediaPlayer: MediaPlayerPlayPause) {
        // The bound flag, the local flag and the disc animation all follow the playing state
        // carried by the event.
        binding?.playing = mediaPlayer.isPlaying
        isPlaying = mediaPlayer.isPlaying
        if (mediaPlayer.isPlaying) {
            rotationAnimator?.resume()
        } else {
            rotationAnimator?.pause()
        }
    }

    /**
     * Update UI progress
     */

    @Subscribe
    fun updateUI(onProgress: OnProgress) {
        // Progress events can still arrive after the activity is destroyed, so they are dropped
        // here.
        if (isDestroyed) {
            return
        }
        if (isFinishing) {
            // While finishing, values whose integer part is outside 0..100 are dropped. For
            // example, 100.7 truncates to 100 and is shown, while 101.2 truncates to 101 and is
            // skipped. When the activity is not finishing, every value passes.
            if (onProgress.progress.toInt() < 0 || 100 < onProgress.progress.toInt()) {
                return
            }
        }
        binding?.waveView?.progress = onProgress.progress
    }

    @Subscribe
    fun updateQueue(updateQueue: UpdateQueue) {
        isPlaying = false
        isFinished = false
    }

    @Subscribe
    fun stopPlaying(mediaPlayerStop: MediaPlayerStop) {
        // The animator is cancelled here, not paused, and the bound flag is cleared to show the
        // stopped state.
        binding?.playing = false
        rotationAnimator?.cancel()
    }

    override fun onActionDone() {
        // Posts OnUpdate so other bus subscribers reload after a presenter action;
        // onServiceStopped posts the same event.
        eventBus.post( OnUpdate())
    }

    private fun resumePlayback() {
        // For source type 2 an already playing or finished song is shown again without restarting
        // it; any other source type always sends ACTION_INIT and draws the waveform.
        if (sourceType == 2) {
            // ACTION_INIT is sent only when neither flag is set; otherwise the waveform is redrawn
            // and progress restored from SongManager.progressPercent without touching the service.
            if (!isPlaying && !isFinished) initPlayback() else {
                loadWaveform()
                // The shared percentage is applied on the waveform's 0..100 scale; for example, 40
                // becomes 40f.
                binding?.waveView?.progress = SongManager.progressPercent.toFloat()
            }
        } else {
            // Start playing song
            initPlayback()
            loadWaveform()
        }
    }
    /**
     * [.serviceIntent] is used to handle song state and play the song
     */

    private fun initPlayback() {
        // Every ACTION_INIT also calls start on the animator, which restarts the disc rotation
        // from 0 degrees.
        serviceIntent?.action = "ACTION_INIT"
        AppHelper.startServiceSafely(serviceIntent, this)
        rotationAnimator?.start()
    }

    /**
     * Passes the song at [index] to the presenter according to [isChecked].
     */

    override fun onItemChecked(index: Int, isChecked: Boolean) {
        // A negative or past-the-end index is ignored, so no favorite change is sent for it.
        if(index>-1&& SongManager.playQueue.size>index&&SongManager.playQueue.isNotEmpty()) {
            if (isChecked) skinPresenter?.onFavorite(SongManager.playQueue[index]) else skinPresenter?.onUnfavorite(SongManager.playQueue[index])
        }
    }



    override fun onLongClick(view: View?): Boolean {
        // Returning true consumes the long press, so the normal click for prev or next does not
        // fire as well.
        when (view?.id) {
            R.id.next -> {
                serviceIntent?.action = "FAST_FORWARD"
                // Both directions send the same seek_pos of 1000 with their action.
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
        }
        return false
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.play_button -> togglePlayPause()
            R.id.shuffle -> shuffleQueue()
            R.id.minimise -> onBackPressed()
            R.id.queue -> showQueue()
            R.id.moreOption -> showBottomSheet()
            // The repeat mode cycles 1 to 2 (toast repeat all), 3 to 1 (toast repeat one), and 2
            // or any other value to 3 (toast repeat off), giving the loop 1, 2, 3, 1.
            R.id.repeat -> {
                val rep: String
                when (SongManager.repeatMode) {
                    1 -> {
                        rep = getString(R.string.txt_repeat_all)
                        SongManager.repeatMode = 2
                    }
                    3 -> {
                        rep = getString(R.string.txt_repeat_one)
                        SongManager.repeatMode = 1
                    }
                    else -> {
                        rep = getString(R.string.txt_repeat_off)
                        SongManager.repeatMode = 3
                    }
                }

                UiHelper2.showToast(this, rep, false)
                binding?.position = SongManager.repeatMode

            }
            // ACTION_INIT is sent even when playPrevSong or playNextSong changed nothing at the
            // end of the queue, so the service is initialised again on the same index.
            R.id.prev -> {
                playPrevSong()
                refreshSongUi()
                initPlayback()
            }
            R.id.next -> {
                playNextSong()
                refreshSongUi()
                initPlayback()
            }
        }
    }

    private fun shuffleQueue() {
        // The index is reset to 0 before the in-place shuffle, which is seeded with the current
        // nanoTime. resetPlayback then runs after the adapter has been told the data changed.
        SongManager.currentIndex = 0
        SongManager.playQueue.shuffle(Random(System.nanoTime()))
        songAdapter?.notifyDataSetChanged()
        MusicLibrary.resetPlayback(this)
    }

    /**
     * More option bottom sheet
     */

    private fun showBottomSheet() {
        val songOptionsDialog = SongOptionsDialog()
        songOptionsDialog.setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
        // The activity registers as the sheet's listener before it is shown.
        songOptionsDialog.setListener(this)
        songOptionsDialog.show(
            supportFragmentManager, SongOptionsDialog::class.java.name
        )
    }

    /**
     * Show the queue fragment
     */

    private fun showQueue() {
        // SongManager.isPaused is set only when the bound flag is false; a null binding or a
        // playing state leaves it unchanged.
        if (binding?.playing == false) SongManager.isPaused = true
        addFragment(QueueFragment(), supportFragmentManager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Plays the slide-down animation after the back navigation has started.
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    /**
     * Play the next song
     */
    private fun playNextSong() {
        // currentSong is taken at the old index, and the stored index advances by one. On the last
        // song nothing changes.
        var index = SongManager.currentIndex
        // With a queue of 5 songs and index 3, the stored index becomes 4 and currentSong is read
        // at 3. With index 4, the check 4 < 4 fails and nothing changes.
        if (SongManager.playQueue.isNotEmpty() && index < SongManager.playQueue.size - 1) {
            currentIndex = index
            SongManager.currentIndex = ++index
            currentSong = SongManager.playQueue[currentIndex]
            currentSong?.let { skinPresenter?.onPlayed(it) }
        }
    }

    /**
     * Play previous song
     */
    private fun playPrevSong() {

        // Mirrors playNextSong: on the first song nothing changes.
        var index = SongManager.currentIndex
        // The extra upper-bound check stops a stale index from being read. With index 2 the stored
        // index becomes 1 and currentSong is read at 2; with index 0 nothing changes.
        if (SongManager.playQueue.isNotEmpty() && index > 0 && index < SongManager.playQueue.size) {
            currentIndex = index
            SongManager.currentIndex = --index
            currentSong = SongManager.playQueue[currentIndex]
            currentSong?.let { skinPresenter?.onPlayed(it) }
        }

    }

    private fun togglePlayPause() {
        // The choice between pause and play comes from the bound playing flag, not from the local
        // isPlaying field.
        if (binding?.playing == true) {
            pausePlayback()
            rotationAnimator?.pause()
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, this)
            // The bound flag is set straight away, before any event arrives; a later
            // MediaPlayerPlayPause event overwrites it.
            binding?.playing = true
            rotationAnimator?.resume()
        }
    }

    /**
     * method used to pause the player if it is playing currently
     */
    private fun pausePlayback() {
        binding?.playing = false
        serviceIntent?.action = "ACTION_PAUSE"
        AppHelper.startServiceSafely(serviceIntent, this)
    }

    override fun onResume() {
        super.onResume()
        if (writeSettingsPending) {
            // The flag is cleared first, so later resumes do not repeat the ringtone attempt.
            writeSettingsPending = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    UiHelper2.showToast(
                        this@RetroSongActivity,
                        getString(R.string.txt_need_system_permission),
                        false
                    )
                } else {
                    // The index is range-checked again because the queue may have changed while
                    // the settings screen was open.
                    if (songIndex > -1 && SongManager.playQueue.size> songIndex && SongManager.playQueue.isNotEmpty())
                        setAsRingtone(SongManager.playQueue[songIndex])
                }
            }

        }
    }

    override fun onSongChanged(song: Song) {
        // A one-element list holding the song's MediaStore id as a string.
        val selectedIds = java.util.ArrayList<String>()
        selectedIds.add(song.mediaStoreId.toString())

        // When there are no playlists, the selection dialog is skipped and the create dialog opens
        // directly.
        if (SongManager.isPlaylistsEmpty()) {
            onTracksConfirmed(selectedIds)
        } else {
            val selectionDialog = PlaylistSelectionDialog()
            selectionDialog.setTracks(selectedIds)
            selectionDialog.setCallback(this)
            selectionDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            selectionDialog.show(
                supportFragmentManager,
                PlaylistSelectionDialog::class.java.simpleName
            )
        }
    }

    override fun onTracksConfirmed(playlistIds: java.util.ArrayList<String>) {
        //Show Create DialogFragment
        val dialog = PlaylistDialogFragment()
        // Opens in create mode with an empty name, and the received id list is passed as the third
        // argument.
        dialog.setCreateArguments(true, "", playlistIds)
        dialog.setListener(this)
        dialog.setStyle(
            DialogFragment.STYLE_NORMAL, R.style.MyDialog
        )
        dialog.show(
            supportFragmentManager, PlaylistDialogFragment::class.java.simpleName
        )
    }

    override fun onSongAdded(song: Song) {
        val intent = Intent(this, EditInfoActivity::class.java)
        // launch_from 0 and the serialized song are the extras read by EditInfoActivity.
        intent.putExtra("launch_from", 0)
        intent.putExtra("data", song as Serializable)
        startActivity(intent)
    }

    override fun onQueueIndexChanged(queueIndex: Int) {
        if(queueIndex>-1 && SongManager.playQueue.size> queueIndex
            && SongManager.playQueue.isNotEmpty()) {
            songIndex = queueIndex
            val song = SongManager.playQueue[songIndex]
            DialogHelper.showTwoButtonDialog(this, getString(R.string.alert_title_ringtine),
                getString(R.string.alert_ring_confirm, song.title), getString(android.R.string.ok),
                getString(android.R.string.cancel), object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        // From API 23 the app needs write-settings permission. Without it, the
                        // flag is raised and the system screen opens, and onResume finishes the
                        // flow on return. Older versions set the ringtone at once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(this@RetroSongActivity)) {
                                writeSettingsPending = true
                                val writeSettingsIntent =
                                    Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                startActivity(writeSettingsIntent)
                            } else {
                                setAsRingtone(song)
                            }
                        } else {
                            setAsRingtone(song)
                        }
                    }

                    override fun onNegative() {
                        // Clearing the index lets a later onResume skip the ringtone for this
                        // song.
                        songIndex = -1
                    }

                })

        }
    }

    private fun setAsRingtone(song: Song) {
        // Any exception from saving the file or setting the default ringtone ends in the failure
        // toast instead of propagating.
        try {
            val uri: Uri? = MusicLibrary.saveSongAsRingtone(song, this@RetroSongActivity)
            RingtoneManager.setActualDefaultRingtoneUri(
                this@RetroSongActivity,
                RingtoneManager.TYPE_RINGTONE, uri
            )
            UiHelper2.showToast(
                this@RetroSongActivity,
                getString(R.string.txt_ringtone_set_success), true
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            UiHelper2.showToast(
                this@RetroSongActivity,
                getString(R.string.txt_ringtone_set_failed), false
            )
        }
    }

    override fun onSongRemoved(song: Song) {
        // Shares the file found at the song's path.
        FileUtils.shareFile(File(song.path), this)
    }

    override fun onServiceStopped() {
        eventBus.post( OnUpdate())
    }

    override fun onDurationChanged(queueIndex: Int) {
        // Go to the artist of the song
        if(queueIndex>-1 && SongManager.playQueue.size> queueIndex && SongManager.playQueue.isNotEmpty()){
            val song = SongManager.playQueue[queueIndex]
            val artists = MusicLibrary.getArtistsForSong(song, this)
           if( artists.isNotEmpty()){

               val artist = artists[0]
               val albums = MusicLibrary.getAlbumsByArtist(artist, this)
               // featuredAlbums is replaced with that artist's albums before the artist view
               // opens.
               SongManager.featuredAlbums.clear()
               SongManager.featuredAlbums.addAll(albums)
               showArtistDetails(artists[0])

           }else{
               UiHelper2.showToast(this, getString(R.string.error_no_artists), false)
           }


        }
    }

    private fun showArtistDetails(artist: ArtistEntity) {
        val fragment=TrackListFragment()
        // The artist is passed as a source of type 3, using its name and id.
        fragment.setSource(artist.artistName, 3, artist.artistId)
        addFragment(fragment, supportFragmentManager)
    }


    override fun onVolumeChanged(queueIndex: Int) {

        // Find the song album
        if(queueIndex>-1 && SongManager.playQueue.size> queueIndex && SongManager.playQueue.isNotEmpty()){

            val song = SongManager.playQueue[queueIndex]
            val album = MusicLibrary.getAlbumForSong(song, this)
           if(album!=null){
               // When the song list arrives, searchSongs is replaced with it and then the album
               // list screen opens. A null list leaves searchSongs empty.
               universalDataManager.fetchSongsByAlbum(album.albumKey, object : MusicDataSource.SongsCallback {
                   override fun onSongs(songList: MutableList<Song>?) {
                       SongManager.searchSongs.clear()
                       songList?.let { SongManager.searchSongs.addAll(it) }
                       // The ItemData carries the album name, art, type 2 and album id.
                       openItemListActivity(ItemData(album.album, album.albumArt,
                           2, album.albumId))
                   }
               })
           }else{
               UiHelper2.showToast(this, getString(R.string.error_something_went_wrong), false)
           }
        }
    }

    private fun openItemListActivity(itemData: ItemData) {
        val intent = Intent(this, ItemListActivity::class.java)
        // launch_from 2 and the serialized ItemData are the extras for ItemListActivity.
        intent.putExtra("launch_from", 2)
        intent.putExtra("data", itemData as Serializable)
        startActivity(intent)
    }

    override fun onModeChanged(queueIndex: Int) {
        val trimFragment = TrimFragment2()
        val bundle = Bundle()
        // The trim fragment is added only for a valid index, with the song serialized under
        // "data".
        if(queueIndex>-1 && SongManager.playQueue.size> queueIndex && SongManager.playQueue.isNotEmpty()){
            val song = SongManager.playQueue[queueIndex]
            bundle.putSerializable("data", song as Serializable)
            trimFragment.arguments = bundle
            addFragment(trimFragment, supportFragmentManager)
        }
    }

    override fun onQueueCleared() {
        // Opens the equalizer screen as a fragment.
        addFragment(EqualizerFragment(), supportFragmentManager)
    }

    private fun updateFavoriteState(currentSong: Song?) {
        val songPath = currentSong?.path ?: ""
        // The like button is checked exactly when the lookup returns a non-null favorite, and
        // unchecked otherwise.
        universalDataManager.findFavorite(songPath, object : MusicDataSource.FavoriteCallback {
            override fun onFavorite(favorite: SongFavorite?) {
                binding?.likeButton?.isChecked = favorite != null
            }

        })
    }

    /**
     * This callback and the three after it do nothing on this screen.
     */
    override fun onRepeatChanged(queueIndex: Int) {
    }

    override fun onShuffleChanged(queueIndex: Int) {
    }

    override fun onPositionChanged(queueIndex: Int) {
    }

    override fun onErrorChanged(queueIndex: Int) {
    }

    override fun onItemDismiss(position: Int) {
        // currentSong and onPlayed use the song at the previous index, while currentIndex jumps to
        // the tapped position. refreshSongUi then loads the song at that position.
        var index = SongManager.currentIndex
        // Only the old index is checked here, not position. When position is out of range,
        // refreshSongUi skips its update but initPlayback is still sent.
        if (SongManager.playQueue.isNotEmpty() && index < SongManager.playQueue.size) {
            currentIndex = index
            SongManager.currentIndex = position
            currentSong = SongManager.playQueue.getOrNull(currentIndex)
            currentSong?.let { skinPresenter?.onPlayed(it) }
            // Marks the song as playing so that the waveform's completion leaves binding.playing
            // and the progress untouched.
            isPlaying = true
            refreshSongUi()
            initPlayback()
        }
    }

    /**
     * Draws a pseudo waveform seeded with the size of the song file
     */
    private fun loadWaveform() {
        // Returns without drawing when there is no current song or no path.
        val path = currentSong?.path ?: return
        var rawSize = File(path).length().toInt()
        // Files larger than the memory the heap can still take fall back to size 0, giving an
        // empty array and seed 0.
        val runtime = Runtime.getRuntime()
        if (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory() < rawSize) rawSize = 0
        // The seed equals the byte count, so files of the same size always get the same waveform.
        // For example, a 3,000,000-byte file gives 3,000,000 bytes from Random(3000000), identical
        // on every redraw.
        val seed = rawSize
        val rnd = Random(seed)
        val rawData = ByteArray(rawSize)
        rnd.nextBytes(rawData)
        binding?.waveView?.setRawData(rawData, object : OnSamplingListener {
            override fun onComplete() {
                binding?.waveView?.setOnProgressListener(seekListener)
                if (!isPlaying) {
                    // Here intent is the activity's launch intent, not serviceIntent, so seek_pos
                    // comes from whoever started this screen.
                    val seekPos = if (intent != null) intent.getIntExtra("seek_pos", 0) else 0
                    binding?.waveView?.progress = seekPos.toFloat()
                    // When isFinished is true the bound flag takes isPlaying, which is false on
                    // this branch; otherwise it is set to true.
                    binding?.playing = if (isFinished) isPlaying else true
                }
            }
        })


    }

    /**
     * Seeks the player when the user drags the waveform
     */

    private inner class SeekProgressListener : OnProgressListener {

        override fun onStartTracking(progress: Float) {

        }

        override fun onStopTracking(progress: Float) {

        }

        override fun onProgressChanged(progress: Float, byUser: Boolean) {
            // Only user drags send SEEK_TO; progress set by code is ignored.
            if (byUser) {
                serviceIntent?.action = "SEEK_TO"
                // The target is duration times 1000 times progress divided by 100. For example, a
                // duration of 200 at 25 percent gives 200 × 1000 × 0.25 = 50000; a song with no
                // duration gives 0.
                serviceIntent?.putExtra("seek_pos", ((currentSong?.duration ?: 0) * 1000 * (progress / 100)).toInt())
                AppHelper.startServiceSafely(serviceIntent, this@RetroSongActivity)
            }
        }

    }

}
