/*
 * Renders ListItemModel rows in a RecyclerView, each with a type label from the song_type array, a
 * tinted type icon, the item name and a rounded Glide cover. The adapter owns the backing list,
 * which updateItems refills in place before a full refresh. Each holder shares the adapter's
 * ItemDismissListener; binding clears Glide's request for moreButton, fills text and icon, then
 * starts a cover load whose custom target writes into moreButton. A row tap passes its current
 * position to the listener.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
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
import com.evvirex.apps.best.music.playermusic.databinding.FolderItemBinding as AdapterMusicItemBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.ListItemModel
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class MusicItemAdapter(private var items: ArrayList<ListItemModel>,
                       private val listener: ItemDismissListener)
    : RecyclerView.Adapter<MusicItemAdapter.MusicItemViewHolder>() {

    override fun onBindViewHolder(holder: MusicItemViewHolder, position: Int) {
        holder.bindViewHolder(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicItemViewHolder {
        return newViewHolder(parent, viewType)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Inflates without attaching to parent, since RecyclerView attaches rows itself.
     */
    fun newViewHolder(parent: ViewGroup, viewType: Int): MusicItemViewHolder {
        val binding: AdapterMusicItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.context),
                R.layout.adapter_music_item, parent, false)
        return MusicItemViewHolder(binding, listener)
    }

    /**
     * Extension on the holder so it can read the adapter's items; position must lie within the
     * items range.
     */
    fun MusicItemViewHolder.bindViewHolder(position: Int) {
        Glide.with(binding.root).clear(binding.moreButton)
        bind(items[position])
    }

    /**
     * Updates items in the list
     */
    fun updateItems(musicList: ArrayList<ListItemModel>) {
        // Clears and refills the same list object, so the constructor's list and any list returned
        // by getItems see the new contents.
        this.items.clear()
        this.items.addAll(musicList)
        notifyDataSetChanged()
    }

    fun getItems(): ArrayList<ListItemModel> {
        return this.items
    }


    class MusicItemViewHolder(val binding: AdapterMusicItemBinding,
                              private var listener: ItemDismissListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(musicInfo: ListItemModel) {
            binding.selectedIcon.visibility = View.INVISIBLE
            val context = binding.root.context

            // The cover request is started off the main thread; the target posts the result back to the UI thread
            io.reactivex.Single.fromCallable(Callable {
                Glide.with(binding.root.context)
                        .asBitmap()
                        .placeholder(when (musicInfo.index) {
                            4 -> R.drawable.ic_genre_place_holder
                            2 -> R.drawable.ic_album_place_holder
                            5 -> R.drawable.ic_play_list_holder
                            3 -> R.drawable.ic_artist_place_holder
                            else -> R.drawable.ic_song_place_holder
                        })
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .thumbnail(0.5f)
                        .dontAnimate()
                        .transform(CenterCrop(), RoundedCorners(10))
                        .load(musicInfo.cover)
                        .into(coverTarget)
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe()

            // Label is the song_type entry at index, with null treated as 0; index 3 shows the
            // fourth entry.
            binding.titleText.text = context?.resources?.getStringArray(R.array.song_type)?.let {
                val s = it[musicInfo.index ?: 0]
                s ?: it[0]
            }
            binding.subtitleText.text = musicInfo.name
            // Same index mapping as the placeholder: index 4 shows ic_genre, null shows
            // ic_music_icon.
            binding.imageView.setImageDrawable(UiHelper.getTintedDrawable(
                    when (musicInfo.index) {
                        4 -> R.drawable.ic_genre
                        2 -> R.drawable.ic_album
                        5 -> R.drawable.ic_playlists
                        3 -> R.drawable.ic_artists
                        else -> R.drawable.ic_music_icon
                    }, binding.root.context))

            // adapterPosition is read at click time, so it follows later moves; it is NO_POSITION
            // (-1) if the row was removed meanwhile.
            binding.root.setOnClickListener { listener.onItemDismiss(adapterPosition) }
        }

        /**
         * Initialized while the holder is constructed, before bind can run, so bind always finds
         * it set.
         */
        private val coverTarget = object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                (binding.root.context as BaseActivity).runOnUiThread {
                    binding.moreButton.setImageBitmap(resource)
                }
            }

            // Shows whatever drawable Glide supplies on failure; a null drawable leaves moreButton
            // empty.
            override fun onLoadFailed(drawable: Drawable?) {
                (binding.root.context as BaseActivity).runOnUiThread {
                    binding.moreButton.setImageDrawable(drawable)
                }
            }

            // The cleared bitmap may go back to Glide's pool, so the image view shows the supplied
            // drawable instead.
            override fun onLoadCleared(drawable: Drawable?) {
                (binding.root.context as BaseActivity).runOnUiThread {
                    binding.moreButton.setImageDrawable(drawable)
                }
            }
        }

    }
}
