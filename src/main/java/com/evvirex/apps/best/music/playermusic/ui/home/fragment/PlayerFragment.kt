/*
 * Shows the music library as a two-column grid of section cards, plus a now-playing bar and a
 * swipe-to-refresh list. Library data lives in the shared MusicLibrary lists. The presenter and
 * the HomeView callbacks fill those lists, and an OnDataFetchComplete event makes refreshItems
 * turn them into ListItemModel cards keyed by a section index from 0 to 7. Later updates compare
 * each card's stored sortOrder with the current list size and change, insert or remove only the
 * cards that differ. Event bus messages and clicks drive the bar and the MusicService. The
 * fragment registers on the bus in onCreateView and unregisters in onDestroyView, where the cards
 * are parked in MusicLibrary.homeItems.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.databinding.RefreshListBinding
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.ListItemModel
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment2
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment3
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment4
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment5
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.custom.SpacesItemDecoration
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnBrowsableContent
import com.evvirex.apps.best.music.playermusic.ui.events.OnDataFetchComplete
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnRecentlyPlayed
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.home.adapter.MusicItemAdapter
import com.evvirex.apps.best.music.playermusic.ui.home.contract.HomeContract.HomeView
import com.evvirex.apps.best.music.playermusic.ui.home.contract.HomeContract.RefreshCallback
import com.evvirex.apps.best.music.playermusic.ui.home.presenter.HomePresenter
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.settings.activity.SettingsActivity
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as LibraryHelper
import com.evvirex.apps.best.music.playermusic.util.ThemeUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.util.Date

/**
 * Serves as the HomeView for HomePresenter and as the click listener for the layout. It also takes
 * card taps through onItemDismiss, both from its adapter and from the screens it opens, which get
 * this fragment as their callback.
 */
class PlayerFragment : AdFragment(), View.OnClickListener, BaseCallback, ItemDismissListener, HomeView {

    /**
     * Cards in display order, each identified by its index field. The adapter is built on a
     * separate copy of this list, so additions and removals have to be made to both lists, in the
     * same positions.
     */
    private val items: ArrayList<ListItemModel> = ArrayList()
    /**
     * Created once and reused; its action is replaced before each start, so only the latest action
     * is sent.
     */
    private var musicServiceIntent: Intent? = null
    private var binding: RefreshListBinding? = null
    var presenter: RefreshCallback? = null
    /**
     * Set by an OnUpdate event and used up on the next non-first onResume, which then asks for a
     * fresh fetch.
     */
    private var dbUpdated: Boolean = false
    /**
     * Starts at creation time. onResume compares against it to decide whether the library is
     * stale.
     */
    private var lastPauseTime: Long = Date().time
    /**
     * Set when a swipe refresh starts; while it is true, each OnDataFetchComplete stops the
     * spinner.
     */
    private var refreshing = false
    private var adapter: MusicItemAdapter? = null
    /**
     * Section labels from R.array.song_type, read by section index, e.g. titles[5] for the
     * playlists card, so the array must have at least six entries.
     */
    private val titles: ArrayList<String> = ArrayList()
    /**
     * Fallback cover for the song-based cards when no song in the list has album art.
     */
    private var placeholderBitmap: Bitmap? = null
    /**
     * Makes the first onResume skip its reload checks, since onCreateView has already loaded or
     * requested the data.
     */
    private var firstResume = true
    /**
     * Lets onLoadRequested run only one clearAndFetch until refreshItems clears the flag again.
     */
    private var dataRequested = false
    /**
     * Kept in a field so onDestroyView can remove the same instance it added.
     */
    private var backStackListener: androidx.fragment.app.FragmentManager.OnBackStackChangedListener? = null


