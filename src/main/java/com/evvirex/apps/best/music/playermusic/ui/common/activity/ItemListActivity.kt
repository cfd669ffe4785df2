/*
 * Shows the songs of one album, genre, artist or playlist, with a cover header, a mini player bar
 * and a popup menu of bulk actions. The item arrives as the serializable "data" extra, and
 * "launch_from" selects the popup layout and the song lookup the bulk actions use: 4 for genre, 5
 * for playlist, anything else for album. The rows are copied from MusicLibrary.searchSongs at
 * creation and are not loaded here. Bulk actions fetch songs asynchronously through the
 * repository, then edit MusicLibrary's shared play queue or open playlist dialogs; per-row actions
 * come back from TrackAdapter through the listener callbacks. Playback state reaches the mini
 * player through event bus subscriptions, which are registered in onCreate and removed in
 * onDestroy.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.facebook.android.gms.ads.AdPreferences
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.JayaveluDatabase
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.LocalMusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.DoneCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.PlaylistCallback
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.SongsCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.FolderListBinding
import com.evvirex.apps.best.music.playermusic.databinding.FourTextClickBinding
import com.evvirex.apps.best.music.playermusic.databinding.ScrollFiveTextBaseBinding
import com.evvirex.apps.best.music.playermusic.databinding.TextActionsBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.ItemData
import com.evvirex.apps.best.music.playermusic.ui.common.adapters.TrackAdapter
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistDialogFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.PlaylistSelectionDialog
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.QueueFragment
import com.evvirex.apps.best.music.playermusic.ui.common.dialogs.TrackListFragment
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerNext
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPause
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPlayPosition
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerPrev
import com.evvirex.apps.best.music.playermusic.ui.events.MediaPlayerStop
import com.evvirex.apps.best.music.playermusic.ui.events.OnProgress
import com.evvirex.apps.best.music.playermusic.ui.events.OnUpdate
import com.evvirex.apps.best.music.playermusic.ui.events.QueueItemChanged
import com.evvirex.apps.best.music.playermusic.ui.events.UpdateQueue
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.ui.trim.TrimFragment2
import com.evvirex.apps.best.music.playermusic.util.AppHelper
import com.evvirex.apps.best.music.playermusic.util.DialogHelper
import com.evvirex.apps.best.music.playermusic.util.DimensionUtils
import com.evvirex.apps.best.music.playermusic.util.UiHelper as DrawableUtils
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.FileUtils
import com.evvirex.apps.best.music.playermusic.util.ServiceListener
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as SongHelper
import com.evvirex.apps.best.music.playermusic.util.UiHelper2 as UiHelper
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover
import java.io.File

/**
 * Serves as the click listener for its own layout and is passed twice to TrackAdapter, so the row
 * callbacks below come from the adapter. It is also the listener given to PlaylistDialogFragment
 * and the callback given to PlaylistSelectionDialog.
 */
