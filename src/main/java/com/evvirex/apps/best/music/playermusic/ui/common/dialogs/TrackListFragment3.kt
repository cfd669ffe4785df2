/*
 * Shows a list of genre entries taken from MusicLibrary.genres, with a now-playing bar in the
 * toolbar, a search box and a popup that sorts the list by song count. songList is the one list
 * handed to GenreAdapter; onCreate, onResume, sorting and search all change it in place and then
 * push it back to the adapter. The adapter's index callbacks fetch an entry's songs by ID through
 * the repository and then do one of four things: replace the shared play queue and start the
 * service, insert the songs after the current track, append them, or hand their IDs to playlist
 * dialogs. Otto subscriptions, registered in onCreateView and unregistered in onDestroy, keep the
 * bar in step with player state that lives in MusicLibrary.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.squareup.otto.Subscribe
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository as DataManager
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.GenreEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.FabListBinding
import com.evvirex.apps.best.music.playermusic.databinding.SortOptionsBinding2
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.GenreAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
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
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MusicPlayerHelper
import com.evvirex.apps.best.music.playermusic.util.PlaybackListener
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

import java.io.Serializable

/**
 * The fragment passes itself to GenreAdapter twice and to the playlist dialogs, so it receives
 * list gestures as well as dialog confirmations.
 */
class TrackListFragment3 : AdFragment(), View.OnClickListener, PlaybackListener, ServiceListener, PlaylistSelectionDialog.OnConfirmListener, ItemDismissListener {

    /**
     * Decides what toggleSearch does and whether the back button leaves search or leaves the
     * fragment.
     */
    private var isSearching: Boolean = false
    /**
     * The fragment's own copy of the entries, so sorting it never reorders MusicLibrary.genres.
     * Entering search is the one step that writes it back there.
     */
    private val songList = ArrayList<GenreEntity>()
    private var adapter: GenreAdapter? = null
    /**
     * Null until onCreateView runs, which is why every access goes through ?.
     */
    private var binding: FabListBinding? = null
    /**
     * Reused for every play or pause request; togglePlayback overwrites its action each time.
     */
    private var serviceIntent: Intent? = null
    private var callback: BaseCallback? = null
    // 1: list sorted by track count
    private var sortMode = 1
    // 2 when the ascending box is checked, 1 otherwise
    private var sortOrder = 2
    /**
     * A single target is reused, so each new artwork load lands in the same toolbar image.
     */
    private val artworkTarget = ArtworkTarget()
    /**
     * Holds only the latest sort popup, so that back and onPause can dismiss it.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Built only when a context exists in onCreateView; while it is null, every fetchSongsByIds
     * call below is skipped and nothing happens.
     */
    private var repository: DataManager? = null
    private var cachedViews: HashMap<Any, Any>? = null