    /**
     * The binding has to exist before setupRecycler and the start paths below, because they write
     * to it. The bus is registered before any fetch starts, so the events that fetch produces can
     * reach this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_player, container, false)
        context?.let { LibraryHelper.loadLibraryIfEmpty(it) }
        eventBus.register(this)
        // Only the local database source is given to the repository. With no context, that source
        // is null as well.
        val presenter = HomePresenter(this,
                MusicRepository(null,
                context?.let { context -> LocalMusicRepository(JayaveluDatabase.getInstance(context), context) }, null))
        this.presenter = presenter
        binding?.setClickListener(this)
        binding?.content?.setClickListener(this)

        musicServiceIntent = Intent(context, MusicService::class.java)
        // Loaded before the start paths, because the song-based card builders use it as their
        // fallback cover.
        placeholderBitmap = getPlaceholder(R.drawable.ic_song_place_holder)

        setupRecycler()

        // Three start paths. If the home items saved by onDestroyView is not empty, the sections are
        // rebuilt from memory without a fetch. If the library finished loading, the loaded flag is
        // cleared so it is used only once, and the sections are built from it. Otherwise the lists
        // are cleared and the presenter is asked for fresh data.
        if (MusicLibrary.homeItems.isNotEmpty()) {
            refreshItems()
        } else if (MusicLibrary.loaded) {
            MusicLibrary.loaded = false
            refreshItems()
        } else {
            clearAndFetch()
        }
        applyThemeColors()
        // Refilled here because in the fetch path refreshItems has not run yet, and later card
        // builders index into titles.
        titles.clear()

        val songType = resources.getStringArray(R.array.song_type)
        titles.addAll(elements = songType)
        binding?.content?.root?.setOnClickListener { openPlayer() }
        // When every fragment added on top of this screen has been popped, onResume is called
        // directly, so the stale-data and dbUpdated checks run again on return.
        backStackListener = object : androidx.fragment.app.FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                fragmentManager?.also {
                    if (it.backStackEntryCount == 0) {
                        onResume()
                    }

                }
            }

        }
        backStackListener?.let { fragmentManager?.addOnBackStackChangedListener(it) }
        initRefreshListener()
        return binding?.getRoot()
    }

    /**
     * The first listener callback shows the ad overlay and the second hides it; each one asks the
     * binding to refresh its views.
     */
    override fun onStart() {
        super.onStart()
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

    }

    /**
     * A swipe re-imports the device songs instead of only asking the presenter, so songs added to
     * the device since the last import appear.
     */
    private fun initRefreshListener() {
        binding?.refreshLayout?.setOnRefreshListener {
            refreshing = true
            loadSongsFromDb()
        }
        applyThemeColors()
    }

    /**
     * All three spinner arrow colours come from the colorAccent resource, and the spinner
     * background comes from the theme attribute opponentColor.
     */
    private fun applyThemeColors() {
        context?.let {
            val colorPrimary = ContextCompat.getColor(it, R.color.colorAccent)
            val colorAccent = ThemeUtils.resolveColor(it, R.attr.opponentColor)
            binding?.refreshLayout?.setColorSchemeColors(colorPrimary, colorPrimary, colorPrimary)
            binding?.refreshLayout?.setProgressBackgroundColorSchemeColor(colorAccent)
        }
    }

    /**
     * Does nothing without a context. Otherwise it rebuilds the song table from the device and
     * then refetches every section.
     */
    private fun loadSongsFromDb() {
        val context = context ?: return
        context.run {
            val repository = MusicRepository(null,
                    context?.let { context -> LocalMusicRepository(JayaveluDatabase.getInstance(context), context) }, null)
            // Both storage permissions must be granted. If either is missing, no import happens
            // and the spinner is stopped right away.
            AppHelper.hasAllPermissions(context, ArrayList<String>().apply {
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }).also { value ->
                if (value == true) {
                    // Order matters. Clear the queue, wait for importDeviceSongs, then replace
                    // MusicLibrary.songs with the loaded list before clearAndFetch and loadAll
                    // read it. If data is null, songs is left empty.
                    repository.deleteAllSongs()
                    repository.importDeviceSongs(object : MusicDataSource.DoneCallback {
                        override fun onDone() {
                            repository.fetchLibrarySongs(object : MusicDataSource.SongsCallback {
                                override fun onSongs(data: List<Song>?) {
                                    MusicLibrary.songs.clear()
                                    data?.also { MusicLibrary.songs.addAll(it) }
                                    clearAndFetch()
                                    // Runs after clearAndFetch, so the presenter fetch and the
                                    // library load both start from the new song list.
                                    MusicLibrary.loadAll(context)
                                }


                            })
                        }
                    })
                } else {
                    binding?.refreshLayout?.isRefreshing = false
                }
            }
        }


    }

    /**
     * Turns a drawable resource into a bitmap for a card cover; the result may be null.
     */
    private fun getPlaceholder(drawableId: Int): Bitmap? {
        return UiHelper.getDrawableBitmap(drawableId, context)
    }

    /**
     * Clears the three lists that the presenter callbacks refill (recentSongs from showPlaylists,
     * topSongs from showSongs, favoriteSongs from showLiked), so entries from an earlier fetch
     * don't linger, then starts the fetch.
     */
    private fun clearAndFetch() {
        MusicLibrary.recentSongs.clear()
        MusicLibrary.topSongs.clear()
        MusicLibrary.favoriteSongs.clear()

        presenter?.onRefresh()

    }

    /**
     * Sets up a two-column grid with 20 dp spacing. The adapter gets a copy of items rather than
     * the list itself.
     */
    private fun setupRecycler() {
        // Keeps the now-playing bar hidden until updateControls knows the playback state.
        binding?.loading = false
        adapter = MusicItemAdapter(ArrayList<ListItemModel>(items), this)
        binding?.list?.apply {
            adapter = this@PlayerFragment.adapter
            layoutManager = GridLayoutManager(this.context, 2)
            addItemDecoration(SpacesItemDecoration(DimensionUtils.dpToPx(20)))
            isNestedScrollingEnabled = true
        }
        // Turns off touch splitting, so two cards can't take touches at the same time.
        binding?.list?.isMotionEventSplittingEnabled = false
    }

