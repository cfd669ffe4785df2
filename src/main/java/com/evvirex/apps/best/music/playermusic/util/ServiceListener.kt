/*
 * Single callback signalling that a service has stopped running.
 */
package com.evvirex.apps.best.music.playermusic.util

interface ServiceListener {
    fun onServiceStopped()
}
