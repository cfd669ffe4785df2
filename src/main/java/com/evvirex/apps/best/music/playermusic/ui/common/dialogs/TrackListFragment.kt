/*
 * Shows a list of albums copied from MusicLibrary.featuredAlbums, sorts and filters that copy in
 * place, and hands it to an AlbumAdapter that reports row taps and menu choices back to this
 * fragment. Each menu choice arrives as a PlayerListener callback whose argument is the row
 * position; it fetches the album's songs through the repository and then changes
 * MusicLibrary.playQueue or opens another screen. A mini player card mirrors MusicLibrary state on
 * resume and follows the player through event bus events. setSource must be called before the view
 * is created, because onCreateView reads title and later actions read type and artistId.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.AlbumEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.FabListBinding
import com.evvirex.apps.best.music.playermusic.databinding.SortOptionsBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.activity.EditInfoActivity
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.AlbumAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.OnItemSelectedListener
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
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MediaLoader
import com.evvirex.apps.best.music.playermusic.util.PlayerListener
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import com.squareup.otto.Subscribe

import java.io.Serializable

/**
 * The albums list: every album (type 2), or one artist's albums (type 3 with that artist's key).
 * The caller fills MusicLibrary.featuredAlbums before adding it; a row opens the album's songs in
 * ItemListActivity, and its menu plays, queues, edits or adds the whole album.
 */
