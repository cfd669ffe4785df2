/*
 * Callback reporting that the item at a position became checked or unchecked.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.listeners

interface ItemCheckListener {
    fun onItemChecked(position: Int, isChecked: Boolean)
}
