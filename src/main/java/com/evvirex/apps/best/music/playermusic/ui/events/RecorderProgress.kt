/*
 * Carries time as a String, so receivers get text, not numbers.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class RecorderProgress(val time: String)