    /**
     * Runs once per fragment instance, before any view exists, so the list is filled before
     * setupRecyclerView builds the adapter on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        songList.addAll(MusicLibrary.genres)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_track_list, container, false)
        binding?.setClickListener(this)
        binding?.showFab = false
        // Only the target is set here; togglePlayback supplies the play or pause action.
        serviceIntent = Intent(context, MusicService::class.java)

        binding?.toolbarBinding?.setClickListener(this)

        context?.let {
            val db = JayaveluDatabase.getInstance(it)
            // Only the local repository is supplied; the other two constructor arguments are null.
            repository = DataManager(null, LocalMusicRepository(db, it), null)
        }

        // Tapping the now-playing bar sets sourceType to 2 and passes the bar's current progress
        // and MusicLibrary.recentlyAddedSongs to AppHelper.playTracks.
        binding?.toolbarBinding?.root?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MusicLibrary.sourceType = 2
                context?.let {
                    AppHelper.playTracks(it,
                            2,
                            binding?.toolbarBinding?.progressBar?.progress,
                            MusicLibrary.recentlyAddedSongs)
                }
            }
        })

        // The listener's getPermissionHelper shows the ad overlay and getEventBus hides it. Both
        // call notifyChange so the bound layout refreshes.
        loadNativeAd(binding?.overlay, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.overlay?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.overlay?.visibility = View.GONE
                binding?.notifyChange()
            }
        })

        // Registration has to come before initViews so that player events posted from this point
        // on reach the subscribers below.
        eventBus.register(this)
        initViews()
        return binding?.root
    }

    /**
     * Every return to the screen re-sorts by song count, smallest first, and then resyncs the bar.
     * For example, counts 5, 2, 9 become 2, 5, 9, whatever order the popup chose before.
     */
    override fun onResume() {
        super.onResume()
        songList.sortWith(SortByIndex())
        updatePlayState()
        adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Also called when back leaves search, so the label, the bar state and a fresh adapter are
     * rebuilt together. The label is the fifth entry (index 4) of the song_type array.
     */
    private fun initViews() {
        val menuItems = resources.getStringArray(R.array.song_type)
        binding?.doneText?.setText(menuItems[4])
        updatePlayState()
        setupRecyclerView()
    }

    /**
     * Three cases: playing shows the bar with the button selected; paused shows it unselected and
     * restores the saved progress; anything else hides it.
     */
    private fun updatePlayState() {
        val playing = MusicLibrary.isPlaying
        if (playing) {
            binding?.showFab = true
            binding?.toolbarBinding?.setSelected(true)
            showNowPlaying(MusicLibrary.currentIndex)
        } else if (MusicLibrary.isPaused) {
            binding?.showFab = true
            binding?.toolbarBinding?.setSelected(false)
            showNowPlaying(MusicLibrary.currentIndex)

            binding?.toolbarBinding?.progressBar?.progress = MusicLibrary.progressPercent
        } else if (!playing && !MusicLibrary.isPaused) {
            binding?.showFab = false
            binding?.notifyChange()
        }
    }

    /**
     * The adapter is null when there is no context. Turning off motion splitting stops two rows
     * from taking touches at the same time.
     */
    private fun setupRecyclerView() {
        binding?.listView?.layoutManager = LinearLayoutManager(context)
        adapter = context?.let { GenreAdapter(it, songList, this, this) }
        binding?.listView?.adapter = adapter
        binding?.listView?.setMotionEventSplittingEnabled(false)
    }

    /**
     * position is used without a range check, unlike the index callbacks below, so the caller must
     * pass a valid index into songList.
     */
    override fun onItemDismiss(position: Int) {
        val genreEntity = songList[position]

        repository?.fetchSongsByIds(genreEntity.getSongIds(), object : MusicRepository.SongsCallback {
            override fun onSongs(songs: List<Song>?) {
                // A null result opens nothing. Otherwise the fetched songs replace
                // MusicLibrary.searchSongs before the screen is launched.
                if (songs != null) {
                    MusicLibrary.searchSongs.clear()
                    MusicLibrary.searchSongs.addAll(songs)
                    openItemList(genreEntity)
                }
            }
        })
    }

    /**
     * Opens ItemListActivity with launch code 4 and an ItemData that carries the entry's name,
     * type 4 and genreId.
     */
    private fun openItemList(genreEntity: GenreEntity) {
        val intent = Intent(context, ItemListActivity::class.java)
        intent.putExtra("launch_from", 4)
        val data = ItemData(genreEntity.name, "",
                4, genreEntity.genreId)
        // The cast selects the Serializable overload of putExtra.
        intent.putExtra("data", data as Serializable)
        context?.startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // While searching, back only leaves search and rebuilds the views. Otherwise it closes
            // any open sort popup and pops the back stack at once.
            R.id.iv_back -> {
                if (isSearching) {
                    isSearching = false
                    toggleSearch()
                    initViews()
                } else {
                    if (popupWindow?.isShowing == true) {
                        popupWindow?.dismiss()
                    }
                    fragmentManager?.popBackStackImmediate()
                }
            }
            R.id.close -> {
                isSearching = false
                toggleSearch()
            }
            R.id.search -> {
                isSearching = true
                toggleSearch()
            }
            R.id.sort -> {
                showSortPopup()
            }
            R.id.queue -> openAddFragment()
            // The play button flips between play and pause based on the bar's selected state; see
            // togglePlayback.
            com.evvirex.apps.best.music.playermusic.R.id.play_button -> togglePlayback()
            R.id.btn_shuffle -> {
                context?.let {
                    MusicPlayerHelper.shuffleAndPlayFavorites(it)
                }
            }
        }
    }