    /**
     * Has two modes. If cards already exist, only the differences are applied. Otherwise all cards
     * are rebuilt in the order 0, 1, 2, 3, 4, 5, 7, 6, and any section whose source list is empty
     * is skipped. For example, with 120 songs, no recent songs and 10 albums, the first two cards
     * are songs (index 0) and albums (index 2). Without a context nothing is built, but
     * dataRequested is still cleared.
     */
    private fun refreshItems() {
        if (context != null) {
            if (items?.isNotEmpty() == true) {
                updateAllSections()
            } else {
                items.clear()
                titles.clear()

                val songType = resources.getStringArray(R.array.song_type)
                titles.addAll(elements = songType)
                updateSongsItem(null)
                updateRecentItem(null)
                updateAlbumsItem(null)
                updateGenresItem(null)
                updateArtistsItem(null)
                updatePlaylistsItem(null)
                updateFavoritesItem(null)
                updateTopSongsItem(null)
                // Passes the full list to the adapter once, after all builders have run. The
                // builders have also appended each new card to the adapter list through
                // addToAdapter.
                adapter?.updateItems(items)

            }
            // Shows the empty state when no section had any data.
            binding?.empty = items.isEmpty()
            updateControls()
        }
        dataRequested = false
    }

    /**
     * Each card's sortOrder holds the size of its source list when the card was built. An equal
     * size means nothing changes, a different size rewrites the card and sends notifyItemChanged,
     * and a missing card is appended and sends notifyItemInserted. For example, if the songs card
     * has sortOrder 100 and songs now has 102 entries, its label becomes "102 …". Empty sources
     * leave cards 0–4 and 7 as they are, but remove cards 5 and 6.
     */
    private fun updateAllSections() {

        val songItem = findItemByType(0)
        // Both conditions must hold: the song list is non-empty, and the card is missing or its
        // count is out of date.
        if (MusicLibrary.songs.isNotEmpty()) if (songItem == null || songItem.sortOrder != MusicLibrary.songs.size) {
            if (songItem != null) {
                dispatchItemUpdate(songItem)
            } else {
                updateSongsItem(null)
                // addOrUpdateItem appends, so the new card is last. With 4 cards after the append,
                // position 3 is notified.
                items?.size?.also { notifyInserted(it.minus(1)) }

            }
        }

        val recentItem = findItemByType(1)
        if (MusicLibrary.recentSongs.isNotEmpty()) if (recentItem == null || recentItem.sortOrder != MusicLibrary.recentSongs.size) {
            if (recentItem != null) {
                dispatchItemUpdate(recentItem)
            } else {
                updateRecentItem(null)
                items?.size?.also { notifyInserted(it.minus(1)) }

            }
        }

        val albumItem = findItemByType(2)
        if (MusicLibrary.albums.isNotEmpty()) if (albumItem == null || albumItem.sortOrder != MusicLibrary.albums.size) {
            if (albumItem != null) {
                dispatchItemUpdate(albumItem)

            } else {

                updateAlbumsItem(null)
                items?.size?.also { notifyInserted(it.minus(1)) }

            }
        }

        val genreItem = findItemByType(3)
        // Card index 3 is driven by MusicLibrary.artists, the same list updateGenresItem reads.
        if (MusicLibrary.artists.isNotEmpty()) if (genreItem == null || genreItem.sortOrder != MusicLibrary.artists.size) {
            if (genreItem != null) {
                dispatchItemUpdate(genreItem)
            } else {
                updateGenresItem(null)
                items?.size?.also { notifyInserted(it.minus(1)) }
            }

        }

        val artistItem = findItemByType(4)
        // Card index 4 is driven by MusicLibrary.genres, the same list updateArtistsItem reads.
        if (MusicLibrary.genres.isNotEmpty()) if (artistItem == null || artistItem.sortOrder != MusicLibrary.genres.size) {
            if (artistItem != null) {
                dispatchItemUpdate(artistItem)
            } else {
                updateArtistsItem(null)
                items?.size?.also { notifyInserted(it.minus(1)) }

            }
        }

        val playlistItem = findItemByType(5)
        if (playlistItem == null || playlistItem.sortOrder != MusicLibrary.playlists.size) {
            if (playlistItem != null) {
                if (MusicLibrary.playlists.size == 0) {
                    // The position is read from items before the card leaves items, because
                    // indexOf would return -1 afterwards. The adapter list must hold the card at
                    // the same position.
                    adapter?.getItems()?.remove(playlistItem)
                    notifyRemoved(items.indexOf(playlistItem))
                    items.remove(playlistItem)

                } else if (MusicLibrary.playlists.isNotEmpty()) {
                    dispatchItemUpdate(playlistItem)

                }
            } else {
                if (MusicLibrary.playlists.isNotEmpty()) {
                    updatePlaylistsItem(null)
                    items?.size?.also { notifyInserted(it.minus(1)) }

                }
            }
        }

        // Favorites (7) are handled before top songs (6), which matches the order in which
        // refreshItems first built the cards.
        val favoriteItem = findItemByType(7)
        if (MusicLibrary.favoriteSongs.isNotEmpty()) if (favoriteItem == null || favoriteItem.sortOrder != MusicLibrary.favoriteSongs.size) {
            if (favoriteItem != null) {
                dispatchItemUpdate(favoriteItem)
            } else {
                updateFavoritesItem(null)
                items?.size?.also { notifyInserted(it.minus(1)) }
            }
        }

        val topSongs = findItemByType(6)
        // Unlike most sections, this check runs even when the source list is empty, so an emptied
        // top-songs list removes its card.
        if (topSongs == null || topSongs.sortOrder != MusicLibrary.topSongs.size) {
            if (topSongs != null) {
                if (MusicLibrary.topSongs.size == 0) {
                    adapter?.getItems()?.remove(topSongs)
                    notifyRemoved(items.indexOf(topSongs))
                    items.remove(topSongs)

                } else if (MusicLibrary.topSongs.isNotEmpty()) {
                    dispatchItemUpdate(topSongs)

                }
            } else {
                if (MusicLibrary.topSongs.isNotEmpty()) {
                    updateTopSongsItem(null)
                    items?.size?.also { notifyInserted(it.minus(1)) }

                }
            }
        }


    }

