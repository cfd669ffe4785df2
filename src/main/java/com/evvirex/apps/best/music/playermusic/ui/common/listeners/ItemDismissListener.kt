/*
 * Callback telling a listener that the item at a position was dismissed.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.listeners

interface ItemDismissListener {
    fun onItemDismiss(position: Int)
}
