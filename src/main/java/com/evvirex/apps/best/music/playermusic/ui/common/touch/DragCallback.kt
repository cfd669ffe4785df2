/*
 * Drag hooks: onMove takes from and to positions and returns a Boolean.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.touch

interface DragCallback {
    fun onMove(from: Int, to: Int): Boolean
    fun onClear()
}
