/*
 * Shows the library's featured artists as a list that can be searched by name and sorted by name,
 * album count or track count, under a mini player bar that mirrors playback. tracks is the list
 * the adapter shows, and allTracks is the full set that search filters from and restores. Row
 * callbacks from the adapter either open a TrackListFragment for an artist or fetch that artist's
 * songs and start or shuffle playback. Otto playback events keep the bar's title, cover, progress
 * and play button in step; they are registered in onCreateView and unregistered in onDestroy.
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
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.CustomTarget
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.RadioSortBinding2 as ArtistOptionBinding
import com.evvirex.apps.best.music.playermusic.databinding.FabListBinding as FragmentTrackListBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.ArtistAdapter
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
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper as KeyboardHelper
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as PlaybackUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.ValueListener
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

/**
 * Serves as its own click listener, ValueListener and ItemDismissListener, and passes itself twice
 * to ArtistAdapter, so row events come back through onItemDismiss, onIndexChanged and
 * onIndexSelected.
 */
class TrackListFragment2 : AdFragment(), View.OnClickListener, ValueListener,
        ItemDismissListener {
    /**
     * Null until onCreateView, and every access uses a safe call, so view updates made before then
     * do nothing.
     */
    private var binding: FragmentTrackListBinding? = null
    private var musicIntent: Intent? = null
    private var popupWindow: PopupWindow? = null
    private var adapter: ArtistAdapter? = null
    private var repository: MusicRepository? = null
    /**
     * True while the search field is open; it decides whether toggleSearch snapshots the list or
     * restores it, and whether back leaves search or leaves the screen.
     */
    private var searching = false
    private var callback: BaseCallback? = null
    /**
     * 2 means ascending (the sort checkbox is checked) and 1 means descending.
     */
    private var sortOrder = 2
    /**
     * Selects the sort key: 1 is artistName, 2 is albumCount and 3 is trackCount.
     */
    private var sortType = 1
    /**
     * The list the adapter displays; search and sorting rewrite it and then push it back with
     * setArtists.
     */
    private var tracks = ArrayList<ArtistEntity>()
    /**
     * The unfiltered list; entering search copies tracks into it, and leaving search copies it
     * back into tracks.
     */
    private var allTracks = ArrayList<ArtistEntity>()

    /**
     * A single reusable Glide target, so each new cover request for the bar's image view goes
     * through the same object.
     */
    private val coverTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding?.toolbarBinding?.imageView?.setImageDrawable(resource)
        }

        // On failure, Glide's fallback drawable is loaded into the image with center crop; the
        // work is posted to the UI thread, and it is skipped when the fragment has no activity.
        override fun onLoadFailed(drawable: Drawable?) {
            activity?.runOnUiThread {
                binding?.toolbarBinding?.imageView?.let {
                    Glide.with(this@TrackListFragment2).load(drawable)
                        .apply(RequestOptions.centerCropTransform()).into(it)
                }
            }
        }

        // Nothing is cleared here, so the last cover stays visible after the request is released.
        override fun onLoadCleared(drawable: Drawable?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lists start as separate copies of the same artists, so filtering tracks leaves
        // allTracks intact.
        tracks.addAll(MusicLibrary.featuredArtists)
        allTracks.addAll(MusicLibrary.featuredArtists)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_track_list, container, false)
        binding?.setClickListener(this)
        binding?.setShowFab(false)
        musicIntent = Intent(context, MusicService::class.java)
        binding?.toolbarBinding?.setClickListener(this)

        // The repository exists only if a context is present; without it, the artist taps in
        // onIndexChanged and onIndexSelected fetch nothing.
        context?.let {
            val database = JayaveluDatabase.getInstance(it)
            val localRepository = LocalMusicRepository(database, it)
            repository = MusicRepository(null, localRepository, null)
        }
        // Tapping the player bar sets source type 2 and plays the recently added songs, starting
        // from the bar's current progress value.
        binding?.toolbarBinding?.root?.setOnClickListener {
            MusicLibrary.sourceType = 2
            context?.let {
                AppHelper.playTracks(it, 2, binding?.toolbarBinding?.progressBar?.progress, MusicLibrary.recentlyAddedSongs)
            }
        }
        // The ad callbacks only toggle the overlay: one shows it and the other hides it, and each
        // then refreshes the bindings.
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
        eventBus.register(this)
        // Sorts the full list by artistName ascending; toggleSearch in setupViews then copies this
        // order into tracks, so the first list shown is sorted by name.
        allTracks = MusicLibrary.sortGenres(DefaultTitleComparator(), allTracks)
        setupViews()
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Reads MusicLibrary again, so the bar matches playback each time the screen returns.
        updatePlayState()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    fun setCallback(callback: BaseCallback) {
        this.callback = callback
    }

    private fun setupViews() {
        val sortMode = resources.getStringArray(R.array.song_type)
        // Needs the song_type array to have at least four entries; a shorter array throws here.
        binding?.doneText?.setText(sortMode[3])
        updatePlayState()
        setupRecyclerView()
        toggleSearch()
    }

    /**
     * Playing shows the bar with a selected play button, and paused shows it unselected with saved
     * progress. When neither is true, the bar is hidden.
     */
    private fun updatePlayState() {
        val isRepeatEnabled = MusicLibrary.isPlaying
        if (isRepeatEnabled) {
            binding?.setShowFab(true)
            binding?.toolbarBinding?.setSelected(true)
            updateNowPlaying(MusicLibrary.currentIndex)
        } else if (MusicLibrary.isPaused) {
            binding?.setShowFab(true)
            binding?.toolbarBinding?.setSelected(false)
            updateNowPlaying(MusicLibrary.currentIndex)
            binding?.toolbarBinding?.progressBar?.setProgress(MusicLibrary.progressPercent)
        } else if (!isRepeatEnabled && !MusicLibrary.isPaused) {
            binding?.setShowFab(false)
            binding?.notifyChange()
        }
    }

    private fun setupRecyclerView() {
        binding?.listView?.setLayoutManager(LinearLayoutManager(context))
        adapter = context?.let { ArtistAdapter(it, tracks, this, this) }
        binding?.listView?.setAdapter(adapter)
        // Lets only one row take part in a multi-touch gesture, so two rows cannot be tapped at
        // once.
        binding?.listView?.setMotionEventSplittingEnabled(false)
    }

    /**
     * Ignores positions outside tracks, so a stale index such as 5 with 5 rows does nothing.
     */
    override fun onItemDismiss(position: Int) {
        if (position > -1 && tracks.size > position) {
            val list = context?.let { PlaybackUtils.getAlbumsByArtist(tracks[position], it) }
            // The shared album list is cleared even when there is no context, so it is left empty
            // in that case.
            MusicLibrary.featuredAlbums.clear()
            if (list != null) {
                MusicLibrary.featuredAlbums.addAll(list)
            }

            openArtistTracks(tracks[position])
        }
    }

    private fun openArtistTracks(it: ArtistEntity) {
        val songsFragment: TrackListFragment = TrackListFragment()
        // Source type 3 tells TrackListFragment to show this artist's name and load by artistId.
        songsFragment.setSource(
            it.artistName,
            3,
            it.artistId
        )
        addFragment(songsFragment, fragmentManager)
    }

    override fun onClick(view: View?) {
        when (view?.getId()) {
            // Back first closes search: setupViews runs toggleSearch with searching false, which
            // restores the full list. Only a second back pops the fragment.
            R.id.iv_back -> if (searching) {
                searching = false
                setupViews()
            } else {
                if (popupWindow != null && popupWindow?.isShowing!!) {
                    popupWindow?.dismiss()
                }
                fragmentManager?.popBackStackImmediate()
            }
            R.id.btn_shuffle -> context?.let { PlaybackUtils.shuffleAndPlayFavorites(it) }
            R.id.queue -> openQueue()
            R.id.play_button -> togglePlayback()
            R.id.sort -> showSortMenu()
            R.id.search -> {
                searching = true
                toggleSearch()
            }
            R.id.close -> {
                searching = false
                toggleSearch()
            }
        }
    }

    /**
     * Re-sorts tracks by the current key in the given direction; for example, with sortType 3 and
     * i false, sortOrder becomes 1 and rows are ordered by trackCount from highest to lowest.
     */
    private fun applySortOrder(i: Boolean) {
        sortOrder = if (i) 2 else 1
        when (sortType) {
            1 -> {
                val sortDirection =
                    if (i) TitleAscComparator<ArtistEntity>() else TitleDescComparator<ArtistEntity>()
                tracks =
                    MusicLibrary.sortGenres(sortDirection, tracks)
            }
            2 -> {
                val sortDirection =
                    if (i) ArtistAscComparator<ArtistEntity>() else ArtistDescComparator<ArtistEntity>()
                tracks =
                    MusicLibrary.sortGenres(sortDirection, tracks)
            }
            3 -> {
                val sortDirection =
                    if (i) NumberAscComparator<ArtistEntity>() else NumberDescComparator<ArtistEntity>()
                tracks =
                    MusicLibrary.sortGenres(sortDirection, tracks)
            }
        }
        // Only tracks is re-sorted; allTracks keeps its order until the next snapshot taken on
        // entering search.
        adapter?.setArtists(tracks)
    }

    /**
     * Builds a fresh popup on each call, preset from sortOrder and sortType, where any change
     * re-sorts the list straight away.
     */
    private fun showSortMenu() {
        val layoutInflater = LayoutInflater.from(context)
        val view: ArtistOptionBinding? = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.artist_option,
            null,
            false
        )
        // The popup is 200dp wide, and -2 is ViewGroup.LayoutParams.WRAP_CONTENT for its height.
        popupWindow = PopupWindow(view?.root, DimensionUtils.dp(200), -2)
        view?.checkBox?.isChecked = sortOrder == 2
        when (sortType) {
            1 -> view?.firstRadio?.isChecked = true
            2 -> view?.secondRadio?.isChecked = true
            3 -> view?.thirdRadio?.isChecked = true
        }
        // Toggling the direction keeps the current key and only reverses the order.
        view?.checkBox?.setOnCheckedChangeListener { _: CompoundButton?, z: Boolean ->
            applySortOrder(z)
            adapter?.setArtists(tracks)
        }
        // Picking a key reads the direction from the checkbox, so the new key and the shown
        // direction always match.
        view?.radioGroup?.setOnCheckedChangeListener { _: RadioGroup?, i: Int ->
            if (i == view.firstRadio.id) {
                sortType = 1
                val sortDirection = if (view.checkBox.isChecked)
                    FilteredTitleAscComparator<ArtistEntity>() else FilteredTitleDescComparator<ArtistEntity>()
                tracks =
                    MusicLibrary.sortGenres(sortDirection, tracks)
            } else if (i == view.secondRadio.id) {
                sortType = 2
                val sortDirection = if (view.checkBox.isChecked)
                    FilteredArtistAscComparator<ArtistEntity>() else FilteredArtistDescComparator<ArtistEntity>()
                tracks =
                    MusicLibrary.sortGenres(sortDirection, tracks)
            } else if (i == view.thirdRadio.id) {
                sortType = 3
                val sortDirection = if (view.checkBox.isChecked)
                    FilteredNumberAscComparator<ArtistEntity>() else FilteredNumberDescComparator<ArtistEntity>()
                tracks =
                    MusicLibrary.sortGenres(sortDirection, tracks)
            }
            adapter?.setArtists(tracks)
        }
        // A transparent background drawable, together with outside touches, lets a tap outside the
        // popup close it.
        popupWindow?.setBackgroundDrawable(ColorDrawable(0))
        popupWindow?.isOutsideTouchable = true
        // Anchors the popup below clearButton, shifted 120dp to the left.
        popupWindow?.showAsDropDown(binding?.clearButton, DimensionUtils.dp(-120), 0)
    }

    /**
     * When the play button is not selected, MusicLibrary.isPaused is set before the queue opens; a
     * missing binding skips this step.
     */
    private fun openQueue() {
        val selected = binding?.toolbarBinding?.getSelected()
        if (selected != null) {
            if (!selected) {
                MusicLibrary.isPaused = true
            }
        }
        addFragment(QueueFragment(), fragmentManager)
    }

    /**
     * The button's selected state stands for playing: when selected, a pause is sent to
     * MusicService, and otherwise a play is sent and the saved progress is restored.
     */
    private fun togglePlayback() {
        val selected = binding?.toolbarBinding?.getSelected()
        if (selected == true) {
            binding?.toolbarBinding?.setSelected(false)
            musicIntent?.setAction("ACTION_PAUSE")
            AppHelper.startServiceSafely(musicIntent, context)
        } else {
            musicIntent?.setAction("ACTION_PLAY")
            AppHelper.startServiceSafely(musicIntent, context)
            binding?.toolbarBinding?.setSelected(true)
            binding?.toolbarBinding?.progressBar?.setProgress(MusicLibrary.progressPercent)
        }
    }

    /**
     * Both this handler and mediaCompleted take MediaPlayerPlayPosition, so one event runs both:
     * this one uses MusicLibrary.currentIndex and the other uses event.pos.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.setShowFab(true)
        binding?.toolbarBinding?.setSelected(true)
        updateNowPlaying(MusicLibrary.currentIndex)
    }

    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        updateNowPlaying(event.pos)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        updateNowPlaying(MusicLibrary.currentIndex)
    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        updateNowPlaying(MusicLibrary.currentIndex)
    }

    /**
     * Only the play button's state follows the event; the title and cover are left unchanged.
     */
    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.toolbarBinding?.setSelected(event.isPlaying)
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Skips the progress update while the activity is finishing or destroyed; when there is no
        // activity at all, both checks pass.
        if (activity == null || !activity?.isDestroyed!!) {
            if (activity == null || !activity?.isFinishing!!) {
                // The event's progress is truncated to an Int, for example 42.9 becomes 42; the
                // bar's maximum is 100 as set in updateNowPlaying.
                binding?.toolbarBinding?.progressBar?.setProgress(event.progress.toInt())
            }
        }
    }

    /**
     * Stopping hides the bar and resets the play button, but it leaves the last title and cover in
     * place.
     */
    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.setShowFab(false)
        binding?.toolbarBinding?.setSelected(false)
    }

    private fun updateNowPlaying(position: Int) {
        // An index outside the queue hides the bar; for example, a queue of 3 songs with position
        // 3 or -1 fails this check.
        if (!MusicLibrary.playQueue
                .isEmpty() && MusicLibrary.playQueue.size > position && position >= 0
        ) {
            val data: Song = MusicLibrary.playQueue.get(position)
            binding?.setShowFab(true)
            // The bar's main line shows the song's artist, and the caption below it shows the
            // title.
            binding?.toolbarBinding?.titleText?.text = data.artist
            binding?.toolbarBinding?.caption?.text = data.title
            binding?.toolbarBinding?.progressBar?.max = 100
            binding?.root?.let {
                // The cover comes from the song's file path through getAlbumCover, with ic_song
                // shown until it loads, and the result goes to coverTarget.
                Glide.with(it).load(data.path.getAlbumCover())
                    .placeholder(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform()).into(coverTarget)
            }
        } else {
            binding?.setShowFab(false)
        }
    }

    /**
     * Fetches the artist's songs by artistId; the callback then replaces the shared play queue.
     */
    override fun onIndexChanged(i: Int) {
        if (i > -1 && tracks.size > i) {
            val artist = tracks[i]
            repository?.fetchSongsByArtist(artist.artistId, object : MusicDataSource.SongsCallback {
                override fun onSongs(foundSongs: List<Song>?) {
                    if (foundSongs != null && !foundSongs.isEmpty()) {
                        // The index is reset before the queue is replaced, so playback starts at
                        // the artist's first song.
                        MusicLibrary.currentIndex = 0
                        MusicLibrary.playQueue.clear()
                        MusicLibrary.playQueue.addAll(foundSongs)
                        // Playback starts only when songs were found; a null or empty result shows
                        // a short toast and leaves the current queue as it is.
                        context?.let { PlaybackUtils.startMusicService(it) }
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
            })
        }
    }

    /**
     * Same lookup as onIndexChanged, but found songs are shuffled into playback instead of
     * replacing the queue in order.
     */
    override fun onIndexSelected(i: Int) {
        if (i > -1 && tracks.size > i) {
            val artist = tracks[i]
            repository?.fetchSongsByArtist(artist.artistId, object : MusicDataSource.SongsCallback {
                override fun onSongs(foundSongs: List<Song>?) {
                    if (foundSongs != null && !foundSongs.isEmpty()) {
                        // Passes a new ArrayList built from the callback's list to shufflePlay.
                        context?.let { PlaybackUtils.shufflePlay(it, ArrayList(foundSongs)) }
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
            })
        }
    }

    /**
     * Subscribes to queue updates without acting on them.
     */
    @Subscribe
    fun updateQueue(event: UpdateQueue) {}

    /**
     * Switches between the plain list and search mode, keeping tracks and allTracks in step.
     */
    fun toggleSearch() {
        binding?.let {
            it.setShowOptions(searching)
            // Leaving search refills tracks from the snapshot before clearing the text. With the
            // watcher still attached, the empty text leads it to the same full list.
            if (!searching) {
                tracks.clear()
                tracks.addAll(allTracks)
                it.searchEditText.setText("")
                adapter?.setArtists(tracks)
                KeyboardHelper.setKeyboardVisible(it.searchEditText)
            } else {
                // Entering search saves the list as currently sorted, so filtering works on it and
                // leaving search restores it.
                allTracks.clear()
                allTracks.addAll(tracks)
                it.searchEditText.addTextChangedListener(searchWatcher)
                // Input passes through SymbolInputFilter and is capped at 30 characters.
                it.searchEditText.setFilters(
                    arrayOf(
                        SymbolInputFilter(),
                        InputFilter.LengthFilter(30)
                    )
                )
                it.searchEditText.visibility = View.VISIBLE
                it.searchEditText.requestFocus()
                KeyboardHelper.setKeyboardVisible(it.searchEditText, true)
            }
        }
    }

    /**
     * Filters tracks by artistName on every edit.
     */
    private val searchWatcher = object : TextWatcher {
        override
        fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override
        fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
        override
        fun afterTextChanged(editable: Editable?) {
            // The watcher detaches itself before calling setText below, because that call would
            // otherwise run afterTextChanged again.
            binding?.searchEditText?.removeTextChangedListener(this)
            tracks.clear()
            var charSequence = binding?.searchEditText?.text?.toString()
            // Trims only when the text starts with a space, and trim removes both ends: " abel "
            // becomes "abel", while "abel " stays as it is.
            if (charSequence != null && charSequence.isNotEmpty() && charSequence[0].toString() == " ") {
                charSequence = charSequence.trim()
            }
            // Rewriting the text moves the cursor, so it is placed back at the end.
            binding?.searchEditText?.setText(charSequence)
            binding?.searchEditText?.setSelection(charSequence?.length ?: 0)
            // Empty text shows the whole snapshot again.
            if (charSequence.isNullOrEmpty()) {
                tracks.addAll(allTracks)
                adapter?.setArtists(tracks)
            } else {
                val list = ArrayList<ArtistEntity>()
                for (artist in allTracks) {
                    // Case-insensitive substring match: "EL" matches "Abel" and "Elton".
                    if (artist.artistName.contains(charSequence, true)) {
                        list.add(artist)
                    }
                }
                tracks.addAll(list)
                adapter?.setArtists(tracks)
            }
            // Reattaches the watcher so the next edit is filtered.
            binding?.searchEditText?.addTextChangedListener(this)
        }
    }

    /**
     * Each comparator casts both items to ArtistEntity, and compareValues orders null keys before
     * non-null ones.
     */
    internal class TitleAscComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).artistName, (rhs as ArtistEntity).artistName)
        }
    }

    /**
     * Despite its name, this sorts by albumCount, from fewest to most albums.
     */
    internal class ArtistAscComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).albumCount, (rhs as ArtistEntity).albumCount)
        }
    }

    /**
     * Sorts by trackCount, from fewest to most tracks.
     */
    internal class NumberAscComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).trackCount, (rhs as ArtistEntity).trackCount)
        }
    }

    /**
     * Descending comparators swap the arguments: "Zed" comes before "Abel".
     */
    internal class TitleDescComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((rhs as ArtistEntity).artistName, (lhs as ArtistEntity).artistName)
        }
    }

    internal class ArtistDescComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((rhs as ArtistEntity).albumCount, (lhs as ArtistEntity).albumCount)
        }
    }

    internal class NumberDescComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((rhs as ArtistEntity).trackCount, (lhs as ArtistEntity).trackCount)
        }
    }

    /**
     * Orders by artistName ascending and is used once in onCreateView to sort allTracks.
     */
    internal class DefaultTitleComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).artistName, (rhs as ArtistEntity).artistName)
        }
    }

    /**
     * The Filtered comparators use the same keys and directions as their unfiltered counterparts
     * and are chosen when a sort key is picked in the popup.
     */
    internal class FilteredTitleAscComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).artistName, (rhs as ArtistEntity).artistName)
        }
    }

    internal class FilteredArtistAscComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).albumCount, (rhs as ArtistEntity).albumCount)
        }
    }

    internal class FilteredNumberAscComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((lhs as ArtistEntity).trackCount, (rhs as ArtistEntity).trackCount)
        }
    }

    /**
     * Orders by artistName descending, the same as TitleDescComparator.
     */
    internal class FilteredTitleDescComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((rhs as ArtistEntity).artistName, (lhs as ArtistEntity).artistName)
        }
    }

    internal class FilteredArtistDescComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((rhs as ArtistEntity).albumCount, (lhs as ArtistEntity).albumCount)
        }
    }

    internal class FilteredNumberDescComparator<T> : Comparator<T> {
        override fun compare(lhs: T, rhs: T): Int {
            return compareValues((rhs as ArtistEntity).trackCount, (lhs as ArtistEntity).trackCount)
        }
    }

    /**
     * Dismisses any open sort popup, then posts OnDismissPopup so other subscribers can close
     * their own popups.
     */
    override fun onPause() {
        if (popupWindow != null) {
            popupWindow?.dismiss()
        }
        eventBus.post(OnDismissPopup())
        super.onPause()
    }
}
