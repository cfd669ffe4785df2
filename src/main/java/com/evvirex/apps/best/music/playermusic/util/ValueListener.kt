/*
 * Callback pair for an index that changed or was selected.
 */
package com.evvirex.apps.best.music.playermusic.util

interface ValueListener {
    fun onIndexChanged(value: Int)
    fun onIndexSelected(value: Int)
}
