/*
 * Shows search results as rows in a RecyclerView, each inflated from item_list_adapter into an
 * OptionItemBinding and held by ItemViewHolder. onCreateViewHolder and onBindViewHolder only
 * delegate to inflateViewHolder and bindViewHolder. The text a row shows depends on the item's
 * type field. A tap on a row passes its adapter position to the listener's onItemDismiss. The list
 * is set at construction, and no method in this class replaces it.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.SearchItemData
import com.evvirex.apps.best.music.playermusic.databinding.OptionItemBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter

class ItemListAdapter(private var context: Context, private var list: List<SearchItemData>, private val listener: ItemDismissListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun inflateViewHolder(parent: ViewGroup, i: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val binding = DataBindingUtil.inflate<OptionItemBinding>(inflater, R.layout.item_list_adapter, parent, false)
        return ItemViewHolder(binding, listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun bindViewHolder(holder: ItemViewHolder, i: Int) {
        // Indexes the list directly, so i must lie in 0 until list.size, the range that
        // getItemCount reports.
        holder.bindItem(list[i])
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder instances.
        bindViewHolder(viewHolder as ItemViewHolder, i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(viewGroup, i)
    }

    class ItemViewHolder(private val binding: OptionItemBinding, private val listener: ItemDismissListener?) : RecyclerView.ViewHolder(binding.root){

        @SuppressLint("SetTextI18n")
        fun bindItem(item: SearchItemData){
            binding.icon.visibility = View.GONE
            binding.titleText.text = item.title
            // Type 2 shows the artist and a count with the singular song string, so a null count
            // reads as "0 " plus that string.
            if(item.type == 2){
                binding.valueText.text = item.artist
                binding.subtitleText.text = "${item.count ?: 0} ${binding.root.context.getString(R.string.song)}"
            }else if(item.type == 3){
                // Type 3 uses the plural string only when count is above 1: a count of 3 gives the
                // plural form, while 1 or null gives the singular form with "1" or "0".
                binding.valueText.text = if((item.count ?: 0) > 1) "${item.count} ${binding.root.context.getString(R.string.txt_albums)}" else "${item.count ?: 0} ${binding.root.context.getString(R.string.txt_album)}"
                binding.divider.visibility = View.GONE
                binding.subtitleText.visibility = View.GONE
            }else{
                binding.valueText.text = item.artist
                // Any other type shows the formatted duration, and a null duration is treated as
                // 0.
                binding.subtitleText.text = TimeFormatter.formatDuration((item.duration ?: 0).toLong(),false)
            }
            binding.root.setOnClickListener {
                // adapterPosition is read when the click happens, not when the row is bound, so it
                // follows any later moves of the row.
                listener?.onItemDismiss(adapterPosition)
            }
        }
    }
}
