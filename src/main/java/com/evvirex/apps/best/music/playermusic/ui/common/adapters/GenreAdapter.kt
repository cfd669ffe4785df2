/*
 * Shows each genre as a row with its name and song count, and forwards row taps and popup menu
 * choices to two listeners by adapter position. A tap on a row calls the dismiss listener. A tap
 * on the icon, or a long press on the row, opens an options popup. While the popup is open, its
 * holder is registered on the shared Otto bus so that a posted OnDismissPopup closes it. The
 * holder unregisters when a menu item is chosen or when that event arrives. setGenres swaps the
 * backing list and redraws every row.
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
import com.evvirex.apps.best.music.playermusic.data.db.entity.GenreEntity
import com.evvirex.apps.best.music.playermusic.databinding.FourTextClickBinding
import com.evvirex.apps.best.music.playermusic.databinding.OptionItemBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.util.PlaybackListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper2

/**
 * The list starts as the constructor argument and is only replaced through setGenres. Both
 * listeners are handed unchanged to every holder this adapter creates.
 */
class GenreAdapter(
    private var context: Context, private  var list: List<GenreEntity>,
    private val listener: ItemDismissListener, private val optionsClickListener: PlaybackListener)
    : RecyclerView.Adapter<GenreAdapter.GenreViewHolder>() {

    /**
     * Each holder keeps its own popup and bus reference, so several rows can each have a popup
     * registered at once.
     */
    class GenreViewHolder(private val binding: OptionItemBinding, private val listener: ItemDismissListener?,
    private val optionsListener: PlaybackListener?) : RecyclerView.ViewHolder(binding.root){

        // Closes the options popup when a dismiss event is posted on the bus
        @com.squareup.otto.Subscribe
        fun dismiss(event: OnDismissPopup) {
            // Dismissing first and then unregistering means one OnDismissPopup event closes the
            // popup and stops further events reaching this holder. Any exception from either call
            // is printed and swallowed.
            try {
               popupWindow?.dismiss()
                bus?.unregister(this)
            }
            catch (err: Exception) { err.printStackTrace()
            }
        }

        /**
         * Holds only the most recent popup opened from this row, so reopening replaces the
         * reference without dismissing the earlier one.
         */
        private var popupWindow: PopupWindow? = null
        /**
         * Stays null until the first showOptionsPopup, so dismiss and unregister calls before that
         * do nothing.
         */
        private var bus: com.squareup.otto.Bus? = null
        fun bind(genre: GenreEntity){
            binding.titleText.text= genre.name
            // The count is the size of the genre's songList, for example 12 songs gives
            // R.string.num_of_songs formatted with 12.
            binding.valueText.text = binding.root.context?.getString(R.string.num_of_songs, genre.songList.size)
            binding.subtitleText.visibility = View.GONE
            binding.divider.visibility = View.GONE

            binding.root.setOnClickListener {
                // adapterPosition is read at tap time, not bind time, so it reflects any shifts in
                // the list since the row was bound.
                listener?.onItemDismiss(adapterPosition)
            }
            binding.icon.setOnClickListener {
                showOptionsPopup()
            }
            binding.root.setOnLongClickListener {
                showOptionsPopup()
                // Returning true consumes the long press, so the normal click does not also fire
                // and trigger onItemDismiss.
                true
            }
        }

        private  fun registerBus(){
            try {
                bus?.register(this)
            }
            catch (err: Exception) { err.printStackTrace() }
        }

        /**
         * Registers on the bus before inflating the menu, so the holder can receive OnDismissPopup
         * while the popup is showing.
         */
        private fun showOptionsPopup(){
            bus = EventBus.instance
            registerBus()
            val popupBinding =
                DataBindingUtil.inflate<FourTextClickBinding>(
                    LayoutInflater.from(binding.root.context),
                    R.layout.menu_genre,
                    null, false)
            popupWindow =
                UiHelper2.showPopupWindow(binding.root.context,
                    popupBinding.root, binding.icon,
                    binding.root, true, 200)

            // Unregistering comes before the listener call, so a choice ends the bus subscription
            // even if the popup is then closed by some other route.
            popupBinding.clickListener = View.OnClickListener {view ->
                bus?.unregister(this)
                // Maps each menu id to one PlaybackListener method with the row position. For
                // example, R.id.play calls onIndexChanged. Unknown ids only close the popup.
                when (view.id) {
                    R.id.add_to_playlist -> optionsListener?.onIndexReset(adapterPosition)
                    R.id.add_to_queue -> optionsListener?.onIndexScrolled(adapterPosition)
                    R.id.play -> optionsListener?.onIndexChanged(adapterPosition)
                    R.id.play_next -> optionsListener?.onIndexSelected(adapterPosition)
                    else -> {
                    }
                }
                popupWindow?.dismiss()
            }
        }
    }

    override fun getItemCount(): Int {
       return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder {
        return  createGenreViewHolder(parent, viewType)

    }

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) {
       bindGenreViewHolder(holder, position)
    }

    fun createGenreViewHolder(parent: ViewGroup, viewType: Int): GenreViewHolder{
        val view = DataBindingUtil.inflate<OptionItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_list_adapter, parent, false)
        return  GenreViewHolder(view, listener, optionsClickListener)
    }

    fun bindGenreViewHolder(holder: GenreViewHolder, position: Int){
        holder.bind(list[position])
    }

    /**
     * Replaces the whole list and redraws every row, with no item-level change notifications.
     */
    fun setGenres(genres: ArrayList<GenreEntity> ){
        list = genres
        notifyDataSetChanged()
    }

}
