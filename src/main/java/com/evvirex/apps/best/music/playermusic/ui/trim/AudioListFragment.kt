/*
 * Lists the audio files found in a trim folder and lets the user play, rename, share, trim, delete
 * or set one as the ringtone, while a compact now-playing bar follows the shared playback state.
 * loadTrimFiles fills the songs list, and the adapter holds that same list instance. The adapter's
 * row callbacks arrive as indices into songs, and the index-based handlers check the index before
 * using it. Playback state lives in MusicLibrary; the event-bus subscribers and
 * refreshPlaybackState read it to redraw the bar. The ringtone flow spans RingtoneCallback and
 * onResume and is carried between them by writeSettingsPending and pendingRingtone.
 */
package com.evvirex.apps.best.music.playermusic.ui.trim

import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.RequestOptions
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.PlayerScreenBaseBinding
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment4
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.QueueItemChanged
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.home.adapter.RecordListAdapter
import com.evvirex.apps.best.music.playermusic.ui.home.listener.FileCallback
import com.evvirex.apps.best.music.playermusic.ui.home.listener.PositionCallback
import com.evvirex.apps.best.music.playermusic.ui.home.fragment.RenameFileDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.PlaybackListener2
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as SongHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import com.evvirex.apps.best.music.playermusic.util.getFilenameExtension
import com.evvirex.apps.best.music.playermusic.util.getFilenameFromPath
import com.evvirex.apps.best.music.playermusic.util.getFileSize
import java.io.File

