/*
 * Declares two parameterless methods returning nothing that every implementer must provide.
 */
package com.evvirex.apps.best.music.playermusic.ui.common.listeners

interface SelectionModeListener {
    fun getPermissionHelper()
    fun getEventBus()
}