    private fun notifyInserted(position: Int) {
        adapter?.notifyItemInserted(position)
    }

    private fun notifyRemoved(position: Int) {
        adapter?.notifyItemRemoved(position)
    }

    private fun notifyChanged(position: Int) {

        adapter?.notifyItemChanged(position)
    }

    /**
     * Sends the card to the builder for its index, which rewrites it in place, and then notifies
     * the adapter of the change. An index with no builder is only notified.
     */
    private fun dispatchItemUpdate(currentItem: ListItemModel) {
        when (currentItem.index) {
            0 -> {
                updateSongsItem(currentItem)
            }
            1 -> {
                updateRecentItem(currentItem)
            }
            2 -> {
                updateAlbumsItem(currentItem)
            }
            3 -> {
                updateGenresItem(currentItem)
            }
            4 -> {
                updateArtistsItem(currentItem)
            }
            5 -> {
                updatePlaylistsItem(currentItem)
            }
            7 -> {
                updateFavoritesItem(currentItem)
            }
            6 -> {
                updateTopSongsItem(currentItem)
            }
        }
        refreshItemPosition(currentItem)
    }

    /**
     * Finds the position by counting through items to the first card with the same index. If there
     * is no match, nothing is notified.
     */
    private fun refreshItemPosition(currentItem: ListItemModel) {
        var counter = 0

        items.forEach {
            if (currentItem.index == it.index) {
                notifyChanged(counter)
                return
            }
            counter++
        }
    }

    /**
     * Returns the first card with this section index, or null if there is none.
     */
    private fun findItemByType(type: Int): ListItemModel? {
        return items.find { it.index == type }
    }


    /**
     * isPlaying shows the bar as playing. isPaused shows it as paused and restores the
     * bar progress from MusicLibrary.progressPercent. With neither flag set, the bar is hidden.
     */
    private fun updateControls() {
        if (MusicLibrary.isPlaying) {
            // repeat
            binding?.loading = true
            // selected is the play/pause state that togglePlayback reads; true means playing.
            binding?.content?.selected = true
            updateNowPlaying(MusicLibrary.currentIndex)
        } else if (MusicLibrary.isPaused) {
            // shuffle
            binding?.loading = true
            binding?.content?.selected = false
            updateNowPlaying(MusicLibrary.currentIndex)
            // Restores the saved position, because a paused bar gets no OnProgress events to
            // refresh it.
            binding?.content?.progressBar?.progress = MusicLibrary.progressPercent

        } else {
            binding?.loading = false
            binding?.notifyChange()
        }
    }

    override fun onPause() {
        super.onPause()
        lastPauseTime = Date().time
    }

