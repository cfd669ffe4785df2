/*
 * Pairs a Float progress value with a Long position, both immutable.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class OnProgress(val progress: Float, val currentPosition: Long)
