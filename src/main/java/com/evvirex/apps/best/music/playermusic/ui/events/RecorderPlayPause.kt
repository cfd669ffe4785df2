/*
 * Immutable message carrying one Boolean, isRecording, set when constructed.
 */
package com.evvirex.apps.best.music.playermusic.ui.events

class RecorderPlayPause(val isRecording: Boolean)
