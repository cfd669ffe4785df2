/*
 * Receives the RecyclerView view holder for which a drag should start.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.touch

import androidx.recyclerview.widget.RecyclerView

interface DragStartListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
}
