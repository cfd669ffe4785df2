/*
 * Immutable message holding one Int position, pos, set at construction.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class MediaPlayerPlayPosition(val pos: Int)
