/*
 * Shows the user's playlists in a list, with search, sorting and a now-playing bar, and turns row
 * actions into changes to the shared play queue. The rows come from MusicLibrary.playlists, which
 * is the master copy, into the local playlists list that the adapter shows. The list is reloaded
 * from the local database on every resume and after a delete. Each row action gets a position,
 * fetches that playlist's songs from the repository and then does one of these: opens the item
 * screen, replaces the queue, inserts the songs after the current song, or appends them. Otto
 * events and the MusicLibrary flags isPlaying, isPaused, currentIndex and progressPercent drive
 * the now-playing bar. The bus is registered in onCreateView and unregistered in onDestroyView.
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
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository as MusicDataSource
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.FabListBinding
import com.evvirex.apps.best.music.playermusic.databinding.RadioSortBinding2
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.SymbolInputFilter
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.PlaylistAdapter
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
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.BaseCallback
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as PlaybackHelper
import com.evvirex.apps.best.music.playermusic.util.ProgressListener
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.dpToPx
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

class PlaylistFragment : AdFragment(), View.OnClickListener, ProgressListener,
    ServiceListener {
    /**
     * Null until onCreateView inflates the layout, so every view access goes through ?. and does
     * nothing before that point.
     */
    private var binding: FabListBinding? = null
    /**
     * One intent is reused for every service command, and togglePlayback overwrites its action
     * before each send.
     */
    private var serviceIntent: Intent? = null
    /**
     * 2 means ascending and 1 means descending, as set by applySort. The checkbox in the sort
     * popup reads it back.
     */
    private var sortOrder: Int = 2
    /**
     * Sort key used by applySort and the popup radios: 1 is pathsCount, 2 is dateAdded, 3 is
     * dateModified.
     */
    private var sortBy: Int = 1
    /**
     * The list the adapter shows. It can be a filtered or re-sorted copy, and applySort swaps in a
     * new list object, so adapter.setPlaylists must run after any reassignment.
     */
    private var playlists: ArrayList<PlaylistEntity> = arrayListOf()
    private var adapter: PlaylistAdapter? = null
    private var popup: PopupWindow? = null
    private var callback: BaseCallback? = null
    private var searching = false
    /**
     * Built only when a context is present in onCreateView. While it is null, every fetch and
     * delete below is skipped silently.
     */
    private var repository: MusicRepository? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds the list from the cached library so rows exist before onResume reloads them from
        // the database.
        playlists.addAll(MusicLibrary.playlists)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_track_list, container, false)
        serviceIntent = Intent(context, MusicService::class.java)
        context?.let {
            // Only the local database source is supplied; the first and third constructor
            // arguments are null.
            repository = MusicRepository(null, LocalMusicRepository(JayaveluDatabase.getInstance(it), it), null)
        }
        // Subscriptions are live only between this call and the unregister in onDestroyView, so
        // the bar updates only while the view exists.
        eventBus.register(this)
        super.loadNativeAd(binding?.overlay, object : SelectionModeListener {
            override fun getPermissionHelper() {
                binding?.overlay?.visibility = View.VISIBLE
                binding?.notifyChange()
            }

            override fun getEventBus() {
                binding?.overlay?.visibility = View.GONE
                binding?.notifyChange()
            }

        })
        setupViews()
        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        // Reloads playlists from the database on every resume, then syncs the bar with the current
        // player flags.
        onServiceStopped()
        updatePlayState()


    }

    /**
     * isPlaying is checked before isPaused, so if both were true the playing branch would win. The
     * toolbar's selected flag set here is the state that togglePlayback and launchScreen read
     * later.
     */
    private fun updatePlayState() {
        // There are three states. With repeat on, the bar is shown as selected. With shuffle on,
        // it is shown unselected and the progress is restored from progressPercent. With neither, it is
        // hidden.
        if (MusicLibrary.isPlaying) {
            binding?.showFab = true
            binding?.toolbarBinding?.selected = true
            updateNowPlaying(MusicLibrary.currentIndex)
        } else if (MusicLibrary.isPaused) {
            binding?.showFab = true
            binding?.toolbarBinding?.selected = false
            updateNowPlaying(MusicLibrary.currentIndex)
            binding?.toolbarBinding?.progressBar?.progress = MusicLibrary.progressPercent
        } else if (!MusicLibrary.isPlaying && !MusicLibrary.isPaused) {
            // Only this branch forces a binding refresh with notifyChange.
            binding?.showFab = false
            binding?.notifyChange()
        }


    }

    private fun setupViews() {
        // Also re-run from the back button when leaving search, which resets the title, listeners
        // and the hidden fab.
        binding?.doneText?.text = getString(R.string.title_playlists)
        binding?.clickListener = this
        binding?.showFab = false
        context?.let { binding?.fab?.setImageDrawable(UiHelper.getTintedDrawable(R.drawable.ic_plus, it)) }
        binding?.toolbarBinding?.clickListener = this
        binding?.toolbarBinding?.root?.setOnClickListener {
            // Tapping the now-playing bar launches with code 2, and the same code is stored as
            // sourceType.
            MusicLibrary.sourceType = 2
            // launchScreen reassigns sourceType itself, so the result is the same even without the
            // line above.
            launchScreen(2)
        }
        // Runs before the adapter exists, so updatePlayState only touches the bar here.
        updatePlayState()

        setupRecyclerView()
        // Runs after the adapter is created so that setPlaylists reaches it. With searching false,
        // the list is refilled from MusicLibrary.playlists and the search text is cleared.
        toggleSearch()

    }

    private fun setupRecyclerView() {
        binding?.listView?.layoutManager = LinearLayoutManager(context)
        // The fragment is passed to the adapter as its listener. The position-based callbacks
        // below index into this same playlists list, so it must stay in step with what the adapter
        // shows.
        adapter = PlaylistAdapter(playlists, this)
        binding?.listView?.adapter = adapter
        // Stops touches from being split across several rows at once.
        binding?.listView?.setMotionEventSplittingEnabled(false)
    }

    /**
     * isPaused is cleared first and set again only for code 2 while the bar is unselected. In that
     * case the bar's progress goes along as seek_pos, for example 40 when the bar shows 40 of 100.
     */
    private fun launchScreen(launchFrom: Int) {
        val intent = AppHelper.getSkinActivityIntent(context)
        intent.putExtra("launch_from", launchFrom)
        MusicLibrary.isPaused = false
        MusicLibrary.sourceType = launchFrom
        if (launchFrom == 2 && binding?.toolbarBinding?.selected == false) {
            MusicLibrary.isPaused = true
            intent.putExtra("seek_pos", binding?.toolbarBinding?.progressBar?.progress)
        }

        context?.startActivity(intent)

    }

    /**
     * Positions outside the list are ignored. A null song list does nothing, but an empty list
     * still opens the item screen. The songs are put in searchSongs before the screen opens.
     */
    override fun onProgressStart(position: Int) {
        if (position > -1 && playlists.size > position) {
            val playlist = playlists[position]
            repository?.fetchSongs(playlist.playlistId, object : MusicDataSource.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    if (songs != null) {
                        MusicLibrary.searchSongs.clear()
                        MusicLibrary.searchSongs.addAll(songs)
                        openPlaylistItems(playlist)
                    }
                }

            })
        }
    }

    override fun onProgressUpdate(position: Int) {
        if (position > -1 && playlists.size > position) {
            val playlist = playlists[position]
            repository?.fetchSongs(playlist.playlistId, object : MusicDataSource.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    // Null and empty results are both rejected with a toast, and the current queue
                    // is left untouched. On success the queue is replaced and currentIndex is reset
                    // to 0. updateNowPlaying uses currentIndex as the index into playQueue, so
                    // 0 is the first song of the new list.
                    if (songs != null && songs.isNotEmpty()) {
                        MusicLibrary.playQueue.clear()
                        MusicLibrary.playQueue.addAll(songs)
                        MusicLibrary.currentIndex = 0
                        // Started only after playQueue and currentIndex are set, so anything
                        // reading MusicLibrary at that point sees the new queue.
                        context?.let { PlaybackHelper.startMusicService(it) }
                    } else {
                        context?.let { UiHelper2.showToast(it, getString(R.string.error_empty_playlist), false) }
                    }
                }

            })
        }
    }

    /**
     * Inserts the playlist right after the current song. With an empty queue and currentIndex 0,
     * the test 0 >= -1 holds, so the songs are appended.
     */
    override fun onProgressEnd(position: Int) {
        if (position > -1 && playlists.size > position) {
            val playlist = playlists[position]
            repository?.fetchSongs(playlist.playlistId, object : MusicDataSource.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    // Copying into a fresh list folds the null and empty results into one check.
                    val queueItems = arrayListOf<Song>()
                    if (songs != null) {
                        queueItems.addAll(songs)
                    }
                    if (queueItems.isNotEmpty()) {
                        // When currentIndex is at or past the last index of playQueue, the new
                        // songs are appended. Otherwise they are inserted right after that position.
                        // Example: with 5 queued songs and currentIndex 1, the new songs start at
                        // index 2 and the songs that were at indexes 2 to 4 move behind them.
                        if (MusicLibrary.currentIndex >= MusicLibrary.playQueue.size - 1) {
                            MusicLibrary.playQueue.addAll(queueItems)

                        } else {
                            MusicLibrary.playQueue.addAll(MusicLibrary.currentIndex + 1, queueItems)

                        }

                    } else {
                        context?.let { UiHelper2.showToast(it, getString(R.string.error_empty_playlist), false) }
                    }
                }

            })
        }
    }

    /**
     * Always appends to the end of the queue and leaves currentIndex and playback untouched. Null
     * and empty results both show the toast.
     */
    override fun onBufferingChanged(position: Int) {
        if (position > -1 && playlists.size > position) {
            val playlist = playlists[position]
            repository?.fetchSongs(playlist.playlistId, object : MusicDataSource.SongsCallback {
                override fun onSongs(songs: List<Song>?) {
                    val queueItems = arrayListOf<Song>()
                    if (songs != null) {
                        queueItems.addAll(songs)
                    }
                    if (queueItems.isNotEmpty()) {
                        MusicLibrary.playQueue.addAll(queueItems)

                    } else {
                        context?.let { UiHelper2.showToast(it, getString(R.string.error_empty_playlist), false) }
                    }
                }

            })
        }
    }

    /**
     * Opens the name dialog pre-filled with the row's title and sets this fragment as its
     * listener. Unlike the fetch callbacks, this method does not check the position first.
     */
    override fun onSpeedChanged(position: Int) {
        val playlistDialogFragment = PlaylistDialogFragment()
        playlistDialogFragment.setRenameTarget(playlists[position].title)
        playlistDialogFragment.setListener(this)
        playlistDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        playlistDialogFragment.show(fragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    private fun showCreatePlaylistDialog() {
        val playlistDialogFragment = PlaylistDialogFragment()
        // Same dialog as the rename flow, but configured through setCreateArguments instead of
        // setRenameTarget.
        playlistDialogFragment.setCreateArguments(true, "", null)
        playlistDialogFragment.setListener(this)
        playlistDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        playlistDialogFragment.show(fragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    /**
     * Asks for confirmation; declining does nothing. Confirming deletes the playlist by id and,
     * once the delete finishes, removes the row locally and reloads everything from the database.
     */
    override fun onTrackChanged(position: Int) {
        val playlist = playlists[position]
        DialogHelper.showTwoButtonDialog(
            context,
            getString(R.string.alert_title_remove_playlist),
            getString(R.string.alert_confirm_message),
            getString(android.R.string.yes),
            getString(android.R.string.no),
            object : DialogHelper.TwoButtonCallback {
                override fun onNegative() {

                }

                override fun onPositive() {
                    repository?.deletePlaylist(playlist.playlistId, object : MusicDataSource.DoneCallback {
                        override fun onDone() {
                            playlists.remove(playlist)
                            context?.let {
                                UiHelper2.showToast(it, getString(R.string.msg_playlist_deleted), true)
                            }
                            // Rebuilds both lists from the database, so the local remove above is
                            // replaced by the reloaded data.
                            onServiceStopped()
                        }

                    })
                }
            }
        )
    }


    /**
     * Clears MusicLibrary.playlists and the local list before refilling them, so a null result
     * leaves both empty. The current sort is applied again (sortOrder 2 gives ascending), then the
     * adapter gets the sorted list and OnUpdate goes out on the bus.
     */
    override fun onServiceStopped() {

        repository?.fetchPlaylists(object : MusicDataSource.PlaylistsCallback {
            override fun onPlaylists(playlistsDb: List<PlaylistEntity>?) {
                MusicLibrary.playlists.clear()
                playlists.clear()
                if (playlistsDb != null) {
                    MusicLibrary.playlists.addAll(playlistsDb)
                }
                playlists.addAll(MusicLibrary.playlists)
                // applySort assigns a new list to playlists, which is why setPlaylists is called
                // after it and not before.
                applySort(sortOrder == 2)
                adapter?.setPlaylists(playlists)
                eventBus.post(OnUpdate())
            }

        })
    }


    /**
     * Opens the item list with code 5 both as launch_from and inside ItemData, along with the
     * playlist's id and title.
     */
    private fun openPlaylistItems(playlistEntity: PlaylistEntity) {

        val intentAction = Intent(context, ItemListActivity::class.java)
        intentAction.putExtra("launch_from", 5)
        intentAction.putExtra("data", ItemData(playlistEntity.title, "", 5, playlistEntity.playlistId))
        context?.startActivity(intentAction)
    }


    /**
     * Routes the bar and toolbar buttons; the btn_shuffle id opens the create-playlist dialog.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Perform click event
            R.id.play_button -> {
                togglePlayback()
            }
            R.id.queue -> {
                openQueue()
            }
            R.id.sort -> {
                showSortMenu()
            }
            R.id.btn_shuffle -> {
                showCreatePlaylistDialog()
            }
            R.id.iv_back -> {
                // While searching, back only leaves search: setupViews ends in toggleSearch with
                // searching false, which restores the full list.
                if (searching) {
                    searching = false
                    setupViews()
                } else {
                    if (popup?.isShowing == true) {
                        popup?.dismiss()
                    }
                    // Outside search, any open sort popup is closed before the fragment is popped,
                    // so no window stays attached.
                    fragmentManager?.popBackStackImmediate()
                }
            }
            R.id.close -> {
                // Unlike back, close only hides search and leaves the rest of the view as it is.
                searching = false
                toggleSearch()
            }

            R.id.search -> {
                searching = true
                toggleSearch()
            }
        }
    }

    /**
     * sortAsc is turned into sortOrder (true gives 2), and sortBy picks the comparator pair; a
     * sortBy outside 1 to 3 leaves the list unchanged. Example: sortBy 2 with sortAsc false uses
     * DateAddedDescComparator, which puts the largest dateAdded first.
     */
    private fun applySort(sortAsc: Boolean) {
        sortOrder = if (sortAsc) 2 else 1
        when (sortBy) {
            1 -> {
                playlists = MusicLibrary.sortPlaylists(playlists, if (sortAsc) CountAscComparator() else CountDescComparator())
            }
            2 -> {
                playlists = MusicLibrary
                    .sortPlaylists(playlists, if (sortAsc) DateAddedAscComparator() else DateAddedDescComparator())
            }
            3 -> {
                playlists = MusicLibrary.sortPlaylists(playlists, if (sortAsc) DateModifiedAscComparator() else DateModifiedDescComparator())
            }
        }
        // The adapter may still hold the old list object here, so callers also hand it the new
        // list through setPlaylists.
        adapter?.notifyDataSetChanged()
    }


    /**
     * Builds a new popup on each call and stores it in popup, so back and onPause dismiss only the
     * most recent one. The checkbox and radios are preset from sortOrder and sortBy.
     */
    private fun showSortMenu() {
        val inflater = LayoutInflater.from(context)
        val popupMenu: RadioSortBinding2 = DataBindingUtil.inflate(inflater, R.layout.play_list_option, null, false)
        val popupView = popupMenu.root
        popup = PopupWindow(popupView, dpToPx(200), ViewGroup.LayoutParams.WRAP_CONTENT)
        popupMenu.checkBox.isChecked = sortOrder == 2
        when (sortBy) {
            1 -> popupMenu.firstRadio.isChecked = true
            2 -> popupMenu.secondRadio.isChecked = true
            3 -> popupMenu.thirdRadio.isChecked = true

        }
        popupMenu.checkBox.setOnCheckedChangeListener { compoundButton, b ->
            applySort(b)
            adapter?.setPlaylists(playlists)
        }
        popupMenu.radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            if (i == popupMenu.firstRadio.id) {
                // Storing the key here means later applySort calls from the checkbox or a reload
                // use the chosen key.
                sortBy = 1
                MusicLibrary.sortPlaylists(
                    playlists,
                    if (popupMenu.checkBox.isChecked) PlaylistCountAscComparator() else PlaylistCountDescComparator()
                )
            } else if (i == popupMenu.secondRadio.id) {
                sortBy = 2
                MusicLibrary.sortPlaylists(
                    playlists,
                    if (popupMenu.checkBox.isChecked) PlaylistDateAddedAscComparator()
                    else PlaylistDateAddedDescComparator()
                )
            } else if (i == popupMenu.thirdRadio.id) {
                sortBy = 3
                MusicLibrary.sortPlaylists(
                    playlists,
                    if (popupMenu.checkBox.isChecked) PlaylistDateModifiedAscComparator()
                    else PlaylistDateModifiedDescComparator()
                )
            }
            adapter?.setPlaylists(playlists)

        }

        // Transparent background; together with isOutsideTouchable, a tap outside closes the
        // popup. The popup is 200dp wide and shifted 120dp left of the clear button.
        popup?.setBackgroundDrawable(ColorDrawable(0))
        popup?.isOutsideTouchable = true
        popup?.showAsDropDown(binding?.clearButton, dpToPx(-120), 0)
    }

    private fun togglePlayback() {
        // The bar's selected flag decides the command. It is flipped at once without waiting for
        // the service, and the playPause event later sets it from the player's real state.
        if (binding?.toolbarBinding?.selected == true) {
            binding?.toolbarBinding?.selected = false
            serviceIntent?.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(serviceIntent, context)
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, context)
            binding?.toolbarBinding?.selected = true
            // Resuming restores the bar's progress from the last stored percentage.
            binding?.toolbarBinding?.progressBar?.progress = MusicLibrary.progressPercent
        }
    }



    private fun openQueue() {
        // An unselected bar marks the library as paused before the queue screen opens.
        if (binding?.toolbarBinding?.selected == false) {
            MusicLibrary.isPaused = true

        }
        val queueFragment = QueueFragment()
        replaceFragment(queueFragment, fragmentManager)
    }

    /**
     * Otto delivers each MediaPlayerPlayPosition to this method and to mediaCompleted. This one
     * shows the bar and reads currentIndex; the other uses the event's position.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.showFab = true
        binding?.toolbarBinding?.selected = true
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

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.toolbarBinding?.selected = event.isPlaying
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Skips progress updates when the host activity is finishing or destroyed.
        if (activity != null && activity?.isDestroyed == true || activity?.isFinishing == true
        ) {
            return
        }
        // Progress is set against the max of 100 that updateNowPlaying assigns.
        binding?.toolbarBinding?.progressBar?.progress = event.progress.toInt()

    }

    @Subscribe
    fun queueUpdated(event: QueueItemChanged) {
        // Re-reads the player flags after any queue item change.
        updatePlayState()
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.showFab = false
        binding?.toolbarBinding?.selected = false
        // After hiding and deselecting, the flags are evaluated again, so the bar can reappear if
        // MusicLibrary still reports playing or paused.
        updatePlayState()
    }

    private fun updateNowPlaying(pos: Int) {
        // A negative position or one past the end of the queue leaves the bar as it is, with no
        // error.
        if (MusicLibrary.playQueue.isNotEmpty() && MusicLibrary.playQueue.size > pos && pos >= 0) {
            val song = MusicLibrary.playQueue[pos]
            // The top line gets the artist and the caption gets the song title.
            binding?.toolbarBinding?.titleText?.text = song.artist
            binding?.toolbarBinding?.caption?.text = song.title
            binding?.toolbarBinding?.progressBar?.max = 100
            // Every load goes into the single artworkTarget, so a newer cover replaces the image
            // view's content from an older one.
            binding?.root?.let { root ->
                Glide.with(root).load(song.path.getAlbumCover()).placeholder(R.drawable.ic_song).apply(RequestOptions.centerCropTransform()).into(artworkTarget)
            }
        }
    }

    /**
     * With searching true, the current list becomes the search base in MusicLibrary.playlists and
     * the watcher is attached. With searching false, the full list is restored and the text is
     * cleared.
     */
    fun toggleSearch() {

        binding?.let {
            it.showOptions = searching
            if (!searching) {
                playlists.clear()
                playlists.addAll(MusicLibrary.playlists)
                it.searchEditText.setText("")
                adapter?.setPlaylists(playlists)
                UiHelper.setKeyboardVisible(it.searchEditText)
            } else {
                MusicLibrary.playlists.clear()
                // Copying the on-screen list first means results keep the order the user last
                // sorted by.
                MusicLibrary.playlists.addAll(playlists)
                it.searchEditText.addTextChangedListener(searchWatcher)
                it.searchEditText.filters = arrayOf(
                    SymbolInputFilter(),
                    InputFilter.LengthFilter(30)
                )
                it.searchEditText.visibility = View.VISIBLE
                it.searchEditText.requestFocus()
                UiHelper.setKeyboardVisible(it.searchEditText, true)
            }
        }
    }

    private val artworkTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding?.toolbarBinding?.imageView?.setImageDrawable(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // The error drawable is loaded on the UI thread because it touches the view.
            activity?.runOnUiThread {
                binding?.toolbarBinding?.imageView?.let { img ->
                    Glide.with(this@PlaylistFragment)
                        .load(errorDrawable)
                        .apply(RequestOptions.centerCropTransform())
                        .into(img)
                }
            }
        }

        override fun onLoadCleared(drawable: Drawable?) {

        }
    }

    private var searchWatcher: SearchWatcher = SearchWatcher()

    /**
     * Filters MusicLibrary.playlists by title, ignoring case, and pushes the result to the
     * adapter.
     */
    inner class SearchWatcher : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // setText below would call this watcher again, so it is detached for the rewrite and
            // reattached at the end.
            binding?.searchEditText?.removeTextChangedListener(this) // to prevent calling listener again
            playlists.clear()
            var text = binding?.searchEditText?.text?.toString()
            // Trimming happens only when the first character is a space, and then both ends are
            // trimmed. Example: " rock " becomes "rock", but "rock " stays as typed.
            if (text?.isNotEmpty() == true && text[0].toString() == " ")
                text = text.trim()

            binding?.searchEditText?.setText(text)
            // Moves the cursor to the end, since the rewrite above would otherwise reset it.
            binding?.searchEditText?.setSelection(text?.length ?: 0)
            if (text?.isNotEmpty() == true) {
                val search = text
                playlists.addAll(MusicLibrary.playlists.filter {
                    it.title.contains(search, true)
                })
                adapter?.setPlaylists(playlists)
            } else {
                // An empty query shows every playlist again.
                playlists.addAll(MusicLibrary.playlists)
                adapter?.setPlaylists(playlists)
            }
            binding?.searchEditText?.addTextChangedListener(this) // enabling it again
        }

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onCreateView.
        eventBus.unregister(this)

    }

    fun setCallback(callback: BaseCallback) {
        this.callback = callback
    }

    override fun onPause() {
        // Asks other listeners to close their popups and closes this fragment's own popup before
        // pausing.
        eventBus.post(OnDismissPopup())
        popup?.dismiss()
        super.onPause()
    }

    /**
     * Each comparator casts both items to PlaylistEntity and uses compareValues, which orders a
     * null before any value. The Desc versions swap a and b: with pathsCount 3 and 7, Desc puts 7
     * first and Asc puts 3 first.
     */
    inner class CountDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PlaylistEntity).pathsCount, (a as PlaylistEntity).pathsCount)
    }

    inner class DateAddedDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PlaylistEntity).dateAdded, (a as PlaylistEntity).dateAdded)
    }

    inner class DateModifiedDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PlaylistEntity).dateModified, (a as PlaylistEntity).dateModified)
    }

    inner class CountAscComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as PlaylistEntity).pathsCount, (b as PlaylistEntity).pathsCount)
    }

    inner class DateAddedAscComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as PlaylistEntity).dateAdded, (b as PlaylistEntity).dateAdded)
    }

    inner class DateModifiedAscComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as PlaylistEntity).dateModified, (b as PlaylistEntity).dateModified)
    }

    /**
     * These Playlist variants order items the same way as the comparators above; the sort popup's
     * radio listener uses them.
     */
    inner class PlaylistCountDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PlaylistEntity).pathsCount, (a as PlaylistEntity).pathsCount)
    }

    inner class PlaylistDateAddedDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PlaylistEntity).dateAdded, (a as PlaylistEntity).dateAdded)
    }

    inner class PlaylistDateModifiedDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as PlaylistEntity).dateModified, (a as PlaylistEntity).dateModified)
    }

    inner class PlaylistCountAscComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as PlaylistEntity).pathsCount, (b as PlaylistEntity).pathsCount)
    }

    inner class PlaylistDateAddedAscComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as PlaylistEntity).dateAdded, (b as PlaylistEntity).dateAdded)
    }

    inner class PlaylistDateModifiedAscComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as PlaylistEntity).dateModified, (b as PlaylistEntity).dateModified)
    }
}
