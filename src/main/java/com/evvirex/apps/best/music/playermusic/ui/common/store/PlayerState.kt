/*
 * Process-wide holder for durations, the last query string and a nullable flag.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.store

object PlayerState {
    val durations = ArrayList<Double>()
    var lastQuery: String = ""
    var enabled: Boolean? = null
}
