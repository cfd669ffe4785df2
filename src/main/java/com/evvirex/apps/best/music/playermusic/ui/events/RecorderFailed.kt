/*
 * Immutable wrapper holding one Boolean flag named failed, set at construction.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class RecorderFailed(val failed: Boolean)
