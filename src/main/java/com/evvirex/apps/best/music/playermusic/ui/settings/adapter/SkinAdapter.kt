/*
 * Shows a fixed grid of eight player skins, each with a name, a preview image and a mark on the
 * chosen one. The choice is kept in preferences under skin_pos. It is read when holders are
 * created and written on every tap. After the list is redrawn, the tapped position is reported to
 * the ItemDismissListener.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.GridItemBinding
import com.evvirex.apps.best.music.playermusic.data.playback.PrefsHelper
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener

class SkinAdapter(val listener: ItemDismissListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays 0 until createHolder reads the saved skin_pos value.
     */
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as SkinHolder, position)
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): SkinHolder {
        val binding = DataBindingUtil.inflate<GridItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.adapter_music_skin, parent, false
        )
        // Read each time a holder is inflated, so the saved choice is in place before that
        // holder's first bind.
        selectedPosition = PrefsHelper.getInt(
            "skin_pos",
            0,
            binding.root.context
        )
        return SkinHolder(binding)
    }

    private fun bindHolder(holder: SkinHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        // Fixed at eight, so R.array.skins must have at least eight entries or array[position]
        // throws.
        return 8
    }

    inner class SkinHolder(val binding: GridItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {

            val context = binding.root.context
            val array = context.resources.getStringArray(R.array.skins)

            binding.dataText.text = array[position]
            // Positions 1 to 7 each have their own drawable; position 0 falls to the else branch
            // and shows default_skin.
            binding.imageView.setImageResource(
                when (position) {
                    1 -> R.drawable.spectrum_skin
                    2 -> R.drawable.wave_skin
                    3 -> R.drawable.red_skin
                    4 -> R.drawable.black_white_skin
                    5 -> R.drawable.ipod_skin
                    6 -> R.drawable.retro_skin
                    7 -> R.drawable.cassette_skin
                    else -> R.drawable.default_skin
                }
            )
            // INVISIBLE rather than GONE keeps the icon's space, so cells stay the same size
            // whether or not they are selected.
            binding.selectedIcon.visibility = if (position == selectedPosition) View.VISIBLE else View.INVISIBLE

            // Unlike the language list, tapping the skin that is already selected still saves it
            // and notifies the listener.
            binding.root.setOnClickListener {

                PrefsHelper.putInt(
                    "skin_pos",
                    adapterPosition,
                    binding.root.context
                )

                selectedPosition = adapterPosition

                // Redraws every cell so the mark moves from the old skin to the new one before the
                // listener is called.
                notifyDataSetChanged()

                listener.onItemDismiss(selectedPosition)
            }
        }
    }
}
