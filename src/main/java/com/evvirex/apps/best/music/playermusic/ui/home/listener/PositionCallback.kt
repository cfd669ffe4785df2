/*
 * Reports selection, selection changes and removal of list items by position.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.listener

interface PositionCallback {
    fun onSelected(position: Int)
    fun onSelectedChanged(position: Int, isSelected: Boolean)
    fun onRemoved(position: Int)
}