class TrackListFragment : AdFragment(), View.OnClickListener, PlayerListener, ServiceListener,
    PlaylistSelectionDialog.OnConfirmListener, OnItemSelectedListener {

    var callback: BaseCallback? = null
    private var binding: FabListBinding? = null
    private var serviceIntent: Intent? = null
    private var popupWindow: PopupWindow? = null
    private var adapter: AlbumAdapter? = null
    private var repository: MusicRepository? = null
    /**
     * Shown in doneText when the view is created.
     */
    private var title = ""
    /**
     * 3 means one artist's albums; shuffleAll treats every other value as the all-albums list.
     */
    private var type = 2
    private var artistId = ""
    /**
     * True while the search field is open; back and close then end the search instead of leaving.
     */
    private var searching = false
    // 1 album name, 2 artist, 3 song count
    private var sortType = 1
    // 2 ascending, 1 descending
    private var sortOrder = 2
    /**
     * The shown list; the adapter gets this same list, and sorting and filtering change it in
     * place.
     */
    private val albums = ArrayList<AlbumEntity>()
    /**
     * Snapshot of albums taken when search opens; filtering reads from it and closing search
     * copies it back.
     */
    private val allAlbums = ArrayList<AlbumEntity>()

    /**
     * Call before the fragment is added; artistId stays empty for the all-albums list.
     */
    fun setSource(title: String, type: Int, artistId: String = "") {
        this.title = title
        this.type = type
        this.artistId = artistId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied into a private list, so a later clear of featuredAlbums, as in onDurationChanged,
        // leaves this list unchanged.
        albums.addAll(MusicLibrary.featuredAlbums)
        // Registered from onCreate to onDestroy, so events can arrive while there is no view;
        // every handler reaches the views only through binding?.
        eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_track_list, container, false)
        binding?.setClickListener(this)
        binding?.toolbarBinding?.setClickListener(this)
        binding?.doneText?.text = title
        serviceIntent = Intent(context, MusicService::class.java)
        context?.let {
            // Built on each view creation with only the local repository; the other two arguments
            // are null.
            repository = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(it), it), null)
        }
        // Tapping the mini player opens the player screen on the current queue (source 2 = resume).
        binding?.toolbarBinding?.root?.setOnClickListener {
            context?.let {
                // The progress bar's current value is passed along with the whole queue.
                AppHelper.playTracks(it, 2, binding?.toolbarBinding?.progressBar?.progress, MusicLibrary.playQueue)
            }
        }
        // The listener's two methods show and hide the overlay around the native ad.
        loadNativeAd(binding?.overlay, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.overlay?.visibility = View.VISIBLE
            }

            override fun getEventBus() {
                binding?.overlay?.visibility = View.GONE
            }
        })
        binding?.listView?.layoutManager = LinearLayoutManager(context)
        // The fragment serves as both listeners; without a context no adapter is created and the
        // list shows nothing.
        adapter = context?.let { AlbumAdapter(albums, it, this, this) }
        binding?.listView?.adapter = adapter
        // Applies the default sort, name ascending, before the first draw.
        sortAlbums()
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the mini player, since playback may have changed while this screen was away.
        updatePlayState()
    }

    override fun onPause() {
        // Closes this screen's sort popup and asks others to close theirs before pausing.
        popupWindow?.dismiss()
        eventBus.post(OnDismissPopup())
        super.onPause()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Back first ends an open search; only outside search does it dismiss the popup and
            // pop the back stack.
            R.id.iv_back -> if (searching) toggleSearch(false) else {
                popupWindow?.dismiss()
                fragmentManager?.popBackStackImmediate()
            }
            R.id.search -> if (!searching) toggleSearch(true)
            R.id.close -> if (searching) toggleSearch(false)
            R.id.sort -> showSortMenu()
            R.id.btn_shuffle -> shuffleAll()
            R.id.queue -> openQueue()
            R.id.play_button -> togglePlayback()
        }
    }

    /**
     * The artist's screen shuffles that artist's songs; the albums screen shuffles every song.
     */
    private fun shuffleAll() {
        val ctx = context ?: return
        // Any type but 3 shuffles through shuffleAndPlayFavorites without a fetch.
        if (type != 3) {
            MediaLoader.shuffleAndPlayFavorites(ctx)
        } else {
            // Fetched asynchronously by artist key; an empty result ends in a toast via withSongs.
            repository?.fetchSongsByArtist(artistId, object : SongsCallback {
                override fun onSongs(songs: List<Song>?) = withSongs(songs) { MediaLoader.shufflePlay(ctx, it) }
            })
        }
    }

    private fun sortAlbums() {
        // Sort key: 2 is artist, 3 is albumList, anything else is album name.
        val comparator: Comparator<AlbumEntity> = when (sortType) {
            2 -> compareBy { it.artist }
            3 -> compareBy { it.albumList }
            else -> compareBy { it.album }
        }
        // Reversed when sortOrder is 1, so sortType 2 with sortOrder 1 orders artists from Z to A;
        // the adapter then gets the same list.
        MusicLibrary.sortAlbums(if (sortOrder == 2) comparator else comparator.reversed(), albums)
        adapter?.setAlbums(albums)
    }

    /**
     * album_option: the checkbox means ascending; the radios pick name, artist or song count.
     */
    private fun showSortMenu() {
        // A new popup is built on each open and replaces the stored one, so onPause dismisses only
        // the latest.
        val view: SortOptionsBinding =
            DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.album_option, null, false)
        popupWindow = PopupWindow(view.root, DimensionUtils.dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT)
        // Initial states are set before the listeners are attached, so showing the menu doesn't
        // trigger a sort.
        view.checkBox.isChecked = sortOrder == 2
        when (sortType) {
            // radioFirst is name (1), radioThird is artist (2) and radioSecond is song count; this
            // must match the mapping in the group listener below.
            1 -> view.radioFirst
            2 -> view.radioThird
            else -> view.radioSecond
        }.isChecked = true
        view.checkBox.setOnCheckedChangeListener { _, checked ->
            sortOrder = if (checked) 2 else 1
            sortAlbums()
        }
        // Maps the checked radio back to sortType; for example, radioSecond gives 3.
        view.sortGroup.setOnCheckedChangeListener { _, checkedId ->
            sortType = when (checkedId) {
                view.radioFirst.id -> 1
                view.radioThird.id -> 2
                else -> 3
            }
            sortAlbums()
        }
        // A background plus outside touch lets a tap outside close the popup.
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = true
        // Anchored to clearButton and shifted 120 dp to the left.
        popupWindow?.showAsDropDown(binding?.clearButton, DimensionUtils.dpToPx(-120), 0)
    }

    /**
     * Opening search snapshots the list as shown; closing it restores that snapshot.
     */
    private fun toggleSearch(show: Boolean) {
        // Does nothing if the view is gone, so searching stays unchanged.
        val searchText = binding?.searchEditText ?: return
        searching = show
        binding?.showOptions = show
        if (show) {
            allAlbums.clear()
            allAlbums.addAll(albums)
            // The query passes SymbolInputFilter and is capped at 30 characters.
            searchText.filters = arrayOf(SymbolInputFilter(), InputFilter.LengthFilter(30))
            // The watcher is attached only while searching.
            searchText.addTextChangedListener(searchWatcher)
            searchText.requestFocus()
            UiHelper.setKeyboardVisible(searchText, true)
        } else {
            // Removed before the text is cleared, so clearing doesn't run one more filter pass.
            searchText.removeTextChangedListener(searchWatcher)
            searchText.setText("")
            albums.clear()
            // Restores the snapshot and sorts it by the current settings, which may have changed
            // during search.
            albums.addAll(allAlbums)
            sortAlbums()
            UiHelper.setKeyboardVisible(searchText)
        }
    }

    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            // Null text becomes empty, and the query is trimmed before matching.
            val text = editable?.toString()?.trim() ?: ""
            albums.clear()
            // Case-insensitive substring match on album name over the snapshot; an empty query
            // keeps every album, and "ro" keeps "Rock Hits".
            allAlbums.filterTo(albums) { it.album.contains(text, true) }
            sortAlbums()
        }
    }

    private fun withSongs(songs: List<Song>?, action: (ArrayList<Song>) -> Unit) {
        // A null or empty song list shows a toast and skips the action.
        if (songs.isNullOrEmpty()) {
            context?.let { UiHelper2.showToast(it, getString(R.string.error_empty_tracks), false) }
        } else {
            // The action gets its own ArrayList copy of the songs.
            action(ArrayList(songs))
        }
    }

    private fun withAlbumSongs(position: Int, action: (ArrayList<Song>) -> Unit) {
        // A position past the list end does nothing.
        val album = albums.getOrNull(position) ?: return
        repository?.fetchSongsByAlbum(album.albumKey, object : SongsCallback {
            override fun onSongs(songs: List<Song>?) = withSongs(songs, action)
        })
    }

    /**
     * Row tap: the album's songs go to searchSongs, which ItemListActivity shows.
     */
    override fun onItemSelected(position: Int) {
        val album = albums.getOrNull(position) ?: return
        repository?.fetchSongsByAlbum(album.albumKey, object : SongsCallback {
            override fun onSongs(songs: List<Song>?) {
                // searchSongs is cleared even when songs is null, so a null result leaves it empty
                // when the activity opens.
                MusicLibrary.searchSongs.clear()
                songs?.let { MusicLibrary.searchSongs.addAll(it) }
                // Returns from onSongs if the fragment has no context by the time the fetch
                // finishes.
                val intent = Intent(context ?: return, ItemListActivity::class.java)
                intent.putExtra("launch_from", 2)
                // ItemData carries name, art, 2 and album id, matching launch_from 2.
                intent.putExtra("data", ItemData(album.album, album.albumArt, 2, album.albumId) as Serializable)
                startActivity(intent)
            }
        })
    }

    // Play: the album replaces the queue and plays from its first song.
    override fun onRepeatChanged(repeatMode: Int) = withAlbumSongs(repeatMode) {
        MusicLibrary.playQueue.clear()
        MusicLibrary.playQueue.addAll(it)
        // The queue is replaced and currentIndex points at its first song before the service
        // starts.
        MusicLibrary.currentIndex = 0
        context?.let { ctx -> MediaLoader.startMusicService(ctx) }
    }

    // Play next: the album goes right after the current song.
    override fun onShuffleChanged(shuffleMode: Int) = withAlbumSongs(shuffleMode) {
        val queue = MusicLibrary.playQueue
        // The insert index is clamped to the queue size. With currentIndex 1 and 10 songs the
        // album goes in at 2; with currentIndex 4 and 3 songs it goes at the end, 3.
        queue.addAll(minOf(MusicLibrary.currentIndex + 1, queue.size), it)
    }

    // Add to queue
    override fun onPositionChanged(position: Int) = withAlbumSongs(position) {
        MusicLibrary.playQueue.addAll(it)
    }

    // Go to artist: that artist's albums in a new list.
    override fun onDurationChanged(duration: Int) {
        // duration is the row position here.
        val ctx = context ?: return
        val album = albums.getOrNull(duration) ?: return
        // Matched by name; the first artist with that name wins, and no match gives a toast.
        val artist = MusicLibrary.artists.firstOrNull { it.artistName == album.artist }
        if (artist == null) {
            UiHelper2.showToast(ctx, getString(R.string.error_no_artists), false)
            return
        }
        // featuredAlbums must be filled before the new fragment's onCreate copies it.
        MusicLibrary.featuredAlbums.clear()
        MusicLibrary.featuredAlbums.addAll(MediaLoader.getAlbumsByArtist(artist, ctx))
        val fragment = TrackListFragment()
        // Type 3 with the artist key makes the new list's shuffle play that artist's songs.
        fragment.setSource(artist.artistName, 3, artist.artistId)
        addFragment(fragment, fragmentManager)
    }

    // Edit the album's tags (EditInfoActivity's album mode reads the album from its first song).
    override fun onShuffleChanged2(shuffle: Int) = withAlbumSongs(shuffle) {
        // Leaves the lambda if the fragment is detached.
        val intent = Intent(context ?: return@withAlbumSongs, EditInfoActivity::class.java)
        intent.putExtra("launch_from", 1)
        // withSongs only calls this with a non-empty list, so it[0] exists.
        intent.putExtra("data", it[0] as Serializable)
        startActivity(intent)
    }

    // Add to playlist: choose one, or create one when there is none.
    override fun onRepeatChanged2(repeatMode: Int) = withAlbumSongs(repeatMode) { songs ->
        val trackIds = songs.mapTo(ArrayList()) { it.mediaStoreId.toString() }
        // Track ids are MediaStore ids as strings; with no playlists yet, the create dialog opens
        // directly.
        if (MusicLibrary.isPlaylistsEmpty()) {
            onTracksConfirmed(trackIds)
        } else {
            // Otherwise the picker gets the ids, with this fragment as its OnConfirmListener.
            val dialog = PlaylistSelectionDialog()
            dialog.setTracks(trackIds)
            dialog.setCallback(this)
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            dialog.show(requireFragmentManager(), PlaylistSelectionDialog::class.java.simpleName)
        }
    }

    // The album menu has no entries for these.
    override fun onVolumeChanged(volume: Int) {}

    override fun onErrorChanged(errorCode: Int) {}

    override fun onTracksConfirmed(tracks: ArrayList<String>) {
        val dialog = PlaylistDialogFragment()
        // Opened with the track ids and this fragment as its listener.
        dialog.setCreateArguments(true, "", tracks)
        dialog.setListener(this)
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        dialog.show(requireFragmentManager(), PlaylistDialogFragment::class.java.simpleName)
    }

    override fun onServiceStopped() {
        // Tells other screens to refresh once the service has stopped.
        eventBus.post(OnUpdate())
    }

    /**
     * Playing (isPlaying) shows the mini player selected; paused (isPaused) shows it
     * with the saved progress; otherwise it is hidden.
     */
    private fun updatePlayState() {
        // isPlaying is checked first, so it wins if both flags are set.
        when {
            MusicLibrary.isPlaying -> {
                binding?.toolbarBinding?.setSelected(true)
                showNowPlaying(MusicLibrary.currentIndex)
            }
            MusicLibrary.isPaused -> {
                binding?.toolbarBinding?.setSelected(false)
                showNowPlaying(MusicLibrary.currentIndex)
                // The bar shows the saved percentage.
                binding?.toolbarBinding?.progressBar?.progress = MusicLibrary.progressPercent
            }
            else -> binding?.showFab = false
        }
    }

    private fun showNowPlaying(position: Int) {
        // An index outside the queue hides the card and leaves its contents as they were.
        val song = MusicLibrary.playQueue.getOrNull(position)
        binding?.showFab = song != null
        val card = binding?.toolbarBinding ?: return
        if (song == null) return
        // titleText shows the artist and caption shows the song title.
        card.titleText.text = song.artist
        card.caption.text = song.title
        // Max 100, so progress values are read as percentages like progressPercent.
        card.progressBar.max = 100
        // The cover is loaded from the song path, with ic_song shown while it loads.
        Glide.with(card.imageView).load(song.path.getAlbumCover())
            .placeholder(R.drawable.ic_song)
            .apply(RequestOptions.centerCropTransform())
            .into(card.imageView)
    }

    private fun openQueue() {
        // An unselected card means paused, so isPaused is set before the queue opens; with no
        // view, null == false is false and nothing is marked.
        if (binding?.toolbarBinding?.selected == false) {
            MusicLibrary.isPaused = true
        }
        addFragment(QueueFragment(), fragmentManager)
    }

    private fun togglePlayback() {
        // A missing view counts as not playing.
        val playing = binding?.toolbarBinding?.selected == true
        // The card flips before the service reacts, so the button changes at once.
        binding?.toolbarBinding?.setSelected(!playing)
        // ACTION_PAUSE when it was playing, ACTION_PLAY otherwise.
        serviceIntent?.action = if (playing) "ACTION_PAUSE" else "ACTION_PLAY"
        AppHelper.startServiceSafely(serviceIntent, context)
        if (!playing) {
            // On play, the bar is set from progressPercent.
            binding?.toolbarBinding?.progressBar?.progress = MusicLibrary.progressPercent
        }
    }

    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.toolbarBinding?.setSelected(true)
        showNowPlaying(MusicLibrary.currentIndex)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) = showNowPlaying(MusicLibrary.currentIndex)

    @Subscribe
    fun playNext(event: MediaPlayerNext) = showNowPlaying(MusicLibrary.currentIndex)

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        // Follows the play state carried by the event.
        binding?.toolbarBinding?.setSelected(event.isPlaying)
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Progress is truncated to an int.
        binding?.toolbarBinding?.progressBar?.progress = event.progress.toInt()
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        // Stop hides the card and clears its playing state.
        binding?.showFab = false
        binding?.toolbarBinding?.setSelected(false)
    }
}
