/*
 * Process-wide flags: enabled starts true, while scanning and paused start false.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.store

object SyncState {
    var scanning: Boolean = false
    var paused: Boolean = false
    var enabled: Boolean = true
}
