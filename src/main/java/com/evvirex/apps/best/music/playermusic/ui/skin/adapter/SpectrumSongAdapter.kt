/*
 * Shows a list of songs as circular album-art items in a RecyclerView. onCreateViewHolder inflates
 * the item layout through data binding into a SongViewHolder that carries the repository and
 * display mode, and onBindViewHolder passes the song at that position to the holder. The holder
 * loads the cover art with Glide and shows or hides the album-hole overlay depending on whether
 * the load succeeded. The adapter holds the songs list itself, and updateSongs changes that same
 * list in place and then redraws every item.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.RequestOptions
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.CircularAlbumBinding
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

class SpectrumSongAdapter(var songs: ArrayList<Song>,
                          private val displayMode: Int, private val dataManager: MusicRepository) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a SongViewHolder; adding a
        // second view type would need its own branch here.
        bindSongItem(holder as SongViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createSongViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun createSongViewHolder(parent: ViewGroup, viewType: Int): SongViewHolder {

        // attachToRoot is false because RecyclerView attaches the item view itself, and attaching
        // it here as well would fail.
        val binding = DataBindingUtil.inflate<CircularAlbumBinding>(LayoutInflater.from(parent.context), R.layout.adapter_spectrum_skin_song_item, parent, false)

        return SongViewHolder(binding, dataManager, displayMode)
    }

    fun bindSongItem(holder: SongViewHolder, position: Int) {
        holder.bindSong(songs[position])
    }

    /**
     * songQueueList must be a different list object from songs, because clear runs first; passing
     * the same instance would empty it before the copy and leave zero items.
     */
    fun updateSongs(songQueueList: ArrayList<Song>) {
        songs.clear()
        songs.addAll(songQueueList)

        // With no diff computed, every visible item is rebound, even when only a few songs
        // changed.
        notifyDataSetChanged()
    }

    /**
     * Every holder is given the adapter's single display mode, so all items in one list use the
     * same placeholder.
     */
    class SongViewHolder(val binding: CircularAlbumBinding, private val dataManager: MusicRepository, private val displayMode: Int) : RecyclerView.ViewHolder(binding.root) {

        fun bindSong(song: Song) {
            val context = binding.root.context
            // Display mode 1 lists recordings and uses the recording icon as placeholder
            val placeHolder = if (displayMode != 1) R.drawable.ic_song else R.drawable.ic_recording
            val imageView: ImageView = binding.profileImage
            Glide.with(context)
                    .asDrawable()
                    .load(song.path.getAlbumCover())
                    .placeholder(placeHolder)
                    .error(placeHolder)
                    .apply(RequestOptions.centerCropTransform())
                    .into(object : CustomTarget<Drawable>() {
                        // The CustomTarget never puts the error drawable it receives on screen, so
                        // the hole overlay is hidden and the placeholder is loaded straight into
                        // the ImageView by a second request.
                        override fun onLoadFailed(drawable: Drawable?) {
                            binding.albumHole.visibility = View.GONE
                            Glide.with(context)
                                    .load(placeHolder)
                                    .apply(RequestOptions.centerCropTransform())
                                    .into(imageView)
                        }

                        // Runs when Glide clears or replaces this target's request, so a stale
                        // hole overlay doesn't remain over an item that now has no cover.
                        override fun onLoadCleared(drawable: Drawable?) {
                            binding.albumHole.visibility = View.GONE
                        }

                        // The hole overlay is made visible only here, on a successful cover load,
                        // so it only ever sits over real album art.
                        override fun onResourceReady(resource: Drawable, glideAnimation: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
                            binding.albumHole.visibility = View.VISIBLE
                            imageView.setImageDrawable(resource)
                        }
                    })
            binding.profileImage.imageAlpha = 0
        }
    }
}
