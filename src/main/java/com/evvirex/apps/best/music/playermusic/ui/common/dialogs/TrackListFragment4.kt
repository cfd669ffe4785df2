/*
 * Runs a search screen that matches typed text against in-memory music lists, shows the matches in
 * one list, and keeps a mini player bar in step with playback. Each text change or IME search
 * action calls search(), which refills resultList from the songs passed to setSongList or from
 * SongManager's albums, artists and songs, then refreshes the adapter that shares that list.
 * Tapping a row reaches onItemDismiss, which dispatches on the stored type to play a song, open an
 * album activity or push an artist fragment. Playback events from the bus (registered in
 * onViewCreated, unregistered in onDestroy) update the bar's text, cover, play state and progress.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.squareup.otto.Subscribe
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.AlbumEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.SearchItemData
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.FabListBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.ItemListAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MusicUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.io.Serializable

class TrackListFragment4 : AdFragment(), View.OnClickListener, ItemDismissListener {

    /**
     * The adapter is given this same list object in setupRecyclerView, so results are cleared and
     * refilled in place rather than by assigning a new list, which the adapter would never see.
     */
    private var resultList: ArrayList<SearchItemData> = arrayListOf()
    private var adapter: ItemListAdapter? = null
    private var binding: FabListBinding? = null

    /**
     * When non-null, search matches only song titles from this list and skips albums and artists
     * entirely.
     */
    private var preloadedSongs: ArrayList<Song>? = null
    private var callback: BaseCallback? = null

    /**
     * Created in initViews; togglePlayPause only swaps its action before each start, so a click
     * before initViews would send nothing.
     */
    private var serviceIntent: Intent? = null
    /**
     * Built in initViews from the local data source only; it stays null without a context, and
     * then album taps do nothing.
     */
    private var repository: MusicRepository? = null
    /**
     * Returning true for the search action consumes it; any other action returns false and keeps
     * its default handling.
     */
    private val editorActionListener = object : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                return true
            }
            return false
        }
    }

    /**
     * Searches on every change, including the setText("") done by the close button, which lands in
     * search's empty-input branch.
     */
    private val searchTextWatcher = object : TextWatcher {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            search()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * One shared target receives every cover that bindSong loads, so each new load replaces the
     * bar's image.
     */
    private val imageTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding?.toolbarBinding?.imageView?.setImageDrawable(resource)
        }

        // The error drawable (ic_song, set in bindSong) is loaded again straight into the image
        // view with center crop, on the UI thread.
        override fun onLoadFailed(errorDrawable: Drawable?) {
            activity?.runOnUiThread {
                binding?.toolbarBinding?.imageView?.let {
                    Glide.with(this@TrackListFragment4)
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

        // Until this runs, binding is null; every later use goes through a safe call, so calls
        // before inflation are no-ops.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_track_list, container, false)
        return binding?.root
    }


    private fun search() {
        // Without an attached context nothing happens, not even clearing the list.
        context?.let { ctx ->
            val enteredText = binding?.searchEditText?.text.toString()

            // Empty input clears resultList and hides the title, so earlier results leave the
            // list.
            if (enteredText.isNotEmpty()) {

                // Cleared first so matches from the previous keystroke do not pile up.
                resultList.clear()
                val progressDialog = UiHelper.showProgressDialog(ctx, "Searching...")
                // Matching ignores case; with preloaded titles "Hello" and "Slow", typing "LO"
                // yields two song rows.
                if (preloadedSongs != null) {
                    addSongs(preloadedSongs?.filter {
                        it.title.contains(enteredText, true)
                    } as ArrayList<Song>)
                    binding?.titleText?.visibility = if (resultList.isEmpty()) View.GONE else View.VISIBLE
                    UiHelper.dismissDialog(progressDialog)
                    adapter?.notifyDataSetChanged()
                } else {
                    // Albums are added first, then artists, then songs, because each helper
                    // appends; "rock" matching one album and two songs gives the album at position
                    // 0 and the songs at 1 and 2.
                    val albums = SongManager.albums.filter {
                        it.album.contains(enteredText, true)
                    }
                    addAlbums(albums as ArrayList<AlbumEntity>)

                    //search for artist
                    val artist = SongManager.artists.filter {
                        it.artistName.contains(enteredText, true)
                    }
                    addArtists(artist as ArrayList<ArtistEntity>)

                    //find songs by name
                    val songs = SongManager.songs.filter {
                        (it.title.contains(enteredText, true))
                    }
                    addSongs(songs as ArrayList<Song>)

                    // The header is hidden whenever no row matched in any category.
                    binding?.titleText?.visibility = if (resultList.isEmpty()) View.GONE else View.VISIBLE
                    UiHelper.dismissDialog(progressDialog)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                resultList.clear()
                binding?.titleText?.visibility = View.GONE
                adapter?.notifyDataSetChanged()
            }
        }

    }

    private fun addAlbums(albums: ArrayList<AlbumEntity>) {
        albums.forEach {
            // Type 2 sends this row to loadAlbumSongs in onItemDismiss; count carries the album's
            // albumList value.
            resultList.add(SearchItemData(type = 2, id = it.albumId, title = it.album, artist = it.artist, artistId = "", count = it.albumList))
        }
    }

    private fun addArtists(artist: ArrayList<ArtistEntity>) {
        artist.forEach {
            // The id slot holds artistRowId, which openArtist passes to findGenreById, while
            // artistId travels separately to the pushed fragment; duration carries trackCount
            // here.
            resultList.add(SearchItemData(type = 3, id = it.artistRowId, title = it.artistName, artist = "", artistId = it.artistId, count = it.albumCount, duration = it.trackCount))
        }
    }

    private fun addSongs(songs: ArrayList<Song>) {
        songs.forEach {
            // Type 0 falls into onItemDismiss's else branch; id holds mediaStoreId, which playSong
            // looks up with findSongById.
            resultList.add(SearchItemData(type = 0, id = it.mediaStoreId, title = it.title, artist = it.artist, artistId = "", count = 0, duration = it.duration))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The listener shows the overlay on getPermissionHelper and hides it on getEventBus,
        // calling notifyChange so the binding refreshes.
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
        // Registered after initViews, so bus events that call bindSong find the views already set
        // up.
        eventBus.register(this)
    }

    private fun initViews() {
        val ctx = context
        serviceIntent = Intent(ctx, MusicService::class.java)

        binding?.run {
            showOptions = true
            searchEditText.addTextChangedListener(searchTextWatcher)
            searchEditText.setOnEditorActionListener(editorActionListener)
            // Input passes SymbolInputFilter and is capped at 30 characters.
            searchEditText.filters = arrayOf(SymbolInputFilter(), InputFilter.LengthFilter(30))
            // Focus here plus showSoftInput below opens the keyboard on entry.
            searchEditText.requestFocus()
            clickListener = this@TrackListFragment4
            setShowFab(SongManager.isPlaying)
            with(toolbarBinding) {
                clickListener = this@TrackListFragment4
                // Tapping the bar plays recentlyAddedSongs from the bar's current progress,
                // independent of the search results.
                root.setOnClickListener {
                    SongManager.sourceType = 2
                    context?.let { ctx ->
                        AppHelper.playTracks(ctx, 2, binding?.toolbarBinding?.progressBar?.progress, SongManager.recentlyAddedSongs)
                    }
                }
            }
            val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT)

        }
        context?.let {
            val database = JayaveluDatabase.getInstance(it)
            val repo = LocalMusicRepository(database = database, context = it)
            // Only the local repository is supplied; the other two sources are null.
            this.repository = MusicRepository(null, repo, null)
        }

        // Playback state is drawn before the list is attached; both only need the binding, which
        // onCreateView already set.
        refreshPlayback()
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Repeated on resume because playback may have changed while the screen was hidden.
        refreshPlayback()
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Three states: playing shows the bar as selected; paused shows it unselected and restores
     * progress; otherwise the bar is hidden. The last condition holds exactly when the first two
     * fail.
     */
    private fun refreshPlayback() {
        val playing = SongManager.isPlaying
        if (playing) {
            binding?.setShowFab(true)
            binding?.toolbarBinding?.selected = true
            bindSong(SongManager.currentIndex)
        } else if (SongManager.isPaused) {
            binding?.setShowFab(true)
            binding?.toolbarBinding?.selected = false
            bindSong(SongManager.currentIndex)
            binding?.toolbarBinding?.progressBar?.progress = SongManager.progressPercent
        } else if (!playing && !SongManager.isPaused) {
            binding?.setShowFab(false)
            binding?.notifyChange()
        }
    }

    private fun setupRecyclerView() {
        val ctx = context
        binding?.listView?.layoutManager = LinearLayoutManager(ctx)
        // The fragment is passed as the ItemDismissListener, so row events come back to
        // onItemDismiss with a position into resultList.
        adapter = ctx?.let { ItemListAdapter(it, resultList, this) }
        binding?.listView?.adapter = adapter
        binding?.listView?.setMotionEventSplittingEnabled(false)
    }

    // Item types: 2 = album, 3 = artist, anything else = song
    override fun onItemDismiss(position: Int) {
        // Position indexes resultList directly, which is the list the adapter displays.
        val searchItem = resultList[position]
        when (searchItem.type) {
            2 -> loadAlbumSongs(searchItem)
            3 -> openArtist(searchItem)
            else -> playSong(searchItem)
        }
    }

    /**
     * A chosen song replaces the whole queue, leaving a one-item queue at index 0, before
     * resetPlayback restarts playback.
     */
    private fun playSong(searchItem: SearchItemData) {
        context?.let { contextSafeLet ->
            val currentSong = SongManager.findSongById(searchItem.id)
            if (currentSong != null) {
                SongManager.currentIndex = 0
                SongManager.playQueue.clear()
                SongManager.playQueue.add(currentSong)
                MusicUtils.resetPlayback(contextSafeLet)
            }
        }

    }

    private fun loadAlbumSongs(searchItem: SearchItemData) {
        // The activity starts only after searchSongs has been cleared and refilled in the
        // callback; a null result leaves it empty and still opens the album.
        val currentAlbum = SongManager.findAlbumById(searchItem.id)
        if (currentAlbum != null) {
            repository?.fetchSongsByAlbum(currentAlbum.albumKey, object : MusicDataSource.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    SongManager.searchSongs.clear()
                    songs?.let { SongManager.searchSongs.addAll(it) }
                    startAlbumActivity(currentAlbum)
                }

            })
        }
    }

    private fun startAlbumActivity(albumEntity: AlbumEntity) {
        val intent = Intent(context, ItemListActivity::class.java)
        intent.putExtra("launch_from", 2)
        // The album's title, art and id travel as a Serializable ItemData under "data".
        intent.putExtra("data", ItemData(title = albumEntity.album, itemImage = albumEntity.albumArt, itemLaunch = 2, itemId = albumEntity.albumId) as Serializable)
        startActivity(intent)
    }

    private fun openArtist(searchItem: SearchItemData) {
        context?.let {
            // The artist is looked up by the row id stored in addArtists; featuredAlbums is
            // replaced with that artist's albums before TrackListFragment is pushed.
            val artist = SongManager.findGenreById(searchItem.id)
            if (artist != null) {
                val albums = MusicUtils.getAlbumsByArtist(artist, it)
                SongManager.featuredAlbums.clear()
                SongManager.featuredAlbums.addAll(albums)
                val fragment = TrackListFragment()
                // A null artistId is passed on as an empty string.
                fragment.setSource(searchItem.title, 3, searchItem.artistId ?: "")
                addFragment(fragment, fragmentManager)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                fragmentManager?.popBackStackImmediate()
            }
            R.id.play_button -> togglePlayPause()
            R.id.queue -> openQueue()
            R.id.close -> {
                // Clearing the text fires the watcher, which empties resultList; the header is
                // also hidden here directly.
                binding?.searchEditText?.setText("")
                binding?.titleText?.visibility = View.GONE
            }

        }
    }


    private fun openQueue() {
        // Opening the queue while the bar shows not-playing marks SongManager as paused.
        if (binding?.toolbarBinding?.selected == false) {
            SongManager.isPaused = true
        }
        addFragment(QueueFragment(), fragmentManager)
    }

    private fun togglePlayPause() {
        // The bar's selected flag decides the toggle: selected sends a pause to MusicService,
        // otherwise a play is sent and the stored progress is restored.
        if (binding?.toolbarBinding?.selected == true) {
            binding?.toolbarBinding?.selected = false
            serviceIntent?.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(serviceIntent, context)
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, context)
            binding?.toolbarBinding?.selected = true
            binding?.toolbarBinding?.progressBar?.progress = SongManager.progressPercent
        }
    }


    /**
     * mediaCompleted subscribes to the same event type, so Otto calls both for each
     * MediaPlayerPlayPosition; this one binds currentIndex, the other binds event.pos.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.setShowFab(true)
        binding?.toolbarBinding?.selected = true
        bindSong(SongManager.currentIndex)
    }

    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        bindSong(event.pos)
    }

    @Subscribe
    fun playPrev(event: MediaPlayerPrev) {
        bindSong(SongManager.currentIndex)
    }

    @Subscribe
    fun playNext(event: MediaPlayerNext) {
        bindSong(SongManager.currentIndex)
    }


    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        // The selected flag follows the service's state, which keeps togglePlayPause's next choice
        // correct.
        binding?.toolbarBinding?.selected = event.isPlaying
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {

    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Progress events are ignored while the activity is finishing or destroyed; the value is
        // truncated to an Int on a bar whose max bindSong sets to 100.
        if (activity?.isDestroyed != true && activity?.isFinishing != true) {
            binding?.toolbarBinding?.progressBar?.progress = event.progress.toInt()
        }
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.setShowFab(false)
        binding?.toolbarBinding?.selected = false
    }

    /**
     * Out-of-range positions leave the bar unchanged; with a queue of 3, position 3 or -1 does
     * nothing.
     */
    private fun bindSong(position: Int) {
        val songs = SongManager.playQueue
        if (songs.size > position && position >= 0) {
            val song = songs[position]
            // The bar's title shows the artist and its caption shows the song title.
            binding?.toolbarBinding?.titleText?.text = song.artist
            binding?.toolbarBinding?.caption?.text = song.title
            binding?.toolbarBinding?.progressBar?.max = 100
            binding?.root?.let {
                Glide.with(it)
                    .load(song.path.getAlbumCover())
                    .error(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform())
                    .into(imageTarget)
            }

        }
    }

    override fun onPause() {
        super.onPause()
        binding?.searchEditText?.apply { UiHelper.setKeyboardVisible(this) }
    }

    /**
     * Must be called before the first search to limit it to this list.
     */
    fun setSongList(songList: ArrayList<Song>) {
        this.preloadedSongs = songList
    }

    fun setCallback(callback: BaseCallback) {
        this.callback = callback
    }
}
