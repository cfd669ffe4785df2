/*
 * Shows songs in a RecyclerView as rows with title, album text, rounded cover art and a checkbox.
 * The checkbox is set from whether MusicRepository holds a favorite record for the song's path,
 * and user toggles go to ItemCheckListener with the row's current position. replaceSongs refills
 * the songs list the adapter was given, in place.
 */
package com.evvirex.apps.best.music.playermusic.ui.skin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.MusicRepository
import com.evvirex.apps.best.music.playermusic.data.db.entity.Song
import com.evvirex.apps.best.music.playermusic.data.db.entity.SongFavorite
import com.evvirex.apps.best.music.playermusic.databinding.SongItemBinding as AdapterIpodSkinSongItemBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemCheckListener
import com.evvirex.apps.best.music.playermusic.ui.custom.CheckBoxImageView
import com.evvirex.apps.best.music.playermusic.util.getAlbumCover

class IpodSkinAdapter constructor(val songs: ArrayList<Song>,
                                  private val listener: ItemCheckListener,
                                  private val layoutStyle:Int,
                                  private val dataManager: MusicRepository)
    : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(){

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // createHolder is the only source of holders, so this cast holds; viewType is passed on
        // but never used to choose a layout.
        holder as IpodSkinAdapter.IpodSongHolder
        bindHolder(holder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
       return createHolder(parent,viewType)
    }

    /**
     * songs is cleared before copying, so passing the adapter's own songs list would leave it
     * empty; notifyDataSetChanged then rebinds every visible row.
     */
    fun replaceSongs(songQueueList: ArrayList<Song>){
        songs.clear()
        songs.addAll(songQueueList)
        notifyDataSetChanged()
    }

    fun createHolder(parent: ViewGroup,viewType: Int): IpodSkinAdapter.IpodSongHolder {
        val itemBinding = DataBindingUtil.inflate<AdapterIpodSkinSongItemBinding>(LayoutInflater.from(parent.context),
                R.layout.adapter_ipod_skin_song_item,
                parent,
                false)
        return IpodSongHolder(itemBinding,listener,dataManager,layoutStyle)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    fun bindHolder(holder: IpodSkinAdapter.IpodSongHolder, position: Int) {
        // Resets albumArtImage so a recycled row drops the bitmap from its earlier song; the cover
        // load in bindSong targets placeHolderImage instead.
        holder.binding.albumArtImage.setImageBitmap(null)
        holder.bindSong(songs[position])
    }

    class IpodSongHolder(val binding: AdapterIpodSkinSongItemBinding,
                         val listener: ItemCheckListener,
                         private val dataManager: MusicRepository,
                         private val playbackStyle:Int)
        : androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root){
        fun bindSong(song: Song){
            val context = binding.root.context

            loadFavorite(song)
            with(binding){
                titleText.text = song.title
                artistText.text = song.album
                // playbackStyle 1 picks the record placeholder; any other value picks the song
                // placeholder, used both while loading and on error.
                val fallback = if (playbackStyle==1) R.drawable.ic_rec_place_holder else R.drawable.ic_song_place_holder

                Glide.with(context)
                        .load(song.path.getAlbumCover())
                        .error(fallback)
                        .placeholder(fallback)
                        .transform(CenterCrop(), RoundedCorners(10))
                        .into(placeHolderImage)

                checkBox.setOnCheckedChangeListener(object : CheckBoxImageView.OnCheckedChangeListener{
                    override fun onCheckedChanged(checkBoxImageView: View, isChecked: Boolean) {
                        // adapterPosition is read at click time, not at bind time, so it follows
                        // moves; it can be NO_POSITION (-1) while the row is being removed or an
                        // update is pending.
                        listener.onItemChecked(adapterPosition, isChecked)
                    }
                })
            }
        }

        private fun loadFavorite(song: Song){
            dataManager.findFavorite(song.path, object : com.evvirex.apps.best.music.playermusic.data.db.MusicRepository.FavoriteCallback {
                override fun onFavorite(songFavorite: SongFavorite?) {
                    // A null result unchecks the box, so once this callback runs a recycled row no
                    // longer shows the favorite state of its earlier song.
                    binding.checkBox.setChecked(songFavorite != null)
                }
            })
        }
    }
}
