/*
 * Shows songs as clickable cover tiles in a RecyclerView; a click reports the row's current
 * position to ItemDismissListener. Each holder owns one Bitmap target. bindSong builds the Glide
 * request for the cover on an RxJava io thread, and the target's callbacks move back to the UI
 * thread through the hosting BaseActivity. The songs list is a read-only List, and no method here
 * replaces it.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.databinding.ClickableImageBinding as AdapterRetroSkinSongItemBinding
import com.evvirex.apps.best.music.playermusic.ui.ads.BaseActivity
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

import java.util.concurrent.Callable

class RetroSkinAdapter (private val songs: List<Song>,
                        private val layoutStyle: Int,
                        private val dataManager: MusicRepository,
                        private val listener: ItemDismissListener)
    : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(){

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Holders only come from createHolder, so the cast holds for this adapter's rows.
        holder as RetroSkinAdapter.RetroSongHolder
        bindHolder(holder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
       return createHolder(parent, viewType)
    }

    fun createHolder(parent:ViewGroup,viewType:Int): RetroSongHolder {
        val itemBinding = DataBindingUtil.inflate<AdapterRetroSkinSongItemBinding>(LayoutInflater.from(parent.context),
                R.layout.adapter_retro_skin_song_item,
                parent,
                false)
        return RetroSongHolder(itemBinding,dataManager,layoutStyle,listener)

    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindHolder(holder:RetroSkinAdapter.RetroSongHolder,position:Int){
        // Cancels any request Glide holds on the albumArt view itself before the new song is
        // bound.
        Glide.with(holder.binding.root).clear(holder.binding.albumArt)
        holder.bindSong(songs[position])
    }

    class RetroSongHolder(val binding: AdapterRetroSkinSongItemBinding,
                          private val dataManager: MusicRepository,
                          private val playbackStyle: Int,
                          private val listener: ItemDismissListener?): androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root){

        // One target per holder, so a new load replaces the previous one
        private val albumArtTarget = object : CustomTarget<Bitmap>(){
            override fun onLoadFailed(errorDrawable: Drawable?) {
                (binding.root.context as BaseActivity).runOnUiThread(object : Runnable{
                    override fun run() {
                        // errorDrawable carries the ic_song drawable set with error() in bindSong,
                        // so a failed cover shows that icon.
                        binding.albumArt.setImageDrawable(errorDrawable)
                    }

                })
            }
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                (binding.root.context as BaseActivity).runOnUiThread(object : Runnable{
                    override fun run() {
                        binding.albumArt.setImageBitmap(resource)
                    }

                })
            }
            // Empty, so when a later request replaces this one the old bitmap stays in albumArt
            // until a new result arrives.
            override fun onLoadCleared(placeholder: Drawable?) {

            }
        }

        fun bindSong(song:Song){
            binding.albumArt.setOnClickListener{
                // adapterPosition is read at click time; listener is nullable here, and a null
                // listener makes the click do nothing.
                listener?.onItemDismiss(adapterPosition)
            }
            // into() runs inside the callable on a Schedulers.io() thread; observeOn(mainThread)
            // only moves the Single's result, which subscribe() ignores, and the returned
            // Disposable isn't kept.
            io.reactivex.Single.fromCallable(Callable {
                // override(200, 200) sizes the decode to 200 by 200 before CenterCrop and the
                // 10-pixel RoundedCorners; RESOURCE disk caching stores that transformed bitmap
                // rather than the source.
                Glide.with(binding.root.context).asBitmap().error(R.drawable.ic_song).placeholder(R.drawable.ic_song)
                        .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(200, 200).dontAnimate()
                        .transform(CenterCrop(), RoundedCorners(10)).load(song.path.getAlbumCover()).into(albumArtTarget)
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe()
        }
    }

}
