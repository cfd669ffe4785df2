/*
 * Immutable message holding a single Int progress value set at construction.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class TaskProgressUpdate(val progress: Int)
