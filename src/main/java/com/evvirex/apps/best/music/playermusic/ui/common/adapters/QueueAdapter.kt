/*
 * Shows the play queue as draggable rows and keeps MusicLibrary.playQueue and
 * MusicLibrary.currentIndex in step while a row is dragged. onCreateViewHolder and
 * onBindViewHolder delegate to inflateViewHolder and bindViewHolder, which wire the drag handle
 * and equalizer state, and each holder's bindSong then fills in the text, the artwork and the
 * click handlers. Each drag step arrives through onMove, which swaps two queue entries, shifts
 * currentIndex and reports the move to the SelectionListener, while onClear asks that listener to
 * refresh. A holder's options popup registers the holder on the Otto bus and unregisters it when
 * an option is chosen or an OnDismissPopup event arrives.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.EqualizerItemBinding
import com.evvirex.apps.best.music.playermusic.databinding.TextPairBinding2 as TextPairClickBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.common.store.MusicLibrary
import com.evvirex.apps.best.music.playermusic.ui.common.touch.DragCallback
import com.evvirex.apps.best.music.playermusic.ui.common.touch.DragStartListener
import com.evvirex.apps.best.music.playermusic.ui.common.touch.SwipeCallback
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as AlbumArtUtils
import com.evvirex.apps.best.music.playermusic.util.SelectionListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import java.util.Collections

/**
 * Adapter for the play queue. Row order follows queueList, and the row whose index equals
 * MusicLibrary.currentIndex shows the equalizer bars.
 */
class QueueAdapter(var context: Context, private var queueList: List<Song>, val mListener: SelectionListener, val mItemClickListener: ItemDismissListener, private val dragListener: DragStartListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DragCallback {

    fun inflateViewHolder(container: ViewGroup, viewType: Int): QueueViewHolder {
        val inflater = LayoutInflater.from(container.context)
        val binding = DataBindingUtil.inflate<EqualizerItemBinding>(inflater, R.layout.adapter_queue_list, container, false)
        return QueueViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return queueList.size
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bindViewHolder(holder: QueueViewHolder, position: Int) {
        // Only the row at MusicLibrary.currentIndex shows the bars. Every other row sets them back
        // to GONE so that a recycled holder never keeps them.
        if(position == MusicLibrary.currentIndex){
            holder.binding.equalizerView.visibility = View.VISIBLE
            if(MusicLibrary.isPlaying) holder.binding.equalizerView.animateBars()
            else holder.binding.equalizerView.stopBars()
        }else {
            holder.binding.equalizerView.visibility = View.GONE
        }
        // Touching down on the handle starts a drag through dragListener, and returning false
        // leaves the touch unconsumed.
        holder.binding.dragHandle.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    dragListener.onStartDrag(holder)
                }
            }
            false
        }
        holder.bindSong(queueList[position])
    }

    fun refreshPlaying(){
        // Rebinds only the row at currentIndex, so its bars start or stop to match
        // MusicLibrary.isPlaying.
        notifyItemChanged(MusicLibrary.currentIndex)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates QueueViewHolder instances.
        bindViewHolder(holder as QueueViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    override fun onMove(fromPosition: Int, toPosition: Int): Boolean {
        // Collections.swap exchanges only two entries, which matches a drag that reports one step
        // per call.
        Collections.swap(MusicLibrary.playQueue, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        // Keeps currentIndex on the same song. If the current row moved, it takes the new
        // position. If a row moved from above it to at or below it, it shifts up by one. If a row
        // moved from below it to at or above it, it shifts down by one. Example: with current 5,
        // moving row 4 to 5 gives 4, and moving row 6 to 5 gives 6.
        MusicLibrary.currentIndex = if(MusicLibrary.currentIndex == fromPosition) toPosition else if (fromPosition <= MusicLibrary.currentIndex && toPosition >= MusicLibrary.currentIndex) MusicLibrary.currentIndex - 1 else  if(toPosition <= MusicLibrary.currentIndex && fromPosition >= MusicLibrary.currentIndex) MusicLibrary.currentIndex + 1 else MusicLibrary.currentIndex
        // The listener is told only after the queue and the index are already updated.
        mListener.onItemMoved(fromPosition,toPosition)
        return true
    }

    override fun onClear() {
        mListener.onRefresh()
    }

    /**
     * Declared as an inner class so that it can reach the adapter's context and listeners.
     */
    inner class QueueViewHolder(val binding: EqualizerItemBinding) : RecyclerView.ViewHolder(binding.root), SwipeCallback {

        /**
         * popupWindow holds the options popup that is currently shown, and bus is set when the
         * menu is first opened.
         */
        private var popupWindow: PopupWindow? = null
        private var bus : com.squareup.otto.Bus? = null

        private val imageTarget = object : CustomTarget<Bitmap>() {

            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
                (binding.root.context as BaseActivity).runOnUiThread { binding.coverImage.setImageBitmap(resource) }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                (binding.root.context as BaseActivity).runOnUiThread { binding.coverImage.setImageDrawable(errorDrawable) }
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }

        override fun onSwiped() {
        }

        @com.squareup.otto.Subscribe
        fun dismiss(event: OnDismissPopup){
            try {
                popupWindow?.dismiss()
                bus?.unregister(this)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }

        /**
         * The listeners are set again on every bind, so a recycled holder replaces those it had
         * for its earlier song.
         */
        fun bindSong(song: Song){
            binding.titleText.text = song.title
            // ic_song serves both as the placeholder and as the error image, and the image is
            // center-cropped before its corners are rounded by 10 pixels.
            Glide.with(binding.root.context)
                    .load(AlbumArtUtils.getAlbumArt(song,context))
                    .placeholder(R.drawable.ic_song)
                    .error(R.drawable.ic_song)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(CenterCrop(), RoundedCorners(10))
                    .into(binding.coverImage)
            // A null duration is formatted as 0.
            binding.durationText.text = TimeFormatter.formatDuration((song.duration ?: 0).toLong(),false)
            binding.artistText.text = song.artist
            binding.root.setOnClickListener {
                // The position is read at click time, so it follows any moves made after the row
                // was bound.
                mItemClickListener.onItemDismiss(adapterPosition)
            }
            binding.root.setOnLongClickListener {
                createOptionsMenu()
                true
            }
            binding.moreButton.setOnClickListener { createOptionsMenu() }
        }

        private fun registerBus(){
            try {
                // Errors from registering are printed instead of escaping into the click handler.
                bus?.register(this)
            }catch (e : Exception){
                e.printStackTrace()
            }
        }

        /**
         * The holder registers on the bus before the popup appears, so an OnDismissPopup posted
         * while the popup is open closes it. The menu layout is inflated with no parent because
         * the popup supplies its own window.
         */
        private fun createOptionsMenu() {
            bus = EventBus.instance
            registerBus()
            val dialog = DataBindingUtil.inflate<TextPairClickBinding>(LayoutInflater.from(context), R.layout.menu_queue_item, null, false)
            popupWindow = UiHelper2.showPopupWindow(context, dialog.root, binding.moreButton, binding.root, true, 110)
            // Each choice first unregisters the holder, then acts on the position read at click
            // time, and only then closes the popup.
            dialog.setClickListener { view ->
                bus?.unregister(this)
                when (view.id) {
                    R.id.play_next -> mListener.onItemSelected(adapterPosition)
                    R.id.remove -> mListener.onItemRemoved(adapterPosition)
                }
                popupWindow?.dismiss()
            }
        }
    }
}
