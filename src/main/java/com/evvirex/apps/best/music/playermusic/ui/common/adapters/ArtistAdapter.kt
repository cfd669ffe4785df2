/*
 * Lists artist entities in RecyclerView rows showing the name, album count and track count.
 * Tapping a row hands its current position to the item-dismiss listener. A long press or a tap on
 * the trailing icon opens a two-action popup whose choices forward the position to the value
 * listener. Each holder registers on the shared Otto bus while its popup is open, so an
 * OnDismissPopup event can close it. It unregisters when an action is chosen or that event
 * arrives.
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
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.data.db.entity.ArtistEntity
import com.evvirex.apps.best.music.playermusic.databinding.DualActionBinding
import com.evvirex.apps.best.music.playermusic.databinding.TextInfoBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.ui.events.EventBus
import com.evvirex.apps.best.music.playermusic.ui.events.OnDismissPopup
import com.evvirex.apps.best.music.playermusic.util.UiHelper2
import com.evvirex.apps.best.music.playermusic.util.ValueListener

class ArtistAdapter(private var context: Context,
                    private var artist: List<ArtistEntity>,
                    private val listener:ItemDismissListener,
                    private val mOptionsListener:ValueListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only produces ArtistViewHolder instances.
        val vh=holder as ArtistViewHolder
        vh.bindArtist(artist[position])

    }

    /**
     * called when the item view is created either from a new holder's view or from the recycled view pool
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflated without attaching, since RecyclerView adds the row view to the parent itself.
        val binding:TextInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_tracks, parent, false)
        return ArtistViewHolder(binding,listener,mOptionsListener)
    }


    override fun getItemCount(): Int {
        return artist.size
    }

    /**
     * ViewHolder class providing reference to the views in each data item
     * The main purpose of this class is to store data about views
     */

    class ArtistViewHolder(private val binding:TextInfoBinding,
                           val listener: ItemDismissListener?,
                           val optionsListener: ValueListener?) : RecyclerView.ViewHolder(binding.root) {
        private var popupWindow:PopupWindow?=null
        private var eventBus: Bus?=null
        fun bindArtist(artist: ArtistEntity) {

            with(binding.root){
                // Unit labels come from the song_type string array, which needs at least three
                // entries. Index 2 follows the album count and index 0 follows the track count.
                // For example, 4 albums and 37 tracks give "4 " plus array[2] and "37 " plus
                // array[0].
                val array = context.resources.getStringArray(R.array.song_type)
                binding.titleText.text=artist.artistName
                // The leading icon is hidden for every artist row.
                binding.leadingIcon.visibility=View.GONE
                binding.subtitleText.text="${artist.albumCount} ${array[2]}"
                binding.durationText.text="${artist.trackCount.toString()} ${array[0]}"

                binding.trailingIcon.setOnClickListener{
                   showOptionsPopup()
                }

                binding.root.setOnLongClickListener {
                    showOptionsPopup()
                    true
                }

                binding.root.setOnClickListener {
                    // The position is read at click time and is NO_POSITION (-1) if the row has
                    // been removed.
                    listener?.onItemDismiss(adapterPosition)
                }
            }

        }


        /**
         * Registers on the bus through the unregister helper before building the popup, so
         * broadcast dismiss events can close it.
         */
        private fun showOptionsPopup(){
            eventBus = EventBus.instance
            unregister()
            with(binding.root){

                val popupBinding: DualActionBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.menu_artist_item, null, false)

                // The window is kept so that the action handler and dismiss() can close it.
                popupWindow= UiHelper2.showPopupWindow(context,popupBinding.root,binding.trailingIcon,this,true,120)
                popupBinding.clickListener=(View.OnClickListener {
                    // Unregisters before handling the action so that later dismiss events skip
                    // this holder.
                    eventBus?.unregister(this@ArtistViewHolder)
                    // play and shuffle forward the row position to different ValueListener
                    // callbacks; a null view or any other id only closes the popup.
                    when(it?.id){
                        R.id.play ->{
                            optionsListener?.onIndexChanged(adapterPosition)
                        }
                        R.id.shuffle->{
                            optionsListener?.onIndexSelected(adapterPosition)

                        }
                    }
                    popupWindow?.dismiss()
                })
            }

        }



        /**
         * Invoked by Otto for each posted OnDismissPopup while this holder is registered. Errors,
         * such as unregistering a holder that is not registered, are printed rather than thrown.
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
         * Registers this holder on the bus, printing and ignoring any exception.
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
     * Creates a holder the same way onCreateViewHolder does, but returns it typed as
     * ArtistViewHolder.
     */
    fun inflateViewHolder(parent: ViewGroup, viewType: Int): ArtistViewHolder {
        val binding:TextInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_tracks, parent, false)
        return ArtistViewHolder(binding,listener,mOptionsListener)
    }

    /**
     * Binds the artist at the given position; an out-of-range index throws.
     */
    fun bindArtistViewHolder(holder: ArtistViewHolder, position: Int) {
        artist[position].let { holder.bindArtist(it) }
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws all rows because no finer change is
     * reported.
     */
    fun setArtists(artist:List<ArtistEntity>){
        this.artist=artist
        notifyDataSetChanged()
    }




}
