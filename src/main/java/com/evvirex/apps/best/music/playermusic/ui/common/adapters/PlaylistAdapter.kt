/*
 * Shows each playlist as a row with its title and path count, and routes taps and popup menu
 * choices to one ProgressListener by adapter position. A row tap calls onProgressStart. A tap on
 * the icon, or a long press, opens a five-option popup. The holder is registered on the shared
 * Otto bus while that popup is open, so a posted OnDismissPopup closes it. The adapter stores the
 * parent's Context when it creates a holder, and holders use that stored value to format the count
 * text.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.databinding.OptionItemBinding
import com.evvirex.apps.best.music.playermusic.databinding.ScrollFiveTextBaseBinding
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.util.ProgressListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper2

class PlaylistAdapter(private var list: List<PlaylistEntity>, private val listener: ProgressListener)
    : RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder>() {

    /**
     * Only set in createPlaylistViewHolder, so it is null until the first holder is created. Each
     * new holder overwrites it with that parent's context.
     */
    var context: Context? = null
        private set

    /**
     * Declared inner so bind can reach the adapter's context field.
     */
    inner class PlaylistViewHolder(private val binding: OptionItemBinding, private var listener: ProgressListener) : RecyclerView.ViewHolder(binding.root){
        private var popupWindow: PopupWindow? = null
        private var bus: com.squareup.otto.Bus? = null

        // Closes the options popup when a dismiss event is posted on the bus
        @com.squareup.otto.Subscribe
        fun dismiss(event: OnDismissPopup) {
            // One dismiss event closes this row's popup and ends its subscription. Exceptions are
            // printed, not rethrown.
            try {
                popupWindow?.dismiss()
               bus?.unregister(this) }
            catch (err: Exception) { err.printStackTrace()
            }
        }


        fun bind(playlist: PlaylistEntity){
            binding.titleText.text = playlist.title
            // The count comes from pathsCount on the entity, not from a list size. If context is
            // still null, the text is set to null.
            binding.valueText.text = context?.getString(R.string.num_of_songs, playlist.pathsCount)
            binding.subtitleText.visibility = View.GONE
            binding.divider.visibility = View.GONE

            binding.root.setOnClickListener {
                // Reads the position at tap time, so a row moved since binding still reports its
                // current index.
                listener.onProgressStart(adapterPosition)
            }
            binding.icon.setOnClickListener {
                showOptionsPopup()
            }
            binding.root.setOnLongClickListener {
                showOptionsPopup()
                // Consuming the long press keeps the plain click handler from also running.
                true
            }
        }

        private fun registerBus(){
            try {
                bus?.register(this)
            }
            catch (err: Exception) { err.printStackTrace() }
        }
        /**
         * Bus registration must happen before the popup appears, or a dismiss event posted
         * meanwhile would not close it.
         */
        private fun showOptionsPopup(){
            bus = EventBus.instance
            registerBus()

            val popupBinding =
                DataBindingUtil.inflate<ScrollFiveTextBaseBinding>(
                    LayoutInflater.from(binding.root.context),
                    R.layout.playlist_item_option,
                    null, false)

            popupWindow =
                UiHelper2.showPopupWindow(binding.root.context,
                    popupBinding.root, binding.icon,
                    binding.root, true, 250)
            // Five menu ids each map to one ProgressListener method with the row position. For
            // example, R.id.rename calls onSpeedChanged. Other ids only close the popup.
            popupBinding.clickListener = View.OnClickListener {view ->
                when (view.id) {
                    R.id.add_to_queue -> listener.onBufferingChanged(adapterPosition)
                    R.id.play -> listener.onProgressUpdate(adapterPosition)
                    R.id.play_next -> listener.onProgressEnd(adapterPosition)
                    R.id.remove -> listener.onTrackChanged(adapterPosition)
                    R.id.rename -> listener.onSpeedChanged(adapterPosition)
                    else -> {}
                }

                popupWindow?.dismiss()
                // The qualified this names the holder, the object that was registered, not the
                // click listener.
                bus?.unregister(this@PlaylistViewHolder)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
       return  createPlaylistViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        bindPlaylistViewHolder(holder, position)
    }

    fun createPlaylistViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder{
        val view = DataBindingUtil.inflate<OptionItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_list_adapter, parent, false)
        context = parent.context
        return  PlaylistViewHolder(view, listener)
    }

    fun bindPlaylistViewHolder(holder: PlaylistViewHolder, position: Int){
        holder.bind(list[position])
    }

    /**
     * Replaces the backing list and redraws all rows at once.
     */
    fun setPlaylists(playlists: ArrayList<PlaylistEntity>){
        list = playlists
        notifyDataSetChanged()
    }

}
