/*
 * Shows the shared play queue as a draggable list, with a bottom bar for the current song, and
 * lets the user reorder, remove, play next or save the queue as a playlist. Queue state lives in
 * SongManager: playQueue, currentIndex, isPlaying, progressPercent and isPaused. This fragment
 * reads and changes that state directly, then notifies the adapter and calls
 * MusicUtils.restoreLibrary. Playback changes go to MusicService as intent actions. Otto events,
 * subscribed from onCreate until onDestroy, keep the bottom bar's playing flag, song and progress
 * in step with the player.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.dialogs

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.squareup.otto.Subscribe
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.AbstractListBinding as FragmentQueueListBinding
import com.evvirex.apps.best.music.playermusic.databinding.TextPairBinding2 as MenuQueueItemMainBinding
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.QueueAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.SelectionModeListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary as SongManager
import com.evvirex.apps.best.music.playermusic.ui.common.touch.DragStartListener
import com.evvirex.apps.best.music.playermusic.ui.common.touch.DragTouchCallback
import com.evvirex.apps.best.music.playermusic.ui.ads.AdFragment
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.QueueItemChanged
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.home.activity.HomeActivity
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as MusicUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as PopupHelper
import com.evvirex.apps.best.music.playermusic.util.QueueListener
import com.evvirex.apps.best.music.playermusic.util.SelectionListener
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

class QueueFragment : AdFragment(), View.OnClickListener, QueueListener, SelectionListener,
                      ServiceListener, PlaylistSelectionDialog.OnConfirmListener, DragStartListener,
    ItemDismissListener {

    /**
     * Song shown in the bottom bar; initSongState sets it before bindSong reads its artist, title
     * and path.
     */
    private var currentSong: Song? = null
    private var serviceIntent: Intent? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var adapter: QueueAdapter? = null
    private var binding: FragmentQueueListBinding? = null
    /**
     * Copy of SongManager.currentIndex, taken at construction and refreshed by bindSong and
     * onItemMoved.
     */
    private var queuePosition = SongManager.currentIndex

    /**
     * Kept as a field so every bindSong call loads cover art into the same target. On failure it
     * loads the failure drawable with center-crop on the UI thread. onLoadCleared does nothing, so
     * the last image stays in place.
     */
    private val artworkTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding?.playBottom?.imageView?.setImageDrawable(resource)
        }

        override fun onLoadFailed(drawable: Drawable?) {
            activity?.runOnUiThread {
                binding?.playBottom?.imageView?.let {
                    Glide.with(this@QueueFragment).load(drawable).apply(RequestOptions.centerCropTransform()).into(it)
                }
            }
        }

        override fun onLoadCleared(drawable: Drawable?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in onCreateView keeps subscriptions alive across view
        // recreation; events that arrive while there is no view reach a null binding and change
        // nothing.
        eventBus.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding must exist before setupRecyclerView and initSongState, because both write
        // only through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_queue_list, container, false)
        serviceIntent = Intent(context, MusicService::class.java)
        binding?.setClickListener(this)
        setupRecyclerView()
        initSongState()
        // While paused no OnProgress events arrive, so the stored percentage restores the bar's
        // position.
        if (SongManager.isPaused) {
            binding?.playBottom?.progressBar?.progress = SongManager.progressPercent
        }
        // One ad callback shows the ad view and the other hides it; notifyChange makes the bound
        // layout pick up the new visibility.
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

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onDestroy() {
        eventBus.unregister(this)
        super.onDestroy()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> fragmentManager?.popBackStackImmediate()
            R.id.play_button -> togglePlayback()
            R.id.queue -> showItemMenu()
            R.id.moreOption -> showMoreOptions()
        }
    }

    private fun showMoreOptions() {
        val fragment = QueueMenuDialog()
        fragment.setStyle(DialogFragment.STYLE_NORMAL,
                          com.evvirex.apps.best.music.playermusic.R.style.CustomBottomSheetDialogTheme)
        fragment.setListener(this)
        fragment.show(fragmentManager, QueueMenuDialog::class.java.name)
    }

    /**
     * The bottom bar's selected flag stands for "playing". The method flips it, sends the matching
     * action to the service and copies the flag into SongManager.isPlaying. It then redraws the
     * current row so its indicator matches.
     */
    private fun togglePlayback() {
        if (binding?.playBottom?.selected == true) {
            binding?.playBottom?.selected = false
            serviceIntent?.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(serviceIntent, context)
        } else {
            binding?.playBottom?.selected = true
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, context)
        }
        SongManager.isPlaying = binding?.playBottom?.selected?:false
        adapter?.notifyItemChanged(SongManager.currentIndex)
    }

    private fun initSongState() {
        // Binds the bar only when currentIndex lies within 0 until the queue size; otherwise the
        // bar keeps no click listener and shows nothing.
        if (SongManager.playQueue.isNotEmpty() &&
            SongManager.playQueue.size > SongManager.currentIndex &&
            SongManager.currentIndex > -1) {
            binding?.playBottom?.setClickListener(this)
            if (SongManager.currentIndex == -1) SongManager.currentIndex = 0
            currentSong = SongManager.playQueue[SongManager.currentIndex]
            binding?.playBottom?.selected = SongManager.isPlaying
            bindSong(SongManager.currentIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Brings the current song into view each time the fragment returns to the foreground.
        binding?.recyclerView?.scrollToPosition(SongManager.currentIndex)
    }

    /**
     * The position argument serves only as a range check; the text and cover come from
     * currentSong. The footer colour is the resolved data of the theme attribute opponentColor.
     */
    private fun bindSong(position: Int) {
        if (SongManager.playQueue.size > position && position >= 0) {
            binding?.playBottom?.titleText?.text = currentSong?.artist
            binding?.playBottom?.caption?.text = currentSong?.title
            binding?.playBottom?.progressBar?.max = 100
            val typedValue = TypedValue()
            activity?.theme?.resolveAttribute(R.attr.opponentColor, typedValue, true)
            val color = typedValue.data
            binding?.playBottom?.footer?.setBackgroundColor(color)
            binding?.playBottom?.actionIcon?.setImageDrawable(UiHelper.getTintedDrawable(
                R.drawable.ic_more_dark,
                context))

            binding?.root?.let {
                Glide.with(it).load(currentSong?.path?.getAlbumCover())
                    .placeholder(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform())
                    .into(artworkTarget)
            }
            // Full refresh, so the row highlight follows the newly bound current song.
            adapter?.notifyDataSetChanged()
            queuePosition = SongManager.currentIndex
        }
    }

    override fun onItemMoved(from: Int, to: Int) {
        queuePosition = SongManager.currentIndex
    }

    private fun setupRecyclerView() {
        // The adapter is built over SongManager.playQueue, so each queue edit in this class is
        // followed by an adapter notification. Without a context there is no adapter and no touch
        // helper.
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = context?.let {
            QueueAdapter(it, SongManager.playQueue, this, this, this)
        }

        binding?.recyclerView?.adapter = adapter
        // Turning off motion splitting stops two rows from being touched at once, which keeps
        // drags to a single item.
        binding?.recyclerView?.isMotionEventSplittingEnabled = false

        // The callback drives drag reordering; onStartDrag passes drag-handle touches to this
        // helper.
        itemTouchHelper = adapter?.let { ItemTouchHelper(DragTouchCallback(it)) }
        itemTouchHelper?.attachToRecyclerView(binding?.recyclerView)
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {

    }

    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        // A newly prepared position means playback has started, so the bar is marked as playing
        // and rebound to the new current song.
        binding?.playBottom?.selected = true
        initSongState()
    }

    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.playBottom?.selected = event.isPlaying
        adapter?.refreshPlaying()
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Progress updates are dropped once the host activity is finishing or destroyed.
        if (activity?.isDestroyed != true && activity?.isFinishing != true) {
            binding?.playBottom?.progressBar?.progress = event.progress.toInt()
        }
    }

    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.playBottom?.selected = false
    }

    // Places the song at [position] right after the current one (a copy if it is the current one).
    override fun onItemSelected(position: Int) {
        val size = SongManager.playQueue.size
        // Out-of-range positions are ignored. A position just after the current one (currentIndex
        // + 1) needs no change and only triggers restoreLibrary.
        if (position >= 0 && size > position) {
            if (position == SongManager.currentIndex) {
                val song = SongManager.playQueue[SongManager.currentIndex]
                if (position == SongManager.playQueue.size - 1) {
                    SongManager.playQueue.add(song)
                } else SongManager.playQueue.add(position + 1, song)
                adapter?.notifyItemInserted(position + 1)
            } else if (position != SongManager.currentIndex + 1) {
                val song = SongManager.playQueue[position]
                // Example: queue [A,B,C,D] with currentIndex 2 (C), selecting 0. A is inserted at
                // 3, giving [A,B,C,A,D]. Removing index 0 gives [B,C,A,D], and currentIndex drops
                // to 1, so C stays current and A follows it.
                if (SongManager.currentIndex > position) {
                    if (position == SongManager.playQueue.size - 1) {
                        SongManager.playQueue.add(song)
                    } else SongManager.playQueue.add(SongManager.currentIndex + 1, song)
                    adapter?.notifyItemInserted(SongManager.currentIndex + 1)

                    SongManager.playQueue.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                    SongManager.currentIndex--
                    adapter?.notifyItemRangeChanged(SongManager.currentIndex - 1,
                                                    SongManager.currentIndex)
                } else {
                    // Example: queue [A,B,C,D] with currentIndex 1 (B), selecting 3. Removing D
                    // gives [A,B,C], and inserting it at 2 gives [A,B,D,C]. The current index
                    // needs no change because the removed item was after it.
                    SongManager.playQueue.removeAt(position)
                    adapter?.notifyItemRemoved(position)
                    SongManager.playQueue.add(SongManager.currentIndex + 1, song)
                    adapter?.notifyItemInserted(SongManager.currentIndex + 1)
                }
            }
            MusicUtils.restoreLibrary(context)
        }
    }

    /**
     * Dismissing a row other than the current one makes that row current and restarts the service.
     * Dismissing the current row changes nothing.
     */
    override fun onItemDismiss(position: Int) {
        if (SongManager.currentIndex != position) {
            setQueuePosition(position)
        }
    }

    private fun setQueuePosition(position: Int) {
        SongManager.currentIndex = position
        // Runs only while the fragment is attached to a context.
        context?.let { MusicUtils.startMusicService(it) }
    }

    override fun onRefresh() {}

    override fun onSongsLoaded(songList: ArrayList<Song>) {
        // With no existing playlists, the picker is skipped and the creation dialog opens straight
        // away. Otherwise PlaylistSelectionDialog is shown with this fragment as its confirm
        // listener. Both paths pass the ids from MusicUtils.getSongIdStrings.
        if (context != null && SongManager.isPlaylistsEmpty()) {
            onTracksConfirmed(MusicUtils.getSongIdStrings())
            return
        }
        val fragment = PlaylistSelectionDialog()
        fragment.setTracks(MusicUtils.getSongIdStrings())
        fragment.setCallback(this)
        fragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        fragment.show(fragmentManager, PlaylistSelectionDialog::class.java.simpleName)
    }

    override fun onTracksConfirmed(list: ArrayList<String>) {
        val dialogFragment = PlaylistDialogFragment()
        // Opens the playlist dialog in create mode with an empty name and the confirmed track ids.
        dialogFragment.setCreateArguments(true, "", list)
        dialogFragment.setListener(this)
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
        dialogFragment.show(fragmentManager, PlaylistDialogFragment::class.java.simpleName)
    }

    override fun onServiceStopped() {
        // Passes the service stop on as an OnUpdate event.
        eventBus.post(OnUpdate())
    }

    override fun onEmpty() {
        // Resets every piece of shared playback state before the service is told to shut down, so
        // nothing still reads the old queue.
        with(SongManager) {
            playQueue.clear()
            currentIndex = 0
            isPlaying = false
            progressPercent = 0
            isPaused = false
        }
        val intent = Intent(context, MusicService::class.java)
        intent.action = "DESTROY_MUSIC"
        AppHelper.startServiceSafely(intent, context)
        MusicUtils.restoreLibrary(context)
        // Inside HomeActivity or ItemListActivity only this fragment is popped; any other host
        // activity is finished.
        when (activity) {
            is HomeActivity, is ItemListActivity -> fragmentManager?.popBackStackImmediate()
            else -> activity?.finish()
        }
    }

    private fun showItemMenu() {
        val inflater = LayoutInflater.from(context)
        val menuBinding = DataBindingUtil.inflate<MenuQueueItemMainBinding>(inflater,
                                                                  R.layout.menu_queue_item_main,
                                                                  null,
                                                                  false)
        // The window is a var because it is assigned inside the nested let. If there is no context
        // it stays null, and the menu listener has no window to dismiss.
        var window: PopupWindow? = null
        binding?.let {
            context?.let { it1 ->
                window = PopupHelper.showPopupWindow(it1,
                                                     menuBinding.root,
                                                     it.playBottom.actionIcon,
                                                     it.root,
                                                     true,
                                                     0)
            }
            menuBinding.setClickListener(QueueItemMenuListener(window, this, menuBinding))
        }
    }

    override fun onPause() {
        // Asks any open popups to close before the fragment pauses.
        eventBus.post(OnDismissPopup())
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemRemoved(position: Int) {
        // Negative positions are ignored. Removing the only song empties the queue through
        // onEmpty.
        if (position >= 0) if (position == SongManager.currentIndex) {
            if (SongManager.playQueue.size == 1) {
                onEmpty()
                return
            }
            // Example: queue [A,B,C] with currentIndex 2, removing 2, gives [A,B] with
            // currentIndex 1. When a middle song is removed, currentIndex is unchanged and so
            // points at the next song, such as C in [A,C]. Either way the service restarts on the
            // new current song.
            if (position == SongManager.playQueue.size - 1) {
                SongManager.playQueue.removeAt(position)
                SongManager.currentIndex = position - 1
                context?.let { MusicUtils.startMusicService(it) }
            } else {
                SongManager.playQueue.removeAt(position)
                context?.let { MusicUtils.startMusicService(it) }
            }
            eventBus.post(UpdateQueue(SongManager.playQueue[SongManager.currentIndex],
                                   SongManager.currentIndex))
        } else if (SongManager.currentIndex > position) {
            SongManager.playQueue.removeAt(position)
            SongManager.currentIndex = SongManager.currentIndex - 1
        } else SongManager.playQueue.removeAt(position)
        adapter?.notifyDataSetChanged()
        MusicUtils.restoreLibrary(context)
        // QueueItemChanged tells other subscribers that the queue contents changed.
        eventBus.post(QueueItemChanged())
    }

}
