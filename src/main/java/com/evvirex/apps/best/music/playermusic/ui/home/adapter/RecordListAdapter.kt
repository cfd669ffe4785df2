/*
 * Shows a list of Song rows in a RecyclerView, each with a thumbnail, date, duration, file size
 * and title, plus a selection checkbox or an options menu button. onCreateViewHolder inflates the
 * row binding. onBindViewHolder loads the album art with Glide and then lets the holder fill in
 * the text and wire clicks to the PositionCallback. The options button opens a popup whose items
 * are forwarded to the PlaybackListener2, and while it is open the holder is subscribed to the
 * shared Otto bus so an OnDismissPopup event can close it.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.adapter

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
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.ScrollSixTextBaseBinding
import com.evvirex.apps.best.music.playermusic.databinding.SelectableItemBinding
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.ui.home.listener.PositionCallback
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary
import com.evvirex.apps.best.music.playermusic.util.PlaybackListener2
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.getFileSize

class RecordListAdapter(
    records: List<Song>,
    private val listener: PositionCallback,
    private val mediaType: Int,
    val callback: PlaybackListener2
) : RecyclerView.Adapter<RecordListAdapter.RecordViewHolder>() {

    private var records: List<Song>
    /**
     * Setting this rebinds every row, because bind reads it to choose between showing the checkbox
     * and showing the menu button.
     */
    var selectionMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    init {
        this.records = records
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordViewHolder {
        val binding = DataBindingUtil.inflate<SelectableItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.adapter_record_list,
            parent, false
        )
        return RecordViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: RecordViewHolder, position: Int) {

        // 0: recordings, 1: trimmed files, anything else: songs
        val media_type =  when (mediaType) {
            0 -> {
                R.drawable.ic_recording
            }
            1 -> {
                R.drawable.ic_trim_img
            }
            else -> {
                R.drawable.ic_song
            }
        }

        val context = holder.binding.root.context

        // The placeholder and the error image are both the media-type icon, so a song without art,
        // or one whose art fails to load, shows that icon. The image is decoded at 60x60 and
        // center-cropped before the corners are rounded.
        Glide.with(holder.binding.root.context)
            .load(MusicLibrary.getAlbumArt(records[position], context))
            .placeholder(media_type)
            .error(media_type)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(60, 60)
            .transform(CenterCrop(), RoundedCorners(10))
            .into(holder.binding.iconImage)

        holder.bind(records[position])
    }

    override fun getItemCount(): Int {
        return records.size
    }

    /**
     * Replaces the list reference and refreshes every row; no diffing is done.
     */
    fun setRecords(records: List<Song>) {
        this.records = records
        notifyDataSetChanged()
    }

    inner class RecordViewHolder(val binding:SelectableItemBinding, private val listener: PositionCallback) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Stays null until a popup is first shown, so dismiss and the menu clicks do nothing to
         * the bus before then.
         */
        private var eventBus: Bus? = null
        private var mPopupWindow: PopupWindow? =null

        /**
         * Otto calls this for each posted OnDismissPopup while the holder is registered. It closes
         * the menu and unregisters, and any exception from either step is only printed.
         */
        @Subscribe
        fun dismiss(event: OnDismissPopup) {
            try {
                mPopupWindow?.dismiss()
                eventBus?.unregister(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun bind(song: Song) {

            // A missing date_added is treated as 0 and a missing duration as 0 ms.
            binding.subtitleText.text = TimeFormatter.formatDate(song.date_added?:0, "yyyy-MM-dd HH:mm")
            binding.durationText.text = TimeFormatter.formatDuration(song.duration?.toLong()?:0, false)
            binding.optionsText.text = song.path.getFileSize()

            // Exactly one of the two controls is visible: the checkbox in selection mode, the menu
            // button otherwise.
            binding.checkBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
            binding.menuButton.visibility = if (selectionMode) View.GONE else View.VISIBLE

            binding.checkBox.isChecked = song.isChecked

            binding.titleText.text= song.title

            // adapterPosition is read when the click happens, not at bind time, so a recycled or
            // moved row reports its current position.
            binding.root.setOnClickListener { listener.onSelected(adapterPosition) }

            binding.checkBox.setOnClickListener {
                listener.onSelectedChanged(adapterPosition, binding.checkBox.isChecked)
            }

            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            binding.root.setOnLongClickListener {
                listener.onRemoved(adapterPosition)
                true
            }

            binding.menuButton.setOnClickListener { showPopup(song) }
        }

        private fun register() {
            try {
                // Showing the popup again before it is dismissed calls this again, and any
                // exception it throws is caught and printed.
                eventBus?.register(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Subscribes to the bus so an OnDismissPopup event can close the open menu
        private fun showPopup(song: Song) {
            eventBus = EventBus.instance
            register()

            val inflater = LayoutInflater.from(binding.root.context)
            // Inflated without a parent because the PopupWindow, not the row, hosts this view.
            val popupBinding = DataBindingUtil.inflate<ScrollSixTextBaseBinding>(
                inflater,
                R.layout.recording_popup,
                null, false
            )
            val popup = popupBinding.root
            mPopupWindow = UiHelper2.showPopupWindow(
                binding.root.context, popup,
                binding.menuButton, binding.root, true, 250
            )
            // Unregisters first so a later OnDismissPopup no longer reaches this holder. The share
            // item passes the song itself, while the other items pass the position. The window is
            // dismissed after any click, even for an id that matches no branch.
            popupBinding.clickListener = View.OnClickListener { v: View ->
                eventBus?.unregister(this@RecordViewHolder)
                when (v.id) {
                    R.id.share -> callback.onSongPlayed(song)
                    R.id.listen -> callback.onPrevious(adapterPosition)
                    R.id.rename -> callback.onNext(adapterPosition)
                    R.id.ringtone -> callback.onPlayClicked(adapterPosition)
                    R.id.delete -> callback.onProgress(adapterPosition)
                    R.id.trim -> callback.onSeek(adapterPosition)
                }
                mPopupWindow?.dismiss()
            }
        }


    }
}
