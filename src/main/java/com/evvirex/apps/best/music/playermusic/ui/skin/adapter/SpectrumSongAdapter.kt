package com.evvirex.apps.best.music.playermusic.ui.skin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.c_2
import com.bumptech.glide.f.a.c
import com.bumptech.glide.f.f
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.CircularAlbumBinding
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

/**
 * updateSongs clears this list in place, so a list passed to it that is this same instance is
 * emptied before it is copied back.
 */
class SpectrumSongAdapter(var songs: ArrayList<Song>,
                          private val displayMode: Int, private val dataManager: MusicRepository) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createSongViewHolder returns a SongViewHolder for every viewType.
        bindSongItem(holder as SongViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSongViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun createSongViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val binding = DataBindingUtil.inflate<CircularAlbumBinding>(LayoutInflater.from(parent.context), R.layout.adapter_spectrum_skin_song_item, parent, false)

        return SongViewHolder(binding, dataManager, displayMode)
    }

    fun bindSongItem(holder: SongViewHolder, position: Int) {
        holder.bindSong(songs[position])
    }

    fun updateSongs(songQueueList: ArrayList<Song>) {
        songs.clear()
        songs.addAll(songQueueList)

        // The whole list is redrawn, with no per-item change animations.
        notifyDataSetChanged()
    }

    class SongViewHolder(val binding: CircularAlbumBinding, private val dataManager: MusicRepository, private val displayMode: Int) : RecyclerView.ViewHolder(binding.root) {

        fun bindSong(song: Song) {
            val context = binding.root.context
            // Display mode 1 lists recordings and uses the recording icon as placeholder
            val placeHolder = if (displayMode != 1) R.drawable.ic_song else R.drawable.ic_recording
            val imageView: ImageView = binding.albumArt
            c_2.b(context)
                    .g()
                    .a(getAlbumCover(song.path))
                    .a(placeHolder)
                    .b(placeHolder)
                    .a(f.a())
                    .a(object : c<Drawable>() {
                        override fun c(drawable: Drawable?) {
                            // Only the override that receives the loaded drawable shows albumHole;
                            // this one and the next hide it.
                            binding.albumHole.visibility = View.GONE
                            // Loads the placeholder into the same imageView, so the item never
                            // keeps another song's art.
                            c_2.b(context)
                                    .a(placeHolder)
                                    .a(f.a())
                                    .a(imageView)
                        }

                        override fun a(drawable: Drawable?) {
                            binding.albumHole.visibility = View.GONE
                        }

                        override fun a(resource: Drawable, glideAnimation: com.bumptech.glide.f.b.b<in Drawable>?) {
                            binding.albumHole.visibility = View.VISIBLE
                            imageView.setImageDrawable(resource)
                        }
                    })
            binding.albumArt.imageAlpha = 0
        }
    }
}
