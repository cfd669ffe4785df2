/*
 * Shows songs as rows with a rounded album cover and a favorite toggle. The adapter owns a mutable
 * song list, and each SongViewHolder binds one song. When a row is bound, the holder asks
 * MusicRepository.findFavorite for the song's favorite record. The callback may arrive after the
 * holder has been rebound, so it is ignored unless the holder still shows that exact Song object.
 * Toggling the favorite reports the row's current position and new state to the ItemCheckListener.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.databinding.CheckableImageBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemCheckListener
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

/**
 * The songs list is public and edited in place by replaceSongs, so whoever passed it in sees the
 * same changes; placeholderType picks the placeholder drawable for every row.
 */
class SongAdapter(val songs: ArrayList<Song>, private val listener: ItemCheckListener, private val placeholderType: Int, private val dataManager: MusicRepository) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns SongViewHolder instances.
        bindItem(holder as SongAdapter.SongViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSongViewHolder(parent, viewType)
    }

    fun createSongViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = DataBindingUtil.inflate<CheckableImageBinding>(inflater, R.layout.adapter_song_item, parent, false)
        return SongViewHolder(itemBinding, listener, dataManager, placeholderType)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindItem(holder: SongAdapter.SongViewHolder, position: Int) {
        holder.bind(songs[position])
    }

    /**
     * The adapter clears its list and copies the argument in. Passing the adapter's own songs list
     * would empty it before the copy, leaving no rows.
     */
    fun replaceSongs(songQueueList: ArrayList<Song>) {
        songs.clear()
        songs.addAll(songQueueList)
        notifyDataSetChanged()
    }

    class SongViewHolder(val binding: CheckableImageBinding, val listener: ItemCheckListener,
                         private val dataManager: MusicRepository,
                         private val placeholderType: Int) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Records which song the holder currently shows, so a late favorite lookup for an earlier
         * song can be recognised and dropped.
         */
        private var boundSong: Song? = null

        fun bind(song: Song) {
            boundSong = song
            val itemView = binding.root

            val context = itemView.context
            loadFavorite(song)

            binding.favorite.isEnabled = true
            // type 1 shows the recommendation placeholder
            val placeholder = if (placeholderType != 1) R.drawable.ic_song_place_holder else R.drawable.ic_rec_place_holder

            // The cover comes from the song's path, and the same drawable is shown while it loads
            // and if it fails; RoundedCorners(10) is a pixel radius applied after the center crop.
            Glide.with(context)
                    .load(song.path.getAlbumCover())
                    .error(placeholder)
                    .placeholder(placeholder)
                    .transform(CenterCrop(), RoundedCorners(10))
                    .into(binding.albumArt)
            binding.favorite.setOnCheckedChangeListener(object : CheckBoxImageView.OnCheckedChangeListener {
                override fun onCheckedChanged(view: View?, isChecked: Boolean) {
                    // adapterPosition is read when the toggle changes, not when the row is bound,
                    // so it follows later moves; it is -1 if the holder is no longer attached.
                    listener.onItemChecked(adapterPosition, isChecked)
                }
            })
        }

        private fun loadFavorite(song: Song) {
            dataManager.findFavorite(song.path, object : FavoriteCallback {
                override fun onFavorite(songFavorite: SongFavorite?) {
                    // The check compares references, so an equal but different Song object is
                    // still treated as stale.
                    if (boundSong !== song) return
                    // A null result means the song is not a favorite, so the toggle is unchecked.
                    binding.favorite.isChecked = songFavorite != null
                }
            })
        }

    }
}
