package com.evvirex.apps.best.music.playermusic.ui.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.evvirex.apps.best.music.playermusic.ui.service.RecorderService
import com.evvirex.apps.best.music.playermusic.util.AppHelper

/**
 * Takes the recorder notification's play/pause button and hands its action on to RecorderService.
 */
class RecorderNotification : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val serviceIntent = Intent(context, RecorderService::class.java)
        serviceIntent.action = intent?.action
        AppHelper.startServiceSafely(serviceIntent, context)
    }
}