    /**
     * Records the checkbox state as 2 (ascending) or 1, but only reorders while sortMode is 1. For
     * example, counts 3, 7, 1 become 1, 3, 7 when checked and 7, 3, 1 when unchecked.
     */
    private fun sortByOrder(ascChecked: Boolean) {
        sortOrder = if (ascChecked) 2 else 1
        if (sortMode == 1) {
            songList.sortWith(if (ascChecked) SortAscending() else SortDescending())
        }
    }

    /**
     * Each call inflates a new popup and replaces the stored reference.
     */
    private fun showSortPopup() {
        val inflater = LayoutInflater.from(context)
        val view = DataBindingUtil.inflate<SortOptionsBinding2>(inflater, R.layout.genre_option, null, false)
        popupWindow = PopupWindow(view?.root, DimensionUtils.dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Seeds the controls from sortOrder and sortMode, so a reopened popup shows the last
        // choice.
        view?.ascendingCheckBox?.isChecked = sortOrder == 2
        if (sortMode == 1) {
            view?.radioButton?.isChecked = true
        }

        view?.ascendingCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            sortByOrder(isChecked)
            // The adapter is refreshed after the sort so the rows follow the new order.
            adapter?.setGenres(songList)
        }

        // Only radioButton's id triggers a sort, and the direction comes from the checkbox's
        // current state. The adapter is refreshed for any checked id.
        view?.sortGroup?.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == view.radioButton.id) {
                sortMode = 1
                songList.sortWith(if (view.ascendingCheckBox.isChecked) SortAscendingChecked() else SortDescendingChecked())
            }
            adapter?.setGenres(songList)
        }

        // The transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        popupWindow?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = true
        // Anchored below clearButton, shifted 120dp to the left. The popup is 200dp wide.
        popupWindow?.showAsDropDown(binding?.clearButton, DimensionUtils.dpToPx(-120), 0)
    }

    /**
     * When the bar is bound and not selected, MusicLibrary.isPaused is set to true before
     * QueueFragment is added. With no binding, the flag is left alone.
     */
    private fun openAddFragment() {
        if (binding?.toolbarBinding?.getSelected() == false) {
            MusicLibrary.isPaused = true
        }

        addFragment(QueueFragment(), fragmentManager)
    }

    /**
     * The selected state of the bar stands for "playing". A selected bar sends ACTION_PAUSE to
     * MusicService; otherwise it sends ACTION_PLAY and restores the progress from MusicLibrary.
     */
    private fun togglePlayback() {
        if (binding?.toolbarBinding?.getSelected() == true) {
            binding?.toolbarBinding?.setSelected(false)
            serviceIntent?.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(serviceIntent, context)
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, context)
            binding?.toolbarBinding?.setSelected(true)
            binding?.toolbarBinding?.progressBar?.progress = MusicLibrary.progressPercent
        }
    }

    /**
     * Marks the bar as playing and shows the track at MusicLibrary.currentIndex.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.showFab = true
        binding?.toolbarBinding?.setSelected(true)
        showNowPlaying(MusicLibrary.currentIndex)
    }

    /**
     * Subscribes to the same event type as mediaPlayerPrepared, so Otto calls both on each post.
     * This one uses the position carried in the event instead of currentIndex.
     */
    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        showNowPlaying(event.pos)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        showNowPlaying(MusicLibrary.currentIndex)
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {

    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        showNowPlaying(MusicLibrary.currentIndex)
    }

    /**
     * Mirrors the player's reported state on the play button without sending anything to the
     * service.
     */
    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.toolbarBinding?.setSelected(event.isPlaying)
    }

    /**
     * Progress events are dropped once the activity is finishing or destroyed. The value is
     * truncated to an Int against the max of 100 set in showNowPlaying.
     */
    @Subscribe
    fun updateUI(event: OnProgress) {
        if (activity?.isDestroyed == true || activity?.isFinishing == true) {
            return
        }

        binding?.toolbarBinding?.progressBar?.progress = event.progress.toInt()
    }

    /**
     * Hides the bar and clears the playing state.
     */
    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.showFab = false
        binding?.toolbarBinding?.setSelected(false)
    }

    /**
     * Glide delivers the artwork here rather than straight into a view, so the image is set
     * through the current binding. Clearing the load leaves the last image in place.
     */
    inner class ArtworkTarget : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding?.toolbarBinding?.imageView?.let {
                it.setImageDrawable(resource)
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {}

        /**
         * On failure, the error drawable is loaded through Glide into the same image view on the
         * UI thread, with a centre crop.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            activity?.runOnUiThread {
                binding?.toolbarBinding?.imageView?.let {
                    Glide.with(this@TrackListFragment3)
                            .load(errorDrawable)
                            .apply(RequestOptions.centerCropTransform())
                            .into(it)
                }
            }
        }
    }

    /**
     * Shows the queue entry only for an index in 0..size-1; anything else hides the bar. For
     * example, with a queue of 3, index 3 or -1 hides it. The title shows the artist and the
     * caption shows the song title.
     */
    private fun showNowPlaying(nowPlaying: Int) {
        if ((MusicLibrary.playQueue.size > nowPlaying) && nowPlaying >= 0) {
            val nowPlayingSong = MusicLibrary.playQueue[nowPlaying]
            binding?.showFab = true
            binding?.toolbarBinding?.titleText?.text = nowPlayingSong.artist
            binding?.toolbarBinding?.caption?.text = nowPlayingSong.title
            binding?.toolbarBinding?.progressBar?.max = 100

            // The load is tied to the root view's lifecycle, and the ic_song placeholder shows
            // until the cover from the song path arrives.
            binding?.root?.let {
                Glide.with(it)
                        .load(nowPlayingSong.path.getAlbumCover())
                        .placeholder(R.drawable.ic_song)
                        .apply(RequestOptions.centerCropTransform())
                        .into(artworkTarget)
            }
        } else {
            binding?.showFab = false
        }
    }

    /**
     * Replaces the whole play queue with the entry's songs, starts at index 0 and starts the music
     * service. A null or empty result shows the empty-tracks toast.
     */
    override fun onIndexChanged(position: Int) {
        if ((position > -1) && (songList.size > position)) {
            val genreEntity = songList[position]

            repository?.fetchSongsByIds(genreEntity.getSongIds(), object : MusicRepository.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    val tracks = ArrayList<Song>()
                    if (songs != null) {
                        tracks.addAll(songs)
                    }

                    if (tracks.isNotEmpty()) {
                        MusicLibrary.playQueue.clear()
                        MusicLibrary.playQueue.addAll(tracks)
                        MusicLibrary.currentIndex = 0

                        context?.let {
                            MusicPlayerHelper.startMusicService(it)
                        }
                    } else {
                        context?.let {
                            UiHelper2.showToast(it, getString(R.string.error_empty_tracks), false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Inserts the entry's songs right after the current track. Example: with a queue of 5,
     * currentIndex 4 is the last, so they are appended; with currentIndex 1 they go in at index 2.
     * An empty queue shows the toast even when songs were found.
     */
    override fun onIndexSelected(position: Int) {
        if ((position > -1) && (songList.size > position)) {
            val genreEntity = songList[position]

            repository?.fetchSongsByIds(genreEntity.getSongIds(), object : MusicRepository.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    val tracks = ArrayList<Song>()
                    if (songs != null) {
                        tracks.addAll(songs)
                    }

                    if (tracks.isNotEmpty() && MusicLibrary.playQueue.isNotEmpty()) {
                        if (MusicLibrary.currentIndex == MusicLibrary.playQueue.size - 1) {
                            MusicLibrary.playQueue.addAll(tracks)
                        } else {
                            MusicLibrary.playQueue.addAll(MusicLibrary.currentIndex + 1, tracks)
                        }
                    } else {
                        context?.let {
                            UiHelper2.showToast(it, getString(R.string.error_empty_tracks), false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Appends the songs to the end of the queue, whatever the current index. An empty result shows
     * the empty-playlist toast.
     */
    override fun onIndexScrolled(position: Int) {
        if ((position > -1) && (songList.size > position)) {
            val genreEntity = songList[position]

            repository?.fetchSongsByIds(genreEntity.getSongIds(), object : MusicRepository.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    val tracks = ArrayList<Song>()
                    if (songs != null) {
                        tracks.addAll(songs)
                    }

                    if (tracks.isNotEmpty()) {
                        MusicLibrary.playQueue.addAll(tracks)
                    } else {
                        context?.let {
                            UiHelper2.showToast(it, getString(R.string.error_empty_playlist), false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Turns the songs into mediaStore ID strings. When no playlists exist, it goes straight to
     * creating one; otherwise a PlaylistSelectionDialog lets the user pick, and it calls back into
     * this fragment. An empty, non-null result still proceeds, with no IDs.
     */
    override fun onIndexReset(position: Int) {
        if ((position > -1) && (songList.size > position)) {
            val genreEntity = songList[position]

            repository?.fetchSongsByIds(genreEntity.getSongIds(), object : MusicRepository.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    if (songs != null) {
                        val trackIds = ArrayList<String>()
                        for (current in songs) {
                            trackIds.add(current.mediaStoreId.toString())
                        }

                        if (context != null && MusicLibrary.isPlaylistsEmpty()) {
                            onTracksConfirmed(trackIds)
                        } else {
                            val dialog = PlaylistSelectionDialog()
                            dialog.setTracks(trackIds)
                            dialog.setCallback(this@TrackListFragment3)
                            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
                            dialog.show(fragmentManager, PlaylistSelectionDialog::class.java.simpleName)
                        }
                    } else {
                        context?.let {
                            UiHelper2.showToast(it, getString(R.string.error_empty_tracks), false)
                        }
                    }
                }
            })
        }
    }

    /**
     * Reached directly from onIndexReset or through PlaylistSelectionDialog's confirm callback. It
     * opens PlaylistDialogFragment with the track IDs and this fragment as its listener.
     */
    override fun onTracksConfirmed(trackIds: ArrayList<String>) {
        val playlistDialog = PlaylistDialogFragment()
        playlistDialog.setCreateArguments(true, "", trackIds)
        playlistDialog.setListener(this)
        playlistDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        playlistDialog.show(fragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    /**
     * Only relays the stop to other subscribers as an OnUpdate event.
     */
    override fun onServiceStopped() {
        eventBus.post(OnUpdate())
    }

    /**
     * showOptions follows isSearching, so the bound layout switches between the search bar and the
     * normal toolbar.
     */
    fun toggleSearch() {
        binding?.let {
            it.showOptions = isSearching

            if (!isSearching) {
                // Leaving search reloads the full list from MusicLibrary.genres and empties
                // the search box.
                songList.clear()
                songList.addAll(MusicLibrary.genres)
                it.searchEditText.setText("")
                adapter?.setGenres(songList)
                UiHelper.setKeyboardVisible(it.searchEditText)
            } else {
                // On entering search, the shared MusicLibrary.genres is overwritten with songList,
                // so the list the watcher filters has the order shown on screen at that moment.
                MusicLibrary.genres.clear()
                MusicLibrary.genres.addAll(songList)
                it.searchEditText.addTextChangedListener(searchWatcher)
                // Input is capped at 30 characters, on top of SymbolInputFilter.
                it.searchEditText.filters = arrayOf(SymbolInputFilter(), InputFilter.LengthFilter(30))
                it.searchEditText.visibility = View.VISIBLE
                it.searchEditText.requestFocus()
                UiHelper.setKeyboardVisible(it.searchEditText, true)
            }
        }
    }

    /**
     * Rebuilds songList from the current text after each edit and pushes it to the adapter.
     */
    private val searchWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            binding?.let {
                // The watcher detaches itself because the setText below would otherwise fire
                // afterTextChanged again. It is reattached at the end.
                it.searchEditText.removeTextChangedListener(this)
            }

            songList.clear()

            var query = binding?.searchEditText?.text?.toString()
            // Trims only when the first character is a space, and then trailing spaces go too. "
            // rock " becomes "rock", while "ro ck " is left unchanged.
            if (query?.isNotEmpty() == true && query[0].toString() == " ") {
                query = query.trim()
            }

            binding?.searchEditText?.setText(query)
            // Writing the text back moves the cursor, so it is put back at the end of the query.
            binding?.searchEditText?.setSelection(query?.length ?: 0)

            if (query != null && query.isNotEmpty()) {
                // The filter reads MusicLibrary.genres, not songList. toggleSearch copies
                // the shown list there on entering search, and the match ignores case.
                val result = MusicLibrary.genres.filter { it.name
                        .contains(query, ignoreCase = true) }
                songList.addAll(result)
                adapter?.setGenres(songList)
            } else {
                // An empty query shows every entry again.
                songList.addAll(MusicLibrary.genres)
                adapter?.setGenres(songList)
            }

            binding?.let {
                it.searchEditText.addTextChangedListener(this)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    fun setCallback(callback: BaseCallback) {
        this.callback = callback
    }

    /**
     * Posts OnDismissPopup for other subscribers and closes the sort popup, so neither outlives
     * the visible screen.
     */
    override fun onPause() {
        eventBus.post(OnDismissPopup())
        popupWindow?.dismiss()
        super.onPause()
    }

    override fun clearViewCache() {
        cachedViews?.clear()
    }

    /**
     * The view cache is cleared after the view is gone, since the views it could hold no longer
     * exist.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Orders by songCount, smallest first. It is used by the ascending checkbox handler.
     */
    class SortAscending : Comparator<GenreEntity> {
        override fun compare(o1: GenreEntity, o2: GenreEntity): Int {
            return compareValues(o1.songCount, o2.songCount)
        }
    }

    /**
     * Gives the same ordering as SortAscending and is used by the radio group handler.
     */
    class SortAscendingChecked : Comparator<GenreEntity> {
        override fun compare(o1: GenreEntity, o2: GenreEntity): Int {
            return compareValues(o1.songCount, o2.songCount)
        }
    }

    /**
     * Swapping the arguments reverses the order: counts 2, 9, 5 become 9, 5, 2.
     */
    class SortDescending : Comparator<GenreEntity> {
        override fun compare(o1: GenreEntity, o2: GenreEntity): Int {
            return compareValues(o2.songCount, o1.songCount)
        }
    }

    /**
     * The descending twin used by the radio group handler.
     */
    class SortDescendingChecked : Comparator<GenreEntity> {
        override fun compare(o1: GenreEntity, o2: GenreEntity): Int {
            return compareValues(o2.songCount, o1.songCount)
        }
    }

    /**
     * Used in onResume. It sorts by songCount, smallest first, whatever sortOrder holds.
     */
    class SortByIndex : Comparator<GenreEntity> {
        override fun compare(o1: GenreEntity, o2: GenreEntity): Int {
            return compareValues(o1.songCount, o2.songCount)
        }
    }
}
