/*
 * Receives the new checked state whenever a toggle changes.
 */
package com.evvirex.apps.best.music.playermusic.ui.home.listener

interface ToggleCallback {
    fun onToggled(isChecked: Boolean)
}
