/*
 * Shows a RecyclerView list of language or font names with one row marked as selected.
 * selectedIndex holds the selection, and the inner holder reads and writes it. When a new row is
 * tapped, the holder reports the position to the ItemDismissListener and redraws the whole list.
 */
package com.evvirex.apps.best.music.playermusic.ui.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.evvirex.apps.best.music.playermusic.R
import com.evvirex.apps.best.music.playermusic.databinding.ListItemBinding
import com.evvirex.apps.best.music.playermusic.ui.common.listeners.ItemDismissListener
import com.evvirex.apps.best.music.playermusic.util.ThemeUtils

/**
 * selectedIndex is the only selection state; rows compare their position to it when bound.
 */
class LanguageFontAdapter(
    private val items: ArrayList<String>,
    val listener: ItemDismissListener,
    var selectedIndex: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder(holder as LanguageFontHolder, position)
    }

    private fun createHolder(parent: ViewGroup, viewType: Int): LanguageFontHolder {
        val binding = DataBindingUtil.inflate<ListItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.adapter_font_lang, parent, false
        )
        return LanguageFontHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun bindHolder(holder: LanguageFontHolder, position: Int) {
        val item = items[position]
        holder.bind(item, selectedIndex == position)
    }

    inner class LanguageFontHolder(private val binding: ListItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: String, selected: Boolean) {

            val context = binding.root.context

            binding.label.text = item
            // The selected row takes the theme's opponentColor and shows the icon; every other row
            // takes textColor and hides the icon.
            binding.label.setTextColor(
                ThemeUtils.ColorResolver.getColorFromAttr(
                    context,
                    if (selected) R.attr.opponentColor else R.attr.textColor
                )
            )
            binding.icon.visibility = if (selected) View.VISIBLE else View.GONE

            // Tapping the row that is already selected does nothing. Example: with row 2 selected,
            // tapping row 5 sets selectedIndex to 5, calls onItemDismiss(5), and redraws so that
            // only row 5 shows the icon.
            binding.root.setOnClickListener {
                if (!selected) {
                    selectedIndex = adapterPosition
                    listener.onItemDismiss(adapterPosition)
                    notifyDataSetChanged()
                }
            }
        }
    }
}