class AudioListFragment : AdFragment(), View.OnClickListener,
        PlaybackListener2, PositionCallback {

    /**
     * Handles the answer to the ringtone confirmation dialog. Cancel drops the pending song. OK on
     * API 23 or later without write-settings permission opens the system settings screen instead
     * of setting the ringtone; otherwise the ringtone is set at once.
     */
    class RingtoneCallback(private val song: Song, private val fragment: AudioListFragment) : DialogHelper.TwoButtonCallback {
        override fun onNegative() {
            fragment.pendingRingtone = null
        }

        override fun onPositive() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android M Or Over
                if (!Settings.System.canWrite(fragment.context)) {
                    // onResume runs when the user comes back from the settings screen, and this
                    // flag tells it to retry with pendingRingtone.
                    fragment.writeSettingsPending = true
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    fragment.startActivity(intent)
                } else {
                    fragment.context?.let { context ->
                        AppHelper.setRingtone(song, context)
                    }
                }
            } else {
                fragment.context?.let {
                    AppHelper.setRingtone(song, it)
                }
            }

        }

    }

    /**
     * Stays null until onCreateView, and every access uses a safe call, so an event that arrives
     * without a view changes nothing.
     */
    private var binding: PlayerScreenBaseBinding? = null
    private var musicServiceIntent: Intent? = null
    private var adapter: RecordListAdapter? = null

    /**
     * This is the same list object given to RecordListAdapter, so it is only ever changed in place
     * (clear/addAll/removeAt) to keep the adapter's reference valid.
     */
    private val songs: ArrayList<Song> = arrayListOf()

    private var writeSettingsPending = false
    private var pendingRingtone: Song? = null

    /**
     * One target is kept for the cover image and reused by every showNowPlaying call.
     */
    private val drawableTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
            binding?.playingDialog?.imageView?.setImageDrawable(resource)
        }

        // The error drawable, ic_song as set in showNowPlaying, is loaded into the image view with
        // a centre crop, posted to the UI thread.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            activity?.runOnUiThread {
                binding?.playingDialog?.imageView?.let {
                    Glide.with(this@AudioListFragment)
                        .load(errorDrawable)
                        .apply(RequestOptions.centerCropTransform())
                        .into(it)
                }
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The listeners and the adapter are set up before loadTrimFiles, so its setRecords call
        // reaches a real adapter.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_audio_list, container, false)

        setupListeners()
        setupRecyclerView()
        loadTrimFiles()

        // The ad view is shown when the listener's getPermissionHelper fires and hidden on
        // getEventBus. notifyChange makes the binding redraw.
        loadNativeAd(binding?.adView, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.adView?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.adView?.visibility = View.GONE
                binding?.notifyChange()
            }
        })

        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Playback may have changed while this screen was not visible, so the bar is redrawn from
        // MusicLibrary.
        refreshPlaybackState()

        // The flag is cleared first, so one trip to the settings screen leads to exactly one
        // attempt. If permission is still missing, a toast is shown; otherwise the saved
        // pendingRingtone is applied.
        if (writeSettingsPending) {
            writeSettingsPending = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Android M Or Over
                if (!Settings.System.canWrite(context)) {
                    context?.let { UiHelper2.showToast(it, getString(R.string.txt_need_system_permission), false) }
                } else {
                    context?.let {
                        AppHelper.setRingtone(pendingRingtone, it)
                    }
                }
            }
        }
    }

    override fun onPause() {
        // Posts OnDismissPopup on the bus before the pause goes through.
        eventBus.post(OnDismissPopup())
        super.onPause()
    }

    override fun onDestroy() {
        // Pairs with the register call in setupListeners, which runs from onCreateView.
        eventBus.unregister(this)
        super.onDestroy()
    }


    private fun loadTrimFiles() {
        // The folder is created if it is missing. Files whose formatted size is exactly "0 KB" are
        // dropped, so empty outputs never show up. expanded is set true when the list ends up
        // empty.
        val directory = FileUtils.getOrCreateDirectory("DefaultMusicPlayer/Files/Trim")
        context?.let {
            val pastSongs = SongHelper.getSongsByPath(directory.absolutePath, it, true)
                    .filter { filterSong -> filterSong.path.getFileSize() != "0 KB" }

            // Cleared and refilled in place rather than replaced, because the adapter keeps this
            // list object.
            songs.clear()
            songs.addAll(pastSongs)
            adapter?.setRecords(songs)
            binding?.expanded = songs.isEmpty()
        }
    }

    private fun setupListeners() {
        eventBus.register(this)
        binding?.clickListener = this
        binding?.isCompact = false

        musicServiceIntent = Intent(context, MusicService::class.java)

        binding?.playingDialog?.clickListener = this
        // A tap on the bar body sets sourceType 2 and starts the whole list from the bar's current
        // progress value, which is 0–100 because showNowPlaying sets max to 100.
        binding?.playingDialog?.root?.setOnClickListener {
            MusicLibrary.sourceType = 2
            context?.let { context2 -> AppHelper.playTracks(context2, 2, binding?.playingDialog?.progressBar?.progress, songs) }
        }
    }

    private fun setupRecyclerView() {
        binding?.playlistView?.layoutManager = LinearLayoutManager(context)
        adapter = RecordListAdapter(songs, this, 1, this)
        binding?.playlistView?.adapter = adapter
        binding?.expanded = songs.isEmpty()
        // Turns off motion-event splitting, so a touch that has started on one row cannot be
        // joined by a second finger on another row.
        binding?.playlistView?.setMotionEventSplittingEnabled(false)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // The back icon pops the back stack at once.
            R.id.iv_back -> fragmentManager?.popBackStackImmediate()
            R.id.play_button -> togglePlayPause()
            R.id.queue -> openQueueScreen()
            R.id.search -> openSearchScreen()
        }
    }

    private fun openSearchScreen() {
        // The search screen gets its own copy of songs. An empty list shows a toast instead of
        // opening the screen.
        val allSongs = ArrayList<Song>()
        allSongs.addAll(songs)
        if (allSongs.isEmpty()) {
            context?.let { UiHelper2.showToast(it, getString(R.string.error_empty_tracks), false) }
        } else {
            val trackListFragment = TrackListFragment4()
            trackListFragment.setSongList(allSongs)
            addFragment(trackListFragment, fragmentManager)
        }
    }

    private fun openQueueScreen() {
        // Only a bar that exists and shows "not playing" marks MusicLibrary as paused before the
        // queue opens. A null binding skips this.
        if (binding?.playingDialog?.getSelected() == false)
            MusicLibrary.isPaused = true
        val queueFragment = QueueFragment()
        addFragment(queueFragment, fragmentManager)
    }

    private fun togglePlayPause() {
        // The button's selected state stands for "playing". Pausing clears it, then sends
        // ACTION_PAUSE to MusicService. Playing sends ACTION_PLAY, sets it, and restores the bar
        // from MusicLibrary.progressPercent.
        if (binding?.playingDialog?.getSelected() == true) {
            binding?.playingDialog?.setSelected(false)
            musicServiceIntent?.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(musicServiceIntent, context)
        } else {
            musicServiceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(musicServiceIntent, context)
            binding?.playingDialog?.setSelected(true)
            binding?.playingDialog?.progressBar?.progress = MusicLibrary.progressPercent
        }
    }


    /**
     * This handler and mediaCompleted both take MediaPlayerPlayPosition, so each such post runs
     * both of them. The bar is made compact and selected, then showNowPlaying runs once with
     * currentIndex and once with event.pos.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.isCompact = true
        binding?.playingDialog?.setSelected(true)
        showNowPlaying(MusicLibrary.currentIndex)
    }

    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        showNowPlaying(event.pos)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        showNowPlaying(MusicLibrary.currentIndex)

    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        showNowPlaying(MusicLibrary.currentIndex)
    }


    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.playingDialog?.setSelected(event.isPlaying)
    }


    @Subscribe
    fun updateUI(event: OnProgress) {
        // Progress is written only while the host activity is neither destroyed nor finishing. A
        // null activity also passes, because the checks compare against true.
        if (activity?.isDestroyed != true && activity?.isFinishing != true)
            binding?.playingDialog?.progressBar?.progress = event.progress.toInt()
    }

    @Subscribe
    fun queueUpdated(event: QueueItemChanged) {
        refreshPlaybackState()
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        // Hides the bar and clears "playing" before refreshPlaybackState, whose last branch hides
        // the bar again when nothing is playing or paused.
        binding?.isCompact = false
        binding?.playingDialog?.setSelected(false)
        refreshPlaybackState()
    }

    private fun showNowPlaying(i: Int) {
        // An empty queue or an index out of range hides the bar; for example, with a queue of size
        // 3, i = 3 or i = -1 collapses it. Note that titleText shows the artist and caption shows
        // the title.
        if (MusicLibrary.playQueue.isEmpty() || MusicLibrary.playQueue.size <= i || i < 0) {
            binding?.isCompact = false
            return
        }

        binding?.isCompact = true
        val song = MusicLibrary.playQueue[i]
        binding?.playingDialog?.titleText?.text = song.artist
        binding?.playingDialog?.caption?.text = song.title
        binding?.playingDialog?.progressBar?.max = 100
        binding?.root?.let {
            // The cover is requested through the root view's Glide context and delivered to
            // drawableTarget.
            Glide.with(it).load(song.path.getAlbumCover())
                    .error(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform())
                    .into(drawableTarget)
        }

    }

    /**
     * There are three states: playing gives a visible, selected bar; paused gives a visible,
     * unselected bar with its progress restored; neither gives a hidden bar.
     */
    private fun refreshPlaybackState() {
        if (MusicLibrary.isPlaying) {
            binding?.isCompact = true
            binding?.playingDialog?.setSelected(true)
            showNowPlaying(MusicLibrary.currentIndex)
        } else if (MusicLibrary.isPaused) {
            binding?.isCompact = true
            binding?.playingDialog?.setSelected(false)
            showNowPlaying(MusicLibrary.currentIndex)
            binding?.playingDialog?.progressBar?.progress = MusicLibrary.progressPercent
        } else if (!MusicLibrary.isPlaying && !MusicLibrary.isPaused) {
            binding?.isCompact = false
            binding?.notifyChange()
        }
    }

    override fun onPlayClicked(i: Int) {
        // The adapter's play callback is used here to offer the row as the ringtone.
        // pendingRingtone is saved before the dialog opens, so onResume can still use it after a
        // trip to the settings screen.
        if (i <= -1 || songs.size <= i) return
        val song: Song = songs[i]

        pendingRingtone = song
        val clickListener = RingtoneCallback(song, this)
        DialogHelper.showTwoButtonDialog(context, getString(R.string.alert_title_ringtine), getString(R.string.alert_ring_confirm, song.title), getString(android.R.string.ok), getString(android.R.string.cancel), clickListener)
    }

    override fun onSelectedChanged(i: Int, checked: Boolean) {

    }

    /**
     * This callback shares the row's file through FileUtils.shareFile; it does not play it.
     */
    override fun onSongPlayed(song: Song) {
        context?.let {
            val shareFile = File(song.path)
            FileUtils.shareFile(shareFile, it)
        }


    }

    /**
     * Opens the rename dialog, prefilled with the name and extension taken from the song's path.
     */
    override fun onNext(i: Int) {
        if (i > -1 && i < songs.size) {
            val song: Song = songs[i]
            val fragment = RenameFileDialogFragment()
            fragment.setFile(File(song.path))
            fragment.setNameAndType(song.path.getFilenameFromPath(), song.path.getFilenameExtension())
            fragment.setListener(object : FileCallback {
                override fun onFileReady(file: File?) {

                }

                override fun onFileSaved(fileName: String, file: File?) {
                    // Only a non-null file is renamed, and the file the rename returns is the one
                    // passed to the scanner.
                    val file2 = if (file != null) {
                        val renameFile = FileUtils.renameFile(file, fileName)
                        renameFile
                    } else {
                        null
                    }

                    context?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file2)))

                    context?.let {
                        // When scanFiles reports that it has finished, the list is reloaded on the
                        // UI thread, so the row shows the new name.
                        FileUtils.scanFiles(it.applicationContext, arrayOf(file2?.absolutePath
                                ?: ""), null, MediaScannerConnection.OnScanCompletedListener { s, uri ->
                            activity?.runOnUiThread {
                                loadTrimFiles()
                            }
                        })
                    }
                }

            })
            fragment.setTitle(getString(R.string.rename_recording))
            fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            fragment.show(fragmentManager, RenameFileDialogFragment::class.java.name)
        }
    }

    override fun onSeek(i: Int) {
        if (i <= -1 || i >= songs.size) return
        // Opens TrimFragment2 with the chosen Song passed as a Serializable under the key "data".
        val frag = TrimFragment2()

        val data = Bundle()//Use bundle to pass data
        data.putSerializable("data", songs[i])
        frag.arguments = data

        addFragment(frag, fragmentManager)

    }

    override fun onProgress(i: Int) {
        if (i <= -1 || i >= songs.size) return
        // Asks for confirmation before deleting. The index is captured when the dialog opens and
        // is used as-is when OK is pressed.
        DialogHelper.showTwoButtonDialog(context, getString(R.string.alert_title_delete_song), getString(R.string.alert_delete_song_confirm, songs[i].title), getString(android.R.string.ok), getString(android.R.string.cancel), object : DialogHelper.TwoButtonCallback {
            override fun onNegative() {

            }

            override fun onPositive() {
                deleteSong(i)

            }
        })
    }

    override fun onPrevious(i: Int) {
        // A tap on a row's previous action does the same as selecting the row.
        onSelected(i)
    }

    override fun onSelected(i: Int) {
        // Replaces the global queue with this list and starts the service at the tapped index; for
        // example, tapping row 2 of 5 queues those 5 songs with currentIndex 2.
        if (songs.isEmpty() || songs.size <= i || i <= -1) return
        MusicLibrary.playQueue.clear()
        MusicLibrary.playQueue.addAll(songs)
        MusicLibrary.currentIndex = i

        context?.let { SongHelper.startMusicService(it) }

    }

    override fun onRemoved(i: Int) {

    }

    /**
     * Has no range check of its own and relies on the one in onProgress. On success it shows a
     * toast, posts OnUpdate, removes only that position from the list and the adapter, and updates
     * the empty state; on failure it only shows a toast.
     */
    private fun deleteSong(i: Int) {
        context?.let { context2 ->
            val song: Song = songs[i]
            if (SongHelper.deleteSong(song, context2)) {
                UiHelper2.showToast(context2, getString(R.string.success_song_deleted, song.displayName), true)
                eventBus.post(OnUpdate())
                songs.removeAt(i)
                adapter?.notifyItemRemoved(i)
                binding?.expanded = songs.isEmpty()
            } else {
                context?.let { UiHelper2.showToast(it, getString(R.string.error_song_delete_failed, song.displayName), false) }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
