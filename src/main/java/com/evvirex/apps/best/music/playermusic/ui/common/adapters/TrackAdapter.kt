/*
 * Shows song rows with title, artist, duration and, optionally, a rounded album thumbnail, and
 * gives each row a popup menu of song actions. Tapping a row sends its position to
 * ItemDismissListener. A long press or a tap on the trailing icon opens a popup through UiHelper2.
 * While the popup is open, the holder is registered on the shared Otto bus so that an
 * OnDismissPopup event can close it. Choosing a menu item forwards the song or the row position to
 * an ExtendedStateListener callback, then closes the popup and unregisters the holder. optionsFlag
 * has three states: null hides the trailing icon, true shows everything, and false hides the
 * thumbnail and trims the menu.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.MultiTextBinding
import com.evvirex.apps.best.music.playermusic.databinding.TextInfoBinding
import com.evvirex.apps.best.music.playermusic.ui.common.activity.ItemListActivity
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.util.ExtendedStateListener
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper2

/**
 * songs is replaced as a whole by updateSongs. optionsFlag and showRemove are fixed for the
 * adapter's lifetime, so every holder treats them the same way.
 */
class TrackAdapter(private var songs: List<Song>,
                   private val listener: ItemDismissListener,
                   private val actions: ExtendedStateListener?,
                   private val optionsFlag: Boolean?, private val showRemove: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as TrackViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createTrackViewHolder(parent, viewType)
    }

    /**
     * Only the reference is stored, so later changes the caller makes to songList show up without
     * a notify.
     */
    fun updateSongs(songList: List<Song>) {
        songs = songList
        notifyDataSetChanged()
    }

    fun createTrackViewHolder(container: ViewGroup, type: Int): TrackViewHolder {
        val inflater = LayoutInflater.from(container.context)
        val itemBinding = DataBindingUtil.inflate<TextInfoBinding>(inflater, R.layout.adapter_tracks, container, false)
        return TrackViewHolder(itemBinding, listener, actions, optionsFlag, showRemove)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindItem(holder: TrackViewHolder, position: Int) {
        holder.bind(songs[position])
    }

    class TrackViewHolder(private val binding: TextInfoBinding,
                          val listener: ItemDismissListener?,
                          val actions: ExtendedStateListener?,
                          private val optionsFlag: Boolean?, private val showRemove: Boolean) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The most recently opened popup for this row; opening another one replaces the reference.
         */
        private var popupWindow: PopupWindow? = null
        /**
         * Set only when a popup is first created, so until then a bus dismissal or unregister does
         * nothing.
         */
        private var eventBus: com.squareup.otto.Bus? = null

        /**
         * Runs when an OnDismissPopup event is posted on the bus while this holder is registered.
         * It closes the popup and unregisters the holder, and any exception is printed and
         * swallowed.
         */
        @com.squareup.otto.Subscribe
        fun dismiss(event: OnDismissPopup) {
            try {
                if (popupWindow != null) {
                    popupWindow!!.dismiss()
                }
                eventBus?.unregister(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


        fun bind(song: Song) {
            binding.titleText.text = song.title
            // The thumbnail is shown for null or true and hidden only for an explicit false.
            var showIcon = optionsFlag == null || optionsFlag!!
            // The trailing icon is hidden only here. Because optionsFlag is the same for every
            // bind of a holder, a recycled row cannot carry over a different visibility.
            if (optionsFlag == null) {
                binding.trailingIcon.visibility = View.GONE
            }

            if (showIcon) {
                binding.leadingIcon.visibility = View.VISIBLE
                val root = binding.root
                // The image is decoded at 60 by 60, the transformed result is cached on disk, and
                // the request runs at high priority; the song icon is used while loading and on
                // error.
                Glide.with(root.context).load(MusicLibrary.getAlbumArt(song, root.context)).placeholder(R.drawable.ic_song).error(R.drawable.ic_song).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(60, 60).transform(CenterCrop(), RoundedCorners(10)).into(binding.leadingIcon)
            } else {
                binding.leadingIcon.visibility = View.GONE
            }
            // A missing duration is shown as zero.
            binding.durationText.text = TimeFormatter.formatDuration(song.duration?.toLong() ?: 0L, false)
            binding.subtitleText.text = song.artist

            // Listeners are set again on every bind so that their closures refer to the song now
            // in this row, not one from before recycling.
            binding.trailingIcon.setOnClickListener {
                createPopup(song)
            }

            binding.root.setOnLongClickListener {
                createPopup(song)
                true
            }

            binding.root.setOnClickListener {
                // The position is read at tap time and is -1 if the holder has been detached.
                listener?.onItemDismiss(adapterPosition)
            }

        }

        private fun createPopup(song: Song) {
            eventBus = EventBus.instance
            // Registering before the popup is shown lets a dismiss event posted afterwards reach
            // this holder.
            register()
            val root = binding.root
            val context = root.context
            val inflater = LayoutInflater.from(context)
            // The popup layout has no parent, so it is inflated with a null container.
            val viewBinding = DataBindingUtil.inflate<MultiTextBinding>(inflater, R.layout.song_popup, null, false)

            // Only an explicit false trims the menu, and secondaryText then depends on showRemove;
            // null and true keep every item.
            if (optionsFlag == false) {
                viewBinding.tertiaryText.visibility = View.GONE
                viewBinding.quaternaryText.visibility = View.GONE

                if (showRemove)
                    viewBinding.secondaryText.visibility = View.VISIBLE
                else
                    viewBinding.secondaryText.visibility = View.GONE
            }
            // ItemListActivity gets a shorter popup: a height of 350 instead of 450 is passed to
            // UiHelper2.
            val height = if (context is ItemListActivity) 350 else 450
            popupWindow = UiHelper2.showPopupWindow(context, viewBinding.root, binding.trailingIcon, binding.root, true, height)
            viewBinding.setClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A null view gives a null id, so no action runs, but the popup is still
                    // closed below.
                    val id = view?.id
                    // track_info, playlist and share pass the Song; every other item passes the
                    // row position, read at click time.
                    if (id == R.id.track_info)
                        actions?.onSongAdded(song)
                    else if (id == R.id.play)
                        actions?.onRepeatChanged(adapterPosition)
                    else if (id == R.id.play_next)
                        actions?.onShuffleChanged(adapterPosition)
                    else if (id == R.id.add_to_queue)
                        actions?.onPositionChanged(adapterPosition)
                    else if (id == R.id.go_to_album)
                        actions?.onVolumeChanged(adapterPosition)
                    else if (id == R.id.go_to_artist)
                        actions?.onDurationChanged(adapterPosition)
                    else if (id == R.id.trim)
                        actions?.onModeChanged(adapterPosition)
                    else if (id == R.id.delete)
                        actions?.onErrorChanged(adapterPosition)
                    else if (id == R.id.ringtone)
                        actions?.onQueueIndexChanged(adapterPosition)
                    else if (id == R.id.playlist)
                        actions?.onSongChanged(song)
                    else if (id == R.id.share)
                        actions?.onSongRemoved(song)
                    // Every click in the popup, even on an unmatched id, closes it and ends the
                    // bus registration.
                    popupWindow?.dismiss()
                    // The qualified this is needed because a plain this here would be the click
                    // listener, which was never registered.
                    eventBus?.unregister(this@TrackViewHolder)
                }

            })

        }

        /**
         * register wraps the bus call so that any exception is printed instead of crashing the
         * popup opening.
         */
        private fun register() {
            try {
                eventBus?.register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
