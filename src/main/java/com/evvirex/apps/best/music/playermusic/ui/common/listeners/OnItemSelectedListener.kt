/*
 * Callback that receives the position of a selected list item.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.listeners

interface OnItemSelectedListener {
    fun onItemSelected(position: Int)
}
