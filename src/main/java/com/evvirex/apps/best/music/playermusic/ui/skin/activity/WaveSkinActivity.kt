/*
 * Runs a full-screen player that shows the current entry of the shared MusicLibrary queue and
 * controls MusicService by sending it intents with action strings such as ACTION_INIT, ACTION_PLAY
 * and SEEK_TO. onCreate wires the binding, service intent, local repository, presenter and an
 * endless album-art rotation, then loads the song and either starts or restores playback. Otto bus
 * events from the player move the seek bar, time labels, wave view and rotation, and reload
 * currentSong from MusicLibrary.playQueue at MusicLibrary.currentIndex. Song-option dialog
 * callbacks take a queue position or a song and open dialogs, fragments or activities for it.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.activity

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.RequestOptions
import com.facebook.android.gms.ads.AdPreferences
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.PlayerControlsBinding3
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
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.io.File
import java.io.Serializable
import kotlin.random.Random

/**
 * Is the sink for clicks, long clicks, player callbacks, dialog results, favorite toggles and
 * presenter callbacks, so most interface methods are called back from dialogs and helpers rather
 * than from this class.
 */
class WaveSkinActivity : BaseActivity(),
    View.OnClickListener,
    View.OnLongClickListener,
    PlayerCallback,
    ExtendedStateListener,
    ServiceListener,
    PlaylistSelectionDialog.OnConfirmListener, ItemCheckListener, SkinContract.ViewCallback {

    private var binding: PlayerControlsBinding3? = null
    /**
     * Song whose title, artist, cover and duration are shown; stays null when the queue has no
     * valid entry for the current index.
     */
    private var currentSong: Song? = null
    private lateinit var serviceIntent: Intent
    /**
     * Copies of MusicLibrary.isPlaying and isPaused, taken only when playMode is 2; while either
     * is true, updateSeekProgress restores the old position instead of sending ACTION_INIT.
     */
    private var queueChanged: Boolean = false
    private var queueUpdated: Boolean = false
    /**
     * Holds the queue index from before the last next or previous step.
     */
    private var songIndex = 0
    private lateinit var dataManager: MusicRepository
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * Set when the user is sent to the write-settings screen so onResume can finish the pending
     * ringtone change on return.
     */
    private var permissionPending: Boolean = false
    /**
     * Copied from MusicLibrary.sourceType; 1 selects the recording placeholder art and 2 enables
     * the restore path in updateSeekProgress.
     */
    private var playMode = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // Theme and status bar colour are applied before super.onCreate and setContentView so the
        // layout inflates with them.
        applyTheme(true, false)
        UiHelper.setStatusBarColorCompat(
            R.attr.waveToolBarColor,
            WaveSkinActivity@ this
        )
        super.onCreate(savedInstanceState)
        AdPreferences.loadAds(WaveSkinActivity@ this)
        this.binding = DataBindingUtil.setContentView<PlayerControlsBinding3>(
            WaveSkinActivity@ this,
            R.layout.activity_wave_skin
        )
        // The binding forwards every click wired in the layout to onClick below.
        this.binding?.setClickListener(this)
        this.serviceIntent =
            Intent(WaveSkinActivity@ this, MusicService::class.java)
         // Only the local database repository is supplied; the other two sources are null.
         dataManager = MusicRepository(
            null, LocalMusicRepository(
                JayaveluDatabase.getInstance(WaveSkinActivity@this), WaveSkinActivity@this
            ), null
        )
        // The presenter handles favorite, unfavorite and played actions and reports back through
        // the ViewCallback methods.
        presenter = SongActionPresenter(WaveSkinActivity@this, dataManager)
        // One full 0 to 360 degree turn every 8000 ms with a linear interpolator; repeatCount -1
        // makes it repeat forever until paused or cancelled.
        this.rotateAnimator = ObjectAnimator.ofFloat(
            binding?.albumArt,
            "rotation", *floatArrayOf(0.0f, 360.0f)
        )
        if (this.rotateAnimator != null) {
            this.rotateAnimator!!.duration = 8000
            this.rotateAnimator!!.interpolator = LinearInterpolator()
            this.rotateAnimator!!.repeatCount = -1
            this.rotateAnimator!!.start()
        }
        // Must run after dataManager is set, because updateSongUi reads the favorite state through
        // it; updateSeekProgress at the end needs serviceIntent, which is already set.
        initPlayerState()
        // Registers the @Subscribe methods below; onDestroy unregisters them.
        this.eventBus.register(WaveSkinActivity@ this)
        if (this.binding != null) {
            this.binding!!.shuffleButton.setOnLongClickListener(this)
        }
        if (this.binding != null) {
            this.binding!!.menuButton.setOnLongClickListener(this)
        }
       updateSeekProgress()

        // Toggling the heart acts on the entry at the current queue index, not on currentSong.
        binding?.favoriteCheck?.setOnCheckedChangeListener(object :
            CheckBoxImageView.OnCheckedChangeListener{
            override fun onCheckedChanged(view: View?, isChecked: Boolean) {
                onItemChecked(MusicLibrary.currentIndex,isChecked)
            }

        })

        // The two callbacks show or hide the shadow view, and notifyChange makes the binding
        // re-evaluate its expressions.
        loadNativeAd(binding?.shadow,
            object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.shadow?.visibility =View.VISIBLE
                this@WaveSkinActivity.binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.shadow?.visibility =View.GONE
                this@WaveSkinActivity.binding?.notifyChange()
            }
        })

    }

    /**
     * Cancelling the endless rotation stops the animator from running on after the screen is gone.
     */
    override fun onDestroy() {
        eventBus.unregister(this)
        rotateAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * Seeds the screen from the shared library state; for source type 2 it also keeps the playing
     * and paused flags so playback can be resumed rather than restarted.
     */
    private fun initPlayerState() {
        songIndex = MusicLibrary.currentIndex
        playMode = MusicLibrary.sourceType
        if (this.playMode == 2) {
            queueChanged = MusicLibrary.isPlaying
            queueUpdated = MusicLibrary.isPaused
        }
        // Resets the index only when it is larger than the queue size, for example size 3 and
        // index 7 gives index 0.
        if (MusicLibrary.playQueue.size < MusicLibrary.currentIndex) {
            MusicLibrary.currentIndex = 0
        }
        // A song is loaded only for an index in 0 until size; an empty queue leaves currentSong
        // null and the UI untouched.
        if (!MusicLibrary.playQueue.isEmpty() && MusicLibrary.playQueue.size > MusicLibrary.currentIndex && MusicLibrary.currentIndex > -1) {
            currentSong =  MusicLibrary.playQueue.get(
                MusicLibrary.currentIndex
            )
            updateSongUi()
        }
    }

    /**
     * Pushes currentSong into every view: the title goes to elapsedText, the artist to titleText,
     * and the seek bar maximum becomes the song duration (0 when there is no song).
     */
    private fun updateSongUi() {
        if (binding != null) {
            binding!!.setPosition(MusicLibrary.repeatMode)
            binding!!.playing = MusicLibrary.isPlaying
            binding!!.elapsedText.text = currentSong?.title
            binding!!.titleText.text = currentSong?.artist
            binding!!.seekBar.setMax(currentSong?.duration ?: 0)
            binding!!.seekBar.setOnSeekBarChangeListener(seekBarListener)
        }
       // Recording sources (playMode 1) get the recording placeholder, all others the song
       // placeholder.
       val placeholder=  if (playMode != 1) {
            R.drawable.ic_song_place_holder
        } else {
            R.drawable.ic_rec_place_holder
        }
        // The cover is looked up from the song path; override(Integer.MIN_VALUE) is Glide's
        // original-size value, so the bitmap is not scaled to the view before the centre crop.
        Glide.with(WaveSkinActivity@this)
            .asDrawable()
            .load(currentSong?.path?.let {it.getAlbumCover()})
            .placeholder(placeholder)
            .error(placeholder)
            .apply(RequestOptions.centerCropTransform().format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .override(Integer.MIN_VALUE))
            .into(object : CustomTarget<Drawable>() {
                // On failure the placeholder is loaded straight into albumArt and nextButton is
                // hidden.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    binding?.nextButton?.visibility = View.GONE
                    if (binding?.albumArt !== null) {
                        Glide.with(WaveSkinActivity@this@WaveSkinActivity).load(placeholder).apply(RequestOptions.centerCropTransform()
                        ).into(
                            binding!!.albumArt
                        )
                    }
                }

                override fun onLoadCleared(d: Drawable?) {
                    binding?.nextButton?.visibility = View.GONE
                }

                // nextButton is shown only while a real cover is displayed.
                override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                    binding?.nextButton?.visibility = View.VISIBLE
                    binding?.albumArt?.setImageDrawable(resource)
                }
            })



        binding?.albumArt?.imageAlpha = 0

       // The favorite lookup is asynchronous, so the checkbox state can change after the checkbox
       // is enabled below.
       refreshFavorite(currentSong)
        if (binding != null) {
            binding!!.favoriteCheck.isEnabled = true
        }
        setupWaves()
        if (binding != null) {
            // The total duration is shown in artistText, and durationText holds a fixed string
            // until the first progress event.
            binding!!.artistText.text = TimeFormatter.formatDuration(
                currentSong?.duration?.toLong() ?: 0, false
            )
            binding!!.durationText.text = getString(R.string.song_time)
        }
        // start() restarts the rotation from 0 degrees for the new song; when paused it only
        // pauses so a later resume continues from the same angle.
        if (MusicLibrary.isPlaying) {
            if (binding != null) {
                binding!!.waveView.startAnimation()
            }
            if (rotateAnimator != null) {
                rotateAnimator!!.start()
            }
        } else if (rotateAnimator != null) {
            rotateAnimator!!.pause()
        }
    }


    /**
     * Adds three waves: a first one with colour 0 and stroke 0, then an orange one and one in the
     * theme's icon colour, both with a 2 dp stroke (6 px on a density-3 screen).
     */
    private fun setupWaves() {
        val ctx = this@WaveSkinActivity
        val strokeWidth = dpToPx(ctx, 2f)
        binding?.waveView?.addWave(0.5f,0.5f,0f,0, 0f)
        binding?.waveView?.addWave(0.3f, 2f, 0.5f, ContextCompat.getColor(ctx, R.color.color_ff5800), strokeWidth)

        binding?.waveView?.addWave(0.2f, 2f, 0.9f, getThemeColor(ctx,R.attr.redSkinIconColor), strokeWidth)
        binding?.waveView?.setBaseWaveAmplitudeScale(1f)
    }

    /**
     * Resolves a theme attribute to its colour resource; if the attribute does not point to a
     * colour resource, getColor throws and -1 is returned.
     */
    private fun getThemeColor(ctx: Context, attr: Int): Int {
        val typedValue = TypedValue()
        ctx.theme.resolveAttribute(attr, typedValue, true)
        return try {
            ContextCompat.getColor(
                this,
                typedValue.resourceId
            )
        } catch (e: Exception) {
            e.printStackTrace()
            -1
        }
    }

    private fun dpToPx(context: Context, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        )
    }

    @Subscribe
    fun mediaPlayerPrepared(position: MediaPlayerPlayPosition) {
    }

    /**
     * Loads the song at the event's position; a position outside the queue throws from get.
     */
    @Subscribe
    fun mediaCompleted(pos: MediaPlayerPlayPosition) {
        currentSong = MusicLibrary.playQueue.get(pos.pos)
        updateSongUi()
    }

    /**
     * Reads MusicLibrary.currentIndex, so the sender must have moved the index before posting this
     * event.
     */
    @Subscribe
    fun playNext(next: MediaPlayerNext) {
        currentSong = MusicLibrary.playQueue.get(MusicLibrary.currentIndex)
        updateSongUi()
    }

    @Subscribe
    fun playPrev(prev: MediaPlayerPrev) {
        currentSong = MusicLibrary.playQueue.get(MusicLibrary.currentIndex)
        updateSongUi()
    }


    /**
     * Only changes made by the user (fromUser) are sent to the service, so progress set by
     * updateUI does not loop back as a seek; progress 42 is sent as seek_pos 42000.
     */
    private val seekBarListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, b: Boolean) {
                if (b) {
                    serviceIntent.action = "SEEK_TO"
                    serviceIntent.putExtra("seek_pos", progress * 1000)
                    AppHelper.startServiceSafely(serviceIntent, this@WaveSkinActivity)
                }
            }
        }

    /**
     * Mirrors the service's play state; resume rather than start keeps the art at its current
     * angle.
     */
    @Subscribe
    fun playPause(pause: MediaPlayerPlayPause) {
        if (binding != null) {
            binding!!.playing = pause.isPlaying
        }
        if (binding != null) {
            if (pause.isPlaying) {
                binding!!.waveView.startAnimation()
                if (rotateAnimator != null) {
                    rotateAnimator!!.resume()
                }
            } else {
                binding!!.waveView.stopAnimation()
                if (rotateAnimator != null) {
                    rotateAnimator!!.pause()
                }
            }
        }
    }

    /**
     * Returns at once after destroy; otherwise it updates when the activity is not finishing, or
     * when progress is between 0 and 100. The seek bar and durationText follow currentPosition,
     * and artistText shows the total.
     */
    @Subscribe
    fun updateUI(progress: OnProgress) {
        if (isDestroyed) {
            return
        } else if (!isFinishing() || 0 <= progress.progress.toInt() && progress.progress.toInt() <= 100) {
            if (binding != null) {
                binding!!.seekBar.progress = progress.currentPosition.toInt()
            }
            if (binding != null) {
                binding!!.artistText.text = TimeFormatter.formatDuration(
                    currentSong?.duration?.toLong() ?: 0,
                    false
                )
                binding!!.durationText.text = TimeFormatter.formatDuration(
                    progress.currentPosition.toLong(),
                    false
                )
            }
        }
    }

    /**
     * Clearing both flags makes the next updateSeekProgress send ACTION_INIT instead of restoring
     * a saved position.
     */
    @Subscribe
    fun updateQueue(queue: UpdateQueue) {
        queueChanged = false
        queueUpdated = false
    }

    /**
     * Cancel, unlike pause, drops the rotation state, so the next start begins again at 0 degrees.
     */
    @Subscribe
    fun stopPlaying(stopPlaying: MediaPlayerStop) {
        if (binding != null) {
            binding!!.playing = false
            binding!!.waveView.stopAnimation()
        }
        if (rotateAnimator != null) {
            rotateAnimator!!.cancel()
        }
    }

    override fun onRepeatChanged(isRepeatEnabled: Int) = Unit

    override fun onShuffleChanged(isRepeatEnabled: Int) = Unit

    override fun onPositionChanged(i: Int) = Unit

    override fun onErrorChanged(error: Int) = Unit

    override fun onActionDone() {
        eventBus.post(OnUpdate())
    }

    /**
     * In playMode 2 with a saved playing or paused state, the position is rebuilt from
     * MusicLibrary.progressPercent without contacting the service; otherwise the service is
     * initialised. Example: duration 200000 and 25 percent gives 200000 * 25 / 100 = 50000.
     */
    private fun updateSeekProgress() {
        if (playMode == 2) {
            if (!queueChanged && !queueUpdated) {
                startPlayback()
            } else if (binding != null) {
                // Multiplying before dividing keeps integer precision; dividing first would turn
                // any percent below 100 into 0.
                val time: Int = (currentSong?.duration ?: 0) * MusicLibrary.progressPercent / 100
                binding!!.seekBar.progress = time
                binding!!.durationText.text = TimeFormatter.formatDuration(time.toLong(), false)
            }
        } else {
            startPlayback()
        }
    }

    /**
     * ACTION_INIT makes the service prepare the queue; wave and rotation start at once, without
     * waiting for a play event.
     */
    private fun startPlayback() {
        serviceIntent.action = "ACTION_INIT"
        AppHelper.startServiceSafely(serviceIntent, this)
        if (binding != null) {
            binding!!.waveView.startAnimation()
        }
        if (rotateAnimator != null) {
            rotateAnimator!!.start()
        }
    }

    /**
     * Positions outside the queue are ignored; in range, the presenter marks or unmarks that entry
     * as a favorite.
     */
    override fun onItemChecked(position: Int , isChecked : Boolean) {
        if(position > -1 && MusicLibrary.playQueue.size > position ) {
            if (isChecked) {
                presenter?.onFavorite(MusicLibrary.playQueue[position])
            } else {
                presenter?.onUnfavorite(MusicLibrary.playQueue[position])
            }

        }
    }

    /**
     * Returning true consumes the long press so no click follows; each long press on next or prev
     * sends one seek step with seek_pos 1000.
     */
    override fun onLongClick(view: View?): Boolean {
        return if (view == null) {
            false
        } else {
            when (view.id) {
                R.id.next -> {
                    serviceIntent.action = "FAST_FORWARD"
                    serviceIntent.putExtra("seek_pos", 1000)
                    AppHelper.startServiceSafely(serviceIntent, this@WaveSkinActivity)
                    true
                }
                R.id.prev -> {
                    serviceIntent.action = "FAST_BACKWARD"
                    serviceIntent.putExtra("seek_pos", 1000)
                    AppHelper.startServiceSafely(serviceIntent, this@WaveSkinActivity)
                    true
                }
                else -> false
            }
        }
    }

    // handle on click events
    override fun onClick(view: View?) {
        if (view != null) {
            val id = view.id
            if (id == R.id.minimise) {
                onBackPressed()
            } else if (id == R.id.queue) {
                openQueue()
            } else if (id == R.id.moreOption) {
                showBottomSheet()
            } else if (id == R.id.play_button) {
                togglePlayback()
            } else if (id == R.id.prev) {
                playPrevSong()
            } else if (id == R.id.next) {
                playNextSong()
            } else if (id == R.id.shuffle) {
                shuffleQueue()
            } else if (id == R.id.repeat) {
                var repeatMode:Int
                // Cycles 1 to 2 to 3 to 1; by the toasts, 2 is repeat all, 1 is repeat one and 3
                // is off. For example, mode 3 becomes 1 and shows the repeat-one toast.
                when (MusicLibrary.repeatMode) {
                    1 -> {
                        repeatMode=2
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_all), false)
                    }
                    3 -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_one), false)
                        repeatMode=1
                    }
                    else -> {
                        UiHelper2.showToast(this, getString(R.string.txt_repeat_off), false)
                        repeatMode=3
                    }
                }
                MusicLibrary.repeatMode = repeatMode
                // setPosition updates the repeat icon in the layout, the same call updateSongUi
                // makes.
                binding?.setPosition(MusicLibrary.repeatMode)
                return
            } else {
                return
            }
        }
    }

    /**
     * Shuffles the shared queue in place with a nanoTime seed and restarts from its first entry;
     * the index is reset before resetPlayback runs.
     */
    private fun shuffleQueue() {
        MusicLibrary.currentIndex = 0
        MusicLibrary.playQueue.shuffle(Random(System.nanoTime()))
        MediaHelper.resetPlayback(this)
    }

    /**
     * The bottom sheet reports the chosen option back through this activity's callback methods,
     * such as onQueueIndexChanged or onModeChanged.
     */
    private fun showBottomSheet() {
        val bottomSheetDialogFragment = SongOptionsDialog()
        bottomSheetDialogFragment.setStyle(0, R.style.CustomBottomSheetDialogTheme)
        bottomSheetDialogFragment.setListener(this)
        bottomSheetDialogFragment.show(
            supportFragmentManager,
            SongOptionsDialog::class.java.name
        )
    }

    /**
     * Marks playback as paused when the play state is false before the queue opens.
     */
    private fun openQueue() {
        if (binding?.playing == false) {
            MusicLibrary.isPaused = true
        }
        addFragment(
            QueueFragment(),
            supportFragmentManager
        )
    }

    /**
     * Slides the screen out downward after the normal back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down)
    }

    private fun playNextSong() {
        // Clearing the flags makes updateSeekProgress at the end send ACTION_INIT for the new song
        // instead of restoring the old position.
        queueChanged = false
        queueUpdated = false
        // The stored index moves one ahead and the song there is loaded, e.g. index 3 stores and
        // loads entry 4. On the last song nothing changes.
        val index: Int = MusicLibrary.currentIndex
        if (index >= 0 && index < MusicLibrary.playQueue.size - 1) {
            songIndex = index
            MusicLibrary.currentIndex = index + 1
            currentSong =  MusicLibrary.playQueue[index + 1]
            currentSong?.let { presenter?.onPlayed(it) }
            updateSongUi()
            updateSeekProgress()
        }
    }

    private fun playPrevSong() {
        queueChanged = false
        queueUpdated = false
        val index: Int = MusicLibrary.currentIndex
        // Moves one entry back, for example index 3 stores and loads entry 2; at index 0 nothing
        // changes.
        if (index > 0 && index < MusicLibrary.playQueue.size) {
            songIndex = index
            MusicLibrary.currentIndex = index - 1
            currentSong = MusicLibrary.playQueue[index - 1]
            currentSong?.let { presenter?.onPlayed(it) }
            updateSongUi()
            updateSeekProgress()
        }
    }

    /**
     * Updates the play state locally at once rather than waiting for a MediaPlayerPlayPause event
     * from the service.
     */
    private fun pausePlayback() {
        binding?.playing = false
        serviceIntent.action = "ACTION_PAUSE"
        AppHelper.startServiceSafely(serviceIntent, this)
        binding?.waveView?.stopAnimation()
    }

    /**
     * The binding's playing flag decides whether this press pauses or plays.
     */
    private fun togglePlayback() {
        if (binding?.playing == true) {
            pausePlayback()
            if (rotateAnimator != null) {
                rotateAnimator!!.pause()
            }
        } else {
            serviceIntent.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, this)
            binding?.playing = true
            binding?.waveView?.startAnimation()
            if (rotateAnimator != null) {
                rotateAnimator!!.resume()
            }
        }
    }



    override fun onResume() {
        super.onResume()
        // Runs on return from the write-settings screen; the flag is cleared first so later
        // resumes do nothing.
        if (permissionPending) {
            permissionPending = false
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(this)) {
                    UiHelper2.showToast(
                        this,
                        getString(R.string.txt_need_system_permission),
                        false
                    )
                } else {
                    // Uses the index saved in onQueueIndexChanged; onNegative sets it to -1.
                    setRingtone(MusicLibrary.playQueue.get(pendingSongIndex))
                }
            }
        }
    }

    var presenter: SkinContract.SongActionListener? = null

    /**
     * Passes the song's MediaStore id as a one-item list; with no playlists, the selection step is
     * skipped and the create-playlist dialog opens directly.
     */
    override fun onSongChanged(song: Song) {
        val songs = ArrayList<String>()
        songs.add(song.mediaStoreId.toString())
        if (MusicLibrary.isPlaylistsEmpty()) {
            onTracksConfirmed(songs)
            return
        }
        val dialog = PlaylistSelectionDialog()
        dialog.setTracks(songs)
        dialog.setCallback(this)
        dialog.setStyle(0, R.style.MyDialog)
        dialog.show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
    }

    /**
     * Opens the create-playlist dialog with an empty name and the confirmed track ids.
     */
    override fun onTracksConfirmed(tracks: ArrayList<String>) {
        val dialog = PlaylistDialogFragment()
        dialog.setCreateArguments(true, "", tracks)
        dialog.setListener(this)
        dialog.setStyle(0, R.style.MyDialog)
        dialog.show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    /**
     * Opens the tag editor with the song as a Serializable extra, and launch_from 0.
     */
    override fun onSongAdded(song: Song) {
        val intent = Intent(this, EditInfoActivity::class.java)
        intent.putExtra("launch_from", 0)
        intent.putExtra("data", song as Serializable)
        startActivity(intent)
    }

    /**
     * Queue position waiting for a ringtone change; -1 means none.
     */
    private var pendingSongIndex = -1

    /**
     * Asks for confirmation; on API 23 and above, without write-settings permission, it sends the
     * user to the settings screen and finishes in onResume, otherwise it sets the ringtone at
     * once.
     */
    override fun onQueueIndexChanged(index: Int) {
        if(index > -1 && MusicLibrary.playQueue.size > index){
            this.pendingSongIndex = index
            val song=  MusicLibrary.playQueue.get(pendingSongIndex)
            DialogHelper.showTwoButtonDialog(
                this,
                getString(R.string.alert_title_ringtine),
                getString(R.string.alert_ring_confirm, song.title),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (!Settings.System.canWrite(this@WaveSkinActivity)) {
                                permissionPending = true
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                this@WaveSkinActivity.startActivity(intent)
                            } else {
                                setRingtone(song)
                            }
                        } else {
                            setRingtone(song)
                        }
                    }

                    override fun onNegative() {
                        this@WaveSkinActivity.pendingSongIndex = -1
                    }
                })
        }
    }

    /**
     * Copies the song to a ringtone location, then makes that URI the default ringtone; any
     * exception only shows the failure toast.
     */
    private fun setRingtone(song: Song) {
        try {
            val srcUri: Uri? = MediaHelper.saveSongAsRingtone(song, this)
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, srcUri)
            UiHelper2.showToast(
                this,
                this.getString(R.string.txt_ringtone_set_success),
                true
            )
        } catch (e: Exception) {
            e.printStackTrace()
            UiHelper2.showToast(
                this,
                this.getString(R.string.txt_ringtone_set_failed),
                false
            )
        }
    }

    override fun onSongRemoved(song: Song) {
        // Shares the song file from its path.
        FileUtils.shareFile(File(song.path), this)
    }

    override fun onServiceStopped() {
        eventBus.post(OnUpdate())
    }

    /**
     * Looks up the artists of the entry at pos and opens a track list for the first one, after
     * replacing MusicLibrary.featuredAlbums with that artist's albums; a song with no artists only
     * shows a toast.
     */
    override fun onDurationChanged(pos : Int) {

        if(pos > -1 && MusicLibrary.playQueue.size > pos ) {
            val song = MusicLibrary.playQueue[pos]
            val artists=
                MediaHelper.getArtistsForSong(song, this)
            if (artists.isNotEmpty()) {
                val albums =
                    MediaHelper.getAlbumsByArtist(artists[0], this)
                MusicLibrary.featuredAlbums.clear()
                MusicLibrary.featuredAlbums
                    .addAll(albums)
                showArtistFragment(artists[0])
            } else {
                UiHelper2.showToast(
                    this,
                    getString(R.string.error_no_artists),
                    false
                )
            }
        }
    }

    private fun showArtistFragment(artist: ArtistEntity) {
        val trackListFragment = TrackListFragment()
        // The artist's tracks are listed with source type 3.
        trackListFragment.setSource(artist.artistName, 3, artist.artistId)
        addFragment(
            trackListFragment,
            supportFragmentManager
        )
    }

    /**
     * Finds the album of the entry at pos, fills MusicLibrary.searchSongs through the asynchronous
     * repository callback, then opens the album list; a null song list leaves searchSongs empty.
     */
    override fun onVolumeChanged(pos: Int) {
        if(pos > -1 && MusicLibrary.playQueue.size > pos ) {
            val song = MusicLibrary.playQueue[pos]
            val result= MediaHelper.getAlbumForSong(song,
                this)
            if (result != null) {
                dataManager.fetchSongsByAlbum(result.albumKey) { songs ->
                    MusicLibrary.searchSongs.clear()
                    songs?.let {
                        MusicLibrary.searchSongs.addAll(it)
                    }
                    openItemList(ItemData(result.album, result.albumArt, 2, result.albumId))
                }
            } else {
                UiHelper2.showToast(
                    this,
                    getString(R.string.error_something_went_wrong),
                    false
                )
            }
        }
    }

    /**
     * Opens the item list with launch_from 2 and the item as a Serializable extra.
     */
    private fun openItemList(itemData: ItemData) {
        val intent = Intent(this, ItemListActivity::class.java)
        intent.putExtra("launch_from", 2)
        intent.putExtra("data", itemData as Serializable)
        startActivity(intent)
    }

    /**
     * Opens the trim screen with the song at pos as its argument; an invalid pos opens nothing.
     */
    override fun onModeChanged(pos: Int) {
        val fragment = TrimFragment2()
        val bundle = Bundle()
        if(pos > -1 && MusicLibrary.playQueue.size > pos ) {
            val song =MusicLibrary.playQueue[pos]
            bundle.putSerializable("data", song as Serializable)
            fragment.setArguments(bundle)
            addFragment(
                fragment,
                supportFragmentManager
            )
        }
    }

    /**
     * Opens the equalizer screen.
     */
    override fun onQueueCleared() {
        addFragment(
            EqualizerFragment(),
            supportFragmentManager
        )
    }

    /**
     * Checks the heart when the favorites lookup returns a record for the song path; a null song
     * or path is looked up with an empty string.
     */
    private fun refreshFavorite(song: Song?) {
        dataManager.findFavorite(song?.path?: "") { fav ->
            if ( binding != null) {
                binding!!.favoriteCheck.setChecked(fav != null)
            }
        }
    }

}
