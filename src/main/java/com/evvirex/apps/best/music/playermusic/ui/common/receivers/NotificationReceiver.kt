package com.evvirex.apps.best.music.playermusic.ui.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evvirex.apps.best.music.playermusic.ui.service.MusicService
import com.evvirex.apps.best.music.playermusic.util.AppHelper

/**
 * Receives the playback notification's buttons and hands each action (previous, play/pause, next,
 * delete) on to MusicService unchanged.
 */
class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val serviceIntent = Intent(context, MusicService::class.java)
        serviceIntent.action = intent?.action
        AppHelper.startServiceSafely(serviceIntent, context)
    }
}
