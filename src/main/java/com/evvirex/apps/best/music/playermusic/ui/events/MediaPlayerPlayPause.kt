/*
 * Immutable message holding one Boolean, isPlaying, fixed when it is constructed.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class MediaPlayerPlayPause(val isPlaying: Boolean)
