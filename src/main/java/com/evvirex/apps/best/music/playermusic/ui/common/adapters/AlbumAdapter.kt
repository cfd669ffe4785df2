/*
 * Shows album entities as RecyclerView rows, each with artwork, album title and artist. Tapping a
 * row passes its current position to the item-selected listener. A long press or a tap on the
 * selected icon opens a popup menu, and each button in it forwards the position to a different
 * PlayerListener callback. While a popup is open, its holder is registered on the shared Otto bus,
 * so an OnDismissPopup event posted elsewhere closes it. Choosing a menu item or receiving that
 * event unregisters the holder again.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.AlbumEntity
import com.evvirex.apps.best.music.playermusic.databinding.FolderItemBinding
import com.evvirex.apps.best.music.playermusic.databinding.TextActionsBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.OnItemSelectedListener
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.util.PlayerListener
import com.evvirex.apps.best.music.playermusic.util.UiHelper2

class AlbumAdapter(private var albumList: MutableList<AlbumEntity>,
                   private val context: Context,
                   private val optionsListener: PlayerListener,
                   private var listener: OnItemSelectedListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates AlbumViewHolder instances.
        val vh=holder as AlbumAdapter.AlbumViewHolder
        vh.bindAlbum(albumList[position])

    }

    /**
     * called when the item view is created either from a new holder's view or from the recycled view pool
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without attaching to the parent, because RecyclerView adds the row view itself;
        // every holder shares the adapter's two listeners.
        val binding: FolderItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_music_item, parent, false)
        return AlbumViewHolder(binding,listener,optionsListener)
    }

    /**
     * Returns the size of the list
     */
    override fun getItemCount(): Int {
        return albumList.size
    }



    /**
     * ViewHolder class providing reference to the views in each data item
     * The main purpose of this class is to store data about views
     */

    class AlbumViewHolder(private val binding: FolderItemBinding,
                          private  var listener: OnItemSelectedListener?,
                          private var optionsListener:PlayerListener?) : RecyclerView.ViewHolder(binding.root){
        /**
         * Album last bound to this holder; it is replaced on each rebind as rows are recycled.
         */
        private var album: AlbumEntity? = null
        /**
         * Current options popup, kept so that a menu click or a bus dismiss event can close it.
         */
        private var popupWindow: PopupWindow?=null
        /**
         * Set from the shared bus only when a popup is first shown, so it stays null until then.
         */
        private var eventBus:Bus?=null

        fun bindAlbum(album: AlbumEntity) {
            this.album=album
            with(binding.root){
                // Loads the album art into the moreButton view with a placeholder until it
                // arrives. The image is resized to 200 by 200 pixels, center-cropped, given a
                // 10-pixel corner radius, and the transformed result is cached on disk.
                Glide.with(context)
                        .load(album.albumArt)
                        .placeholder(R.drawable.ic_album_place_holder)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(200,200)
                        .transform(CenterCrop(), RoundedCorners(10))
                        .into(binding.moreButton)
            }
            binding.titleText.text=album.album
            binding.subtitleText.text=album.artist

               // Every row shows the selected icon, which opens the options menu, and hides the
               // image view.
               binding.selectedIcon.visibility = View.VISIBLE
            binding.imageView.visibility=View.GONE

            binding.root.setOnClickListener {
                // adapterPosition is read at click time, so it reflects moves since binding; it is
                // NO_POSITION (-1) if the row has been removed from the data.
                listener?.onItemSelected(adapterPosition)
            }
            binding.selectedIcon.setOnClickListener{
                showOptionsPopup()
            }

            binding.root.setOnLongClickListener {
                showOptionsPopup()
                true
            }

        }


        /**
         * Registers the holder on the bus before showing the popup so that a broadcast dismiss can
         * reach it; the helper named unregister performs that registration.
         */
        private fun showOptionsPopup(){
            eventBus = EventBus.instance
            unregister()
            with(binding.root){

                val popupBinding:TextActionsBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.albums_item_option, null, false)

                // The returned window is stored so both the menu handler and dismiss() can close
                // it.
                popupWindow= UiHelper2.showPopupWindow(context,popupBinding.root,binding.selectedIcon,this,false,450)
                popupBinding.clickListener=(View.OnClickListener {
                    // Unregisters first so that no later dismiss event reaches a holder whose
                    // popup is already closing.
                    eventBus?.unregister(this@AlbumViewHolder)
                    // Each menu id forwards the clicked row's position to its own PlayerListener
                    // callback; an id not listed calls nothing but still closes the popup.
                    when(it.id){
                        R.id.play ->{
                            optionsListener?.onRepeatChanged(adapterPosition)
                        }
                        R.id.play_next->{
                            optionsListener?.onShuffleChanged(adapterPosition)
                        }
                        R.id.add_to_queue->{
                            optionsListener?.onPositionChanged(adapterPosition)
                        }
                        R.id.go_to_artist->{
                            optionsListener?.onDurationChanged(adapterPosition)
                        }
                        R.id.edit_album->{
                            optionsListener?.onShuffleChanged2(adapterPosition)
                        }
                        R.id.playlist->{
                            optionsListener?.onRepeatChanged2(adapterPosition)
                        }
                    }
                    popupWindow?.dismiss()
                })
            }

        }



        /**
         * Called by Otto for every posted OnDismissPopup while this holder is registered. It
         * closes the popup and unregisters; any exception, such as unregistering a holder that is
         * not registered, is printed instead of thrown.
         */
        @Subscribe
         fun dismiss(event: OnDismissPopup){
            try {
                popupWindow?.dismiss()
                eventBus?.unregister(this)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        /**
         * Registers this holder on the bus; any exception from the bus is printed and swallowed.
         */
        private fun unregister(){
            try{
                eventBus?.register(this)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }



    /**
     * Builds a holder exactly as onCreateViewHolder does, but returns it typed as AlbumViewHolder.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): AlbumAdapter.AlbumViewHolder {
        val binding: FolderItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_music_item, parent, false)
        return AlbumViewHolder(binding,listener,optionsListener)
    }

    /**
     * Binds the album at the given position; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    fun bindAlbumViewHolder(holder: AlbumViewHolder, position: Int) {
        albumList[position].let { holder.bindAlbum(it) }
    }

    /**
     * Stores the given list itself rather than a copy, so later changes by the caller show
     * through. It then redraws every row, since no finer change is reported.
     */
    fun setAlbums(albumsList: ArrayList<AlbumEntity>){
        this.albumList=albumsList
        notifyDataSetChanged()
    }

}
