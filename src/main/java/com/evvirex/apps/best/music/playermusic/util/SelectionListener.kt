/*
 * Callbacks for selecting, moving and removing list items by position, plus a refresh signal.
 */
package com.evvirex.apps.best.music.playermusic.util

interface SelectionListener {
    fun onItemSelected(position: Int)
    fun onItemMoved(fromPosition: Int, toPosition: Int)
    fun onItemRemoved(position: Int)
    fun onRefresh()
}