class ItemListActivity : BaseActivity(),
    View.OnClickListener,
    ExtendedStateListener,
    ServiceListener,
    PlaylistSelectionDialog.OnConfirmListener,
    ItemDismissListener {

    /**
     * Null until setContentView runs in onCreate; every access goes through ?. so calls made
     * before then do nothing.
     */
    private var binding: FolderListBinding? = null
    /**
     * One intent is reused for every play and pause command; togglePlayPause only swaps its action
     * before each start.
     */
    private var serviceIntent: Intent? = null
    private lateinit var adapter: TrackAdapter
    private var popupWindow: PopupWindow? = null
    private lateinit var repository: MusicRepository
    /**
     * Read from the "launch_from" extra, defaulting to 0. Values 2, 4 and 5 pick the popup in
     * showItemOptions; 4 and 5 pick the genre and playlist lookups in the bulk actions, and every
     * other value falls to the album lookup.
     */
    private var launchFrom: Int = 0

    /**
     * itemId keys the genre, album and playlist-by-id lookups, title keys the playlist-by-name
     * lookup, and itemLaunch picks the icon, the label and playlist mode.
     */
    private var itemData: ItemData? = null
    /**
     * True only when itemLaunch is 5; passed to TrackAdapter, and onErrorChanged uses it to choose
     * between removing a row from the playlist and deleting the file.
     */
    private var isPlaylist: Boolean = false
    /**
     * Set when the write-settings screen is opened for a ringtone request, so onResume completes
     * the job once; onResume clears it before doing anything else.
     */
    private var needsPermission: Boolean = false
    /**
     * The same instance is handed to TrackAdapter, so every removal here must be followed by a
     * notify call on adapter.
     */
    private var songList: ArrayList<Song> = ArrayList()

    /**
     * Handles taps in whichever popup showItemOptions built. The add_to_playlist and playlist ids
     * start the same bulk add, and the popup is dismissed after any tap, including one on an id
     * not listed.
     */
    private val itemOptionsListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.add_to_playlist,
            R.id.playlist -> addAllToPlaylist()

            R.id.add_to_queue -> addAllToQueue()
            R.id.edit_album -> openEditInfo()
            R.id.play -> playAll()
            R.id.play_next -> queueNext()
            R.id.remove -> deletePlaylist()
            R.id.rename -> showRenameDialog()
        }
        popupWindow?.dismiss()
    }

    /**
     * One target is kept as a field, so each load from showNowPlaying goes into the same target
     * and a newer load replaces one still pending on it.
     */
    private val albumArtTarget = object : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            binding?.playingDialog?.imageView?.setImageDrawable(resource)
        }

        // On failure, the placeholder Glide hands back is loaded centre-cropped into the mini
        // player image on the UI thread.
        override fun onLoadFailed(placeholder: Drawable?) {
            runOnUiThread {
                binding?.playingDialog?.imageView?.let { imageView ->
                    Glide.with(this@ItemListActivity)
                        .load(placeholder)
                        .apply(RequestOptions.centerCropTransform())
                        .into(imageView)
                }
            }
        }

        // Nothing is released here, so the image view keeps the last drawable it received.
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Position in songList of the song awaiting the ringtone confirmation, or -1 when there is
     * none; onResume reads it after the permission screen returns.
     */
    private var songIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(true, false)
        super.onCreate(savedInstanceState)
        AdPreferences.loadAds(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_item_list)
        binding?.setClickListener(this)
        // Starts with the bar unselected; updatePlaybackState in setupContent sets it again from
        // MusicLibrary.
        binding?.setSelected(false)
        serviceIntent = Intent(this, MusicService::class.java)
        binding?.playingDialog?.setClickListener(this)
        // Tapping the mini player opens the full player for this list
        binding?.playingDialog?.root?.setOnClickListener {
            MusicLibrary.sourceType = 2
            val trackIndex = binding?.playingDialog?.progressBar?.progress
            AppHelper.playTracks(this, 2, trackIndex, songList)
        }
        // Pairs with unregister in onDestroy; the @Subscribe methods below are called only between
        // the two.
        eventBus.register(this)
        // Built with only the local database repository; the first and third constructor slots are
        // null.
        repository = MusicRepository(
            null,
            LocalMusicRepository(JayaveluDatabase.getInstance(this), this),
            null
        )
        // The rows are whatever MusicLibrary.searchSongs holds at this moment; because they are
        // copied into songList, later changes to searchSongs are not seen.
        songList.addAll(MusicLibrary.searchSongs)
        // bindItemData must run before setupContent, because setupRecyclerView passes isPlaylist,
        // which bindItemData sets, to TrackAdapter.
        bindItemData()
        setupContent()
    }

    private fun bindItemData() {
        // The non-null cast throws when the "data" extra is missing or of another type, so every
        // launcher has to supply an ItemData.
        itemData = intent.getSerializableExtra("data") as ItemData
        val typeArray: Array<out String>? = resources?.getStringArray(R.array.song_type)
        launchFrom = intent.getIntExtra("launch_from", 0)
        binding?.setTitle(itemData?.title)
        // The label is the song_type entry at index itemLaunch, or at index 2 when itemData is
        // null. For example, itemLaunch 5 reads entry 5, so the array needs at least six entries
        // for playlists.
        binding?.countText?.text = typeArray?.get(itemData?.itemLaunch ?: 2)
        isPlaylist = itemData?.itemLaunch == 5
        // The mapping is 4 genre, 2 album, 5 playlist and 3 artist; any other value, null
        // included, gets the generic music icon.
        binding?.folderIcon?.setImageDrawable(
            DrawableUtils.getTintedDrawable(
                when (itemData?.itemLaunch) {
                    4 -> R.drawable.ic_genre
                    2 -> R.drawable.ic_album
                    5 -> R.drawable.ic_playlists
                    3 -> R.drawable.ic_artists
                    else -> R.drawable.ic_music_icon
                },
                this
            )
        )
        // BitmapFactory.decodeFile returns null for a missing or unreadable path. Glide then
        // reports a failed load, and the header falls back to the type-specific placeholder below.
        Glide.with(this).asBitmap()
            .load(BitmapFactory.decodeFile(itemData?.itemImage))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    binding?.coverImage?.setImageBitmap(resource)
                    // Both the success and failure branches apply the same edge fade, so the
                    // header looks alike with or without real art.
                    configureFading()
                }

                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    binding?.coverImage?.setImageDrawable(
                        DrawableUtils.getTintedDrawable(
                            when (itemData?.itemLaunch) {
                                4 -> R.drawable.ic_genre_place_holder
                                2 -> R.drawable.ic_album_place_holder
                                5 -> R.drawable.ic_play_list_holder
                                3 -> R.drawable.ic_artist_place_holder
                                else -> R.drawable.ic_song_place_holder
                            },
                            this@ItemListActivity
                        )
                    )
                    configureFading()
                }
            })
    }

    /**
     * Fades only the top and bottom edges of the cover over a length of 60; horizontal fading is
     * switched off.
     */
    private fun configureFading() {
        binding?.coverImage?.setEdgeLength(60)
        binding?.coverImage?.setVerticalFadingEdgeEnabled(true)
        binding?.coverImage?.setHorizontalFadingEdgeEnabled(false)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the activity while
        // it is torn down.
        eventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Replaces the whole play queue with this screen's list and starts at the tapped row. For
     * example, index 3 in a 10-song list queues all 10 songs and starts with the fourth. Indexes
     * outside the list are ignored.
     */
    override fun onItemDismiss(index: Int) {
        if (index > -1 && songList.size > index && songList.isNotEmpty()) {
            MusicLibrary.playQueue.clear()
            MusicLibrary.playQueue.addAll(songList)
            MusicLibrary.currentIndex = index
            SongHelper.startMusicService(this)
        }
    }

    private fun setupContent() {
        updatePlaybackState()
        setupRecyclerView()
    }

    /**
     * isRepeatEnabled holds MusicLibrary.isPlaying. While playing, the bar and its play button are
     * selected and the current track is shown. While paused, the bar is selected but the button is
     * not, and the saved progress is restored. Otherwise the bar is hidden.
     */
    private fun updatePlaybackState() {
        val isRepeatEnabled = MusicLibrary.isPlaying
        if (isRepeatEnabled) {
            binding?.setSelected(true)
            binding?.playingDialog?.setSelected(true)
            showNowPlaying(MusicLibrary.currentIndex)
        } else if (MusicLibrary.isPaused) {
            binding?.setSelected(true)
            binding?.playingDialog?.setSelected(false)
            showNowPlaying(MusicLibrary.currentIndex)
            binding?.playingDialog?.progressBar?.progress = MusicLibrary.progressPercent
        } else if (!isRepeatEnabled && !MusicLibrary.isPaused) {
            binding?.setSelected(false)
            binding?.notifyChange()
        }
    }

    private fun setupRecyclerView() {
        binding?.trackList?.layoutManager = LinearLayoutManager(this)
        adapter = TrackAdapter(songList, this, this, false, isPlaylist)
        // The count is taken once at setup; rows later removed with notifyItemRemoved do not
        // change this text.
        binding?.folderName?.text = "${songList.size} ${getString(R.string.tracks)}"
        binding?.trackList?.adapter = adapter
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> onBackPressed()
            R.id.play_button -> togglePlayPause()
            R.id.queue -> openQueue()
            R.id.option -> showItemOptions()
            R.id.rlShuffle -> playShuffled()
        }
    }

    /**
     * Shuffle play needs at least one row; with an empty list only a message appears.
     */
    private fun playShuffled() {
        if (songList.isNotEmpty()) {
            SongHelper.shufflePlay(this, songList)
        } else {
            UiHelper.showToast(this, getString(R.string.error_empty_tracks), false)
        }
    }

    /**
     * Builds a new popup for launchFrom 2, 4 or 5, each 175 by 280 dp and wired to
     * itemOptionsListener. Inside each branch, the local binding hides the activity's binding,
     * while the anchor at the end uses the activity's menuIcon. For any other launchFrom no popup
     * is built, so the previous one is shown again, or nothing appears if there was none.
     */
    private fun showItemOptions() {
        when (launchFrom) {
            2 -> {
                val binding: TextActionsBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.albums_item_option,
                    null, false
                )
                popupWindow = PopupWindow(
                    binding.root,
                    DimensionUtils.dpToPx(175), DimensionUtils.dpToPx(280)
                )
                binding.setClickListener(itemOptionsListener)
                // The album menu hides its third entry.
                binding.thirdText.visibility = View.GONE
            }

            4 -> {
                val binding: FourTextClickBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.menu_genre,
                    null, false
                )
                popupWindow = PopupWindow(
                    binding.root,
                    DimensionUtils.dpToPx(175), DimensionUtils.dpToPx(280)
                )
                binding.setClickListener(itemOptionsListener)
            }

            5 -> {
                val binding: ScrollFiveTextBaseBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(this),
                    R.layout.playlist_item_option,
                    null, false
                )
                popupWindow = PopupWindow(
                    binding.root,
                    DimensionUtils.dpToPx(175), DimensionUtils.dpToPx(280)
                )
                binding.setClickListener(itemOptionsListener)
            }
        }
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.isOutsideTouchable = true
        // The -150 dp horizontal offset places the 175 dp popup mostly to the left of the menu
        // icon.
        popupWindow?.showAsDropDown(binding?.menuIcon, -DimensionUtils.dpToPx(150), 0)
    }

    /**
     * Opens the playlist dialog in rename mode, filled with the current title (empty when itemData
     * is null), with this activity as its listener.
     */
    private fun showRenameDialog() {
        val oldName = itemData?.title ?: ""
        PlaylistDialogFragment().apply {
            setRenameTarget(oldName)
            setListener(this@ItemListActivity)
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Fetches the playlist by itemId and asks for confirmation. It then deletes the playlist from
     * the database, drops it from MusicLibrary.playlists, refreshes the title and posts OnUpdate,
     * and closes the screen. A null fetch result shows a generic error, and declining does
     * nothing.
     */
    private fun deletePlaylist() {
        itemData?.let { task ->
            repository.fetchPlaylist(task.itemId, object : PlaylistCallback {
                override fun onPlaylist(playlist: PlaylistEntity?) {
                    playlist?.let { list ->
                        DialogHelper.showTwoButtonDialog(
                            this@ItemListActivity,
                            getString(R.string.alert_title_remove_playlist),
                            getString(R.string.alert_confirm_message),
                            getString(android.R.string.yes),
                            getString(android.R.string.no),
                            object : DialogHelper.TwoButtonCallback {
                                override fun onPositive() {
                                    repository.deletePlaylist(list.playlistId, object : DoneCallback {
                                        override fun onDone() {
                                            MusicLibrary.playlists.remove(list)
                                            UiHelper.showToast(
                                                this@ItemListActivity,
                                                getString(R.string.msg_playlist_deleted),
                                                true
                                            )
                                            onServiceStopped()
                                            // The playlist this screen shows is gone, so it closes.
                                            finish()
                                        }
                                    })
                                }

                                override fun onNegative() {}
                            }
                        )
                    } ?: UiHelper.showToast(
                        this@ItemListActivity,
                        getString(R.string.error_something_went_wrong),
                        false
                    )
                }
            })
        }
    }

    /**
     * Fetches every song of the item according to launchFrom: a genre through its song id list, a
     * playlist found by title, otherwise an album found by itemId and then fetched by its
     * albumKey. A failed lookup shows a generic error without fetching. Each callback copies the
     * result into a new list, with null becoming empty, for playSongList.
     */
    private fun playAll() {
        when (launchFrom) {
            4 -> {
                SongHelper.findGenreById(itemData?.itemId)?.let {
                    repository.fetchSongsByIds(it.getSongIds(), object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            val list = ArrayList<Song>()
                            if (songs != null) {
                                list.addAll(songs)
                            }
                            playSongList(list)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            5 -> {
                MusicLibrary.findPlaylistByTitle(
                    itemData?.title ?: ""
                )?.let {
                    repository.fetchSongs(
                        it.playlistId,
                        object : SongsCallback {
                            override fun onSongs(songs: List<Song>?) {
                                val list = ArrayList<Song>()
                                if (songs != null) {
                                    list.addAll(songs)
                                }
                                playSongList(list)
                            }
                        })
                } ?: UiHelper.showToast(this@ItemListActivity, getString(R.string.error_something_went_wrong), false)
            }

            else -> {
                SongHelper.getAlbumById(this, itemData?.itemId)?.let {
                    repository.fetchSongsByAlbum(it.albumKey, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            val list = ArrayList<Song>()
                            if (songs != null) {
                                list.addAll(songs)
                            }
                            playSongList(list)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    /**
     * Replaces the queue and starts from the first song. An empty list leaves the current queue
     * untouched and only shows a message.
     */
    private fun playSongList(songs: ArrayList<Song>) {
        if (songs.isNotEmpty()) {
            MusicLibrary.playQueue.clear()
            MusicLibrary.playQueue.addAll(songs)
            MusicLibrary.currentIndex = 0
            SongHelper.startMusicService(this)
        } else {
            UiHelper.showToast(this, getString(R.string.error_empty_playlist), false)
        }
    }

    /**
     * Uses the same three lookups as playAll, but the fetched songs go to insertIntoQueue instead
     * of replacing the queue.
     */
    private fun queueNext() {
        when (launchFrom) {
            4 -> {
                SongHelper.findGenreById(itemData?.itemId)?.let {
                    repository.fetchSongsByIds(it.getSongIds(), object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            insertIntoQueue(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            5 -> {
                MusicLibrary.findPlaylistByTitle(
                    itemData?.title ?: "")?.let {
                    repository.fetchSongs(it.playlistId, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            insertIntoQueue(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            else -> {
                SongHelper.getAlbumById(this, itemData?.itemId)?.let {
                    repository.fetchSongsByAlbum(it.albumKey, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            insertIntoQueue(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    /**
     * Inserts right after the current song. With currentIndex 2 in a 5-song queue, the new songs
     * take positions 3 onward; with currentIndex 4, the last position, they are appended. An empty
     * queue is left as it is and no message is shown.
     */
    private fun insertIntoQueue(songs: List<Song>?) {
        if (songs.isNullOrEmpty()) {
            UiHelper.showToast(this, getString(R.string.error_empty_tracks), false)
        } else {
            if (MusicLibrary.playQueue.isNotEmpty()) {
                if (MusicLibrary.currentIndex == MusicLibrary.playQueue.size - 1) {
                    MusicLibrary.playQueue.addAll(songs)
                } else {
                    MusicLibrary.playQueue.addAll(MusicLibrary.currentIndex + 1, songs)
                }
            }
        }
    }

    /**
     * Uses the same three lookups as playAll, but the fetched songs go to addToQueue.
     */
    private fun addAllToQueue() {
        when (launchFrom) {
            4 -> {
                SongHelper.findGenreById(itemData?.itemId)?.let {
                    repository.fetchSongsByIds(it.getSongIds(), object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            addToQueue(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            5 -> {
                MusicLibrary.findPlaylistByTitle(
                    itemData?.title ?: ""
                )?.let {
                    repository.fetchSongs(it.playlistId, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            addToQueue(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            else -> {
                SongHelper.getAlbumById(this, itemData?.itemId)?.let {
                    repository.fetchSongsByAlbum(it.albumKey, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            addToQueue(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    /**
     * Only null counts as no tracks here; an empty list passes the check and adds nothing. Songs
     * are appended only when a queue already exists.
     */
    private fun addToQueue(songs: List<Song>?) {
        if (songs == null) {
            UiHelper.showToast(this, getString(R.string.error_empty_tracks), false)
        } else {
            if (MusicLibrary.playQueue.isNotEmpty()) {
                MusicLibrary.playQueue.addAll(songs)
            }
        }
    }

    /**
     * Turns the songs into their MediaStore ids as strings. With no playlists yet, it goes
     * straight to creating a playlist that holds those ids; otherwise PlaylistSelectionDialog
     * opens first, with this activity as its callback.
     */
    private fun addToPlaylist(songs: List<Song>?) {
        if (songs == null) {
            UiHelper.showToast(this, getString(R.string.error_empty_tracks), false)
        } else {
            val trackIds = songs.map { it.mediaStoreId.toString() }.toTypedArray()
            val list = trackIds.toCollection(ArrayList()) as ArrayList<String>
            if (MusicLibrary.isPlaylistsEmpty()) {
                onTracksConfirmed(list)
            } else {
                PlaylistSelectionDialog().apply {
                    setTracks(list)
                    setCallback(this@ItemListActivity)
                    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
                    show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
                }
            }
        }
    }

    /**
     * Uses the same three lookups as playAll, but the fetched songs go to addToPlaylist.
     */
    private fun addAllToPlaylist() {
        when (launchFrom) {
            4 -> {
                SongHelper.findGenreById(itemData?.itemId)?.let {
                    repository.fetchSongsByIds(it.getSongIds(), object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            addToPlaylist(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            5 -> {
                MusicLibrary.findPlaylistByTitle(itemData?.title ?: "")?.let {
                    repository.fetchSongs(it.playlistId, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            addToPlaylist(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }

            else -> {
                SongHelper.getAlbumById(this, itemData?.itemId)?.let {
                    repository.fetchSongsByAlbum(it.albumKey, object : SongsCallback {
                        override fun onSongs(songs: List<Song>?) {
                            addToPlaylist(songs)
                        }
                    })
                } ?: UiHelper.showToast(this, getString(R.string.error_something_went_wrong), false)
            }
        }
    }

    /**
     * Needs at least one row, because the first listed song is passed as "data" together with
     * launch_from 1.
     */
    private fun openEditInfo() {
        val intent = Intent(this, EditInfoActivity::class.java).apply {
            putExtra("launch_from", 1)
            putExtra("data", songList[0])
        }
        startActivity(intent)
    }

    /**
     * When the mini player's button is not selected, playback is marked as paused before the queue
     * fragment opens.
     */
    private fun openQueue() {
        if (binding?.playingDialog?.selected == false) MusicLibrary.isPaused = true
        addFragment(QueueFragment(), supportFragmentManager)
    }

    /**
     * The button's selected state decides the command. Selected means playing, so ACTION_PAUSE is
     * sent and the button is deselected; otherwise ACTION_PLAY is sent, the button is selected and
     * the saved progress percent is copied to the bar.
     */
    private fun togglePlayPause() {
        if (binding?.playingDialog?.selected == true) {
            binding?.playingDialog?.setSelected(false)
            serviceIntent?.action = "ACTION_PAUSE"
            AppHelper.startServiceSafely(serviceIntent, this)
        } else {
            serviceIntent?.action = "ACTION_PLAY"
            AppHelper.startServiceSafely(serviceIntent, this)
            binding?.playingDialog?.setSelected(true)
            binding?.playingDialog?.progressBar?.progress = MusicLibrary.progressPercent
        }
    }

    /**
     * This method and mediaCompleted both take MediaPlayerPlayPosition, so Otto delivers each such
     * event to both. This one selects the bar and button and shows currentIndex; the other shows
     * event.pos.
     */
    @Subscribe
    fun mediaPlayerPrepared(event: MediaPlayerPlayPosition) {
        binding?.setSelected(true)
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

    /**
     * Mirrors the service's playing flag on the play button only.
     */
    @Subscribe
    fun playPause(event: MediaPlayerPlayPause) {
        binding?.playingDialog?.setSelected(event.isPlaying)
    }

    @Subscribe
    fun updateUI(event: OnProgress) {
        // Progress updates that arrive while the activity is finishing or destroyed are dropped.
        // The value is truncated to Int against the maximum of 100 set in showNowPlaying.
        if (!isDestroyed && !isFinishing) {
            binding?.playingDialog?.progressBar?.progress = event.progress.toInt()
        }
    }

    /**
     * Any change to a queue item triggers a full refresh of the bar from MusicLibrary.
     */
    @Subscribe
    fun queueUpdated(event: QueueItemChanged) {
        updatePlaybackState()
    }

    /**
     * Hides the bar and deselects its button when playback stops.
     */
    @Subscribe
    fun stopPlaying(event: MediaPlayerStop) {
        binding?.setSelected(false)
        binding?.playingDialog?.setSelected(false)
    }

    /**
     * For a valid queue index, puts the track's artist in titleText and its title in caption, sets
     * the progress range to 0 to 100, and loads the album art through albumArtTarget with ic_song
     * as the placeholder. An index of -1, or one past the end of the queue, hides the bar instead.
     */
    private fun showNowPlaying(index: Int) {
        if (MusicLibrary.playQueue.size > index && index >= 0) {
            binding?.setSelected(true)
            val track = MusicLibrary.playQueue[index]
            binding?.playingDialog?.titleText?.text = track.artist
            binding?.playingDialog?.caption?.text = track.title
            binding?.playingDialog?.progressBar?.max = 100
            binding?.root?.let { root ->
                Glide.with(root)
                    .load(track.path.getAlbumCover())
                    .placeholder(R.drawable.ic_song)
                    .apply(RequestOptions.centerCropTransform())
                    .into(albumArtTarget)
            }
        } else {
            binding?.setSelected(false)
        }
    }

    /**
     * Refreshes the mini player on every return. A ringtone request that sent the user to system
     * settings completes here: with permission granted the song at songIndex is set, otherwise
     * only a message is shown.
     */
    override fun onResume() {
        super.onResume()
        updatePlaybackState()
        if (needsPermission) {
            needsPermission = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    UiHelper.showToast(this, getString(R.string.txt_need_system_permission), false)
                } else {
                    setAsRingtone(songList[songIndex])
                }
            }
        }
    }

    // Asks whether the song at the given list position should become the ringtone
    override fun onQueueIndexChanged(index: Int) {
        if (index > -1 && songList.size > index) {
            songIndex = index
            val track = songList[songIndex]
            DialogHelper.showTwoButtonDialog(
                this@ItemListActivity,
                getString(R.string.alert_title_ringtine),
                getString(R.string.alert_ring_confirm, track.title),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                object : DialogHelper.TwoButtonCallback {
                    override fun onNegative() {
                        songIndex = -1
                    }

                    // From API 23, changing the default ringtone needs the write-settings
                    // permission, so without it the system settings screen opens; older versions
                    // set the ringtone at once.
                    override fun onPositive() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(this@ItemListActivity)) {
                                // The ringtone is set in onResume once the permission screen returns
                                needsPermission = true
                                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                                    this@ItemListActivity.startActivity(this)
                                }
                            } else {
                                setAsRingtone(track)
                            }
                        } else {
                            setAsRingtone(track)
                        }
                    }
                }
            )
        }
    }

    /**
     * Gets a uri from SongHelper.saveSongAsRingtone and makes it the default phone ringtone. Any
     * exception, including a SecurityException when the permission is missing, ends in a failure
     * message instead of a crash.
     */
    private fun setAsRingtone(song: Song) {
        try {
            val uri = SongHelper.saveSongAsRingtone(song, this)
            RingtoneManager.setActualDefaultRingtoneUri(
                this,
                RingtoneManager.TYPE_RINGTONE,
                uri
            )
            UiHelper.showToast(this, getString(R.string.txt_ringtone_set_success), true)
        } catch (e: Exception) {
            e.printStackTrace()
            UiHelper.showToast(this, getString(R.string.txt_ringtone_set_failed), false)
        }
    }

    // Adds a single song to a playlist
    override fun onSongChanged(song: Song) {
        // Follows the same path as addToPlaylist, with a one-element id list.
        val array = arrayOf(song.mediaStoreId.toString())
        val list = array.toCollection(ArrayList()) as ArrayList<String>
        if (MusicLibrary.isPlaylistsEmpty()) {
            onTracksConfirmed(list)
        } else {
            PlaylistSelectionDialog().apply {
                setTracks(list)
                setCallback(this@ItemListActivity)
                setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
                show(supportFragmentManager, PlaylistSelectionDialog::class.java.simpleName)
            }
        }
    }

    // Opens the tag editor for a single song
    override fun onSongAdded(song: Song) {
        // Passes launch_from 0, where openEditInfo passes 1.
        val intent = Intent(this, EditInfoActivity::class.java).apply {
            putExtra("launch_from", 0)
            putExtra("data", song)
        }
        startActivity(intent)
    }

    /**
     * Opens the playlist dialog in create mode with an empty name and the given ids. addToPlaylist
     * and onSongChanged call this directly when no playlist exists yet.
     */
    override fun onTracksConfirmed(tracks: ArrayList<String>) {
        PlaylistDialogFragment().apply {
            setCreateArguments(true, "", tracks)
            setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog)
            show(supportFragmentManager, PlaylistDialogFragment::class.java.simpleName)
        }
    }

    // Refreshes the title after the playlist was renamed or removed
    override fun onServiceStopped() {
        // Looks up the playlist by itemId, using 0 when itemData is null. The header title is set
        // even when nothing is found, which passes null, and itemData then keeps its old title.
        // OnUpdate is posted in either case.
        binding?.let { itemBinding ->
            val playlist: PlaylistEntity? = MusicLibrary.findPlaylistById(itemData?.itemId ?: 0L)
            itemBinding.setTitle(playlist?.title)
            playlist?.let { itemData = itemData?.copy(title = it.title) }
        }
        eventBus.post(OnUpdate())
    }

    // Shares the song's file
    override fun onSongRemoved(song: Song) {
        FileUtils.shareFile(File(song.path), this)
    }

    /**
     * Behaves like tapping a row: the whole list is queued and playback starts at index.
     */
    override fun onRepeatChanged(index: Int) {
        onItemDismiss(index)
    }

    override fun onQueueCleared() {}

    // Queues the song right after the one playing now
    override fun onShuffleChanged(index: Int) {
        // There is no range check, so index must be a valid songList position. The placement rule
        // matches insertIntoQueue, and nothing is queued when the queue is empty.
        val track = songList[index]
        if (MusicLibrary.playQueue.isNotEmpty()) {
            if (MusicLibrary.currentIndex == MusicLibrary.playQueue.size - 1) {
                MusicLibrary.playQueue.add(track)
            } else {
                MusicLibrary.playQueue.add(MusicLibrary.currentIndex + 1, track)
            }
        }
    }

    // Appends the song to the end of the queue
    override fun onPositionChanged(index: Int) {
        // There is no range check on index, and the song is appended only to an existing queue.
        val item = songList[index]
        if (MusicLibrary.playQueue.isNotEmpty()) {
            MusicLibrary.playQueue.add(item)
        }
    }

    // Opens the artist page of the listed song at the given position
    override fun onDurationChanged(index: Int) {
        if (index > -1 && songList.size > index) {
            val song = songList[index]
            val artists = SongHelper.getArtistsForSong(song, this)
            if (artists.isNotEmpty()) {
                // Only the first artist found for the song is used. Its albums replace
                // featuredAlbums before the artist page opens.
                val albums = SongHelper.getAlbumsByArtist(artists[0], this)
                MusicLibrary.featuredAlbums.clear()
                MusicLibrary.featuredAlbums.addAll(albums)
                showArtistDetails(artists[0])
            } else {
                UiHelper.showToast(this, getString(R.string.error_no_artists), false)
            }
        }
    }

    /**
     * Opens TrackListFragment for the artist with source type 3, the same number bindItemData uses
     * for artists.
     */
    private fun showArtistDetails(artist: ArtistEntity) {
        TrackListFragment().apply {
            setSource(artist.artistName, 3, artist.artistId)
            addFragment(this, supportFragmentManager)
        }
    }

    @Subscribe
    fun updateQueue(event: UpdateQueue) {}

    override fun onVolumeChanged(index: Int) {}

    /**
     * Opens the trimming fragment with the song at index passed as its serializable "data"
     * argument; index must be a valid position.
     */
    override fun onModeChanged(index: Int) {
        val fragment = TrimFragment2()
        val bundle = Bundle()
        bundle.putSerializable("data", songList[index])
        fragment.arguments = bundle
        addFragment(fragment, supportFragmentManager)
    }

    // Removes the song from the playlist, or deletes it from the device after confirmation
    override fun onErrorChanged(index: Int) {
        // In playlist mode, removeSongFromPlaylists receives only the song's MediaStore id, not
        // this playlist's id. The playlist count is recomputed and the row dropped only after the
        // database call reports done. Outside playlist mode, the file itself is deleted after
        // confirmation.
        if (isPlaylist) {
            repository.removeSongFromPlaylists(songList[index].mediaStoreId, object : DoneCallback {
                override fun onDone() {
                    repository.recountPlaylist(itemData?.itemId ?: 0L)
                    songList.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
            })
        } else {
            DialogHelper.showTwoButtonDialog(
                this,
                getString(R.string.alert_title_delete_song),
                getString(R.string.alert_delete_song_confirm, songList[index].title),
                getString(android.R.string.ok),
                getString(android.R.string.cancel),
                object : DialogHelper.TwoButtonCallback {
                    override fun onNegative() {}

                    override fun onPositive() {
                        deleteSong(index)
                    }
                }
            )
        }
    }

    /**
     * Deletes through SongHelper.deleteSong and removes the row only when it reports success.
     * OnUpdate is posted whether or not the deletion succeeded.
     */
    private fun deleteSong(index: Int) {
        val track = songList[index]
        if (SongHelper.deleteSong(track, this)) {
            UiHelper.showToast(this, getString(R.string.success_song_deleted, track.displayName), true)
            songList.removeAt(index)
            adapter.notifyItemRemoved(index)
        } else {
            UiHelper.showToast(this, getString(R.string.error_song_delete_failed, track.displayName), false)
        }
        eventBus.post(OnUpdate())
    }
}
