/*
 * Fills the song list rows with title, artist, formatted duration and a rounded album-art
 * thumbnail loaded through Glide. The list is held by reference and swapped whole through
 * setSongs, which redraws every row. A row click passes its current adapter position to the
 * ItemDismissListener given at construction, so the owner decides what that position selects.
 */
package com.evvirex.apps.best.music.playermusic.ui.trim.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.TextInfoBinding as AdapterTracksBinding
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.util.MusicLibrary as AlbumArtUtil
import com.evvirex.apps.best.music.playermusic.util.TimeFormatter

class TrackAdapter(songList: List<Song>, private val listener: ItemDismissListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var songs: List<Song> = songList

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because every holder is created by inflateHolder as a TrackViewHolder.
        bindHolder(holder as TrackViewHolder, position)
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(group, viewType)
    }

    fun inflateHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val binding = DataBindingUtil.inflate<AdapterTracksBinding>(
            LayoutInflater.from(parent.context),
            R.layout.adapter_tracks,
            parent,
            false
        )
        return TrackViewHolder(binding, listener)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(songs[position])
    }


    fun setSongs(songList: List<Song>) {
        songs = songList
        // No diffing is done; every visible row is rebound.
        notifyDataSetChanged()
    }

    class TrackViewHolder(private val binding: AdapterTracksBinding, val listener: ItemDismissListener)
        : RecyclerView.ViewHolder(binding.root) {
        fun bind(song: Song) {

            binding.titleText.text = song.title
            // Both icons are set on each bind because recycled rows may carry either state.
            binding.trailingIcon.visibility = View.GONE
            binding.leadingIcon.visibility = View.VISIBLE
            binding.root.run {

                // Decodes at 60x60 px, shows a 0.2-size thumbnail first, center-crops and then
                // rounds corners by 10 px; the same drawable serves while loading and on failure,
                // and the disk cache keeps the transformed result.
                Glide.with(binding.root.context)
                    .load(AlbumArtUtil.getAlbumArt(song, context))
                    .placeholder(R.drawable.ic_trim_img)
                    .error(R.drawable.ic_trim_img)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(60, 60)
                    .thumbnail(0.2f)
                    .transform(CenterCrop(), RoundedCorners(10))
                    .into(binding.leadingIcon)



                // A null duration is formatted as 0.
                binding.durationText.text = TimeFormatter.formatDuration(song.duration?.toLong() ?: 0L, false)
                binding.subtitleText.text = song.artist
                binding.root.setOnClickListener {
                    // adapterPosition is read at click time, so it reflects any moves since the
                    // row was bound.
                    listener.onItemDismiss(adapterPosition)
                }
            }

        }
    }
}
