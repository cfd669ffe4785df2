/*
 * Shows a searchable, sortable song list seeded from SongManager.recentlyAddedSongs, with a
 * mini-player toolbar that follows playback state. onCreate copies the shared songs into mList,
 * which the adapter displays, and into fullSongList, the unfiltered base. Search filters
 * fullSongList into mList, the sort popup reorders mList, and per-row callbacks turn a position in
 * mList into an action such as play, queue, ringtone, playlist, share, trim, delete or
 * artist/album navigation. Playback state is read from shared SongManager fields (playQueue,
 * currentIndex, isPlaying, isPaused, progressPercent) and refreshed by event-bus subscribers.
 * Those subscribers only work while registered, from onCreateView until onDestroy, and they touch
 * binding, so it must be inflated first.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.FabListBinding
import com.evvirex.apps.best.music.playermusic.databinding.SortOptionsBinding3
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.TrackAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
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
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

import java.io.File
import java.io.Serializable

import kotlin.comparisons.compareValues

/**
 * Each listener override below gets a row position or Song from the adapter and resolves it
 * against mList, so positions are only meaningful for the list currently displayed, whether
 * filtered or sorted.
 */
class TrackListFragment5 : AdFragment(), View.OnClickListener, ExtendedStateListener,
    ServiceListener, PlaylistSelectionDialog.OnConfirmListener, ItemDismissListener {
    /**
     * Replaces the whole shared play queue with the displayed list, so playback follows the
     * current filter and sort order. The service starts only when position is from 0 to size-1.
     * For example, with 5 songs, position 2 starts playback at the third row, while position 5
     * fills the queue but starts nothing.
     */
    override fun onItemDismiss(position: Int) {
        SongManager.playQueue.clear()
        SongManager.playQueue.addAll(mList)
        SongManager.currentIndex = position
        if (mList.isNotEmpty() && SongManager.playQueue.size > position && position > -1) {
            context?.let { MusicLibrary.startMusicService(it) }
        }
    }

    private lateinit var binding: FabListBinding
    private lateinit var songAdapter: TrackAdapter
    private lateinit var serviceIntent: Intent
    /**
     * Recreated on every showOptionsPopup call. It is kept here so onPause and the back button can
     * dismiss it.
     */
    private var optionsPopup: PopupWindow? = null
    /**
     * Built in onCreateView only when a context exists. onVolumeChanged uses a safe call, so a
     * null repository silently skips the album lookup.
     */
    private var musicRepository: MusicRepository? = null

    /**
     * True while the search field is open. It decides whether the back button closes search or
     * leaves the screen.
     */
    private var searchVisible: Boolean = false
    private var callback: BaseCallback? = null
    /**
     * Set when the user is sent to the write-settings screen, and consumed once in onResume to
     * retry setting the ringtone.
     */
    private var pendingSettingChange = false
    /**
     * Sort direction as sortSongs writes it: 2 for ascending, 1 for descending. showOptionsPopup
     * maps 2 to the checked state of the direction checkbox.
     */
    private var sortOrder = 2
    /**
     * Sort key as sortSongs and the popup use it: 1 title, 2 album, 3 artist, 4 duration.
     */
    private var sortField = 1
    /**
     * The list the adapter shows. Searching and sorting replace its contents or reference, so it
     * can differ from fullSongList.
     */
    private var mList: ArrayList<Song> = ArrayList()

    /**
     * Unfiltered base for search. It is re-snapshotted from mList whenever search opens, so the
     * current sort order carries into the results.
     */
    private val fullSongList: MutableList<Song> = ArrayList()
    /**
     * Index into R.array.song_type that picks the header text. It must be within that array's
     * bounds.
     */
    private var type = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance, while onCreateView can run again, so both
        // lists are seeded only here.
        mList.addAll(SongManager.recentlyAddedSongs)
        fullSongList.addAll(SongManager.recentlyAddedSongs)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_track_list, container, false)
        binding.showFab = false
        val bundle = arguments
        // Without arguments the type falls back to 0, the first entry of the song_type array.
        type = if (bundle != null) bundle.getInt("screen_name") else 0
        serviceIntent = Intent(context, MusicService::class.java)
        val types = resources.getStringArray(R.array.song_type)
        binding.doneText.text = types[type]
        binding.toolbarBinding.clickListener = this
        // Tapping the mini-player bar plays the displayed list, passing the bar's current progress
        // so playback can resume from that point.
        binding.toolbarBinding.root.setOnClickListener {
            SongManager.sourceType = 2
            context?.let { it1 ->
                val progress: Int? = binding.toolbarBinding.progressBar.progress
                AppHelper.playTracks(
                    it1,
                    2,
                    progress,
                    mList
                )
            }
        }
        // fullSongList is refilled right after this call, so clearing a search later restores
        // whatever order mList holds at this point.
        SongManager.sortSongs(
            TitleComparator<Song>(),
            mList,
        )
        fullSongList.clear()
        fullSongList.addAll(mList)
        setupRecyclerView()
        // The two listener callbacks only toggle the overlay and call notifyChange so the bound
        // layout picks up the new visibility.
        loadNativeAd(binding.overlay, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding.overlay.visibility = View.VISIBLE
                binding.notifyChange()
            }

            override fun getEventBus() {
                binding.overlay.visibility = View.GONE
                binding.notifyChange()
            }
        })
        // Registration comes after binding and the adapter exist, because every subscriber writes
        // to binding. onDestroy removes it.
        eventBus.register(this)
        context?.let {
            musicRepository = MusicRepository(
                null,
                LocalMusicRepository(
                    JayaveluDatabase.getInstance(it),
                    it
                ),
                null
            )
        }
        return binding.root
    }

    override fun onDestroy() {
        // Pairs with the register call in onCreateView. Without it the bus would keep delivering
        // events to a destroyed fragment.
        eventBus.unregister(this)
        super.onDestroy()
    }

    fun setCallback(baseCallback: BaseCallback) {
        callback = baseCallback
    }

    /**
     * Builds a new adapter over mList each time. It runs on first view creation and when back
     * closes search.
     */
    private fun setupRecyclerView() {
        binding.clickListener = this
        binding.listView.layoutManager = LinearLayoutManager(context)
        songAdapter = TrackAdapter(mList, this, this, true, false)
        binding.listView.adapter = songAdapter
        // Child views are not allowed to change the RecyclerView's own size, and 20 off-screen
        // rows are kept bound so short scrolls skip rebinding.
        binding.listView.setHasFixedSize(true)
        binding.listView.setItemViewCacheSize(20)
        // Disabling motion splitting means only one row receives a touch at a time, so two rows
        // cannot be tapped at once.
        binding.listView.setMotionEventSplittingEnabled(false)
        refreshPlaybackState()
        // With searchVisible false, this resets mList from fullSongList and clears the search
        // text.
        updateSearchVisibility()
    }

    override fun onClick(view: View?) {

        when (view?.id) {
            (R.id.play_button) -> {

                togglePlayback()
            }
            (R.id.btn_shuffle) -> {

                // Shuffle needs at least one song. An empty list shows an error toast instead.
                if (mList.isNotEmpty()) {
                    context?.let { MusicLibrary.shufflePlay(it, mList) }
                } else {
                    context?.let {
                        UiHelper2.showToast(
                            it,
                            getString(R.string.error_empty_tracks),
                            false
                        )
                    }
                }
            }
            (R.id.queue) -> {
                openNowPlaying()
            }
            (R.id.sort) -> {

                showOptionsPopup()
            }
            (R.id.iv_back) -> {
                // Back works in two stages: in search mode the first press only leaves search, and
                // a later press dismisses any open sort popup and pops this fragment.
                if (searchVisible) {
                    searchVisible = false
                    setupRecyclerView()
                } else {
                    if (optionsPopup?.isShowing == true) {
                        optionsPopup?.dismiss()
                    }

                    fragmentManager?.popBackStackImmediate()
                }
            }
            (R.id.search) -> {
                searchVisible = true
                updateSearchVisibility()
            }
            (R.id.close) -> {
                searchVisible = false
                updateSearchVisibility()
            }
        }
    }

    /**
     * Opening and closing search move data in opposite directions: opening copies mList into
     * fullSongList, and closing copies fullSongList back into mList.
     */
    fun updateSearchVisibility() {
        if (binding != null) {
            binding.showOptions = searchVisible
            if (!searchVisible) {
                mList.clear()
                mList.addAll(fullSongList)
                // If the watcher is attached, this setText also fires afterTextChanged with an
                // empty string, which refills mList from fullSongList a second time with the same
                // result.
                binding.searchEditText.setText("")
                songAdapter.updateSongs(
                    mList
                )
                UiHelper.setKeyboardVisible(
                    binding.searchEditText,
                    false
                )
            } else {
                binding.searchEditText.visibility = View.VISIBLE
                binding.searchEditText.requestFocus()
                // The snapshot taken here becomes the base that searchWatcher filters. Rows
                // deleted later are also removed from it by deleteSong.
                fullSongList.clear()
                fullSongList.addAll(mList)
                // Removing before adding keeps exactly one watcher attached, even when search is
                // opened repeatedly.
                binding.searchEditText.removeTextChangedListener(searchWatcher)
                binding.searchEditText.addTextChangedListener(
                    searchWatcher
                )
                UiHelper.setKeyboardVisible(
                    binding.searchEditText,
                    true
                )
            }
        }
    }

    /**
     * Filters on every edit. It detaches itself while it rewrites the field's text, because
     * setText inside afterTextChanged would otherwise call it again recursively.
     */
    private var searchWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            p0: CharSequence?,
            p1: Int,
            p2: Int,
            p3: Int,
        ) {
        }

        override fun onTextChanged(
            p0: CharSequence?,
            p1: Int,
            p2: Int,
            p3: Int,
        ) {
        }

        override fun afterTextChanged(editable: Editable) {
            binding.searchEditText?.removeTextChangedListener(this)
            mList.clear()
            var str = binding.searchEditText.text.toString();
            // Trimming happens only when the first character is a space, and then both ends are
            // trimmed. For example, " rock " becomes "rock", but "rock " stays as typed so a space
            // can follow a word.
            if (str.isNotEmpty() && str[0].toString() == " ") {
                str = str.trim()
            }
            binding.searchEditText.setText(str)
            // Moves the cursor back to the end, because setText would otherwise reset the
            // selection.
            binding.searchEditText.setSelection(str.length)
            if (str.isNotEmpty()) {
                val filteredList = mutableListOf<Song>()
                for (item in fullSongList) {
                    // A case-insensitive substring match on title, so "LOVE" matches "Lovely Day".
                    // Artist and album are not searched.
                    if (item.title.contains(str, ignoreCase = true)) {
                        filteredList.add(item)
                    }
                }
                mList.addAll(filteredList)
                songAdapter.updateSongs(mList)
            } else {
                mList.addAll(fullSongList)
                songAdapter.updateSongs(mList)
            }
            // Reattaching restores filtering for the next keystroke.
            binding.searchEditText?.addTextChangedListener(this)
        }
    }

    /**
     * Re-sorts by the current sortField in the requested direction. For example, sortField 3 with
     * ascending false uses ArtistDescComparator and sets sortOrder to 1. A sortField outside 1 to
     * 4 leaves mList unchanged.
     */
    private fun sortSongs(ascending: Boolean) {
        sortOrder = if (ascending) 2 else 1
        when (sortField) {
            1 -> mList = SongManager.sortSongs(
                if (ascending) TitleAscComparator<Song>() else TitleDescComparator<Song>(),
                mList
            )
            2 -> mList = SongManager.sortSongs(
                if (ascending) AlbumAscComparator<Song>() else AlbumDescComparator<Song>(),
                mList
            )
            3 -> mList = SongManager.sortSongs(
                if (ascending) ArtistAscComparator<Song>() else ArtistDescComparator<Song>(),
                mList
            )
            4 -> mList = SongManager.sortSongs(
                if (ascending) DurationAscComparator<Song>() else DurationDescComparator<Song>(),
                mList
            )
        }
        // This path only calls notifyDataSetChanged. The radio-group handler in showOptionsPopup
        // instead passes mList to updateSongs.
        songAdapter.notifyDataSetChanged()
    }

    private fun showOptionsPopup() {
        // The shared recentlyAddedSongs list is overwritten with the displayed list, including any
        // active filter, each time the popup opens.
        SongManager.recentlyAddedSongs.clear()
        SongManager.recentlyAddedSongs.addAll(mList)
        val inflater = LayoutInflater.from(context)
        val view = DataBindingUtil.inflate<SortOptionsBinding3>(
            inflater,
            R.layout.track_option,
            null,
            false
        )
        val popupView: View = view.root
        // The popup is 175dp wide and wraps its content height.
        val width = DimensionUtils.dpToPx(175)
        optionsPopup = PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The checkbox and radio buttons are preset from sortOrder and sortField before the
        // listeners are attached, so this presetting does not trigger a re-sort.
        view.showHidden.isChecked = sortOrder == 2
        when (sortField) {
            1 -> view.sortByName.isChecked = true
            2 -> view.sortByDate.isChecked = true
            3 -> view.sortByArtist.isChecked = true
            4 -> view.sortBySize.isChecked = true
        }
        // Toggling the direction checkbox re-sorts by the field already selected, with checked
        // meaning ascending.
        view.showHidden.setOnCheckedChangeListener { _, isChecked -> sortSongs(isChecked) }
        // Choosing a field records it in sortField and sorts in the direction shown by the
        // checkbox. For example, checking the duration option with the checkbox unchecked gives
        // the longest tracks first.
        view.sortGroup?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                view.sortByName.id -> {
                    sortField = 1
                    mList = SongManager.sortSongs(
                        if (view.showHidden.isChecked) TitleAscPopupComparator<Song>() else TitleDescPopupComparator<Song>(),
                        mList
                    )
                }
                view.sortByDate.id -> {
                    sortField = 2
                    mList = SongManager.sortSongs(
                        if (view.showHidden.isChecked) AlbumAscPopupComparator<Song>() else AlbumDescPopupComparator<Song>(),
                        mList
                    )
                }
                view.sortByArtist.id -> {
                    sortField = 3
                    mList = SongManager.sortSongs(
                        if (view.showHidden.isChecked) ArtistAscPopupComparator<Song>() else ArtistDescPopupComparator<Song>(),
                        mList
                    )
                }
                view.sortBySize.id -> {
                    sortField = 4
                    mList = SongManager.sortSongs(
                        if (view.showHidden.isChecked) DurationAscPopupComparator<Song>() else DurationDescPopupComparator<Song>(),
                        mList
                    )
                }
            }
            songAdapter.updateSongs(
                mList
            )
        }
        // A background drawable is what lets an outside-touchable PopupWindow dismiss itself on an
        // outside tap. Being transparent, it leaves the layout's own look unchanged.
        optionsPopup?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        optionsPopup?.isOutsideTouchable = true
        // The popup drops down from clearButton, shifted 120dp to the left.
        optionsPopup?.showAsDropDown(
            binding.clearButton,
            DimensionUtils.dpToPx(-120),
            0
        )
    }

    private fun openNowPlaying() {
        // When the bar is not in the playing state, the player is marked paused so that, unless
        // isPlaying is set, refreshPlaybackState takes its paused branch when this screen comes
        // back.
        if (binding.toolbarBinding.selected == false) {
            SongManager.isPaused = true
        }
        addFragment(QueueFragment(), fragmentManager)
    }

    /**
     * The toolbar's selected flag stands for "playing". The same serviceIntent is reused, and only
     * its action string changes between pause and play.
     */
    private fun togglePlayback() {
        if (binding.toolbarBinding.selected == true) {
            binding.toolbarBinding.setSelected(false)
            serviceIntent.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(serviceIntent, context)
        } else {
            serviceIntent.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, context)
            binding.toolbarBinding.setSelected(true)
            // After play, the bar is synced to the stored progress so it does not show a stale
            // value until the next OnProgress event.
            binding.toolbarBinding.progressBar.progress = SongManager.progressPercent
        }
    }

    /**
     * This handler and mediaCompleted below subscribe to the same event type, so both run on every
     * MediaPlayerPlayPosition post. This one uses SongManager.currentIndex, while mediaCompleted
     * uses the index carried by the event.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding.showFab = true
        binding.toolbarBinding.setSelected(true)
        showQueueItem(SongManager.currentIndex)
    }

    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        showQueueItem(event.pos)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        showQueueItem(SongManager.currentIndex)
    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        showQueueItem(SongManager.currentIndex)
    }

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding.toolbarBinding.setSelected(event.isPlaying)
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // requireActivity is reached only when activity is non-null. With no activity attached,
        // both checks pass and the progress is still written.
        if (activity == null || !requireActivity().isDestroyed) {
            if (activity == null || !requireActivity().isFinishing) {
                binding.toolbarBinding.progressBar.progress = event.progress.toInt()
            }
        }
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {
    }

    @Subscribe
    fun queueUpdated(event: QueueItemChanged) {
        // Re-reads the shared play state, so the bar follows queue edits made elsewhere.
        refreshPlaybackState()
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding.showFab = false
        binding.toolbarBinding.setSelected(false)
        refreshPlaybackState()
    }

    /**
     * Fills the mini player from the shared queue. An index outside 0 to size-1, or an empty
     * queue, hides it. The title field receives the artist and the caption receives the title.
     */
    private fun showQueueItem(position: Int) {
        if (SongManager.playQueue.isNotEmpty() && SongManager.playQueue.size > position && position >= 0) {
            val song = SongManager.playQueue[position]
            binding.showFab = true
            binding.toolbarBinding.titleText.setText(song.artist)
            binding.toolbarBinding.caption.setText(song.title)
            // A max of 100 makes the progress values set elsewhere, such as progressPercent, read
            // as percentages.
            binding.toolbarBinding.progressBar.max = 100
            binding.root?.let { root ->
                Glide.with(root)
                    .load(song.path.getAlbumCover())
                    .placeholder(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform())
                    .into(glideTarget)
            }
        } else {
            binding.showFab = false
        }
    }

    override fun onResume() {
        super.onResume()
        refreshPlaybackState()
        // The flag is cleared before checking, so returning from the settings screen retries the
        // ringtone only once, whether or not permission was granted.
        if (pendingSettingChange) {
            pendingSettingChange = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(context)) {
                    context?.let {
                        UiHelper2.showToast(
                            it,
                            getString(R.string.txt_need_system_permission), false
                        )
                    }
                    return
                } else {
                    context?.let {
                        // Uses the row remembered in mSongIndex by onQueueIndexChanged. It reads
                        // mList as it is now, after any filtering or sorting done in between.
                        AppHelper.setRingtone(
                            mList[mSongIndex],
                            it
                        )
                    }
                }
            }
        }
    }

    /**
     * Maps the shared flags to three states: playing shows the bar as active; paused shows it as
     * inactive and restores the saved progress; anything else hides it.
     */
    private fun refreshPlaybackState() {
        val playing = SongManager.isPlaying
        if (playing) {
            binding.showFab = true
            binding.toolbarBinding.setSelected(true)
            showQueueItem(SongManager.currentIndex)
        } else if (SongManager.isPaused) {
            binding.showFab = true
            binding.toolbarBinding.setSelected(false)
            showQueueItem(SongManager.currentIndex)
            binding.toolbarBinding.progressBar.progress = SongManager.progressPercent
        } else if (!playing && !SongManager.isPaused) {
            binding.showFab = false
            binding.notifyChange()
        }
    }

    /**
     * The row chosen for the ringtone, or -1 when there is none. onQueueIndexChanged sets it, a
     * cancel resets it, and onResume reads it.
     */
    private var mSongIndex: Int = -1

    /**
     * Asks the user to confirm setting the row's song as the ringtone. Out-of-range positions do
     * nothing.
     */
    override fun onQueueIndexChanged(p1: Int) {
        if (p1 > -1 && mList.size > p1) {
            mSongIndex = p1
            val song = mList[mSongIndex]
            DialogHelper.showTwoButtonDialog(
                context,
                getString(R.string.alert_title_ringtine),
                getString(R.string.alert_ring_confirm, song.title),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                object : DialogHelper.TwoButtonCallback {
                    override fun onPositive() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // On Android M and later, writing the ringtone needs the
                            // write-settings permission. Without it, the user is sent to the
                            // system screen and the flag lets onResume finish the job.
                            if (!Settings.System.canWrite(context)) {
                                pendingSettingChange = true
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                                startActivity(intent)
                            } else {
                                context?.let { AppHelper.setRingtone(song, it) }
                            }
                        } else {
                            context?.let { AppHelper.setRingtone(song, it) }
                        }
                    }

                    override fun onNegative() {
                        mSongIndex = -1
                    }
                })
        }
    }

    /**
     * Opens the edit screen for the song, passing the Song itself as a Serializable extra under
     * "data".
     */
    override fun onSongAdded(song: Song) {
        if (context == null) return
        val intent = Intent(context, EditInfoActivity::class.java)
        intent.putExtra("launch_from", 0)
        intent.putExtra("data", song as Serializable)
        context?.startActivity(intent)
    }

    override fun onSongChanged(song: Song) {
        // Playlist dialogs take MediaStore ids as strings, so the single song is wrapped in a
        // one-element list.
        val listOf = ArrayList<String>()
        listOf.add(song.mediaStoreId.toString())
        // When no playlists exist, the selection dialog is skipped and the create dialog opens
        // straight away through onTracksConfirmed.
        if (context != null && SongManager.isPlaylistsEmpty()) {
            onTracksConfirmed(listOf)
        } else {
            val dialog: PlaylistSelectionDialog = PlaylistSelectionDialog()
            dialog.setTracks(listOf)
            dialog.setCallback(this)
            dialog.setStyle(0, R.style.MyDialog)
            dialog.show(fragmentManager, PlaylistSelectionDialog::class.java.simpleName)
        }
    }

    override fun onTracksConfirmed(listOf: ArrayList<String>) {
        val dialog = PlaylistDialogFragment()
        // Opens the playlist dialog in create mode with an empty name and the given track ids.
        dialog.setCreateArguments(true, "", listOf)
        dialog.setListener(this)
        dialog.setStyle(0, R.style.MyDialog)
        dialog.show(fragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    override fun onServiceStopped() {
        eventBus.post(
            OnUpdate()
        )
    }

    override fun onQueueCleared() {
    }

    override fun onSongRemoved(song: Song) {
        // Shares the song's file, built from its stored path.
        context?.let {
            FileUtils.shareFile(
            File(song.path),
            it
        )}
    }

    /**
     * Delegates to onItemDismiss, which replaces the queue and starts playback at this row.
     */
    override fun onRepeatChanged(value: Int) {
        onItemDismiss(value)
    }

    /**
     * Queues the row's song to play next: it is inserted right after currentIndex, or appended
     * when the current song is last. For example, with a queue of 4 and currentIndex 1 the song
     * goes to index 2. Nothing happens when the queue is empty.
     */
    override fun onShuffleChanged(position: Int) {
        val song = mList[position]
        if (SongManager.playQueue.isNotEmpty()) {
            if (SongManager.currentIndex == SongManager.playQueue.size - 1) {
                SongManager.playQueue.add(song)
            } else {
                SongManager.playQueue.add(SongManager.currentIndex + 1, song)
            }
        }
    }

    /**
     * Appends the row's song to the end of the queue. Nothing happens when the queue is empty.
     */
    override fun onPositionChanged(position: Int) {
        val song = mList[position]
        if (SongManager.playQueue.isNotEmpty()) {
            SongManager.playQueue.add(song)
        }
    }

    /**
     * Opens the first artist found for the song, after storing that artist's albums in the shared
     * featuredAlbums list.
     */
    override fun onDurationChanged(position: Int) {
        if (position <= -1 || mList.size <= position) {
            return
        }
        val song = mList[position]
        val artists = context?.let {
            MusicLibrary.getArtistsForSong(
                song,
                it
            )
        }
        if (artists != null && artists.isNotEmpty()) {
            val albums = context?.let { MusicLibrary.getAlbumsByArtist(artists[0], it) }
            // featuredAlbums is cleared even when no albums come back, so the artist screen never
            // shows a previous artist's albums.
            SongManager.featuredAlbums.clear()
            if (albums != null) {
                SongManager.featuredAlbums.addAll(albums)
            }
            openArtistAlbums(artists.get(0))
        } else {
            context?.let { UiHelper2.showToast(it, getString(R.string.error_no_artists), false) }
        }
    }

    private fun openArtistAlbums(artist: ArtistEntity) {
        val fragment = TrackListFragment()
        // The source type passed for an artist view is 3, together with the artist's name and id.
        fragment.setSource(artist.artistName, 3, artist.artistId)
        addFragment(fragment, fragmentManager)
    }

    /**
     * Looks up the song's album, loads its songs into the shared searchSongs list, and then opens
     * the album screen.
     */
    override fun onVolumeChanged(position: Int) {
        if (position <= -1 || mList.size <= position) {
            return
        }
        val song = mList[position]
        val album = context?.let { MusicLibrary.getAlbumForSong(song, it) }
        if (album == null) {
            context?.let {
                UiHelper2.showToast(
                    it,getString(R.string.error_no_album), false
                )
            }
        } else {
            // The activity is launched only from inside the callback, once the repository reports
            // the album's songs, so searchSongs is filled before the screen reads it.
            musicRepository?.fetchSongsByAlbum(album.albumKey, object : SongsCallback {
                override fun onSongs(list: List<Song>?) {
                    SongManager.searchSongs.clear()
                    if (list != null) {
                        SongManager.searchSongs.addAll(list)
                    }
                    openItemList(
                        ItemData(
                            album.album,
                            album.albumArt,
                            2,
                            album.albumId,
                        )
                    )
                }
            })
        }
    }

    /**
     * Opens ItemListActivity with launch_from 2 and the ItemData as the "data" extra. It does
     * nothing when the fragment has no context.
     */
    private fun openItemList(itemData: ItemData) {
        if (context == null) return
        val intent = Intent(context, ItemListActivity::class.java)
        intent.putExtra("launch_from", 2)
        intent.putExtra("data", itemData as Serializable)
        context?.startActivity(intent)
    }

    /**
     * Hands the row's Song to the trim screen in the "data" argument.
     */
    override fun onModeChanged(position: Int) {
        val trimFragment2 = TrimFragment2()
        val bundle = Bundle()
        bundle.putSerializable("data", mList[position])
        trimFragment2.arguments = bundle
        addFragment(trimFragment2, fragmentManager)
    }

    /**
     * The position is captured when the dialog opens, and deleteSong uses it on OK.
     */
    override fun onErrorChanged(position: Int) {
        DialogHelper.showTwoButtonDialog(
            context,
            getString(R.string.alert_title_delete_song),
            getString(R.string.alert_delete_song_confirm, mList[position].title),
            getString(android.R.string.ok),
            getString(android.R.string.cancel),
            object : DialogHelper.TwoButtonCallback {
                override fun onPositive() {
                    deleteSong(position)
                }

                override fun onNegative() {}
            })
    }

    /**
     * On success, the song is dropped from both the displayed list and the search base, so it does
     * not come back when search is cleared.
     */
    private fun deleteSong(position: Int) {
        context?.let { ctx ->
            val song = mList[position]
            if (MusicLibrary.deleteSong(song, ctx)) {
                UiHelper2.showToast(
                    ctx, getString(R.string.success_song_deleted, song.displayName),
                    true
                )
                mList.removeAt(position)
                // The search base is updated by value, not by position, because its positions can
                // differ from mList's when a filter is active.
                fullSongList.remove(song)
                songAdapter.notifyItemRemoved(position)
            } else {
                context?.let {
                    UiHelper2.showToast(
                        it, getString(R.string.error_song_delete_failed, song.displayName),
                        false
                    )
                }
            }
        }
        // OnUpdate is posted after every attempt, successful or not.
        eventBus.post(
            OnUpdate()
        )
    }

    override fun onPause() {
        // Asks other subscribers to close their popups, and closes this fragment's own, so none
        // outlive the visible screen.
        eventBus.post(
            OnDismissPopup()
        )
        optionsPopup?.dismiss()
        super.onPause()
    }

    /**
     * Shared by all comparators below: each casts its arguments to Song, and compareValues orders
     * a null field before any non-null one. The Desc variants swap the arguments to reverse the
     * order.
     */
    class TitleAscComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).title,
                (o2 as Song).title
            )
        }
    }

    class AlbumAscComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).album,
                (o2 as Song).album
            )
        }
    }

    class ArtistAscComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).artist,
                (o2 as Song).artist
            )
        }
    }


    class DurationAscComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as Song).duration,
                (o2 as Song).duration
            )
        }
    }

    class TitleDescComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as Song).title,
                (o1 as Song).title
            )
        }
    }

    class AlbumDescComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o2 as Song).album,
                (o1 as Song).album
            )
        }
    }

    class ArtistDescComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o2 as Song).artist,
                (o1 as Song).artist
            )
        }
    }


    class DurationDescComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as Song).duration,
                (o1 as Song).duration
            )
        }
    }

    /**
     * Same ordering as TitleAscComparator. onCreateView uses it for the initial title sort.
     */
    class TitleComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).title,
                (o2 as Song).title
            )
        }
    }

    /**
     * The Popup variants from here on order exactly like their non-popup counterparts above.
     * showOptionsPopup uses them when a sort field is chosen.
     */
    internal class TitleAscPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).title,
                (o2 as Song).title
            )
        }
    }

    internal class AlbumAscPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).album,
                (o2 as Song).album
            )
        }
    }

    internal class ArtistAscPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o1 as Song).artist,
                (o2 as Song).artist
            )
        }
    }

    internal class DurationAscPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o1 as Song).duration,
                (o2 as Song).duration
            )
        }
    }

    internal class TitleDescPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o2 as Song).title,
                (o1 as Song).title
            )
        }
    }

    internal class AlbumDescPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o2 as Song).album,
                (o1 as Song).album
            )
        }
    }

    internal class ArtistDescPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues<String>(
                (o2 as Song).artist,
                (o1 as Song).artist
            )
        }
    }

    internal class DurationDescPopupComparator<T>() : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(
                (o2 as Song).duration,
                (o1 as Song).duration
            )
        }
    }

    // Loads the album cover into the mini player; a fallback drawable is loaded on the UI thread.
    private val glideTarget: CustomTarget<Drawable> = object : CustomTarget<Drawable>() {
        // Places the loaded cover in the toolbar's image view.
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding.toolbarBinding.imageView?.setImageDrawable(resource)
        }

        // Loads the drawable that Glide hands back on failure into the image view through a new
        // centre-cropped request, posted to the UI thread.
        override fun onLoadFailed(placeholder: Drawable?) {
            activity?.runOnUiThread(object : Runnable {
                override fun run() {
                    binding.toolbarBinding.imageView?.let {
                        Glide.with(this@TrackListFragment5).load(placeholder).apply(RequestOptions.centerCropTransform())
                            .into(it)
                    }
                }
            })
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
