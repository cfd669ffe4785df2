/*
 * Lists playlist titles as plain text rows for picking one. A tap on a row reports its current
 * adapter position to the ItemDismissListener. The list is fixed at construction, since nothing
 * here replaces it, and each row binds only the title.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.PlaylistEntity
import com.evvirex.apps.best.music.playermusic.databinding.TextOnlyBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener

class PlaylistSelectionAdapter(private var list: List<PlaylistEntity>, private val listener: ItemDismissListener)
    : RecyclerView.Adapter<PlaylistSelectionAdapter.PlaylistSelectionViewHolder>() {

    /**
     * Holds only the binding and listener, with no popup or bus state, unlike the other playlist
     * rows.
     */
    class PlaylistSelectionViewHolder(private val binding: TextOnlyBinding,
                                      private var listener: ItemDismissListener) : RecyclerView.ViewHolder(binding.root){

        fun bind(playlist: PlaylistEntity){
            binding.textView.text = playlist.title
            binding.root.setOnClickListener {
                // The position is read when tapped, so the caller must map it back into the same
                // list this adapter was built with.
                listener.onItemDismiss(adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistSelectionViewHolder {
        return  createPlaylistViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: PlaylistSelectionViewHolder, position: Int) {
        bindPlaylistViewHolder(holder, position)
    }

    fun createPlaylistViewHolder(parent: ViewGroup, viewType: Int): PlaylistSelectionViewHolder{
        val view = DataBindingUtil.inflate<TextOnlyBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_playlist_selection, parent, false)
        return  PlaylistSelectionViewHolder(view, listener)
    }

    fun bindPlaylistViewHolder(holder: PlaylistSelectionViewHolder, position: Int){
        // list[position] assumes RecyclerView only asks for positions below getItemCount.
        holder.bind(list[position])
    }

}
