/*
 * Requests and releases media audio focus through AudioFocusRequest. requestFocus builds a
 * full-gain request for music playback, stores it and passes it to the AudioManager fetched at
 * construction. abandonFocus later releases that stored request, so it does something only after
 * requestFocus has run.
 */
package com.evvirex.apps.best.music.playermusic.ui.service

import android.annotation.TargetApi
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build

@TargetApi(Build.VERSION_CODES.O)
class AudioFocusHelper(private val context: Context) {
    private var audioManager: AudioManager? = null
    private var focusRequest: AudioFocusRequest? = null

    init {
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun requestFocus(audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener) {

        val myAudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()

        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(audioFocusChangeListener)
                .setAudioAttributes(myAudioAttributes)
                .build()
        focusRequest?.let {
            audioManager?.requestAudioFocus(it)
        }
    }

    /**
     * Does nothing if requestFocus never ran. A second requestFocus replaces the stored request,
     * so only the latest one is released.
     */
    fun abandonFocus() {
        focusRequest?.let {
            audioManager?.abandonAudioFocusRequest(it)
        }
    }
}
