/*
 * Binds songs to thumbnail rows in a RecyclerView, loading each cover through Glide into a custom
 * target that writes the drawable into the row's thumbnail view. Each holder remembers its last
 * target. On a rebind it cancels that target's cover request, and any fallback request sent
 * straight to the thumbnail view, before starting the next one. replaceSongs refills the same list
 * in place.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.ThumbnailBinding as AdapterRedSkinSongItemBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemCheckListener
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

class RedSkinAdapter constructor(private var songs: ArrayList<Song>,
                                 private val listener: ItemCheckListener,
                                 private val layoutStyle: Int,
                                 private val dataManager: MusicRepository)
    : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(){

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // createHolder only builds RedSongHolder, so the cast can't fail for holders this adapter
        // made.
        holder as RedSkinAdapter.RedSongHolder
        bindHolder(holder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent:ViewGroup,viewType:Int): RedSongHolder {
        val holder = DataBindingUtil.inflate<AdapterRedSkinSongItemBinding>(LayoutInflater.from(parent.context),
                R.layout.adapter_red_skin_song_item,
                parent,
                false)
        return RedSongHolder(holder,listener,dataManager,layoutStyle)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindHolder(holder:RedSkinAdapter.RedSongHolder,position:Int){
        holder.bindSong(songs[position])
    }

    /**
     * songs is cleared before copying, so the argument must be a different list instance or the
     * adapter ends up empty.
     */
    fun replaceSongs(songQueueList: ArrayList<Song>){
        songs.clear()
        songs.addAll(songQueueList)
        notifyDataSetChanged()

    }

    class RedSongHolder(val binding:AdapterRedSkinSongItemBinding,
                        private val listener:ItemCheckListener,
                        private val dataManager:MusicRepository,
                        private val playbackStyle:Int)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root){

        /**
         * Null until the first bind; Glide's clear accepts null and then does nothing.
         */
        private var thumbTarget: CustomTarget<Drawable>? = null

        fun bindSong(song:Song){
            val context = binding.root.context
            // Cancelling both requests keeps a slow load started for the holder's previous song
            // from landing in the reused row.
            Glide.with(context).clear(thumbTarget)
            // binding.thumbnail becomes a Glide target only through the fallback request in
            // onLoadFailed, which this call cancels.
            Glide.with(context).clear(binding.thumbnail)
            // playbackStyle 1 selects ic_rec_place_holder; every other value selects
            // ic_song_place_holder.
            val fallback = if (playbackStyle==1) R.drawable.ic_rec_place_holder else R.drawable.ic_song_place_holder

            // A CustomTarget built without a size asks Glide for the source's original size.
            thumbTarget = Glide.with(context).load(song.path.getAlbumCover()).placeholder(fallback)
                    .error(fallback).transform(CenterCrop(),RoundedCorners(10)).into(object : CustomTarget<Drawable>(){
                        // Left empty, so clearing this target at the next bind doesn't blank the
                        // thumbnail; the old drawable stays until another one is set.
                        override fun onLoadCleared(drawable: Drawable?) {

                        }
                        // binding.thumbnail is set only here and in onLoadFailed below, never from
                        // onLoadCleared.
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            binding.thumbnail.setImageDrawable(resource)
                        }
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            // The errorDrawable argument is ignored. fallback is requested again
                            // with the same CenterCrop and RoundedCorners(10) as the first request, and the
                            // result goes straight into binding.thumbnail.
                            Glide.with(context).load(fallback).transform(CenterCrop(),RoundedCorners(10)).into(binding.thumbnail)
                        }

                    })
        }

    }

}