    /**
     * After the first resume, an OnUpdate since the last resume triggers a refetch. Otherwise, a
     * long absence triggers a full reimport. The minutes come from integer division, so 31 minutes
     * away gives 31 > 30 and reloads, while 30 min 59 s gives 30 and does not. lastPauseTime is
     * reset each time, so a resume called again from the back stack listener won't reload twice.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            if (dbUpdated) {
                updateControls()
                // Goes through onLoadRequested, so this fetch is skipped if one is already
                // pending. The page argument has no effect there.
                onLoadRequested(0)
                dbUpdated = false
            } else {
                // reload the library when the screen was away for more than 30 minutes
                val diff = Date().time - lastPauseTime
                val resumeInterval = 30
                if (diff / (60 * 1000) > resumeInterval) {
                    // Emptying items makes the next refreshItems rebuild every card instead of
                    // comparing them.
                    items.clear()
                    loadSongsFromDb()
                }
                lastPauseTime = Date().time
            }
        }
    }


    /**
     * Handles the button ids of the bar and the toolbar. Other views are ignored.
     */
    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.play_button -> {
                togglePlayback()
            }
            R.id.queue -> {
                openQueue()
            }
            R.id.setting -> {
                openSettings()
            }
            R.id.search -> {
                openSearch()
            }
        }
    }

    private fun openSettings() {
        val intent = Intent(context, SettingsActivity::class.java)
        context?.startActivity(intent)
    }

    private fun openQueue() {
        // When the bar shows paused, isPaused is set, so the later updateControls call
        // redraws the paused state.
        if (binding?.content?.selected == false) MusicLibrary.isPaused = true
        addFragment(QueueFragment(), fragmentManager)
    }

    /**
     * Runs only while the fragment is attached with a live context, since the callback can arrive
     * after the screen has gone. It stores the playlists and then refreshes the cards.
     */
    override fun showRecent(playlists: List<PlaylistEntity>) {
        if (!isRemoving && !isDetached && context != null && isAdded) {
            MusicLibrary.playlists.clear()
            MusicLibrary.playlists.addAll(playlists)
            refreshItems()
        }
    }

    /**
     * Only stores the list. The favorites card picks it up on the next refreshItems or
     * updateAllSections.
     */
    override fun showLiked(songs: List<Song>) {
        MusicLibrary.favoriteSongs.clear()
        MusicLibrary.favoriteSongs.addAll(songs)
    }

    /**
     * Passes the bar's current progress to the player as seek_pos; once updateNowPlaying has run,
     * the bar's max is 100. Like openQueue, a paused bar sets isPaused before leaving.
     */
    private fun openPlayer() {
        val skinActivityIntent = AppHelper.getSkinActivityIntent(context)
        MusicLibrary.sourceType = 2
        skinActivityIntent.putExtra("launch_from", 2)
        if (binding?.content?.selected == false) MusicLibrary.isPaused = true
        val seekPos = binding?.content?.progressBar?.progress as Int
        skinActivityIntent.putExtra("seek_pos", seekPos)
        startActivity(skinActivityIntent)
    }

    /**
     * The bar's selected state decides the action: selected sends ACTION_PAUSE and clears it,
     * unselected sends ACTION_PLAY and sets it. A later MediaPlayerPlayPause event overwrites the
     * state with the player's actual value.
     */
    private fun togglePlayback() {
        val playing = binding?.content?.selected == true

        if (playing) {
            binding?.content?.selected = false
            musicServiceIntent?.action = "ACTION_PAUSE"
            musicServiceIntent.let {
                AppHelper.startServiceSafely(it, context)
            }

        } else {

            musicServiceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(musicServiceIntent, context)
            binding?.content?.selected = true

        }
    }


    /**
     * The presenter's playlist songs go into recentSongs, which feeds card 1.
     */
    override fun showPlaylists(playlistSongs: List<Song>) {
        MusicLibrary.recentSongs.clear()
        MusicLibrary.recentSongs.addAll(playlistSongs)
    }

    /**
     * topSongs is emptied even when the new list is empty, so the top-songs card can be removed.
     * OnBrowsableContent is posted in both cases.
     */
    override fun showSongs(topSongs: List<Song>) {
        MusicLibrary.topSongs.clear()
        if (topSongs.isNotEmpty()) {
            MusicLibrary.topSongs.addAll(topSongs)
        }
        eventBus.post(OnBrowsableContent())

    }

    /**
     * The cover is the album art of the first song that has any; otherwise the placeholder is
     * used. The card is labelled with the song count, e.g. 3 songs whose second has art give "3
     * <song>" and that song's cover. Nothing happens for an empty list, so no card is added.
     */
    private fun updateSongsItem(targetItem: ListItemModel?) {
        if (MusicLibrary.songs.isNotEmpty()) {
            var item = placeholderBitmap
            MusicLibrary.songs.indexOfFirst {
                it.isChecked
            }
            var validFound = -1
            for (i in MusicLibrary.songs.indices) {
                if (MusicLibrary.songs[i].path.getAlbumCover() != null) {
                    validFound = i
                    break
                }
            }
            if (MusicLibrary.songs.size > validFound && validFound != -1) {
                item = MusicLibrary.songs[validFound].path.getAlbumCover()
            }
            val songCount = "${MusicLibrary.songs.size} " + getString(R.string.song)

            addOrUpdateItem(0,
                    songCount,
                    item, MusicLibrary.songs.size, targetItem)
        }
    }


    /**
     * Uses a fixed playlist image and the label from titles[5]; the stored count is the number of
     * playlists.
     */
    private fun updatePlaylistsItem(targetItem: ListItemModel?) {

        if (MusicLibrary.playlists.isNotEmpty()) {
            addOrUpdateItem(5,
                    "${MusicLibrary.playlists.size} " + titles[5],
                    getPlaceholder(R.drawable.ic_play_list_holder),
                    MusicLibrary.playlists.size, targetItem)
        }
    }

    /**
     * Same cover search as the songs card, run over favoriteSongs, for card 7.
     */
    private fun updateFavoritesItem(targetItem: ListItemModel?) {
        if (MusicLibrary.favoriteSongs.isNotEmpty()) {
            var favItem = placeholderBitmap
            var validFound = -1
            for (i in MusicLibrary.favoriteSongs.indices) {
                if (MusicLibrary.favoriteSongs[i].path.getAlbumCover() != null) {
                    validFound = i
                    break
                }
            }
            if (MusicLibrary.favoriteSongs.size > validFound && validFound != -1) {
                favItem = MusicLibrary.favoriteSongs[validFound].path.getAlbumCover()
            }
            val count = "${MusicLibrary.favoriteSongs.size} " + getString(R.string.song)
            addOrUpdateItem(7,
                    count,
                    favItem, MusicLibrary.favoriteSongs.size, targetItem)
        }
    }


    /**
     * Same cover search, run over recentSongs, for card 1.
     */
    private fun updateRecentItem(targetItem: ListItemModel?) {
        if (MusicLibrary.recentSongs.isNotEmpty()) {
            var recentPlayed = placeholderBitmap
            var validFound = -1
            for (i in MusicLibrary.recentSongs.indices) {
                if (MusicLibrary.recentSongs[i].path.getAlbumCover() != null) {
                    validFound = i
                    break
                }
            }
            if (MusicLibrary.recentSongs.size > validFound && validFound != -1) {
                recentPlayed = MusicLibrary.recentSongs[validFound].path.getAlbumCover()
            }

            val count = "${MusicLibrary.recentSongs.size} " + getString(R.string.song)
            addOrUpdateItem(1,
                    count,
                    recentPlayed, MusicLibrary.recentSongs.size, targetItem)
        }
    }

    /**
     * Same cover search, run over topSongs, for card 6.
     */
    private fun updateTopSongsItem(targetItem: ListItemModel?) {

        if (MusicLibrary.topSongs.isNotEmpty()) {
            var topSongs = placeholderBitmap
            var validFound = -1
            for (i in MusicLibrary.topSongs.indices) {
                if (MusicLibrary.topSongs[i].path.getAlbumCover() != null) {
                    validFound = i
                    break
                }
            }
            if (MusicLibrary.topSongs.size > validFound && validFound != -1) {
                topSongs = MusicLibrary.topSongs[validFound].path.getAlbumCover()
            }
            val topSongTitle = "${MusicLibrary.topSongs.size} " + getString(R.string.song)
            addOrUpdateItem(6,
                    topSongTitle,
                    topSongs, MusicLibrary.topSongs.size, targetItem)
        }
    }

    /**
     * Builds card 3 from the size of MusicLibrary.artists, with the artist placeholder and the
     * label titles[3].
     */
    private fun updateGenresItem(targetItem: ListItemModel?) {

        if (MusicLibrary.artists.isNotEmpty()) {
            addOrUpdateItem(3,
                    "${MusicLibrary.artists.size} " + titles[3],
                    getPlaceholder(R.drawable.ic_artist_place_holder),
                    MusicLibrary.artists.size, targetItem)
        }
    }

    /**
     * Uses the first album with a non-null albumArt path. decodeFile returns null for a file it
     * cannot read, and the card cover is then null rather than the placeholder.
     */
    private fun updateAlbumsItem(targetItem: ListItemModel?) {
        if (MusicLibrary.albums.isNotEmpty()) {
            var album = getPlaceholder(R.drawable.ic_album_place_holder)
            var validFound = -1
            for (i in MusicLibrary.albums.indices) {
                if (MusicLibrary.albums[i].albumArt != null) {
                    validFound = i
                    break
                }
            }
            if (MusicLibrary.albums.size > validFound && validFound != -1) {
                album = BitmapFactory.decodeFile(MusicLibrary.albums[validFound].albumArt)
            }

            addOrUpdateItem(2,
                    "${MusicLibrary.albums.size} " + titles[2],
                    album, MusicLibrary.albums.size, targetItem)
        }
    }

    /**
     * Builds card 4 from the size of MusicLibrary.genres, with the genre placeholder and the label
     * titles[4].
     */
    private fun updateArtistsItem(targetItem: ListItemModel?) {
        if (MusicLibrary.genres.isNotEmpty()) {
            val artistSize = "${MusicLibrary.genres.size} " + titles[4]

            addOrUpdateItem(4,
                    artistSize,
                    getPlaceholder(R.drawable.ic_genre_place_holder),
                    MusicLibrary.genres.size, targetItem)

        }
    }

    /**
     * Records the queue position from the event and shows the bar as playing. mediaCompleted
     * subscribes to the same event type, so the bus calls both methods for every
     * MediaPlayerPlayPosition.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        MusicLibrary.currentIndex = event.pos
        binding?.loading = true
        binding?.content?.selected = true
        updateNowPlaying(MusicLibrary.currentIndex)
    }

    /**
     * Only records that the database changed; the refetch waits for the next onResume.
     */
    @Subscribe
    fun updateDb(updateDb: OnUpdate) {
        dbUpdated = true
    }

    /**
     * Applies only the cards whose counts changed, without a new fetch.
     */
    @Subscribe
    fun onRecentlyPlay(recentPlay: OnRecentlyPlayed) {
        updateAllSections()
    }

    @Subscribe
    fun mediaCompleted(event: MediaPlayerPlayPosition) {
        updateNowPlaying(MusicLibrary.currentIndex)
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
     * Only the play/pause state changes; the title and cover stay.
     */
    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {

        binding?.content?.selected = event.isPlaying
    }

    /**
     * Rebuilds or updates the cards once the fetch is done. The spinner is stopped only if a swipe
     * started this refresh.
     */
    @Subscribe
    fun fetchMusic(event: OnDataFetchComplete) {
        refreshItems()
        if (refreshing) {
            binding?.refreshLayout?.isRefreshing = false
        }

    }

    /**
     * Skipped while the activity is finishing or destroyed. The progress value is converted with
     * toInt for the bar.
     */
    @Subscribe
    fun updateUI(event: OnProgress) {
        if (activity?.isDestroyed != true && activity?.isFinishing != true) {
            binding?.content?.progressBar?.progress = event.progress.toInt()
        }
    }

    /**
     * updateControls runs afterwards, so the bar comes back if MusicLibrary still reports playing
     * or paused.
     */
    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.loading = false
        binding?.content?.selected = false
        updateControls()
    }

    /**
     * currentIndex is used as an index into playQueue. A negative index, or one at or past
     * the size, hides the bar instead of throwing. For example, with 5 songs, index 5 hides the
     * bar.
     */
    private fun updateNowPlaying(sleepTimeout: Int) {
        if (MusicLibrary.playQueue.isEmpty() ||
                MusicLibrary.playQueue.size <= sleepTimeout || sleepTimeout < 0) {
            binding?.loading = false
            return
        }
        // Safe to index now, because the checks above guarantee 0 <= index < size.
        val song = MusicLibrary.playQueue[sleepTimeout]

        binding?.loading = true
        MusicLibrary.currentIndex = sleepTimeout

        // The larger title view shows the artist and the caption shows the song title.
        binding?.content?.titleText?.text = song.artist
        binding?.content?.caption?.text = song.title
        // Progress values written to the bar are read as percentages of this maximum.
        binding?.content?.progressBar?.max = 100
        binding?.let {
            // Loads into the one shared target, so each new load for the bar takes the place of
            // the previous request on that target.
            Glide.with(it.root)
                    .load(song.path.getAlbumCover())
                    .error(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform())
                    .into<DrawableTarget>(drawableTarget)
        }
    }

    /**
     * A single target instance is reused for every now-playing cover.
     */
    private val drawableTarget = DrawableTarget()

    /**
     * Puts the loaded cover on the bar image. On failure, the drawable Glide passes in (the
     * ic_song error drawable) is loaded into the image with centre crop on the UI thread. Clearing
     * leaves the current image in place.
     */
    private inner class DrawableTarget : CustomTarget<Drawable>() {

        override fun onLoadFailed(placeholder: Drawable?) {
            activity?.runOnUiThread {
                binding?.content?.imageView?.let {
                    Glide.with(this@PlayerFragment).load(placeholder).apply(RequestOptions.centerCropTransform()).into(it)
                }
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
            binding?.content?.imageView?.setImageDrawable(drawable)
        }
    }


    /**
     * The position argument is the section index. With no target, a new card is appended to both
     * items and the adapter list without any notify, so callers must notify. With a target, the
     * card's fields are rewritten in place. The adapter list holds the same object, so the change
     * shows after notifyItemChanged.
     */
    private fun addOrUpdateItem(position: Int, name: String, cover: Bitmap?, sortOrder: Int, targetItem: ListItemModel?) {
        var item: ListItemModel
        if (targetItem == null) {
            item = ListItemModel()
            item.index = position
            item.name = name
            item.cover = cover
            item.sortOrder = sortOrder
            items.add(item)
            addToAdapter(item)
        } else {
            item = targetItem
            item.index = position
            item.name = name
            item.cover = cover
            item.sortOrder = sortOrder
        }

    }

    private fun addToAdapter(item: ListItemModel) {
        adapter?.getItems()?.add(item)
    }

    /**
     * Turns a tapped position into its section by looking up the card's index in items, which
     * assumes items and the adapter list have the same order. A position past the end is ignored.
     */
    override fun onItemDismiss(position: Int) {

        items?.also {
            if (it.size > position) {
                when (it[position].index) {
                    2 -> {
                        openAlbums()
                    }
                    3 -> {
                        openArtists()
                    }
                    4 -> {
                        openGenres()
                    }
                    5 -> {
                        openPlaylists()
                    }
                    0 -> {
                        openSongList(MusicLibrary.songs, 0)
                    }
                    1 -> {
                        openSongList(MusicLibrary.recentSongs, 1)
                    }
                    6 -> {
                        openSongList(MusicLibrary.topSongs, 6)
                    }
                    7 -> {
                        openSongList(MusicLibrary.favoriteSongs, 7)
                    }
                }
            }
        }

    }


    /**
     * The screen is opened only after MusicLibrary.featuredArtists has been refilled.
     */
    private fun openArtists() {
        val artistsFragment = TrackListFragment2()
        artistsFragment.setCallback(this)
        // This screen is fed from MusicLibrary.artists.
        MusicLibrary.featuredArtists.clear()
        MusicLibrary.featuredArtists.addAll(MusicLibrary.artists)
        addFragment(artistsFragment, fragmentManager)
    }

    /**
     * Fills the shared album and song lists before the screen opens, and gives it the label
     * song_type[2] with source 2.
     */
    private fun openAlbums() {

        MusicLibrary.featuredAlbums.clear()
        MusicLibrary.featuredAlbums.addAll(MusicLibrary.albums)
        MusicLibrary.recentlyAddedSongs.clear()
        MusicLibrary.recentlyAddedSongs.addAll(MusicLibrary.songs)
        val name = resources.getStringArray(R.array.song_type)[2]
        val albumsFragment = TrackListFragment()
        albumsFragment.callback = this
        albumsFragment.setSource(name, 2)
        addFragment(albumsFragment, fragmentManager)
    }

    private fun openPlaylists() {

        val playlistFragment = PlaylistFragment()
        playlistFragment.setCallback(this)
        addFragment(playlistFragment, fragmentManager)
    }

    private fun openGenres() {

        val genresFragment = TrackListFragment3()
        genresFragment.setCallback(this)
        addFragment(genresFragment, fragmentManager)
    }

    private fun openSearch() {

        val searchFragment = TrackListFragment4()
        searchFragment.setCallback(this)
        addFragment(searchFragment, fragmentManager)
    }

    /**
     * The section index goes to the screen as the "screen_name" argument. The chosen song list is
     * copied into the shared MusicLibrary.recentlyAddedSongs list before the screen is added.
     */
    private fun openSongList(songs: List<Song>, screenName: Int) {
        val fragment = TrackListFragment5()
        fragment.setCallback(this)
        val bundle = Bundle()

        bundle.putInt("screen_name", screenName)
        fragment.arguments = bundle
        MusicLibrary.recentlyAddedSongs.clear()
        MusicLibrary.recentlyAddedSongs.addAll(songs)
        addFragment(fragment, fragmentManager)
    }

    /**
     * page is not used. The dataRequested guard collapses repeated requests into one fetch until
     * refreshItems runs.
     */
    fun onLoadRequested(page: Int) {
        if (!dataRequested) {
            dataRequested = true
            clearAndFetch()
        }
    }

    /**
     * Each item's sortOrder is set to -1 and the items are parked in MusicLibrary.homeItems. -1 never
     * matches a real list size, so the next updateAllSections sees every non-empty section as
     * changed and refreshes it.
     */
    override fun onDestroyView() {

        eventBus.unregister(this)
        // Removing the listener stops back stack changes from calling onResume on a fragment whose
        // view is gone.
        backStackListener?.let { fragmentManager?.removeOnBackStackChangedListener(it) }
        items?.forEach {
            it.sortOrder = -1
        }
        // Replaced, not merged, so homeItems holds only the cards of the most recent view.
        MusicLibrary.homeItems.clear()
        MusicLibrary.homeItems.addAll(items)

        super.onDestroyView()

    }

    /**
     * Keeps the companion, so TAG and newInstance stay available.
     */
    @Keep
    companion object {
        val TAG: String = PlayerFragment::class.java.simpleName

        fun newInstance(): PlayerFragment {
            return PlayerFragment()
        }
    }

}
